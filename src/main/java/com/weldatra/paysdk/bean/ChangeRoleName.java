/*
 * Sends a role-name change for the logged-in account. change() checks that PersonalCenterModel
 * holds channelAndGame with a non-empty account, then posts a ChangeRoleNameProcess with mHandler.
 * The handler maps message 86 to callback "0" and 85 to "1".
 */
package com.weldatra.paysdk.bean;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.weldatra.open.ChangeRoleNameCallback;
import com.weldatra.paysdk.http.process.ChangeRoleNameProcess;
import com.weldatra.paysdk.utils.MCLog;

/**
 * 修改角色信息
 */
public class ChangeRoleName {
    public static final String TAG = "ChangeRoleName";
    ChangeRoleNameCallback rnc;

    String type;
    String role_name;

    public ChangeRoleName(String type, String role_name, ChangeRoleNameCallback rnc) {
        // A null type leaves the field null, which change() later turns into the default 1.
        if (type != null) {
            this.type = type;
        } else {
            MCLog.w(TAG, "#type is null");
        }
        this.role_name = role_name;
        this.rnc = rnc;
    }

    public void change() {
        if (PersonalCenterModel.getInstance().channelAndGame != null
                && !TextUtils.isEmpty(PersonalCenterModel.getInstance().channelAndGame.getAccount())) {
            MCLog.w(TAG, "#type" + type);
            ChangeRoleNameProcess process = new ChangeRoleNameProcess();
            process.setRole_name(role_name);
            // The type string must be numeric, since parseInt throws on anything else; "2" sends
            // 2, null sends 1.
            process.setType(type == null ? 1 : Integer.parseInt(type));
            process.post(mHandler);
        } else {
            // Without a login nothing is posted and the callback is never called.
            MCLog.w(TAG, "请登录");
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //成功
                case 86:
                    // With no callback the result is simply dropped.
                    if (getRnc() == null) return;
                    getRnc().callback("0");
                    break;
                //失败
                case 85:
                    if (getRnc() == null) return;
                    getRnc().callback("1");
                    break;
            }
        }
    };

    public ChangeRoleNameCallback getRnc() {
        return rnc;
    }
}
