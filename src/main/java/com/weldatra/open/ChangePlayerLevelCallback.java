package com.weldatra.open;

/**
 * 修改角色等级结果回调："0" 成功，"1" 失败
 */
public interface ChangePlayerLevelCallback {
    void callback(String result);
}
