/*
 * Stand-in for the app's backend, which cannot be had: the JDK's HTTP server plus Gson. It reads the
 * signed forms the app posts (fields packed as JSON in "params" plus the common fields and "sign"),
 * answers {code, msg, data} computed from the request, the seed file and the state kept in memory.
 * Start: StubServer.main([port]) (default 8089; 0 = a free port), or new StubServer().start(0) in a test.
 * Seed file: system property mia.stub.data, default stubs/server/data.json. With system property
 * mia.stub.maintenance=true at start, every request is answered 503 with the repair page's image.
 */
package com.mia.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import javax.imageio.ImageIO;

public class StubServer {
    /** Reply codes: BaseDTO reads 200 as success, 401 as a lost session and 503 as the server under repair. */
    public static final int OK = 200, BAD_SIGN = 400, SESSION_FAILURE = 401, NOT_FOUND = 404, FAIL = 500, MAINTENANCE = 503;
    static final String SIGN_KEY = "YOUR_SIGN_KEY", UPLOAD_SALT = "SIGN_SALT_PLACEHOLDER", PASSWORD_SALT = "PASSWORD_SALT";
    static final String[] COMMON = {"timestamp", "client_type", "version", "dvc_id", "auth_session", "channel_code"};

    interface Endpoint {
        Object handle(Req r) throws Exception;
    }

    /** Thrown by an endpoint to answer an error code with a message. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One shop owner and everything the jobs change for it. */
    static class Account {
        JsonObject user;
        String password;
        double balance;
        String checkedCodeFor; // mobile whose update-password code was checked
        final List<JsonObject> addresses = new ArrayList<>(), certs = new ArrayList<>(), cart = new ArrayList<>(),
                coupons = new ArrayList<>(), balanceLog = new ArrayList<>(), applications = new ArrayList<>(),
                orders = new ArrayList<>(), brandApplications = new ArrayList<>();

        String id() {
            return user.get("user_id").getAsString();
        }
    }

    /** One request: the unpacked params, the common fields and the caller's account (null if none). */
    class Req {
        String path;
        Map<String, String> form = new HashMap<>();
        JsonObject p = new JsonObject();
        Account acc;
        byte[] file;
        String fileName;

        String s(String k) {
            JsonElement e = p.get(k);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        int i(String k) {
            return (int) d(k);
        }

        double d(String k) {
            try {
                return Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        JsonArray arr(String k) {
            JsonElement e = p.get(k);
            if (e != null && e.isJsonPrimitive() && e.getAsString().startsWith("[")) {
                e = JsonParser.parseString(e.getAsString());
            }
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }
    }

    final Gson gson = new GsonBuilder().serializeNulls().create();
    final Map<String, Endpoint> routes = new HashMap<>();
    final Set<String> open = new HashSet<>();
    final Map<String, Account> accounts = new LinkedHashMap<>(); // by phone
    final Map<String, Account> sessions = new HashMap<>();
    final Map<String, String> verifyCodes = new HashMap<>();
    final Random random = new Random();
    JsonObject seed;
    String base;
    boolean maintenance;
    int nextId = 1;
    private HttpServer http;
    private File uploadDir;

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stub server on port " + server.getPort());
    }

    public synchronized void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        maintenance = Boolean.getBoolean("mia.stub.maintenance");
        String raw = new String(Files.readAllBytes(new File(System.getProperty("mia.stub.data", "stubs/server/data.json")).toPath()),
                StandardCharsets.UTF_8);
        seed = JsonParser.parseString(raw.replace("{base}", base)).getAsJsonObject();
        uploadDir = Files.createTempDirectory("mia-stub-uploads").toFile();
        AccountEndpoints.register(this);
        CatalogEndpoints.register(this);
        CartEndpoints.register(this);
        OrderEndpoints.register(this);
        WalletEndpoints.register(this);
        http.createContext("/", this::serve);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code "sent" to a mobile (there is no SMS here; tests and the log read it). */
    public synchronized String verifyCode(String mobile) {
        return verifyCodes.get(mobile);
    }

    /** What the server holds for a shop (user, balance, addresses, certificates, cart, coupons, orders...), for tests. */
    public synchronized JsonObject account(String mobile) {
        Account acc = accounts.get(mobile);
        return acc == null ? null : o("user", acc.user, "password", acc.password, "balance", acc.balance,
                "addresses", arr(acc.addresses), "certs", arr(acc.certs), "cart", arr(acc.cart), "coupons", arr(acc.coupons),
                "orders", arr(acc.orders), "balanceLog", arr(acc.balanceLog), "applications", arr(acc.applications)).deepCopy();
    }

    void route(String path, Endpoint e) {
        routes.put(norm(path), e);
    }

    void openRoute(String path, Endpoint e) {
        route(path, e);
        open.add(norm(path));
    }

    static String norm(String path) {
        path = path.startsWith("/") ? path : "/" + path;
        return path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = norm(ex.getRequestURI().getPath());
        try {
            if ("GET".equals(ex.getRequestMethod())) {
                serveGet(ex, path);
                return;
            }
            if (maintenance) {
                reply(ex, MAINTENANCE, "系统维护中", null, o("image_url", base + "/img/repair.png"));
                return;
            }
            Req r = new Req();
            r.path = path;
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
            } else {
                for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        r.form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            if (path.endsWith("/app_upload.php")) {
                upload(ex, r);
                return;
            }
            Endpoint endpoint = routes.get(path);
            if (endpoint == null) {
                reply(ex, NOT_FOUND, "没有这个接口: " + path, null, null);
                return;
            }
            if (!signOk(r.form)) {
                reply(ex, BAD_SIGN, "签名错误", null, null);
                return;
            }
            String params = r.form.get("params");
            if (params != null && !params.isEmpty()) {
                r.p = JsonParser.parseString(params).getAsJsonObject();
            }
            Object data;
            synchronized (this) {
                r.acc = sessions.get(r.form.get("auth_session"));
                if (r.acc == null && !open.contains(path)) {
                    throw new Fail(SESSION_FAILURE, "登录已失效，请重新登录");
                }
                if (r.acc != null) {
                    OrderEndpoints.closeExpired(this, r.acc);
                }
                data = endpoint.handle(r);
            }
            reply(ex, OK, "", data, null);
        } catch (Fail f) {
            reply(ex, f.code, f.getMessage(), null, null);
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, FAIL, "服务器错误: " + e, null, null);
        }
    }

    /** The sign as SignInterceptor makes it; an empty field may have been signed as "null" (a null value). */
    static boolean signOk(Map<String, String> form) {
        String sign = form.get("sign");
        if (sign == null) {
            return false;
        }
        List<String> blanks = new ArrayList<>();
        for (String k : COMMON) {
            if ("".equals(form.get(k))) {
                blanks.add(k);
            }
        }
        for (int mask = 0; mask < 1 << blanks.size(); mask++) {
            TreeSet<String> sorted = new TreeSet<>();
            for (Map.Entry<String, String> e : form.entrySet()) {
                if (!e.getKey().equals("sign")) {
                    int b = blanks.indexOf(e.getKey());
                    sorted.add(e.getKey() + "=" + (b >= 0 && (mask & 1 << b) != 0 ? "null" : e.getValue()));
                }
            }
            StringBuilder raw = new StringBuilder();
            for (String s : sorted) {
                raw.append(s).append("&");
            }
            raw.append("key=").append(SIGN_KEY);
            if (md5(raw.toString()).toUpperCase().equals(sign)) {
                return true;
            }
        }
        return false;
    }

    /** Multipart upload (Filedata, params, sign as ImageUploader signs it): keeps the file, answers its URL. */
    private void upload(HttpExchange ex, Req r) throws IOException {
        JsonObject params = JsonParser.parseString(r.form.getOrDefault("params", "{}")).getAsJsonObject();
        StringBuilder raw = new StringBuilder();
        for (String k : new TreeSet<>(params.keySet())) {
            if (!params.get(k).isJsonNull()) {
                raw.append(raw.length() > 0 ? "&" : "").append(k).append("=").append(params.get(k).getAsString());
            }
        }
        if (!md5(raw + UPLOAD_SALT).equals(r.form.get("sign"))) {
            reply(ex, BAD_SIGN, "签名错误", null, null);
            return;
        }
        if (r.file == null || r.file.length == 0) {
            reply(ex, FAIL, "没有文件", null, null);
            return;
        }
        String name = UUID.randomUUID().toString().replace("-", "") + ext(r.fileName);
        Files.write(new File(uploadDir, name).toPath(), r.file);
        JsonObject extra = new JsonObject();
        extra.addProperty("content", base + "/uploads/" + name);
        reply(ex, OK, "", null, extra);
    }

    private static String ext(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot) : ".jpg";
    }

    /** GET: uploaded files, plain placeholder pictures (one solid colour each) and plain pages for web links. */
    private void serveGet(HttpExchange ex, String path) throws IOException {
        byte[] out;
        String type;
        if (path.startsWith("/uploads/") && new File(uploadDir, path.substring(9)).isFile()) {
            out = Files.readAllBytes(new File(uploadDir, path.substring(9)).toPath());
            type = "image/jpeg";
        } else if (path.startsWith("/img/")) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = img.getGraphics();
            g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.4f, 0.9f));
            g.fillRect(0, 0, 64, 64);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ImageIO.write(img, "png", bytes);
            out = bytes.toByteArray();
            type = "image/png";
        } else {
            out = ("<html><body><p>" + path + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private void reply(HttpExchange ex, int code, String msg, Object data, JsonObject extra) throws IOException {
        JsonObject json = extra != null ? extra : new JsonObject();
        json.addProperty("code", code);
        json.addProperty("msg", msg);
        if (data != null) {
            json.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        }
        byte[] out = json.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        String text = new String(body, StandardCharsets.ISO_8859_1); // byte-for-byte
        for (String part : text.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2)); // drop trailing CRLF
            String name = between(headers, "name=\"", "\"");
            String fileName = between(headers, "filename=\"", "\"");
            if (fileName != null) {
                r.file = content.getBytes(StandardCharsets.ISO_8859_1);
                r.fileName = fileName;
            } else if (name != null) {
                r.form.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String between(String s, String start, String end) {
        int a = s.indexOf(start);
        return a < 0 ? null : s.substring(a + start.length(), s.indexOf(end, a + start.length()));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- helpers shared by the endpoint classes ----

    static JsonObject o(Object... kv) {
        JsonObject json = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            put(json, (String) kv[i], kv[i + 1]);
        }
        return json;
    }

    static void put(JsonObject json, String k, Object v) {
        if (v instanceof JsonElement) {
            json.add(k, (JsonElement) v);
        } else if (v instanceof Number) {
            json.addProperty(k, (Number) v);
        } else if (v instanceof Boolean) {
            json.addProperty(k, (Boolean) v);
        } else if (v != null) {
            json.addProperty(k, v.toString());
        }
    }

    static JsonArray arr(List<? extends JsonElement> list) {
        JsonArray a = new JsonArray();
        for (JsonElement e : list) {
            a.add(e);
        }
        return a;
    }

    static String str(JsonObject json, String k) {
        JsonElement e = json == null ? null : json.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double num(JsonObject json, String k) {
        JsonElement e = json == null ? null : json.get(k);
        return e == null || e.isJsonNull() || str(json, k).isEmpty() ? 0 : e.getAsDouble();
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static JsonObject image(String url) {
        return o("url", url, "width", 400, "height", 400);
    }

    static String now(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    synchronized String newId(String prefix) {
        return prefix + (nextId++);
    }

    Iterable<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    JsonObject find(String key, String field, String value) {
        for (JsonObject json : list(key)) {
            if (str(json, field).equals(value)) {
                return json;
            }
        }
        return null;
    }

    JsonObject product(String itemId) {
        return find("products", "item_id", itemId);
    }

    /** The sale item (sku) of a product by spec, expiry and freight; empty values match any. */
    static JsonObject sku(JsonObject product, String specId, String expireMonth, String freightType) {
        if (product == null) {
            return null;
        }
        for (JsonElement e : product.getAsJsonArray("skus")) {
            JsonObject sku = e.getAsJsonObject();
            if ((specId.isEmpty() || specId.equals(str(sku, "spec_id")))
                    && (expireMonth.isEmpty() || expireMonth.equals(str(sku, "expire_month")))
                    && (freightType.isEmpty() || freightType.equals(str(sku, "freight_type")))) {
                return sku;
            }
        }
        return null;
    }

    static String skuId(JsonObject product, JsonObject sku) {
        return str(product, "item_id") + "-" + str(sku, "spec_id") + "-" + str(sku, "expire_month") + "-" + str(sku, "freight_type");
    }

    String regionName(int id) {
        JsonObject regions = seed.getAsJsonObject("regions");
        return regions.has(String.valueOf(id)) ? regions.get(String.valueOf(id)).getAsString() : "";
    }

    static JsonObject address(Account acc, String id) {
        JsonObject fallback = null;
        for (JsonObject a : acc.addresses) {
            if (str(a, "id").equals(id)) {
                return a;
            }
            if (fallback == null || num(a, "is_default") == 1) {
                fallback = a;
            }
        }
        return fallback;
    }
}
