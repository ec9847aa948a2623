// Stand-in for the app's backend (it cannot be had): routing, auth, token and JWT checks, replies.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.welvedex.mall.earn.cash.util.ApiCredentials;
import com.welvedex.mall.earn.cash.util.ApiUrls;
import com.welvedex.mall.earn.cash.util.UserSession;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP server on 127.0.0.1 that answers every endpoint of ApiUrls. Each call must carry the Basic
 * auth of ApiCredentials; a `token` header must equal ApiUrls.apiToken; JWT calls carry a `payload`
 * header signed HS256 with UserSession.getSecretKey and are answered with a quoted signed JWT.
 */
public class StubServer {

    /** One request: its form/query params and, for JWT calls, the verified claims. */
    public static final class Req {
        public final Map<String, String> params;
        public final Map<String, Object> claims;

        Req(Map<String, String> params, Map<String, Object> claims) {
            this.params = params;
            this.claims = claims;
        }

        /** A form or query param, trimmed, "" when absent. */
        public String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        /** A JWT claim as a trimmed string, "" when absent. */
        public String c(String key) {
            Object v = claims.get(key);
            return v == null ? "" : v.toString().trim();
        }
    }

    public interface Handler {
        JSONObject handle(Req req) throws Exception;
    }

    /** Thrown by a handler or a check to answer with an HTTP error status. */
    static final class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Boolean> jwtRoutes = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Store store;
    private final File dir;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        dir = dataDir();
        store = new Store(new String(Files.readAllBytes(new File(dir, "catalogue.json").toPath()), StandardCharsets.UTF_8),
                "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        AccountApi.register(this, store);
        WalletApi.register(this, store);
        OffersApi.register(this, store);
        GamesApi.register(this, store);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
    }

    /** Starts the server on 127.0.0.1:port (0 picks a free port). */
    public static StubServer start(int port) {
        try {
            StubServer server = new StubServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start on port " + port
                    + " (catalogue.json is looked up in stubs/backend or -Dearn.stub.dir)", e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    /** Runs the server alone on the port of ApiUrls.baseUrl until the process is stopped. */
    public static void main(String[] args) throws Exception {
        int port = URI.create(ApiUrls.baseUrl).getPort();
        StubServer server = start(port < 0 ? 80 : port);
        System.out.println("Stub backend on http://127.0.0.1:" + server.port() + "/ (Ctrl-C stops it)");
        Thread.currentThread().join();
    }

    /** The folder holding catalogue.json and images/ (setting "earn.stub.dir", else stubs/backend). */
    private static File dataDir() {
        String set = System.getProperty("earn.stub.dir");
        if (set != null) return new File(set);
        for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/backend");
            if (new File(f, "catalogue.json").isFile()) return f;
        }
        return new File("stubs/backend");
    }

    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    void jwtRoute(String path, Handler handler) {
        routes.put(path, handler);
        jwtRoutes.put(path, true);
    }

    static JSONObject reply(String code, String message) {
        return obj("code", code, "message", message);
    }

    /** A JSONObject of key/value pairs. */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            if (path.startsWith("images/")) {
                image(ex, path.substring(7));
                return;
            }
            if (path.equals("page") || path.startsWith("page/")) {
                send(ex, 200, "text/html; charset=utf-8", "<html><body><h2>" + path
                        + "</h2><p>Stand-in page of the app's backend.</p></body></html>");
                return;
            }
            Handler handler = routes.get(path);
            if (handler == null) throw new Refusal(404, "No such endpoint: " + path);
            checkBasicAuth(ex.getRequestHeaders().getFirst("Authorization"));
            String token = ex.getRequestHeaders().getFirst("token");
            boolean jwt = jwtRoutes.containsKey(path);
            if ((jwt || token != null) && !ApiUrls.apiToken.equals(token == null ? null : token.trim())) {
                throw new Refusal(401, "Invalid token");
            }
            Map<String, Object> claims = jwt ? verify(ex.getRequestHeaders().getFirst("payload")) : new HashMap<>();
            Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
            params.putAll(parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            JSONObject answer;
            synchronized (store) {
                answer = handler.handle(new Req(params, claims));
            }
            String body = jwt ? "\"" + sign(answer) + "\"" : answer.toString();
            send(ex, 200, "application/json; charset=utf-8", body);
        } catch (Refusal r) {
            send(ex, r.status, "application/json; charset=utf-8", reply(String.valueOf(r.status), r.getMessage()).toString());
        } catch (Exception | Error e) {
            send(ex, 500, "application/json; charset=utf-8", reply("500", String.valueOf(e)).toString());
        } finally {
            ex.close();
        }
    }

    private static void checkBasicAuth(String header) {
        String expected = "Basic " + Base64.getEncoder().encodeToString(
                (ApiCredentials.username + ":" + ApiCredentials.password).getBytes(StandardCharsets.UTF_8));
        if (header == null || !expected.equals(header.trim())) throw new Refusal(401, "Unauthorized");
    }

    private static byte[] secret() {
        return UserSession.getSecretKey(null).getBytes();
    }

    /** The claims of the payload JWT, or a 401 refusal when it is missing or its signature fails. */
    private static Map<String, Object> verify(String jwt) {
        if (jwt == null || jwt.trim().isEmpty()) throw new Refusal(401, "Missing payload");
        try {
            Claims claims = Jwts.parser().setSigningKey(secret()).parseClaimsJws(jwt.trim()).getBody();
            return new HashMap<>(claims);
        } catch (RuntimeException e) {
            throw new Refusal(401, "Invalid payload signature");
        }
    }

    /** A JWT whose claims are the reply's fields, signed with the shared secret. */
    static String sign(JSONObject answer) {
        Map<String, Object> claims = new HashMap<>();
        for (Iterator<String> it = answer.keys(); it.hasNext(); ) {
            String key = it.next();
            claims.put(key, answer.opt(key).toString());
        }
        return Jwts.builder().setClaims(claims).signWith(SignatureAlgorithm.HS256, secret()).compact();
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private void image(HttpExchange ex, String name) throws IOException {
        File f = new File(new File(dir, "images"), name);
        if (!f.isFile()) {
            send(ex, 404, "text/plain", "no image " + name);
            return;
        }
        byte[] bytes = Files.readAllBytes(f.toPath());
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        return buf.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
