/*
 * Shared JUnit base for the push tests. Before each test it starts a StandInServer, points the
 * test scheme, host and port in SdkConstants at it, replaces the Sdk singleton and clears the
 * saved launch intent. After each test it drains the SDK command queue, stops the server and
 * resets SdkConstants. Subclasses call init() to initialize the API with the recording callback,
 * then use calls, prefs(), form() and idle() to check the results.
 */
package com.lanvanex.konect.sdk;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/** Each test: a fresh SDK pointed at a fresh stand-in server, and a callback that records its calls. */
@RunWith(RobolectricTestRunner.class)
public abstract class PushTestBase {

    StandInServer server;
    Application app;
    /**
     * Copy-on-write so that callbacks added from SDK worker threads do not clash with a test
     * reading the list.
     */
    final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * Appends one space-separated line per callback, with null values printed as null, so tests
     * can compare whole strings.
     */
    final IKonectNotificationsCallback callback = new IKonectNotificationsCallback() {
        @Override
        public void onReady() {
            calls.add("ready");
        }

        @Override
        public void onLaunchFromNotification(String id, String message, JSONObject extra) {
            calls.add("launch " + id + " " + message + " " + extra);
        }

        @Override
        public void onNotification(String id, String message, JSONObject extra, boolean isSilentPush, boolean isBackground) {
            calls.add("notification " + id + " " + message + " " + extra + " " + isSilentPush + " " + isBackground);
        }
    };

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start();
        SdkConstants.testApiScheme = "http";
        SdkConstants.testApiHost = "127.0.0.1";
        SdkConstants.testApiPort = server.port();
        // A new Sdk instance for each test, so the prefs, config and queue from the previous test
        // are not reused.
        Sdk.instance = new Sdk();
        KonectNotificationsAPI.setLaunchIntent(null);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() throws Exception {
        // Drains only an initialized SDK, because drain reaches the queue through
        // Sdk.getInstance(); queued commands then finish before the server stops.
        if (Sdk.isInitialized()) drain();
        server.stop();
        SdkConstants.resetTestParams();
    }

    void init() {
        KonectNotificationsAPI.initialize(app, callback);
    }

    /** Waits until every command queued so far has run. */
    void drain() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        // Queues a command that counts the latch down; since it runs after the commands queued
        // earlier, its running marks them as done.
        Sdk.getInstance().getQueue().request(new CommandBase() {
            @Override
            protected void onExecute() {
                done.countDown();
            }
        }, null, 1);
        // Fails instead of hanging if the queue does not reach this command within 10 seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    static void idle(long millis) {
        // Runs the main-looper tasks that are due within millis from now; 0 runs only those
        // already due.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    UserPrefs prefs() {
        return Sdk.getInstance().getPrefs();
    }

    /** The form fields of the last request like server.await's. */
    Map<String, String> form(String method, String pathPrefix) throws Exception {
        // Waits up to 10 seconds; a null result fails with the method and path as the message.
        StandInServer.Request r = server.await(method, pathPrefix, 10000);
        assertTrue(method + " " + pathPrefix, r != null);
        Map<String, String> fields = new HashMap<>();
        // Uses the query string when the request has one, otherwise the body; each pair splits on
        // its first '=' only, so a=b=c gives a → b=c, and a pair with no '=' maps to an empty
        // string.
        for (String pair : (r.query != null ? r.query : r.body()).split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
        return fields;
    }

    private static String decode(String s) throws UnsupportedEncodingException {
        // Form decoding, so + becomes a space and %XX escapes become UTF-8 characters.
        return URLDecoder.decode(s, "UTF-8");
    }
}
