/*
 * Part of the stand-in API server (see StubServer): the seed data of stubs/server/data.json, with ids given
 * in file order (videos, tests, questions, sub-questions, order entries, each counted from 1), and lookups
 * into it. Students are kept here too, as the seed has them and as the app changes them.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.*;

class Catalog {

    /** A video or test with the chapter and class-subject it belongs to. */
    static class Place {
        final JsonObject item, chapter, subject;

        Place(JsonObject item, JsonObject chapter, JsonObject subject) {
            this.item = item;
            this.chapter = chapter;
            this.subject = subject;
        }
    }

    final JsonObject root;
    final List<String> classes = new ArrayList<>();
    final List<JsonObject> students, subjects;
    final Map<Integer, Place> videos = new HashMap<>(), tests = new HashMap<>();

    Catalog(File file) throws IOException {
        root = JsonParser.parseString(Files.readString(file.toPath())).getAsJsonObject();
        for (JsonElement c : root.getAsJsonArray("classes")) {
            classes.add(c.getAsString());
        }
        students = list(root, "students");
        subjects = list(root, "subjects");
        int vid = 0, tid = 0, qid = 0, sqid = 0, ordId = 0;
        for (JsonObject sub : subjects) {
            int no = 0;
            for (JsonObject ch : list(sub, "chapters")) {
                ch.addProperty("no", ++no);
                JsonArray ord = new JsonArray();
                for (JsonObject v : list(ch, "videos")) {
                    v.addProperty("id", ++vid);
                    videos.put(vid, new Place(v, ch, sub));
                    ord.add(obj("ord_id", ++ordId, "video", v));
                }
                JsonObject test = ch.getAsJsonObject("test");
                test.addProperty("id", ++tid);
                tests.put(tid, new Place(test, ch, sub));
                ord.add(obj("ord_id", ++ordId, "test", test));
                ch.add("ord", ord);
                for (JsonObject q : list(test, "questions")) {
                    q.addProperty("q_id", ++qid);
                    JsonArray sqs = new JsonArray();
                    JsonArray pics = q.getAsJsonArray("pics");
                    for (int i = 0; i < (pics == null ? 1 : pics.size()); i++) {
                        JsonArray pic = pics == null ? null : pics.get(i).getAsJsonArray();
                        sqs.add(obj("sq_id", ++sqid, "marks", q.get("marks"),
                                "correct_answer", pic == null ? q.get("answer") : pic.get(1),
                                "options", pic == null ? q.get("options") : pic.get(1),
                                "images", pic == null ? "" : "media/img/" + pic.get(0).getAsString(),
                                "question", pic == null ? q.get("text") : pic.get(1)));
                    }
                    q.add("sq", sqs);
                }
            }
        }
    }

    JsonObject student(String username) {
        for (JsonObject s : students) {
            if (is(s, "username", username)) return s;
        }
        return null;
    }

    List<JsonObject> subjectsOf(String className) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : subjects) {
            if (is(s, "class_name", className)) out.add(s);
        }
        return out;
    }

    /** The class-subject with this name in this class, or null. */
    JsonObject subject(String className, String name) {
        for (JsonObject s : subjectsOf(className)) {
            if (is(s, "subject", name)) return s;
        }
        return null;
    }

    /** The chapter of this number, or null. */
    JsonObject chapter(JsonObject subject, int no) {
        List<JsonObject> chapters = list(subject, "chapters");
        return no >= 1 && no <= chapters.size() ? chapters.get(no - 1) : null;
    }

    /** The marks of a test or a question. */
    static int total(JsonObject testOrQuestion) {
        int total = 0;
        for (JsonObject q : list(testOrQuestion, "questions")) {
            total += total(q);
        }
        for (JsonObject sq : list(testOrQuestion, "sq")) {
            total += num(sq, "marks");
        }
        return total;
    }
}
