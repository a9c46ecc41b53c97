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
    // The push API: PUT /users/{id} (account), PUT /users/{id}/tags, GET /users/{id}/messages (answers
    // the JSON array in settings "push.messages"), POST /users/{id}/message_logs, POST /logs/{key}.
    // settings "push.status", when set, is the status every push route answers with (a failing server).
    private Answer push(Request r) {
        String route = r.method + " " + r.path.replaceFirst("^/users/[^/]+", "/users/{id}").replaceFirst("^/logs/[^/]+$", "/logs/{key}");
        if (!PUSH_ROUTES.contains(route)) {
            return null;
        }
        String status = settings.get("push.status");
        if (status != null) {
            return new Answer(Integer.parseInt(status), "text/plain", new byte[0]);
        }
        return Answer.json(route.endsWith("/messages") ? settings.getOrDefault("push.messages", "[]") : "{}");
    }

    private static final List<String> PUSH_ROUTES = java.util.Arrays.asList("PUT /users/{id}", "PUT /users/{id}/tags",
            "GET /users/{id}/messages", "POST /users/{id}/message_logs", "POST /logs/{key}");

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
            return Answer.json("{\"status\":0,\"data\":" + org.json.JSONObject.quote(r.body()) + ",\"msg\":"
                    + org.json.JSONObject.quote(r.query == null ? "ok" : r.query) + "}");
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

    // ---- pay routes ----
    // Pay server: role level/name change, JBY order (its reply is Base64 of the JSON), JFT order info.
    // settings "pay.status" (default 1) and "pay.return_msg" make them answer another status; "pay.<field>"
    // gives the order fields appid, partner, key, vector and com_key.
    private Answer pay(Request r) {
        if (!"POST".equals(r.method) || !r.path.startsWith("/pay/")) {
            return null;
        }
        String status = settings.getOrDefault("pay.status", "1");
        Map<String, String> reply = new java.util.LinkedHashMap<>();
        reply.put("return_msg", settings.getOrDefault("pay.return_msg", "1".equals(status) ? "成功" : "失败"));
        String tradeNo = "PAY" + requests.size();
        switch (r.path) {
            case "/pay/role/update":
                return Answer.json(payJson(status, reply));
            case "/pay/jby/order":
                reply.put("out_trade_no", tradeNo);
                reply.put("appid", paySetting("appid"));
                return new Answer(200, "text/plain", java.util.Base64.getEncoder()
                        .encode(payJson(status, reply).getBytes(StandardCharsets.UTF_8)));
            case "/pay/jft/order":
                reply.put("out_trade_no", tradeNo);
                reply.put("ordertime", new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()));
                reply.put("notifyurl", url("/pay/jft/notify"));
                reply.put("returnurl", url("/pay/jft/return"));
                for (String name : new String[]{"appid", "partner", "key", "vector", "com_key"}) {
                    reply.put(name, paySetting(name));
                }
                return Answer.json(payJson(status, reply));
            default:
                return null;
        }
    }

    private String paySetting(String name) {
        return settings.getOrDefault("pay." + name, "standin-" + name);
    }

    private static String payJson(String status, Map<String, String> fields) {
        StringBuilder json = new StringBuilder("{\"status\":").append(status);
        for (Map.Entry<String, String> field : fields.entrySet()) {
            json.append(",\"").append(field.getKey()).append("\":").append(org.json.JSONObject.quote(field.getValue()));
        }
        return json.append('}').toString();
    }

    // ---- banner routes ----
    // GET /banner/txt/<gameId>.json: the banner list; its items come from the setting "banner.<gameId>"
    //   ("apk:Name,web:Name", Img_Type:name), show_Type from "banner.show_Type" (1); no setting: 404.
    // GET /banner/img/<x>.png, /banner/icon/<x>.png: a solid-colour PNG; GET /banner/apk/<x>.apk: a small APK
    //   (zip) with its Content-Length; GET /banner/web/<x>: a web banner's page; GET /banner/click?...: the click
    //   address (the query is recorded).
    private Answer banner(Request r) {
        if (!"GET".equals(r.method) || !r.path.startsWith("/banner/")) {
            return null;
        }
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        if (r.path.startsWith("/banner/txt/") && name.endsWith(".json")) {
            return bannerList(name.substring(0, name.length() - ".json".length()));
        }
        if ((r.path.startsWith("/banner/img/") || r.path.startsWith("/banner/icon/")) && name.endsWith(".png")) {
            return new Answer(200, "image/png", bannerPng(r.path.hashCode()));
        }
        if (r.path.startsWith("/banner/apk/") && name.endsWith(".apk")) {
            return new Answer(200, "application/vnd.android.package-archive", bannerApk(name));
        }
        if (r.path.equals("/banner/click") || r.path.startsWith("/banner/web/")) {
            return new Answer(200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
        }
        return null;
    }

    private Answer bannerList(String gameId) {
        String items = settings.get("banner." + gameId);
        if (items == null) {
            return null;
        }
        net.sf.json.JSONArray list = new net.sf.json.JSONArray();
        for (String item : items.split(",")) {
            String[] typeName = item.split(":", 2);
            String id = "/" + gameId + "-" + list.size();
            net.sf.json.JSONObject o = new net.sf.json.JSONObject();
            o.put("Img_Type", typeName[0]);
            o.put("name", typeName[1]);
            o.put("Img_Url", url("/banner/img" + id + ".png"));
            o.put("Icon_Url", url("/banner/icon" + id + ".png"));
            o.put("Apk_Web", url(typeName[0].equals("apk") ? "/banner/apk" + id + ".apk" : "/banner/web" + id));
            list.add(o);
        }
        net.sf.json.JSONObject answer = new net.sf.json.JSONObject();
        answer.put("show_Type", Integer.parseInt(settings.getOrDefault("banner.show_Type", "1")));
        answer.put("Img_Info", list);
        return Answer.json(answer.toString());
    }

    private static byte[] bannerPng(int rgb) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(40, 20,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 20; y++) {
            for (int x = 0; x < 40; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static byte[] bannerApk(String name) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.setLevel(0);
            zip.putNextEntry(new java.util.zip.ZipEntry("assets/" + name + ".txt"));
            for (int i = 0; i < 4096; i++) {
                zip.write((name + "\n").getBytes(StandardCharsets.UTF_8));
            }
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
