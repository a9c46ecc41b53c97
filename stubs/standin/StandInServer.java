/*
 * Stand-in server: not the real servers the SDKs talk to (push API, ad tracking and reports, pay server,
 * banner list and downloads), but one small HTTP server on 127.0.0.1 with a free port, on the JDK's
 * com.sun.net.httpserver. It records each request and answers from what it was sent and from the data it
 * was given (files by path, settings by name). Each area's routes are in its own section below.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInServer {

    /** One request as it was received. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Request(String method, String path, String query, Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String body() {
            return new String(body, StandardCharsets.UTF_8);
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query);
        }
    }

    /** One answer: status, content type and body. */
    public static final class Answer {
        final int status;
        final String type;
        final byte[] body;

        public Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Answer json(String json) {
            return new Answer(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    public final List<Request> requests = new CopyOnWriteArrayList<>();
    /** Files served as they are on GET, by path. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Data the routes answer from, by name. */
    public final Map<String, String> settings = new ConcurrentHashMap<>();

    private HttpServer server;

    public StandInServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + port() + path;
    }

    /** The requests so far with this method (null: any) whose path starts with the prefix. */
    public List<Request> requests(String method, String pathPrefix) {
        List<Request> found = new ArrayList<>();
        for (Request r : requests) {
            if ((method == null || method.equals(r.method)) && r.path.startsWith(pathPrefix)) {
                found.add(r);
            }
        }
        return found;
    }

    /** Waits up to the timeout for a request like {@link #requests}; null when none came. */
    public Request await(String method, String pathPrefix, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            List<Request> found = requests(method, pathPrefix);
            if (!found.isEmpty()) {
                return found.get(found.size() - 1);
            }
            if (System.currentTimeMillis() > end) {
                return null;
            }
            Thread.sleep(20);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request;
        try (InputStream in = exchange.getRequestBody()) {
            request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders(), readAll(in));
        }
        requests.add(request);
        Answer answer;
        try {
            answer = answer(request);
        } catch (RuntimeException e) {
            answer = new Answer(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        if (answer == null) {
            answer = new Answer(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", answer.type);
        exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer.body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private Answer answer(Request r) {
        byte[] file = files.get(r.path);
        if ("GET".equals(r.method) && file != null) {
            return new Answer(200, "application/octet-stream", file);
        }
        Answer a = push(r);
        if (a == null) a = ads(r);
        if (a == null) a = pay(r);
        if (a == null) a = banner(r);
        return a;
    }

    // ---- push routes ----
    private Answer push(Request r) {
        return null;
    }

    // ---- ads routes ----
    /** 3DES key and IV of the ads SDK's encrypted posts: the same as DesKey / DesIV in assets/ZplayConfig.xml. */
    static final String ADS_DES_KEY = "KairoAdsReport3DesKey24!";
    static final String ADS_DES_IV = "KairoIV8";
    /** The decrypted JSON of each encrypted ads post (event reports and other HttpRequestTask bodies), in order. */
    public final List<String> adsReports = new CopyOnWriteArrayList<>();

    /**
     * /ads/track/...: a third-party tracking hit, answered 200 "ok".
     * /ads/report: an HttpRequestTask post (URL-encoded, space-broken Base64 of 3DES/CBC/PKCS5 JSON); it is decrypted,
     * recorded in adsReports and echoed as {"status":0,"message":"recorded","data":JSON}; a body that does not
     * decrypt gets 400.
     * /ads/api: an ApiRequest post, answered {"status":0,"data":"body","msg":"query or ok"}.
     */
    private Answer ads(Request r) {
        if (r.path.startsWith("/ads/track/")) {
            return new Answer(200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
        }
        if (r.path.equals("/ads/report") && "POST".equals(r.method)) {
            String json;
            try {
                json = adsDecrypt(r.body());
            } catch (Exception e) {
                return new Answer(400, "application/json", "{\"status\":1,\"message\":\"bad body\"}".getBytes(StandardCharsets.UTF_8));
            }
            adsReports.add(json);
            return Answer.json("{\"status\":0,\"message\":\"recorded\",\"data\":" + json + "}");
        }
        if (r.path.equals("/ads/api") && "POST".equals(r.method)) {
            return Answer.json("{\"status\":0,\"data\":" + adsQuote(r.body()) + ",\"msg\":"
                    + adsQuote(r.query == null ? "ok" : r.query) + "}");
        }
        return null;
    }

    private static String adsDecrypt(String body) throws Exception {
        byte[] data = java.util.Base64.getMimeDecoder().decode(java.net.URLDecoder.decode(body, "UTF-8"));
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(javax.crypto.Cipher.DECRYPT_MODE,
                new javax.crypto.spec.SecretKeySpec(ADS_DES_KEY.getBytes(StandardCharsets.US_ASCII), "DESede"),
                new javax.crypto.spec.IvParameterSpec(ADS_DES_IV.getBytes(StandardCharsets.US_ASCII)));
        return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
    }

    private static String adsQuote(String text) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    // ---- pay routes ----
    private Answer pay(Request r) {
        return null;
    }

    // ---- banner routes ----
    private Answer banner(Request r) {
        return null;
    }
}
