// Backend stand-in: a small HTTP server on 127.0.0.1 that does the app backend's work in memory (tests and start command only).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's backend on this machine: routes the app's POST endpoints to handlers working on the in-memory
 * {@link Data} (catalog seeded from stubs/backend/seed.json, everything else made by requests) and serves the
 * files its URLs name under /files/. Every answer is the envelope {"code","msg","data"}; 200 = success,
 * 1009 = the {@code code} header (or param) names no user.
 */
public class BackendServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final int OK = 200, EXPIRED = 1009, FAIL = 500;

    interface Route {
        Object handle(Req r) throws Exception;
    }

    /** A business refusal: answered as {code, msg} with no data. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A success answer carrying its own message. */
    static class Ok {
        final Object data;
        final String msg;

        Ok(Object data, String msg) {
            this.data = data;
            this.msg = msg;
        }
    }

    /** One uploaded multipart file. */
    static class Upload {
        String filename, contentType;
        byte[] bytes;
    }

    /** A request: query params, form fields and multipart text parts all land in params. */
    static class Req {
        String path;
        final Map<String, String> headers = new HashMap<>();
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Upload> files = new LinkedHashMap<>();

        String str(String name) {
            return params.get(name);
        }

        boolean has(String name) {
            String v = params.get(name);
            return v != null && !v.isEmpty();
        }

        int integer(String name, int def) {
            String v = params.get(name);
            if (v == null || v.trim().isEmpty()) return def;
            try {
                return (int) Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                throw new Fail(FAIL, "参数错误: " + name);
            }
        }

        double dbl(String name, double def) {
            String v = params.get(name);
            if (v == null || v.trim().isEmpty()) return def;
            try {
                return Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                throw new Fail(FAIL, "参数错误: " + name);
            }
        }

        String need(String name, String msg) {
            if (!has(name)) throw new Fail(FAIL, msg);
            return params.get(name).trim();
        }
    }

    private final HttpServer http;
    /** The course videos' host: the same handler over TLS (stubs/backend/tls.p12, a certificate for 127.0.0.1). */
    private final HttpsServer media;
    private final ExecutorService pool;
    final Map<String, Route> routes = new HashMap<>();
    final Data data;
    final String base;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        HttpsServer tlsHost = null;
        try {
            tlsHost = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            tlsHost.setHttpsConfigurator(new HttpsConfigurator(tls()));
            data = new Data(base, "https://127.0.0.1:" + tlsHost.getAddress().getPort() + "/", readSeed());
            new UserRoutes(this);
            new CourseRoutes(this);
            new MallRoutes(this);
            new ShareRoutes(this);
            new MoneyRoutes(this);
        } catch (IOException | RuntimeException | Error e) {
            http.stop(0); // a failed start leaves the ports free
            if (tlsHost != null) tlsHost.stop(0);
            throw e;
        }
        media = tlsHost;
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        media.setExecutor(pool);
        media.createContext("/", this::serve);
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port. */
    public static BackendServer start(int port) {
        try {
            BackendServer server = new BackendServer(port);
            server.http.start();
            server.media.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not listen on port " + port, e);
        }
    }

    public void stop() {
        http.stop(0);
        media.stop(0);
        pool.shutdownNow();
    }

    /** The SMS code that sendCode last made for this phone (null if none is pending). */
    public String smsCode(String phone) {
        synchronized (data) {
            Data.Sms sms = data.sms.get(phone);
            return sms == null ? null : sms.code;
        }
    }

    /** The pay provider's notice: every pending payment of this user's is paid. Returns how many. */
    public int confirmPayments(String phone) {
        synchronized (data) {
            Data.Account a = data.byPhone(phone);
            return a == null ? 0 : MoneyRoutes.confirmAll(this, a);
        }
    }

    private final Object videoGate = new Object();
    private boolean videosHeld;

    /** Test hook: while held, the course video files wait before they are sent (a download stays in progress). */
    public void holdVideos(boolean hold) {
        synchronized (videoGate) {
            videosHeld = hold;
            videoGate.notifyAll();
        }
    }

    void awaitVideos() throws IOException {
        synchronized (videoGate) {
            while (videosHeld) {
                try {
                    videoGate.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new IOException("stopped", e);
                }
            }
        }
    }

    /** As {@link #confirmPayments} for the user this code names (a WeChat user has no phone). */
    public int confirmPaymentsOf(String userCode) {
        synchronized (data) {
            Data.Account a = data.byCode.get(userCode);
            return a == null ? 0 : MoneyRoutes.confirmAll(this, a);
        }
    }

    /** The shop operator ships a paid order, with the logistics text the app shows. */
    public void shipOrder(String orderSn, String logistics) {
        synchronized (data) {
            Data.Order o = data.orders.get(orderSn);
            if (o == null || o.code != Data.ORDER_PAID) throw new IllegalStateException("order not waiting for delivery: " + orderSn);
            o.code = Data.ORDER_SHIPPED;
            o.adminRemark = logistics;
        }
    }

    /** Test hook: the course's videos are taken down (a course whose episodes are not up yet). */
    public void clearVideos(int courseId) {
        synchronized (data) {
            data.course(courseId).add("videos", new JsonArray());
        }
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            while (path.startsWith("/")) path = path.substring(1);
            if (path.startsWith("files/")) {
                FileRoutes.serve(this, ex, path.substring("files/".length()));
                return;
            }
            if (path.startsWith("images/")) { // UrlConfig.adImageUrl, the share picture
                FileRoutes.serve(this, ex, "img/" + path.substring("images/".length()));
                return;
            }
            if (path.startsWith("invite/")) { // UrlConfig.inviteBaseUrl + userEncrypt's token
                FileRoutes.invite(ex, path.substring("invite/".length()));
                return;
            }
            Req r = parse(ex, path);
            Route route = routes.get(path);
            JsonObject env;
            if (route == null) {
                env = envelope(404, "no such endpoint: " + path, null);
            } else {
                try {
                    Object res;
                    synchronized (data) {
                        res = route.handle(r);
                    }
                    if (res instanceof Ok) env = envelope(OK, ((Ok) res).msg, ((Ok) res).data);
                    else env = envelope(OK, "success", res);
                } catch (Fail f) {
                    env = envelope(f.code, f.getMessage(), null);
                }
            }
            byte[] out = GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            ex.sendResponseHeaders(route == null ? 404 : 200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            byte[] out = GSON.toJson(envelope(FAIL, "server error: " + e, null)).getBytes(StandardCharsets.UTF_8);
            try {
                ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
                ex.sendResponseHeaders(500, out.length);
                ex.getResponseBody().write(out);
            } catch (IOException ignored) {
                // the client went away
            }
        } finally {
            ex.close();
        }
    }

    static JsonObject envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    private static final Pattern NAME = Pattern.compile("(?i)\\bname=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)\\bfilename=\"([^\"]*)\"");

    private static Req parse(HttpExchange ex, String path) throws IOException {
        Req r = new Req();
        r.path = path;
        ex.getRequestHeaders().forEach((k, v) -> {
            if (!v.isEmpty()) r.headers.put(k.toLowerCase(), v.get(0));
        });
        decodeForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = r.headers.get("content-type");
        if (body.length == 0 || type == null) return r;
        String lower = type.toLowerCase();
        if (lower.startsWith("application/x-www-form-urlencoded")) {
            decodeForm(new String(body, StandardCharsets.UTF_8), r.params);
        } else if (lower.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) parseMultipart(body, m.group(1), r);
        }
        return r;
    }

    private static void decodeForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, v);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int contentStart = headEnd + 4, contentEnd = next - 2; // CRLF before the next delimiter
            byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
            System.arraycopy(body, contentStart, content, 0, content.length);
            String disposition = "", ctype = null;
            for (String line : head.split("\r\n")) {
                int c = line.indexOf(':');
                if (c < 0) continue;
                String k = line.substring(0, c).trim().toLowerCase();
                if (k.equals("content-disposition")) disposition = line.substring(c + 1);
                if (k.equals("content-type")) ctype = line.substring(c + 1).trim();
            }
            Matcher nm = NAME.matcher(disposition);
            if (nm.find()) {
                Matcher fm = FILENAME.matcher(disposition);
                if (fm.find()) {
                    Upload u = new Upload();
                    u.filename = fm.group(1);
                    u.contentType = ctype == null ? "application/octet-stream" : ctype;
                    u.bytes = content;
                    r.files.put(nm.group(1), u);
                } else {
                    r.params.put(nm.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    /** The TLS context of the media host, from stubs/backend/tls.p12 (or -Dbackend.tls=PATH). */
    private static javax.net.ssl.SSLContext tls() throws IOException {
        String p = System.getProperty("backend.tls");
        File f = p != null ? new File(p) : null;
        for (File dir = new File("").getAbsoluteFile(); f == null && dir != null; dir = dir.getParentFile()) {
            File c = new File(dir, "stubs/backend/tls.p12");
            if (c.isFile()) f = c;
        }
        if (f == null || !f.isFile()) throw new IOException("tls.p12 not found (set -Dbackend.tls=PATH)");
        try (InputStream in = Files.newInputStream(f.toPath())) {
            java.security.KeyStore ks = java.security.KeyStore.getInstance("PKCS12");
            ks.load(in, TLS_PASSWORD);
            javax.net.ssl.KeyManagerFactory kmf = javax.net.ssl.KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(ks, TLS_PASSWORD);
            javax.net.ssl.SSLContext ctx = javax.net.ssl.SSLContext.getInstance("TLS", "SunJSSE");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException("tls.p12 unusable", e);
        }
    }

    /** The password of stubs/backend/tls.p12 (a local test certificate, nothing else). */
    public static final char[] TLS_PASSWORD = "backend".toCharArray();

    private static JsonObject readSeed() throws IOException {
        String p = System.getProperty("backend.seed");
        File f = p != null ? new File(p) : null;
        for (File dir = new File("").getAbsoluteFile(); f == null && dir != null; dir = dir.getParentFile()) {
            File c = new File(dir, "stubs/backend/seed.json");
            if (c.isFile()) f = c;
        }
        if (f == null || !f.isFile()) throw new IOException("seed.json not found (set -Dbackend.seed=PATH)");
        return new JsonParser().parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    // ------------------------------------------------------------------ helpers for the route classes

    /** The user the request's code names; 1009 when it names none. */
    Data.Account user(Req r) {
        Data.Account a = optUser(r);
        if (a == null) throw new Fail(EXPIRED, "登录失效，请重新登录");
        return a;
    }

    /** As {@link #user} for endpoints a guest may call: no code → null, an unknown code → 1009. */
    Data.Account optUser(Req r) {
        String code = r.headers.get("code");
        if (code == null || code.isEmpty()) code = r.str("code");
        if (code == null || code.isEmpty()) return null;
        Data.Account a = data.byCode.get(code);
        if (a == null) throw new Fail(EXPIRED, "登录失效，请重新登录");
        return a;
    }

    /** Builds an object from name/value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v == null) continue;
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    /** Money and counts as JSON numbers: whole values are sent without a fraction. */
    static Number num(double v) {
        double r = Math.round(v * 100) / 100.0;
        return r == Math.rint(r) && Math.abs(r) < 1e15 ? (Number) Long.valueOf((long) r) : (Number) Double.valueOf(r);
    }

    /** PageResponse: list, totalCount, totalPage, pageSize, currPage, from the request's page/limit. */
    static JsonObject page(List<? extends JsonElement> all, Req r) {
        int limit = Math.max(1, r.integer("limit", 10));
        int page = Math.max(1, r.integer("page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < all.size() && i < page * limit; i++) list.add(all.get(i));
        int total = all.size();
        return obj("list", list, "totalCount", total, "totalPage", (total + limit - 1) / limit,
                "pageSize", limit, "currPage", page);
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static <T> List<T> reversed(List<T> in) {
        List<T> out = new ArrayList<>(in);
        java.util.Collections.reverse(out);
        return out;
    }
}
