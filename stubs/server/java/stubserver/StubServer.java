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

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {

    private static StubServer instance;

    /** Lifetime in seconds of access tokens from login; 0 or less: expired at once, so the app refreshes. */
    public static int tokenExpirySeconds = 3600;
    /** Lifetime in seconds of access tokens from refresh. */
    public static int refreshedTokenExpirySeconds = 3600;
    /** Lifetime in days of refresh tokens; 0: expired at once, so the app logs in again. */
    public static int refreshExpiryDays = 7;

    /** Refreshes answered since start or reset(). */
    public int refreshes;
    /** What the app sent, as stored (shapes in Accounts and Progress). */
    public final List<JsonObject> results = new ArrayList<>(), marks = new ArrayList<>(), views = new ArrayList<>(),
            challenges = new ArrayList<>(), errors = new ArrayList<>();
    /** Nonces given out, and desktop codes linked, to usernames. */
    public final Map<String, String> nonces = new HashMap<>(), desktops = new HashMap<>();
    /** Codes issued to desktops (the code each shows as its QR code), linked or not. */
    final Set<String> desktopCodes = new HashSet<>();

    record Grant(String user, long until) {}

    final Map<String, Grant> tokens = new HashMap<>(), refreshTokens = new HashMap<>();
    final File dataFile = new File(System.getProperty("stub.data", "stubs/server/data.json"));
    Catalog cat;
    final Accounts accounts = new Accounts(this);
    final Content content = new Content(this);
    final Progress progress = new Progress(this);
    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();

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
        for (List<JsonObject> l : List.of(results, marks, views, challenges, errors)) l.clear();
        nonces.clear();
        desktops.clear();
        desktopCodes.clear();
        refreshes = 0;
        for (JsonObject r : list(cat.root, "results")) {
            results.add(obj("username", r.get("username"), "tst_id", r.get("tst_id"), "obtained", r.get("obtained"),
                    "total", Catalog.total(cat.tests.get(num(r, "tst_id")).item()), "answers", new JsonArray(), "at", 0));
        }
    }

    /** A new desktop code, as a desktop app gets it to show in its QR code. */
    public synchronized String issueDesktopCode() {
        var code = "d" + newToken().substring(1);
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
            try {
                return JsonParser.parseString(body).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Fail(400, "the body is not a JSON object");
            }
        }

        String q(String name) {
            if (!query.containsKey(name)) throw new Fail(400, "query parameter " + name + " is missing");
            return query.get(name).trim();
        }

        String arg(int i) {
            if (seg.length <= i) throw new Fail(404, "not found");
            return seg[i];
        }
    }

    record Reply(int status, byte[] body, String type) {}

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

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request r = new Request();
            r.method = exchange.getRequestMethod();
            r.seg = exchange.getRequestURI().getRawPath().replaceAll("^/(api/v[12]/)?|/+$", "").split("/");
            for (int i = 0; i < r.seg.length; i++) r.seg[i] = URLDecoder.decode(r.seg[i].replace("+", "%2B"), UTF_8);
            r.query = parse(exchange.getRequestURI().getRawQuery());
            r.body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            var auth = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
            synchronized (this) {
                Grant grant = auth.startsWith("Bearer ") ? tokens.get(auth.substring(7).trim()) : null;
                r.user = grant != null && grant.until() > System.currentTimeMillis() ? grant.user() : null;
                reply = route(r);
            }
        } catch (Fail e) {
            reply = json(e.status, obj("detail", e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = json(500, obj("detail", e.toString()));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type());
        exchange.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body());
        }
    }

    private Reply route(Request r) {
        var key = r.method + " " + r.seg[0] + (r.seg.length > 1 ? "/" + r.seg[1] : "");
        switch (key) {   // open to all
            case "POST student/login": return accounts.login(r);
            case "POST student/refresh": return accounts.refresh(r);
            case "POST student/create": return accounts.create(r);
            case "GET syllabus/getClasses": return content.classes();
            case "GET syllabus/subjects": return content.subjects(r);
        }
        if (r.seg[0].equals("media") && r.method.equals("GET")) return media(r.seg[r.seg.length - 1]);
        if (r.user == null) throw new Fail(401, "sign in first: Authorization: Bearer <token>");
        return switch (key) {
            case "POST support/errRep" -> accounts.reportError(r);
            case "POST student/devData" -> accounts.deviceData(r);
            case "GET student/basicdetails" -> accounts.details(r);
            case "PUT student/basicdetails" -> accounts.updateDetails(r);
            case "PUT student/updatePassword" -> accounts.updatePassword(r);
            case "GET student/getNonce" -> accounts.nonce(r);
            case "POST student/qrLogin" -> accounts.qrLogin(r);
            case "GET syllabus/chapters" -> content.chapters(r);
            case "GET syllabus/getOrd" -> content.order(r);
            case "GET student/videoAccess" -> content.videoAccess(r);
            case "GET syllabus/ppapCS" -> content.streamByCs(r);
            case "POST syllabus/ppap" -> content.streamBySubject(r);
            case "GET syllabus/getChapRes" -> content.resources(r);
            case "POST syllabus/getSyllabuses" -> content.syllabuses(r);
            case "GET syllabus/thumbnail" -> content.thumbnails(r);
            case "GET student/freeVids" -> content.freeVideos(r);
            case "GET tests/testPapers" -> progress.testPapers(r);
            case "GET tests/testPaper" -> progress.testPaper(r);
            case "POST student/testRes" -> progress.submitResult(r);
            case "GET student/result_list" -> progress.resultList(r);
            case "POST student/testRep" -> progress.testReport(r);
            case "POST student/enterMarks" -> progress.submitMarks(r);
            case "GET student/enterMarks" -> progress.enteredMarks(r);
            case "PUT student/viewTime" -> progress.addViewTime(r);
            case "GET student/viewTime" -> progress.viewTime(r);
            case "GET student/getRanking" -> progress.ranking(r);
            case "GET student/getSubRanking" -> progress.subjectRanking(r);
            case "POST student/chlngData" -> progress.challenge(r);
            case "GET student/chlngData" -> progress.challengeList(r);
            case "POST student/chlngUpdate" -> progress.updateChallenge(r);
            case "POST student/chlngRes" -> progress.challengeResult(r);
            case "GET student/chlngSection" -> progress.challengeCounts(r);
            case "GET sessions/live" -> progress.liveClasses(r);
            case "GET timetable/schedule" -> progress.timetable(r);
            default -> throw new Fail(404, "not found");
        };
    }

    /** A login answer with a new token pair; earlier tokens stay valid. */
    JsonObject tokenPair(String username, int lifetimeSeconds) {
        String token = newToken(), refresh = newToken();
        long now = System.currentTimeMillis();
        tokens.put(token, new Grant(username, now + lifetimeSeconds * 1000L));
        refreshTokens.put(refresh, new Grant(username, now + refreshExpiryDays * 86_400_000L));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH.mm.ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return obj("token", token, "refresh", refresh, "created_at", format.format(new Date(now)),
                "token_expiry", lifetimeSeconds, "refresh_expiry", String.valueOf(refreshExpiryDays));
    }

    String newToken() {
        StringBuilder token = new StringBuilder("t");
        for (int i = 0; i < 24; i++) token.append(Integer.toHexString(random.nextInt(16)));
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
    private Reply media(String name) throws Fail {
        try {
            var video = name.matches("video-\\d+(-\\d+p)?\\.m3u8") ? cat.videos.get(Integer.parseInt(name.split("[-.]")[1])) : null;
            if (video != null && name.matches("video-\\d+\\.m3u8")) {
                var base = url() + "media/hls/" + name.replace(".m3u8", "");
                return new Reply(200, ("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=400000,RESOLUTION=640x360\n" + base + "-360p.m3u8\n"
                        + "#EXT-X-STREAM-INF:BANDWIDTH=1200000,RESOLUTION=1280x720\n" + base + "-720p.m3u8\n").getBytes(UTF_8), "application/vnd.apple.mpegurl");
            }
            if (video != null) {
                var playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n#EXT-X-MEDIA-SEQUENCE:0\n");
                for (int i = 0; i < num(video.item(), "seconds"); i++) playlist.append("#EXT-X-DISCONTINUITY\n#EXTINF:1.0,\n").append(url()).append("media/seg0.ts\n");
                return new Reply(200, playlist.append("#EXT-X-ENDLIST\n").toString().getBytes(UTF_8), "application/vnd.apple.mpegurl");
            }
            if (name.equals("seg0.ts")) return new Reply(200, Files.readAllBytes(new File(dataFile.getParentFile(), "media/seg0.ts").toPath()), "video/mp2t");
            if (name.endsWith(".png")) {
                BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
                for (int i = 0; i < 256; i++) image.setRGB(i % 16, i / 16, name.hashCode());
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(image, "png", out);
                return new Reply(200, out.toByteArray(), "image/png");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (!name.endsWith(".pdf")) throw new Fail(404, "not found");
        var text = "BT /F1 18 Tf 20 100 Td (" + name.replaceAll("[^\\w .-]", " ") + ") Tj ET";
        String[] objects = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 300 200]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
                "<</Length " + text.length() + ">>\nstream\n" + text + "\nendstream", "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        var end = "trailer\n<</Size 6/Root 1 0 R>>\nstartxref\n" + pdf.length() + "\n%%EOF\n";
        return new Reply(200, (pdf.append(xref).append(end)).toString().getBytes(UTF_8), "application/pdf");
    }

    // ---- JSON helpers

    /** A JSON object from key, value pairs (String, Number, Boolean, JsonElement or null). */
    static JsonObject obj(Object... kv) {
        var o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement e ? e : v instanceof Number n
                    ? new JsonPrimitive(n) : v instanceof Boolean b ? new JsonPrimitive(b) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    /** The value as text, or null when absent or null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The first of these keys that has a value, as text, or null. */
    static String first(JsonObject o, String... keys) {
        for (String k : keys) if (str(o, k) != null) return str(o, k);
        return null;
    }

    /** Whether the value as text is this one (a JsonElement's text, or any object's). */
    static boolean is(JsonObject o, String key, Object value) {
        return (value instanceof JsonElement e ? e.getAsString() : String.valueOf(value)).trim().equals(str(o, key));
    }

    /** The objects of an array, none if absent. */
    static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        var a = o.getAsJsonArray(key);
        if (a != null) a.forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    static int num(JsonObject o, String key) {
        return o.get(key).getAsInt();
    }

    static int integer(String s, String what) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            throw new Fail(400, what + " is not a number: " + s);
        }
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
