package com.weldatra.open;

/**
 * 修改角色名称结果回调："0" 成功，"1" 失败
 */
public interface ChangeRoleNameCallback {
    void callback(String result);
}
