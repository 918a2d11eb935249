/*
 * Stand-in for the school's API server (which cannot be had here): a small working replacement on the
 * JDK's HTTP server, on 127.0.0.1 and a free port, serving the endpoints the app calls from the data in
 * stubs/server/data.json and from what the app sent before (kept in memory for the run).
 * Tests and the README's start command start it in-process with StubServer.start(), which also points
 * the app at it through the system property "dornenor.api.url".
 * Files: StubServer (HTTP, routes, tokens, media), Catalog (seed data), Accounts, Content (syllabus, videos,
 * access), Progress (tests, results, marks, watch time, ranks, challenges, schedule).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {

    private static final int REFRESH_DAYS = 7;
    private static StubServer instance;

    /** Lifetime in seconds of access tokens from login; 0 or less: expired at once, so the app refreshes. */
    public static int tokenExpirySeconds = 3600;

    /** Refreshes answered since start or reset(). */
    public int refreshes;
    /** What the app sent, as stored (shapes in Progress). */
    public final List<JsonObject> results = new ArrayList<>(), marks = new ArrayList<>(), views = new ArrayList<>(),
            challenges = new ArrayList<>();
    /** Desktop codes linked, to usernames. */
    public final Map<String, String> desktops = new HashMap<>();
    /** Codes issued to desktops (the code each shows as its QR code), linked or not. */
    final Set<String> desktopCodes = new HashSet<>();
    final List<JsonObject> errors = new ArrayList<>();
    /** Routes ("POST student/login") a test makes fail: answered with this status, or 0: the connection dropped unanswered. */
    public final Map<String, Integer> failing = new HashMap<>();

    /** A token's user and the time it expires. */
    static class Grant {
        final String user;
        final long until;

        Grant(String user, long until) {
            this.user = user;
            this.until = until;
        }
    }

    final Map<String, Grant> tokens = new HashMap<>(), refreshTokens = new HashMap<>();
    final File dataFile = new File("stubs/server/data.json");
    Catalog cat;
    final Accounts accounts = new Accounts(this);
    final Content content = new Content(this);
    final Progress progress = new Progress(this);
    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    /** Requests received and answered since start, the time of the last of either, and the last paths (see busy()). */
    private int received, answered;
    private long lastRequestNanos = System.nanoTime();
    private final ArrayDeque<String> lastPaths = new ArrayDeque<>();

    /** Starts the server once per class loader and points the app's API setting at it. */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("dornenor.api.url", instance.url());
        }
        return instance;
    }

    private StubServer() throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Back to the seed: reloads data.json and forgets what the app sent (tokens stay valid). */
    public synchronized void reset() {
        try {
            cat = new Catalog(dataFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        results.clear();
        marks.clear();
        views.clear();
        challenges.clear();
        errors.clear();
        desktops.clear();
        desktopCodes.clear();
        failing.clear();
        refreshes = 0;
        results.addAll(list(cat.root, "results"));
    }

    /** A new desktop code, as a desktop app gets it to show in its QR code. */
    public synchronized String issueDesktopCode() {
        String code = "d" + newToken().substring(1);
        desktopCodes.add(code);
        return code;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The student with this username (the mobile number), or null. */
    public synchronized JsonObject student(String username) {
        return cat.student(username);
    }

    /** A request: path segments after /api/v1/ or /api/v2/, URL-decoded; the signed-in user or null. */
    static class Request {
        String method, user, body;
        String[] seg;
        Map<String, String> query;

        JsonObject json() {
            return JsonParser.parseString(body).getAsJsonObject();
        }
    }

    static class Reply {
        final int status;
        final byte[] body;
        final String type;

        Reply(int status, byte[] body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }
    }

    /** Thrown by handlers to answer with an error status and {detail}. */
    @SuppressWarnings("serial")
    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static Reply json(int status, JsonElement body) {
        return new Reply(status, body.toString().getBytes(UTF_8), "application/json");
    }

    static Reply text(int status, Object body) {
        return new Reply(status, String.valueOf(body).getBytes(UTF_8), "text/plain; charset=utf-8");
    }

    /**
     * Whether a request is still being answered, or one was received or answered less than quietMillis ago
     * (the app may still be sending the next one of a chain): tests wait until it is false.
     */
    public boolean busy(long quietMillis) {
        synchronized (lastPaths) {
            return received != answered || System.nanoTime() - lastRequestNanos < quietMillis * 1_000_000L;
        }
    }

    /** How many requests are unanswered, and the last ones received, oldest first: for a test's failure message. */
    public String lastRequests() {
        synchronized (lastPaths) {
            return (received - answered) + " unanswered, last: " + lastPaths;
        }
    }

    /** Counts a request received (its method and path), or answered (null). */
    private void counted(String path) {
        synchronized (lastPaths) {
            if (path == null) {
                answered++;
            } else {
                received++;
                lastPaths.addLast(path);
                if (lastPaths.size() > 8) lastPaths.removeFirst();
            }
            lastRequestNanos = System.nanoTime();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        counted(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath());
        try {
            answer(exchange);
        } finally {
            counted(null);
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request r = new Request();
            r.method = exchange.getRequestMethod();
            r.seg = exchange.getRequestURI().getRawPath().replaceAll("^/(api/v[12]/)?|/+$", "").split("/");
            for (int i = 0; i < r.seg.length; i++) {
                r.seg[i] = URLDecoder.decode(r.seg[i].replace("+", "%2B"), UTF_8);
            }
            r.query = parse(exchange.getRequestURI().getRawQuery());
            r.body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            String auth = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
            synchronized (this) {
                Grant grant = auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
                r.user = grant != null && grant.until > System.currentTimeMillis() ? grant.user : null;
                Integer fail = failing.get(key(r));
                if (fail != null && fail == 0) {
                    exchange.close();
                    return;
                }
                reply = fail != null ? json(fail, obj("detail", "failing")) : route(r);
            }
        } catch (Fail e) {
            reply = json(e.status, obj("detail", e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = json(500, obj("detail", e.toString()));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static String key(Request r) {
        return r.method + " " + r.seg[0] + (r.seg.length > 1 ? "/" + r.seg[1] : "");
    }

    private Reply route(Request r) {
        String key = key(r);
        switch (key) {   // open to all
            case "POST student/login": return accounts.login(r);
            case "POST student/refresh": return accounts.refresh(r);
            case "POST student/create": return accounts.create(r);
            case "GET syllabus/getClasses": return content.classes();
            case "GET syllabus/subjects": return content.subjects(r);
        }
        if (r.seg[0].equals("media") && r.method.equals("GET")) return media(r.seg[r.seg.length - 1]);
        if (r.user == null) throw new Fail(401, "sign in first: Authorization: Bearer <token>");
        switch (key) {
            case "POST support/errRep": return accounts.reportError(r);
            case "POST student/devData": return accounts.deviceData(r);
            case "GET student/basicdetails": return accounts.details(r);
            case "PUT student/basicdetails": return accounts.updateDetails(r);
            case "PUT student/updatePassword": return accounts.updatePassword(r);
            case "GET student/getNonce": return accounts.nonce();
            case "POST student/qrLogin": return accounts.qrLogin(r);
            case "GET syllabus/chapters": return content.chapters(r);
            case "GET syllabus/getOrd": return content.order(r);
            case "GET student/videoAccess": return content.videoAccess(r);
            case "GET syllabus/ppapCS": return content.streamByCs(r);
            case "POST syllabus/ppap": return content.streamBySubject(r);
            case "GET syllabus/getChapRes": return content.resources(r);
            case "POST syllabus/getSyllabuses": return content.syllabuses(r);
            case "GET syllabus/thumbnail": return content.thumbnails(r);
            case "GET student/freeVids": return content.freeVideos(r);
            case "GET tests/testPapers": return progress.testPapers(r);
            case "GET tests/testPaper": return progress.testPaper(r);
            case "POST student/testRes": return progress.submitResult(r);
            case "GET student/result_list": return progress.resultList(r);
            case "POST student/testRep": return progress.testReport(r);
            case "POST student/enterMarks": return progress.submitMarks(r);
            case "GET student/enterMarks": return progress.enteredMarks(r);
            case "PUT student/viewTime": return progress.addViewTime(r);
            case "GET student/viewTime": return progress.viewTime(r);
            case "GET student/getRanking": return progress.ranking(r);
            case "GET student/getSubRanking": return progress.subjectRanking(r);
            case "POST student/chlngData": return progress.challenge(r);
            case "GET student/chlngData": return progress.challengeList(r);
            case "POST student/chlngUpdate": return progress.updateChallenge(r);
            case "POST student/chlngRes": return progress.challengeResult(r);
            case "GET student/chlngSection": return progress.challengeCounts(r);
            case "GET sessions/live": return progress.liveClasses(r);
            case "GET timetable/schedule": return progress.timetable(r);
            default: throw new Fail(404, "not found");
        }
    }

    /** A login answer with a new token pair; earlier tokens stay valid. */
    JsonObject tokenPair(String username, int lifetimeSeconds) {
        String token = newToken(), refresh = newToken();
        long now = System.currentTimeMillis();
        tokens.put(token, new Grant(username, now + lifetimeSeconds * 1000L));
        refreshTokens.put(refresh, new Grant(username, now + REFRESH_DAYS * 86_400_000L));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH.mm.ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return obj("token", token, "refresh", refresh, "created_at", format.format(new Date(now)),
                "token_expiry", lifetimeSeconds, "refresh_expiry", String.valueOf(REFRESH_DAYS));
    }

    String newToken() {
        StringBuilder token = new StringBuilder("t");
        for (int i = 0; i < 24; i++) {
            token.append(Integer.toHexString(random.nextInt(16)));
        }
        return token.toString();
    }

    /** The signed-in student. */
    JsonObject me(Request r) {
        return cat.student(r.user);
    }

    /**
     * media/hls/video-N.m3u8 (its variants video-N-360p.m3u8 and video-N-720p.m3u8, each the one-second segment
     * media/seg0.ts once per second of the video), any .png (one colour), any .pdf (one page).
     */
    private Reply media(String name) {
        try {
            if (name.matches("video-\\d+\\.m3u8")) {
                String base = url() + "media/hls/" + name.replace(".m3u8", "");
                return new Reply(200, ("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=400000,RESOLUTION=640x360\n" + base + "-360p.m3u8\n"
                        + "#EXT-X-STREAM-INF:BANDWIDTH=1200000,RESOLUTION=1280x720\n" + base + "-720p.m3u8\n").getBytes(UTF_8), "application/vnd.apple.mpegurl");
            }
            if (name.matches("video-\\d+-\\d+p\\.m3u8")) {
                JsonObject video = cat.videos.get(Integer.parseInt(name.split("-")[1])).item;
                StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n#EXT-X-MEDIA-SEQUENCE:0\n");
                for (int i = 0; i < num(video, "seconds"); i++) {
                    playlist.append("#EXT-X-DISCONTINUITY\n#EXTINF:1.0,\n").append(url()).append("media/seg0.ts\n");
                }
                return new Reply(200, playlist.append("#EXT-X-ENDLIST\n").toString().getBytes(UTF_8), "application/vnd.apple.mpegurl");
            }
            if (name.equals("seg0.ts")) {
                return new Reply(200, Files.readAllBytes(new File(dataFile.getParentFile(), "media/seg0.ts").toPath()), "video/mp2t");
            }
            if (name.endsWith(".png")) {
                BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
                for (int i = 0; i < 256; i++) {
                    image.setRGB(i % 16, i / 16, name.hashCode());
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(image, "png", out);
                return new Reply(200, out.toByteArray(), "image/png");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (!name.endsWith(".pdf")) throw new Fail(404, "not found");
        String text = "BT /F1 18 Tf 20 100 Td (" + name.replaceAll("[^\\w .-]", " ") + ") Tj ET";
        String[] objects = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 300 200]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
                "<</Length " + text.length() + ">>\nstream\n" + text + "\nendstream", "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        String end = "trailer\n<</Size 6/Root 1 0 R>>\nstartxref\n" + pdf.length() + "\n%%EOF\n";
        return new Reply(200, pdf.append(xref).append(end).toString().getBytes(UTF_8), "application/pdf");
    }

    // ---- JSON helpers

    /** A JSON object from key, value pairs (String, Number, Boolean, JsonElement or null). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v == null) {
                o.add((String) kv[i], JsonNull.INSTANCE);
            } else if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.add((String) kv[i], new JsonPrimitive((Number) v));
            } else if (v instanceof Boolean) {
                o.add((String) kv[i], new JsonPrimitive((Boolean) v));
            } else {
                o.add((String) kv[i], new JsonPrimitive(v.toString()));
            }
        }
        return o;
    }

    /** The value as text, or null when absent or null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Whether the value as text is this one (a JsonElement's text, or any object's). */
    static boolean is(JsonObject o, String key, Object value) {
        return (value instanceof JsonElement ? ((JsonElement) value).getAsString() : String.valueOf(value)).equals(str(o, key));
    }

    /** The objects of an array, none if absent. */
    static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray a = o.getAsJsonArray(key);
        if (a != null) {
            for (JsonElement e : a) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static int num(JsonObject o, String key) {
        return o.get(key).getAsInt();
    }

    static Map<String, String> parse(String encoded) {
        Map<String, String> map = new HashMap<>();
        for (String pair : encoded == null || encoded.isEmpty() ? new String[0] : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], UTF_8));
        }
        return map;
    }
}
