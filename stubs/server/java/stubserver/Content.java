/*
 * Part of the stand-in API server (see StubServer): classes, subjects, chapters and their contents, access
 * levels, stream URLs, resources and thumbnails. Picture paths are absolute or host-relative on this server,
 * as each screen of the app loads them.
 */
package stubserver;

import com.google.gson.*;

import java.time.LocalDate;
import java.util.List;

import static stubserver.StubServer.*;

class Content {

    private final StubServer s;

    Content(StubServer s) {
        this.s = s;
    }

    Reply classes() {
        var out = new JsonArray();
        s.cat.classes.forEach(c -> out.add(obj("class_name", c)));
        return json(200, out);
    }

    /** The subjects of the student's class. */
    Reply subjects(Request r) {
        var student = s.cat.student(r.arg(2));
        if (student == null) throw new Fail(404, "no such student");
        var out = new JsonArray();
        for (JsonObject sub : s.cat.subjectsOf(str(student, "current_class"))) {
            out.add(obj("class_name", sub.get("class_name"), "subject_id", obj("subject", sub.get("subject"), "thumbnail", s.url() + thumb(sub))));
        }
        return json(200, out);
    }

    Reply chapters(Request r) {
        var sub = subject(r, r.arg(2));
        var out = new JsonArray();
        for (JsonObject ch : list(sub, "chapters")) {
            out.add(obj("chapter_no", ch.get("no"), "chapter_name", ch.get("name"), "description", ch.get("desc"), "access_lvl", access(r.user, sub, ch)));
        }
        return json(200, out);
    }

    /** progress: "true" per video watched; ord: each entry with both video and test, one of them {}. */
    Reply order(Request r) {
        var ch = chapter(subject(r, r.q("subject")), r.q("chapter"));
        JsonArray progress = new JsonArray(), ord = new JsonArray();
        for (JsonObject v : list(ch, "videos")) progress.add(String.valueOf(watched(r.user, v)));
        var entries = list(ch, "ord");
        for (int i = 0; i < entries.size(); i++) {
            JsonObject e = entries.get(i), v = e.getAsJsonObject("video"), t = e.getAsJsonObject("test");
            ord.add(obj("ord_id", e.get("ord_id"), "ord_no", i + 1, "is_free", free(ch, e),
                    "video", v == null ? new JsonObject() : obj("id", v.get("id"), "name", v.get("name"), "thumbnail", s.url() + thumb(v), "duration", duration(v)),
                    "test", t == null ? new JsonObject() : obj("test_id", t.get("id"), "test_name", t.get("name"))));
        }
        return json(200, obj("progress", progress, "ord", ord));
    }

    Reply videoAccess(Request r) {
        var sub = s.cat.subject(r.q("cls"), r.q("sub"));
        if (sub == null) throw new Fail(404, "no such subject in class " + r.q("cls"));
        return json(200, obj("access_lvl", access(r.user, sub, chapter(sub, r.q("chap")))));
    }

    /**
     * The access level: "4" no plan covers the subject today and the chapter is not free; "1" a free plan or a
     * free chapter (free items only); "3" a paid plan, but the previous chapter's videos are not all watched; "2" paid.
     */
    String access(String user, JsonObject sub, JsonObject ch) {
        boolean free = false, paid = false;
        var today = LocalDate.now().toString();
        for (JsonObject plan : list(s.cat.student(user), "subscriptions")) {
            boolean covers = is(plan, "class_name", sub.get("class_name")) && plan.getAsJsonArray("subjects").contains(sub.get("subject"))
                    && today.compareTo(str(plan, "start_date")) >= 0 && today.compareTo(str(plan, "expiry_date")) <= 0;
            free |= covers && is(plan, "sub_id", "Free");
            paid |= covers && !is(plan, "sub_id", "Free");
        }
        if (!paid) return free || is(ch, "free", true) ? "1" : "4";
        var previous = s.cat.chapter(sub, num(ch, "no") - 1);
        for (JsonObject v : previous == null ? List.<JsonObject>of() : list(previous, "videos")) if (!watched(user, v)) return "3";
        return "2";
    }

    /** Watched in full: the watch time recorded for the video reaches its length. */
    boolean watched(String user, JsonObject video) {
        long seconds = 0;
        for (JsonObject v : s.views) if (is(v, "username", user) && is(v, "vid_id", video.get("id"))) seconds += num(v, "seconds");
        return seconds >= num(video, "seconds");
    }

    /** cs_id as freeVids gives it, or its id. */
    Reply streamByCs(Request r) {
        var cs = r.q("cs_id");
        if (cs.startsWith("{")) cs = str(JsonParser.parseString(cs).getAsJsonObject(), "id");
        var sub = cs != null && cs.matches("\\d+") && Integer.parseInt(cs) <= s.cat.subjects.size() ? s.cat.subjects.get(Integer.parseInt(cs) - 1) : subject(r, cs);
        return stream(r.user, sub, chapter(sub, r.q("ch_no")), r.q("order"));
    }

    Reply streamBySubject(Request r) {
        var sub = subject(r, r.arg(2));
        return stream(r.user, sub, chapter(sub, r.arg(3)), r.arg(4));
    }

    /** The HLS URL of a video; 403 while the app would show it locked. */
    private Reply stream(String user, JsonObject sub, JsonObject ch, String order) {
        var entries = list(ch, "ord");
        int i = integer(order, "order") - 1;
        var video = i >= 0 && i < entries.size() ? entries.get(i).getAsJsonObject("video") : null;
        if (video == null) throw new Fail(404, "no video at order " + order);
        boolean open = free(ch, entries.get(i)) || access(user, sub, ch).equals("2");
        for (JsonObject v : list(ch, "videos").subList(0, i)) open &= free(ch, entries.get(i)) || watched(user, v);
        if (!open) throw new Fail(403, "this video is locked");
        return json(200, obj("url", s.url() + "media/hls/video-" + video.get("id") + ".m3u8"));
    }

    /** Per chapter of a subject; with no subject (Resources/MathsResources), every resource of the student's class in one list. */
    Reply resources(Request r) {
        var out = new JsonArray();
        if (r.q("sub").isEmpty()) {
            for (JsonObject sub : s.cat.subjectsOf(str(s.me(r), "current_class"))) {
                for (JsonObject ch : list(sub, "chapters")) out.addAll(chapterResources(sub, ch));
            }
            return json(200, out);
        }
        var sub = subject(r, r.q("sub"));
        for (JsonObject ch : list(sub, "chapters")) out.add(obj("chap_no", ch.get("no"), "res", chapterResources(sub, ch)));
        return json(200, out);
    }

    private static JsonArray chapterResources(JsonObject sub, JsonObject ch) {
        var res = new JsonArray();
        for (JsonElement file : ch.getAsJsonArray("res")) {
            var f = file.getAsString();
            res.add(obj("name", f.replaceAll("\\.\\w+$", ""), "resource", "/media/res/" + str(sub, "key") + "-" + ch.get("no") + "-" + f.toLowerCase().replace(' ', '-')));
        }
        return res;
    }

    Reply syllabuses(Request r) {
        var className = str(r.json(), "class_name");
        var out = new JsonArray();
        for (JsonObject sub : s.cat.subjectsOf(className == null ? str(s.me(r), "current_class") : className)) {
            var chapters = new JsonArray();
            for (JsonObject ch : list(sub, "chapters")) {
                var topics = new JsonArray();
                ch.getAsJsonArray("topics").forEach(t -> topics.add(obj("name", t)));
                chapters.add(obj("chapter_name", ch.get("name"), "chapter_no", ch.get("no"), "topics", topics));
            }
            out.add(obj("subject_name", sub.get("subject"), "thumbnail", "/" + thumb(sub), "chapters", chapters));
        }
        return json(200, out);
    }

    /** One per video; a syllabus the student's class lacks is looked up in the other classes (Classes/Maths asks for "Maths"). */
    Reply thumbnails(Request r) {
        var sub = s.cat.subject(str(s.me(r), "current_class"), r.arg(2));
        for (JsonObject other : s.cat.subjects) if (sub == null && str(other, "subject").equalsIgnoreCase(r.arg(2))) sub = other;
        if (sub == null) throw new Fail(404, "no syllabus " + r.arg(2));
        var out = new JsonArray();
        for (JsonObject ch : list(sub, "chapters")) {
            var entries = list(ch, "ord");
            for (int i = 0; i < entries.size(); i++) {
                var v = entries.get(i).getAsJsonObject("video");
                if (v != null) out.add(obj("thumbnail", thumb(v), "name", v.get("name"), "desc", v.get("desc"), "order_no", i + 1,
                        "chapter_id", obj("chapter_name", ch.get("name"), "chapter_no", ch.get("no"))));
            }
        }
        return json(200, out);
    }

    /** Up to 5 free videos of the class. */
    Reply freeVideos(Request r) {
        var out = new JsonArray();
        for (JsonObject sub : s.cat.subjectsOf(str(s.me(r), "current_class"))) {
            var cs = obj("id", sub.get("id"), "class_name", sub.get("class_name"), "subject_id", obj("subject", sub.get("subject")));
            for (JsonObject ch : list(sub, "chapters")) {
                var entries = list(ch, "ord");
                for (int i = 0; i < entries.size() && out.size() < 5; i++) {
                    var v = entries.get(i).getAsJsonObject("video");
                    if (v != null && free(ch, entries.get(i))) out.add(obj("ord_no", i + 1, "video", obj("id", v.get("id"), "name", v.get("name"),
                            "desc", v.get("desc"), "duration", duration(v), "thumbnail", "/" + thumb(v),
                            "chapter_id", obj("chapter_no", ch.get("no"), "chapter_name", ch.get("name"), "cs_id", cs))));
                }
            }
        }
        return json(200, out);
    }

    /** The class-subject of this name in the signed-in student's class; 404. */
    JsonObject subject(Request r, String name) {
        var sub = s.cat.subject(str(s.me(r), "current_class"), name);
        if (sub == null) throw new Fail(404, "no subject " + name + " in your class");
        return sub;
    }

    JsonObject chapter(JsonObject sub, String no) {
        var ch = s.cat.chapter(sub, integer(no, "chapter"));
        if (ch == null) throw new Fail(404, "no chapter " + no + " in " + str(sub, "subject"));
        return ch;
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
