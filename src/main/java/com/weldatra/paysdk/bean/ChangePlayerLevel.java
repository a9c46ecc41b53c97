/*
 * Sends a role-level change for the logged-in account. change() checks that PersonalCenterModel
 * holds channelAndGame with a non-empty account, then posts a ChangePlayerLevelProcess with
 * mHandler. The handler maps message 86 to callback "0" and 85 to "1".
 */
package com.weldatra.paysdk.bean;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.weldatra.open.ChangePlayerLevelCallback;
import com.weldatra.paysdk.http.process.ChangePlayerLevelProcess;
import com.weldatra.paysdk.utils.MCLog;

/**
 * 修改角色等级
 */
public class ChangePlayerLevel {
    public static final String TAG="ChangePlayerLevel";
    ChangePlayerLevelCallback plca;
    String type;
    String role_level;

    public ChangePlayerLevel(String type, String role_level, ChangePlayerLevelCallback plca) {
        // A null type leaves the field null, which change() later turns into the default 2.
        if (type!=null) {
            this.type = type;
        }else {
            MCLog.w(TAG,"#type is null");
        }
        this.role_level = role_level;
        this.plca = plca;
    }

    public void change(){
        if (PersonalCenterModel.getInstance().channelAndGame != null
                && !TextUtils.isEmpty(PersonalCenterModel.getInstance().channelAndGame.getAccount())) {
            MCLog.w(TAG,"#type"+type);
            ChangePlayerLevelProcess process = new ChangePlayerLevelProcess();
            process.setRole_level(role_level);
            // The type string must be numeric, since parseInt throws on anything else; "3" sends
            // 3, null sends 2.
            process.setType(type == null ? 2 : Integer.parseInt(type));
            process.post(mHandler);
        }else {
            // Without a login nothing is posted and the callback is never called.
            MCLog.w(TAG,"请登录");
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
                    if (getPlca() == null)return;
                    getPlca().callback("0");
                    break;
                //失败
                case 85:
                    if (getPlca() == null)return;
                    getPlca().callback("1");
                    break;
            }
        }
    };

    public ChangePlayerLevelCallback getPlca() {
        return plca;
    }
}
