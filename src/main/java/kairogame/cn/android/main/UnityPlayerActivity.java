/*
 * Launch activity. In onCreate it starts push notifications and a rotating banner. It passes every
 * later intent to the push API and closes the banner when destroyed. The push callback only logs,
 * and nothing else in this activity reacts to notifications.
 */
package kairogame.cn.android.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.lanvanex.konect.sdk.IKonectNotificationsCallback;
import com.lanvanex.konect.sdk.KonectNotificationsAPI;
import com.quabenor.ImageManage;
import com.quabenor.R;
import com.zenrimex.android.sdk.ads.self.devicehelper.DeviceInfoUtils;

import org.json.JSONObject;

/**
 * 游戏的启动Activity：启动推送SDK和底部Banner
 */
public class UnityPlayerActivity extends Activity {
    /**
     * Public and static, so it is shared across instances. It is never assigned in this class.
     */
    public static int Show_Type;//Banner的显示类型，由ImageManage同步

    private static final String TAG = "UnityPlayerActivity";
    private ImageManage banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //推送
        KonectNotificationsAPI.initialize(this, new IKonectNotificationsCallback() {
            @Override
            public void onReady() {
                Log.i(TAG, "push onReady");
            }

            @Override
            public void onLaunchFromNotification(String id, String message, JSONObject extra) {
                Log.i(TAG, "push onLaunchFromNotification " + id + " " + message + " " + extra);
            }

            @Override
            public void onNotification(String id, String message, JSONObject extra, boolean isSilentPush, boolean isBackground) {
                Log.i(TAG, "push onNotification " + id + " " + message + " " + extra);
            }
        });
        KonectNotificationsAPI.setupNotifications();
        KonectNotificationsAPI.processIntent(getIntent());
        //Banner下载的APK存到外部存储，未授权时申请
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous, so the banner below starts without waiting for the
            // user's answer.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        //Banner：1秒后开始，每5秒轮换
        banner = new ImageManage();
        banner.Init(this, getString(R.string.game_id), DeviceInfoUtils.getChannelId(this));
        banner.StartShow(1000, 5000, false, false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that created
        // the activity.
        setIntent(intent);
        KonectNotificationsAPI.processIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // banner is assigned in onCreate and is closed before super.onDestroy tears the activity
        // down.
        banner.CloseBanner(false);
        super.onDestroy();
    }
}
