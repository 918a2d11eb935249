/*
 * Part of the stand-in API server (see StubServer): classes, subjects, chapters and their contents, access
 * levels, stream URLs, resources and thumbnails. Picture paths are absolute or host-relative on this server,
 * as each screen of the app loads them.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.List;

import static stubserver.StubServer.*;

class Content {

    private final StubServer s;

    Content(StubServer s) {
        this.s = s;
    }

    Reply classes() {
        JsonArray out = new JsonArray();
        for (String c : s.cat.classes) {
            out.add(obj("class_name", c));
        }
        return json(200, out);
    }

    /** The subjects of the student's class. */
    Reply subjects(Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject sub : s.cat.subjectsOf(str(s.cat.student(r.seg[2]), "current_class"))) {
            out.add(obj("class_name", sub.get("class_name"), "subject_id", obj("subject", sub.get("subject"), "thumbnail", s.url() + thumb(sub))));
        }
        return json(200, out);
    }

    Reply chapters(Request r) {
        JsonObject sub = subject(r, r.seg[2]);
        JsonArray out = new JsonArray();
        for (JsonObject ch : list(sub, "chapters")) {
            out.add(obj("chapter_no", ch.get("no"), "chapter_name", ch.get("name"), "description", ch.get("desc"), "access_lvl", access(r.user, sub, ch)));
        }
        return json(200, out);
    }

    /** progress: "true" per video watched; ord: each entry with both video and test, one of them {}. */
    Reply order(Request r) {
        JsonObject ch = chapter(subject(r, r.query.get("subject")), r.query.get("chapter"));
        JsonArray progress = new JsonArray(), ord = new JsonArray();
        for (JsonObject v : list(ch, "videos")) {
            progress.add(String.valueOf(watched(r.user, v)));
        }
        List<JsonObject> entries = list(ch, "ord");
        for (int i = 0; i < entries.size(); i++) {
            JsonObject e = entries.get(i), v = e.getAsJsonObject("video"), t = e.getAsJsonObject("test");
            ord.add(obj("ord_id", e.get("ord_id"), "ord_no", i + 1, "is_free", free(ch, e),
                    "video", v == null ? new JsonObject() : obj("id", v.get("id"), "name", v.get("name"), "thumbnail", s.url() + thumb(v), "duration", duration(v)),
                    "test", t == null ? new JsonObject() : obj("test_id", t.get("id"), "test_name", t.get("name"))));
        }
        return json(200, obj("progress", progress, "ord", ord));
    }

    Reply videoAccess(Request r) {
        JsonObject sub = s.cat.subject(r.query.get("cls"), r.query.get("sub"));
        return json(200, obj("access_lvl", access(r.user, sub, chapter(sub, r.query.get("chap")))));
    }

    /**
     * The access level: "4" no plan covers the subject today and the chapter is not free; "1" a free plan or a
     * free chapter (free items only); "3" a paid plan, but the previous chapter's videos are not all watched; "2" paid.
     */
    String access(String user, JsonObject sub, JsonObject ch) {
        boolean free = false, paid = false;
        String today = LocalDate.now().toString();
        for (JsonObject plan : list(s.cat.student(user), "subscriptions")) {
            boolean covers = is(plan, "class_name", sub.get("class_name")) && plan.getAsJsonArray("subjects").contains(sub.get("subject"))
                    && today.compareTo(str(plan, "start_date")) >= 0 && today.compareTo(str(plan, "expiry_date")) <= 0;
            free |= covers && is(plan, "sub_id", "Free");
            paid |= covers && !is(plan, "sub_id", "Free");
        }
        if (!paid) return free || is(ch, "free", true) ? "1" : "4";
        JsonObject previous = s.cat.chapter(sub, num(ch, "no") - 1);
        if (previous != null) {
            for (JsonObject v : list(previous, "videos")) {
                if (!watched(user, v)) return "3";
            }
        }
        return "2";
    }

    /** Watched in full: the watch time recorded for the video reaches its length. */
    boolean watched(String user, JsonObject video) {
        long seconds = 0;
        for (JsonObject v : s.views) {
            if (is(v, "username", user) && is(v, "vid_id", video.get("id"))) seconds += num(v, "seconds");
        }
        return seconds >= num(video, "seconds");
    }

    /** cs_id as freeVids gives it. */
    Reply streamByCs(Request r) {
        JsonObject cs = JsonParser.parseString(r.query.get("cs_id")).getAsJsonObject();
        JsonObject sub = subject(r, str(cs.getAsJsonObject("subject_id"), "subject"));
        return stream(chapter(sub, r.query.get("ch_no")), r.query.get("order"));
    }

    Reply streamBySubject(Request r) {
        return stream(chapter(subject(r, r.seg[2]), r.seg[3]), r.seg[4]);
    }

    /** The HLS URL of the video at this place of the chapter's order. */
    private Reply stream(JsonObject ch, String order) {
        JsonObject video = list(ch, "ord").get(Integer.parseInt(order) - 1).getAsJsonObject("video");
        return json(200, obj("url", s.url() + "media/hls/video-" + video.get("id") + ".m3u8"));
    }

    /** Per chapter of a subject; with no subject (Resources/MathsResources), every resource of the student's class in one list. */
    Reply resources(Request r) {
        JsonArray out = new JsonArray();
        if (r.query.get("sub").isEmpty()) {
            for (JsonObject sub : s.cat.subjectsOf(str(s.me(r), "current_class"))) {
                for (JsonObject ch : list(sub, "chapters")) {
                    out.addAll(chapterResources(sub, ch));
                }
            }
            return json(200, out);
        }
        JsonObject sub = subject(r, r.query.get("sub"));
        for (JsonObject ch : list(sub, "chapters")) {
            out.add(obj("chap_no", ch.get("no"), "res", chapterResources(sub, ch)));
        }
        return json(200, out);
    }

    private static JsonArray chapterResources(JsonObject sub, JsonObject ch) {
        JsonArray res = new JsonArray();
        for (JsonElement file : ch.getAsJsonArray("res")) {
            String f = file.getAsString();
            res.add(obj("name", f.replaceAll("\\.\\w+$", ""), "resource", "/media/res/" + str(sub, "key") + "-" + ch.get("no") + "-" + f.toLowerCase().replace(' ', '-')));
        }
        return res;
    }

    Reply syllabuses(Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject sub : s.cat.subjectsOf(str(r.json(), "class_name"))) {
            JsonArray chapters = new JsonArray();
            for (JsonObject ch : list(sub, "chapters")) {
                JsonArray topics = new JsonArray();
                for (JsonElement t : ch.getAsJsonArray("topics")) {
                    topics.add(obj("name", t));
                }
                chapters.add(obj("chapter_name", ch.get("name"), "chapter_no", ch.get("no"), "topics", topics));
            }
            out.add(obj("subject_name", sub.get("subject"), "thumbnail", "/" + thumb(sub), "chapters", chapters));
        }
        return json(200, out);
    }

    /** One per video of the syllabus of this name, in whichever class has it (Classes/Maths asks for "Maths"). */
    Reply thumbnails(Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject sub : s.cat.subjects) {
            if (!is(sub, "subject", r.seg[2])) continue;
            for (JsonObject ch : list(sub, "chapters")) {
                List<JsonObject> entries = list(ch, "ord");
                for (int i = 0; i < entries.size(); i++) {
                    JsonObject v = entries.get(i).getAsJsonObject("video");
                    if (v != null) {
                        out.add(obj("thumbnail", thumb(v), "name", v.get("name"), "desc", v.get("desc"), "order_no", i + 1,
                                "chapter_id", obj("chapter_name", ch.get("name"), "chapter_no", ch.get("no"))));
                    }
                }
            }
        }
        return json(200, out);
    }

    /** Up to 5 free videos of the class. */
    Reply freeVideos(Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject sub : s.cat.subjectsOf(str(s.me(r), "current_class"))) {
            JsonObject cs = obj("subject_id", obj("subject", sub.get("subject")));
            for (JsonObject ch : list(sub, "chapters")) {
                List<JsonObject> entries = list(ch, "ord");
                for (int i = 0; i < entries.size() && out.size() < 5; i++) {
                    JsonObject v = entries.get(i).getAsJsonObject("video");
                    if (v != null && free(ch, entries.get(i))) {
                        out.add(obj("ord_no", i + 1, "video", obj("id", v.get("id"), "name", v.get("name"), "desc", v.get("desc"),
                                "duration", duration(v), "thumbnail", "/" + thumb(v), "chapter_id", obj("chapter_no", ch.get("no"), "cs_id", cs))));
                    }
                }
            }
        }
        return json(200, out);
    }

    /** The class-subject of this name in the signed-in student's class. */
    JsonObject subject(Request r, String name) {
        return s.cat.subject(str(s.me(r), "current_class"), name);
    }

    JsonObject chapter(JsonObject sub, String no) {
        return s.cat.chapter(sub, Integer.parseInt(no));
    }

    /** Videos marked free are free; a test is free in a free chapter. */
    static boolean free(JsonObject ch, JsonObject entry) {
        return is(entry.has("video") ? entry.getAsJsonObject("video") : ch, "free", true);
    }

    static String duration(JsonObject video) {
        return num(video, "seconds") / 60 + String.format(":%02d", num(video, "seconds") % 60);
    }

    /** The picture of a subject or video, relative to the base URL. */
    static String thumb(JsonObject subjectOrVideo) {
        return "media/thumb/" + (subjectOrVideo.has("key") ? str(subjectOrVideo, "key") : "video-" + str(subjectOrVideo, "id")) + ".png";
    }
}
