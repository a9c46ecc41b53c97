package com.weldatra;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.weldatra.paysdk.bean.ChannelAndGameInfo;
import com.weldatra.paysdk.config.MCHConstant;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** A stand-in pay server the SDK is pointed at, and a logged-in user of game g7. */
@RunWith(RobolectricTestRunner.class)
public abstract class PayTestBase {

    protected StandInServer server;

    @Before
    public void startPayServer() throws Exception {
        server = new StandInServer().start();
        MCHConstant.getInstance().setIpAddress(server.url(""));
        ChannelAndGameInfo info = ChannelAndGameInfo.getInstance();
        info.setGameId("g7");
        info.setAccount("player1");
        info.setUserId("u42");
    }

    @After
    public void stopPayServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds: worker threads post their results there. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The form fields of the last request to the path. */
    protected Map<String, String> form(String path) throws Exception {
        Map<String, String> fields = new HashMap<>();
        for (String pair : server.await("POST", path, 0).body().split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return fields;
    }
}
