/*
 * Stand-in for the school's API server (which cannot be had here): a small working replacement on the
 * JDK's HTTP server, on 127.0.0.1 and a free port, serving the endpoints the app calls from the data in
 * stubs/server/data.json and from what the app sent before (kept in memory for the run).
 * Tests and the README's start command start it in-process with StubServer.start(), which also points
 * the app at it through the system property "dornenor.api.url".
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class StubServer {

    private static StubServer instance;

    /** Lifetime of an access token in seconds; a test may lower it to make the app refresh. */
    public static int tokenExpirySeconds = 3600;

    public final JsonObject data;
    /** access and refresh tokens -> username */
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> refreshTokens = new HashMap<>();
    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();

    /** Starts the server once per class loader and points the app's API setting at it. */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("dornenor.api.url", instance.url());
        }
        return instance;
    }

    private StubServer() throws IOException {
        File file = new File(System.getProperty("stub.data", "stubs/server/data.json"));
        data = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** A request as the handlers see it. */
    static class Request {
        String method, path, user, body;
        Map<String, String> query = new HashMap<>();

        JsonObject json() {
            return JsonParser.parseString(body).getAsJsonObject();
        }

        Map<String, String> form() {
            return parse(body);
        }
    }

    /** An answer: status and body text. */
    static class Reply {
        final int status;
        final String body;

        Reply(int status, Object body) {
            this.status = status;
            this.body = body == null ? "" : body.toString();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request();
            request.method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getRawPath().replaceFirst("^/api/v[12]/", "/");
            request.path = URLDecoder.decode(path.replaceAll("/+$", ""), "UTF-8");
            request.query = parse(exchange.getRequestURI().getRawQuery());
            request.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            request.user = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
            synchronized (this) {
                reply = route(request);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Reply(500, "{\"detail\":\"" + e + "\"}");
        }
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply route(Request r) {
        String p = r.path;
        if (p.equals("/student/login")) return login(r.form());
        if (p.equals("/student/refresh")) return refresh(r.json());
        return new Reply(404, "{\"detail\":\"not found\"}");
    }

    private Reply login(Map<String, String> form) {
        JsonObject student = student(form.get("username"));
        if (student == null || !student.get("password").getAsString().equals(form.get("password"))) {
            return new Reply(401, "{\"detail\":\"wrong username or password\"}");
        }
        return tokenPair(student.get("username").getAsString());
    }

    private Reply refresh(JsonObject body) {
        String username = refreshTokens.get(body.get("refresh").getAsString());
        if (username == null) return new Reply(401, "{\"detail\":\"refresh token not valid\"}");
        JsonObject pair = JsonParser.parseString(tokenPair(username).body).getAsJsonObject();
        JsonObject answer = new JsonObject();
        answer.addProperty("access", pair.get("token").getAsString());
        answer.addProperty("refresh", pair.get("refresh").getAsString());
        return new Reply(200, answer);
    }

    private Reply tokenPair(String username) {
        String token = newToken(), refresh = newToken();
        tokens.put(token, username);
        refreshTokens.put(refresh, username);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH.mm.ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        answer.addProperty("refresh", refresh);
        answer.addProperty("created_at", format.format(new Date()));
        answer.addProperty("token_expiry", tokenExpirySeconds);
        answer.addProperty("refresh_expiry", "7");
        return new Reply(200, answer);
    }

    private String newToken() {
        StringBuilder token = new StringBuilder("t");
        for (int i = 0; i < 24; i++) token.append(Integer.toHexString(random.nextInt(16)));
        return token.toString();
    }

    /** The student with this username (the mobile number), or null. */
    public JsonObject student(String username) {
        for (JsonElement student : data.getAsJsonArray("students")) {
            if (student.getAsJsonObject().get("username").getAsString().equals(username)) return student.getAsJsonObject();
        }
        return null;
    }

    static Map<String, String> parse(String encoded) {
        Map<String, String> map = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return map;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            try {
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }
}
