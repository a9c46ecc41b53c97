/*
 * Tests two HTTP request helpers against the local server with mobile data on. HttpRequestTask
 * sends encrypted ad parameters and passes back the reply JSON and a message. AsyncRequestTask
 * sends a request map of type 0 (a single value) or type 1 (key and value arrays), either as JSON
 * or as a form. Both callbacks append two strings to the shared results list. awaitResult waits
 * for exactly two new entries, so each request must finish before the next starts.
 */
package com.zenrimex.android.sdk.ads;

import static com.zenrimex.android.sdk.ads.AdsTestSupport.network;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenrimex.android.sdk.ads.selfmedia.http.HttpRequestTask;
import com.zenrimex.android.sdk.ads.utils.async.AsyncRequestTask;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RequestTasksTest {
    private StandInServer server;
    private Application app;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
        app = RuntimeEnvironment.getApplication();
        network(false, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Waits for the next two result values (json/data and message/msg). */
    private List<String> awaitResult() throws InterruptedException {
        // Counting from the current size skips results of earlier calls in the same test. 250
        // rounds of 20 ms allow about five seconds; if fewer entries arrive the assert fails,
        // otherwise the last two are returned.
        int expected = results.size() + 2;
        for (int i = 0; i < 250 && results.size() < expected; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(expected, results.size());
        return results.subList(expected - 2, expected);
    }

    private List<String> send(String path) throws InterruptedException {
        // The integer count, a JSON string and a non-JSON string check how each kind of value is
        // sent.
        new HttpRequestTask(server.url(path), app).addParam("appKey", "key-1").addParam("count", 3)
                .addParam("initBackData", "{\"session\":42}").addParam("requestBackData", "not json")
                .send((json, message) -> { results.add(json); results.add(message); });
        return awaitResult();
    }

    @Test
    public void httpTaskSendsEncryptedParamsAndPassesReplyAndMessage() throws Exception {
        List<String> result = send("/ads/report");
        assertEquals("recorded", result.get(1));
        // The plaintext app key must not appear in the body. adsReports holds the bodies the
        // server decrypted.
        assertFalse(server.requests("POST", "/ads/report").get(0).body().contains("key-1"));
        JSONObject sent = new JSONObject(server.adsReports.get(0));
        // Traced from the decrypted body: count 3 arrives as "3", initBackData arrives as a nested
        // object, and requestBackData stays a plain string.
        assertEquals("3", sent.getString("count"));
        assertEquals(42, sent.getJSONObject("initBackData").getInt("session"));
        assertEquals("not json", sent.getString("requestBackData"));
        // The reply's data field echoes the decrypted parameters.
        assertEquals(sent.toString(), new JSONObject(result.get(0)).getJSONObject("data").toString());
    }

    @Test
    public void httpTaskGivesNullAndEmptyWithoutNetworkOrOnBadReply() throws Exception {
        // A missing path, a non-JSON reply and no network each give null JSON and an empty
        // message. strings() turns the null into "null" because List.of cannot hold null.
        assertEquals(List.of("null", ""), strings(send("/ads/missing")));
        assertEquals(List.of("null", ""), strings(send("/ads/track/not-json")));
        network(false, false);
        assertEquals(List.of("null", ""), strings(send("/ads/report")));
        // Without network, no request is sent at all; a null method matches any method.
        assertTrue(server.requests(null, "/ads/report").isEmpty());
    }

    private static List<String> strings(List<String> values) {
        List<String> out = new ArrayList<>();
        for (String v : values) {
            out.add(String.valueOf(v));
        }
        return out;
    }

    private List<String> api(boolean singleMode, Map<String, Object> request) throws InterruptedException {
        AsyncRequestTask task = new AsyncRequestTask(app, (data, msg) -> { results.add(data); results.add(msg); }, singleMode, false);
        Map<String, String> params = new HashMap<>();
        params.put("channel", "100021");
        task.setParams(params);
        request.put("url", server.url("/ads/api"));
        // The target URL travels inside the request map under the key "url".
        task.executeTask(request);
        return awaitResult();
    }

    @Test
    public void asyncTaskSendsValueKeysAndPlainForms() throws Exception {
        Map<String, Object> value = new HashMap<>();
        value.put("type", 0);
        value.put("value", "hello");
        // Type 0 in single mode passes back the value itself as data and the form-encoded
        // parameters as the message.
        assertEquals(List.of("hello", "channel=100021"), api(true, value));

        Map<String, Object> keys = new HashMap<>();
        keys.put("type", 1);
        keys.put("keys", new String[] {"a", "b"});
        keys.put("values", new String[] {"1", "x y"});
        // Type 1 in single mode sends the arrays as a JSON object. Otherwise they are sent as a
        // URL-encoded form, in which the space in "x y" becomes "+".
        assertEquals("x y", new JSONObject(api(true, keys).get(0)).getString("b"));
        assertEquals("a=1&b=x+y", api(false, keys).get(0));
    }

    @Test
    public void asyncTaskGivesNullDataWhenServerIsDown() throws Exception {
        Map<String, Object> value = new HashMap<>();
        value.put("type", 0);
        value.put("value", "hello");
        // With the server stopped before the request, data comes back null.
        server.stop();
        assertNull(api(true, value).get(0));
    }
}
