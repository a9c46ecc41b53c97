/*
 * Builds a JSON request body from string parameters or a supplied JSON object, sends it as an HTTP
 * request on a background thread, and passes the response text and its "message" field to a
 * ResultListener on the UI thread. Callers chain addParam or setExtraData and then call send; send
 * fixes requestBody and starts the task, doInBackground runs sendRequest, and onPostExecute
 * delivers the result. A non-empty body is Triple-DES encrypted with a key and IV read from
 * configuration, then Base64-encoded and URL-encoded before it is written. All instances share one
 * static pool of 20 threads.
 */
package com.zenrimex.android.sdk.ads.selfmedia.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;

import com.zenrimex.android.sdk.ads.self.devicehelper.DeviceInfoUtils;
import com.zenrimex.android.sdk.ads.self.web.ResultListener;
import com.zenrimex.android.sdk.ads.selfmedia.utils.DebugLog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpRequestTask extends AsyncTask {
    /**
     * Standard Base64 alphabet, indexed by each 6-bit value 0 to 63 that base64Encode extracts.
     */
    private static final char[] BASE64_CHARS;
    /**
     * Shared by every task on API 11 and above, so at most 20 requests run at once and later ones
     * wait in the pool's queue.
     */
    private static ExecutorService threadPool;
    private ResultListener callback;
    private Context context;
    /**
     * When non-null, send uses its text as the whole body and the params map is ignored.
     */
    private JSONObject extraJson;
    private Map<String, String> params;
    /**
     * Set by send as plain JSON text; sendRequest replaces it with the encrypted, URL-encoded form
     * before writing.
     */
    private String requestBody;
    private String url;

    static {
        threadPool = Executors.newFixedThreadPool(20);
        BASE64_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    }

    public HttpRequestTask(String url, Context context) {
        this.url = url;
        this.context = context;
        this.params = new HashMap<>();
    }

    private String sendRequest() {
        // With neither Wi-Fi nor mobile connected, no request is made and onPostExecute reports
        // (null, "").
        if (!isNetworkAvailable(this.context)) {
            DebugLog.logDebug("ZplayADWebHandler", "没有网络连接");
            return null;
        }
        InputStreamReader isr = null;
        HttpURLConnection conn = null;
        try {
            DebugLog.logDebug("ZplayADWebHandler", "URL=" + this.url);
            conn = (HttpURLConnection) new URL(this.url).openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setConnectTimeout(5000);
            conn.connect();
            // Null, empty or "{}" text sends no body, so a task with no params writes nothing;
            // send with an empty map produces exactly "{}".
            if (!(this.requestBody == null || "".equals(this.requestBody) || "{}".equals(this.requestBody))) {
                DebugLog.logDebug("ZplayADWebHandler", "" + this.requestBody);
                // The body is sent encrypted and URL-encoded
                this.requestBody = encryptDes(this.context, this.requestBody);
                this.requestBody = URLEncoder.encode(this.requestBody, "UTF-8");
                byte[] body = this.requestBody.getBytes("UTF-8");
                OutputStream os = conn.getOutputStream();
                os.write(body);
                os.flush();
                os.close();
            }
            // For HttpURLConnection a 4xx or 5xx status makes getInputStream throw IOException,
            // which ends in the null return below.
            isr = new InputStreamReader(conn.getInputStream(), "UTF-8");
            StringBuffer sb = new StringBuffer();
            char[] buffer = new char[1024];
            // Reads up to 1024 chars at a time and appends only the len chars actually read, until
            // read returns -1 at end of stream.
            while (true) {
                int len = isr.read(buffer);
                if (len == -1) {
                    break;
                }
                sb.append(buffer, 0, len);
            }
            String json = sb.toString();
            DebugLog.logDebug("ZplayADWebHandler", "json=" + (json == null ? "null" : json));
            return json;
        } catch (MalformedURLException e) {
            DebugLog.logError("ZplayADWebHandler", "MalformedURLException:");
            return null;
        } catch (IOException e) {
            DebugLog.logError("ZplayADWebHandler", "IOException:无法连接到服务器");
            e.printStackTrace();
            return null;
        } finally {
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    // 密钥（24字节）和向量（8字节）取自ZplayConfig.xml的DesKey、DesIV
    private static String encryptDes(Context context, String data) {
        try {
            // DESedeKeySpec takes the first 24 bytes of the configured key text in the platform
            // default charset; a shorter key throws InvalidKeyException, which the catch turns
            // into a null result.
            SecretKey secretKey = SecretKeyFactory.getInstance("desede").generateSecret(new DESedeKeySpec(DeviceInfoUtils.getConfigValue(context, "DesKey").getBytes()));
            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
            // CBC mode needs an 8-byte IV; an IV of another length throws here and is also caught.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(DeviceInfoUtils.getConfigValue(context, "DesIV").getBytes()));
            // PKCS5 padding rounds the UTF-8 bytes up to the next multiple of 8, e.g. 10 bytes
            // become 16 bytes of ciphertext.
            return base64Encode(cipher.doFinal(data.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Base64 without '=' padding; a space follows every 15 full groups
    private static String base64Encode(byte[] data) {
        // Each full 3-byte group becomes 4 chars, a 2-byte tail becomes 3 chars and a 1-byte tail
        // 2 chars; e.g. 16 bytes give five groups (20 chars), then i is 15 which equals len-1,
        // adding 2 chars for 22 in all.
        int len = data.length;
        // Only an initial capacity; the buffer grows if the output is longer.
        StringBuffer ret = new StringBuffer((data.length * 3) / 2);
        int i = 0;
        int groups = 0;
        while (i <= len - 3) {
            // Masking with 255 stops sign extension of negative bytes, so the three bytes pack
            // into one 24-bit value that the shifts by 18, 12, 6 and 0 split into four 6-bit
            // indexes.
            int d = (((data[i] & 255) << 16) | ((data[i + 1] & 255) << 8)) | (data[i + 2] & 255);
            ret.append(BASE64_CHARS[(d >> 18) & 63]);
            ret.append(BASE64_CHARS[(d >> 12) & 63]);
            ret.append(BASE64_CHARS[(d >> 6) & 63]);
            ret.append(BASE64_CHARS[d & 63]);
            i += 3;
            if (groups >= 14) {
                ret.append(" ");
                groups = 0;
            } else {
                groups++;
            }
        }
        if (i == len - 2) {
            // The missing third byte is taken as zero, so the third char carries the low bits of
            // the second byte.
            int d = (((data[i] & 255) << 16) | ((data[i + 1] & 255) << 8)) | 0;
            ret.append(BASE64_CHARS[(d >> 18) & 63]);
            ret.append(BASE64_CHARS[(d >> 12) & 63]);
            ret.append(BASE64_CHARS[(d >> 6) & 63]);
            ret.append("");
        } else if (i == len - 1) {
            int d = ((data[i] & 255) << 16) | 0;
            ret.append(BASE64_CHARS[(d >> 18) & 63]);
            ret.append(BASE64_CHARS[(d >> 12) & 63]);
            ret.append("");
        }
        return ret.toString();
    }

    /**
     * Returns false for a null context or when the system reports no connected Wi-Fi network.
     */
    public static boolean isWifiConnected(Context context) {
        if (context != null) {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null && info.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks Wi-Fi first, then mobile; any exception, such as a SecurityException without
     * network-state permission, counts as no network.
     */
    private static boolean isNetworkAvailable(Context context) {
        try {
            if (!isWifiConnected(context)) {
                NetworkInfo info;
                if (context == null
                        || (info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE)) == null
                        || !info.isConnected()) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The int is stored as its decimal text, e.g. 7 becomes "7".
     */
    public final HttpRequestTask addParam(String key, int value) {
        return addParam(key, String.valueOf(value));
    }

    public final HttpRequestTask addParam(String key, String value) {
        // A repeated key replaces the earlier value; returning this allows chained calls before
        // send.
        this.params.put(key, value);
        return this;
    }

    public final HttpRequestTask setExtraData(JSONObject jsonObject) {
        this.extraJson = jsonObject;
        return this;
    }

    /**
     * An AsyncTask can be executed only once, so calling send a second time on the same instance
     * throws IllegalStateException.
     */
    public final void send(ResultListener callback) {
        this.callback = callback;
        String initBackDataStr = this.params.get("initBackData");
        JSONObject initBackDataJson = null;
        if (initBackDataStr != null) {
            try {
                initBackDataJson = new JSONObject(initBackDataStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The key is removed only when its text parsed as JSON; invalid text stays in the map and
        // goes out as a plain string.
        if (initBackDataJson != null) {
            this.params.remove("initBackData");
        }
        String requestBackDataStr = this.params.get("requestBackData");
        JSONObject requestBackDataJson = null;
        if (requestBackDataStr != null) {
            try {
                requestBackDataJson = new JSONObject(requestBackDataStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (requestBackDataJson != null) {
            this.params.remove("requestBackData");
        }
        // Parsed values are nested as objects rather than strings, e.g. params {a:"1",
        // initBackData:"{\"x\":2}"} become {"a":"1","initBackData":{"x":2}}.
        JSONObject obj = new JSONObject(this.params);
        if (initBackDataJson != null) {
            try {
                obj.put("initBackData", initBackDataJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (requestBackDataJson != null) {
            try {
                obj.put("requestBackData", requestBackDataJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        this.requestBody = this.extraJson != null ? this.extraJson.toString() : obj.toString();
        // Below API 11 the task falls back to the default execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && threadPool != null) {
            executeOnExecutor(threadPool, new String[0]);
        } else {
            execute(new String[0]);
        }
    }

    @Override
    protected final Object doInBackground(Object... objArr) {
        // Runs on a pool thread; the returned String, possibly null, is passed to onPostExecute.
        return sendRequest();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // Runs on the UI thread after doInBackground returns.
        String json = (String) obj;
        super.onPostExecute(json);
        if (json == null) {
            if (this.callback != null) {
                this.callback.onResult(null, "");
            }
        } else {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // getString throws when "message" is absent, so a JSON reply without it also
                // reaches the catch and is reported as (null, "").
                String message = jsonObject.getString("message");
                if (this.callback != null) {
                    this.callback.onResult(json, message);
                }
            } catch (JSONException e) {
                if (this.callback != null) {
                    this.callback.onResult(null, "");
                }
                e.printStackTrace();
            }
        }
    }
}
