package kairogame.cn.android.main;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lanvanex.konect.sdk.SdkConstants;
import com.quabenor.ImageManage;
import com.weldatra.paysdk.config.MCHConstant;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/**
 * The start (not a test): does the host's part, starting the stand-in server and pointing the SDKs' settings at
 * it, then starts the app's launcher activity under Robolectric as Android would, runs it a few seconds and
 * prints what the app logged and what the server was asked. Run with {@code mvn -B -ntp -Pstart test}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        StandInServer server = new StandInServer().start();
        server.settings.put("banner.10001", "apk:Game,web:Site");
        SdkConstants.testApiScheme = "http";
        SdkConstants.testApiHost = "127.0.0.1";
        SdkConstants.testApiPort = server.port();
        ImageManage.url_Dir = server.url("/banner/txt/");
        ImageManage.PHP_Url = server.url("/banner/click?");
        MCHConstant.getInstance().setIpAddress(server.url(""));

        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        for (int i = 0; i < 60; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        controller.pause().stop().destroy();
        for (StandInServer.Request request : server.requests) {
            System.out.println("server: " + request);
        }
        server.stop();
    }
}
