// Stand-in for the app's backend: one small in-process HTTPS server (JDK httpserver + Gson), its key and
// certificate in stubs/server/stub.p12 (the tests trust it through javax.net.ssl.trustStore).
// :5678 answers the API (POST /<method>[/<id>], JSON body, header appToken), :8080 serves stored
// files (/je/document/down?fileKey=K), :8802 serves pages and media (/file/...).
// State lives in memory, loaded from stubs/server/seed.json; every call reads and changes it.
package server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {
    public static final int SESSION_EXPIRED = 500210;
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A refusal: answered as {"code": code, "msg": msg}. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }

        public Fail(String msg) {
            this(1, msg);
        }
    }

    /** One API call: the method, the path id, the JSON body and the signed-in user. */
    public static class Req {
        public String method, id;
        public JsonObject body = new JsonObject();
        public JsonObject user;
        public byte[] file;
        public String fileName;
        public Map<String, String> headers = new HashMap<>();

        public String str(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        public String str(String key, String def) {
            String s = str(key);
            return s == null || s.isEmpty() ? def : s;
        }

        public int num(String key, int def) {
            String s = str(key);
            try {
                return s == null || s.isEmpty() ? def : (int) Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public String need(String key, String msg) {
            String s = str(key);
            if (s == null || s.trim().isEmpty()) throw new Fail(msg);
            return s.trim();
        }

        public int userId() {
            return user.get("userid").getAsInt();
        }
    }

    static final Map<String, Handler> routes = new HashMap<>();
    static final Set<String> open = new HashSet<>();
    static final List<String> sentCodes = Collections.synchronizedList(new ArrayList<>());
    /** token -> user id */
    public static final Map<String, Integer> tokens = new ConcurrentHashMap<>();
    /** The whole state: the seed's collections, changed by the calls. */
    public static JsonObject db;
    /** Stored files (the :8080 file service): file key -> bytes. */
    public static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    static final List<HttpServer> servers = new ArrayList<>();
    static Path home = Paths.get("stubs/server");

    public static void register(String method, Handler h) {
        routes.put(method, h);
    }

    /** A method that answers without a session. */
    public static void registerOpen(String method, Handler h) {
        routes.put(method, h);
        open.add(method);
    }

    public static synchronized void start() throws IOException {
        if (servers.isEmpty()) {
            AccountApi.install();
            HomeApi.install();
            CourseApi.install();
            TrainingApi.install();
            ExamApi.install();
            NewsApi.install();
            PointsApi.install();
            AdminApi.install();
            api(5678);
            fileServer(8080);
            fileServer(8802);
        }
        reset();
    }

    /** Back to the seed: a fresh state, no sessions. */
    public static synchronized void reset() throws IOException {
        db = new JsonParser().parse(Files.readString(home.resolve("seed.json"))).getAsJsonObject();
        tokens.clear();
        files.clear();
        sentCodes.clear();
    }

    public static void stop() {
        for (HttpServer s : servers) s.stop(0);
        servers.clear();
    }

    /** The last SMS code sent to a phone (the stand-in prints it as the SMS service would send it). */
    public static String lastCode(String phone) {
        synchronized (sentCodes) {
            for (int i = sentCodes.size() - 1; i >= 0; i--)
                if (sentCodes.get(i).startsWith(phone + ":")) return sentCodes.get(i).substring(phone.length() + 1);
        }
        return null;
    }

    static void sendCode(String phone, String code) {
        sentCodes.add(phone + ":" + code);
        System.out.println("[stub server] SMS code for " + phone + ": " + code);
    }

    static final java.util.concurrent.atomic.AtomicInteger busy = new java.util.concurrent.atomic.AtomicInteger();
    static volatile long lastDone;

    static com.sun.net.httpserver.HttpHandler counted(com.sun.net.httpserver.HttpHandler h) {
        return ex -> {
            busy.incrementAndGet();
            try {
                h.handle(ex);
            } finally {
                lastDone = System.currentTimeMillis();
                busy.decrementAndGet();
            }
        };
    }

    /** Whether no call is being answered and none was for the given time (for a test to end with its answers in). */
    public static boolean quiet(long millis) {
        return busy.get() == 0 && System.currentTimeMillis() - lastDone >= millis;
    }

    /** A server on this machine's port that speaks TLS with the stand-in's certificate. */
    static HttpServer create(int port) throws IOException {
        System.setProperty("sun.net.httpserver.nodelay", "true"); // no waits on the handshake's small writes
        HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        try (InputStream in = Files.newInputStream(home.resolve("stub.p12"))) {
            char[] pass = "stubpass".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, pass);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("PKIX");
            kmf.init(ks, pass);
            SSLContext tls = SSLContext.getInstance("TLS"); // the first provider's: under Robolectric the JDK's own TLS can't start
            tls.init(kmf.getKeyManagers(), null, null);
            s.setHttpsConfigurator(new HttpsConfigurator(tls) {
                @Override
                public void configure(com.sun.net.httpserver.HttpsParameters p) { // under 1.3 a new connection waits 40 ms on an ACK
                    p.setProtocols(new String[]{"TLSv1.2"});
                }
            });
            s.setExecutor(java.util.concurrent.Executors.newCachedThreadPool()); // a slow handshake holds up no other call
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        return s;
    }

    static void api(int port) throws IOException {
        HttpServer s = create(port);
        s.createContext("/", counted(StubServer::serveApi));
        s.start();
        servers.add(s);
    }

    static void serveApi(HttpExchange ex) throws IOException {
        JsonObject out = new JsonObject();
        String token = null;
        try {
            String[] parts = ex.getRequestURI().getPath().replaceAll("^/+", "").split("/", 2);
            Req r = new Req();
            r.method = parts[0];
            r.id = parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : null;
            ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(Locale.ROOT), v.get(0)));
            byte[] raw = ex.getRequestBody().readAllBytes();
            String type = r.headers.getOrDefault("content-type", "");
            if (type.startsWith("multipart/")) readMultipart(r, raw, type);
            else if (raw.length > 0) {
                JsonElement e = new JsonParser().parse(new String(raw, StandardCharsets.UTF_8));
                if (e.isJsonObject()) r.body = e.getAsJsonObject();
                else r.body.add("list", e);
            }
            Handler h = routes.get(r.method);
            if (h == null) throw new Fail(404, "没有这个接口: " + r.method);
            synchronized (StubServer.class) {
                Integer uid = tokens.get(r.headers.getOrDefault("apptoken", ""));
                if (uid != null) r.user = user(uid);
                if (r.user == null && !open.contains(r.method)) throw new Fail(SESSION_EXPIRED, "登录已过期，请重新登录");
                Object data = h.handle(r);
                if (data instanceof Session) {
                    token = ((Session) data).token;
                    data = null;
                }
                out.addProperty("code", 0);
                out.addProperty("msg", "成功");
                out.add("data", GSON.toJsonTree(data));
            }
        } catch (Fail f) {
            out.addProperty("code", f.code);
            out.addProperty("msg", f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            out.addProperty("code", 500);
            out.addProperty("msg", "服务器错误: " + e);
        }
        byte[] bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        if (token != null) ex.getResponseHeaders().add("appToken", token);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** What login answers: no data, the new token in the appToken header. */
    static class Session {
        final String token;

        Session(String token) {
            this.token = token;
        }
    }

    static Object newSession(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("userid").getAsInt());
        return new Session(token);
    }

    static void readMultipart(Req r, byte[] raw, String type) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?").matcher(headers);
            if (!m.find()) continue;
            if (m.group(2) != null) {
                r.file = content.getBytes(StandardCharsets.ISO_8859_1);
                r.fileName = m.group(2);
            } else r.body.addProperty(m.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    static void fileServer(int port) throws IOException {
        HttpServer s = create(port);
        s.createContext("/", counted(ex -> {
            byte[] body = null;
            String path = ex.getRequestURI().getPath(), query = ex.getRequestURI().getQuery();
            String name = path.startsWith("/file/") ? path.substring(6) : null;
            if (path.startsWith("/je/document/down") && query != null && query.startsWith("fileKey=")) {
                name = URLDecoder.decode(query.substring(8), StandardCharsets.UTF_8);
                body = files.get(name);
            }
            if (body == null && name != null) {
                Path f = home.resolve("files").resolve(name).normalize();
                if (f.startsWith(home.resolve("files")) && Files.isRegularFile(f)) body = Files.readAllBytes(f);
            }
            if (body == null) ex.sendResponseHeaders(404, -1);
            else {
                ex.sendResponseHeaders(200, body.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(body);
                }
            }
            ex.close();
        }));
        s.start();
        servers.add(s);
    }

    // ---- helpers on the state, shared by the API classes ----

    public static JsonArray list(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    /** The first element of a collection whose field equals the value (compared as text). */
    public static JsonObject find(String name, String field, Object value) {
        for (JsonElement e : list(name)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(String.valueOf(value))) return e.getAsJsonObject();
        }
        return null;
    }

    public static JsonObject user(int userid) {
        return find("users", "userid", userid);
    }

    /** One page of a list: pageNum counted from 1. */
    public static <T> List<T> page(List<T> all, int pageNum, int pageSize) {
        int from = Math.max(0, (pageNum - 1) * pageSize);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    public static int nextId(String name, String field) {
        int max = 0;
        for (JsonElement e : list(name)) max = Math.max(max, e.getAsJsonObject().get(field).getAsInt());
        return max + 1;
    }

    /** Points for what a user did, by a rule of the seed's "pointRules" ({rule, name, score, dailyMax}). */
    public static void award(JsonObject user, String rule) {
        JsonObject r = find("pointRules", "rule", rule);
        if (r == null) return;
        String today = java.time.LocalDate.now().toString();
        int todayCount = 0;
        for (JsonElement e : list("pointLog")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("userid").getAsInt() == user.get("userid").getAsInt() && p.get("rule").getAsString().equals(rule)
                    && p.get("date").getAsString().equals(today)) todayCount++;
        }
        if (r.has("dailyMax") && todayCount >= r.get("dailyMax").getAsInt()) return;
        list("pointLog").add(obj("userid", user.get("userid").getAsInt(), "rule", rule, "score", r.get("score").getAsInt(), "date", today));
    }

    /** A user's points: the sum of the log, over the dates from..to (inclusive, yyyy-MM-dd; null for open). */
    public static int score(int userid, String from, String to) {
        int sum = 0;
        for (JsonElement e : list("pointLog")) {
            JsonObject p = e.getAsJsonObject();
            String d = p.get("date").getAsString();
            if (p.get("userid").getAsInt() == userid && (from == null || d.compareTo(from) >= 0) && (to == null || d.compareTo(to) <= 0))
                sum += p.get("score").getAsInt();
        }
        return sum;
    }

    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }
}
