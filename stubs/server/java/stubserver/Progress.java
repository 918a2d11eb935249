/*
 * Part of the stand-in API server (see StubServer): test papers, results, school marks, watch time, ranks,
 * challenges, live classes and the timetable. What the app sends is kept in StubServer's lists for the run.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.Catalog.Place;

import static stubserver.StubServer.*;

class Progress {

    private final StubServer s;

    Progress(StubServer s) {
        this.s = s;
    }

    // ---- tests and results: {username, tst_id, obtained, answers}

    /** easy, medium, hard: questions of 1, 2, 3+ marks. */
    Reply testPapers(Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject ch : list(s.content.subject(r, r.seg[2]), "chapters")) {
            JsonObject t = ch.getAsJsonObject("test");
            int[] levels = new int[3];
            for (JsonObject q : list(t, "questions")) {
                levels[Math.min(3, num(q, "marks")) - 1]++;
            }
            out.add(obj("test_id", t.get("id"), "test_name", t.get("name"), "duration", num(t, "minutes") + " min",
                    "easy", levels[0], "medium", levels[1], "hard", levels[2],
                    "chapter_id", obj("chapter_no", ch.get("no"), "chapter_name", ch.get("name"))));
        }
        return json(200, out);
    }

    Reply testPaper(Request r) {
        JsonObject test = test(r.seg[2]).item;
        JsonArray questions = new JsonArray();
        for (JsonObject q : list(test, "questions")) {
            JsonArray sqs = new JsonArray();
            for (JsonObject sq : list(q, "sq")) {
                JsonObject copy = sq.deepCopy();
                if (!str(sq, "images").isEmpty()) copy.addProperty("images", s.url() + str(sq, "images"));
                sqs.add(copy);
            }
            questions.add(obj("q_id", q.get("q_id"), "main_question", q.get("text"), "qtype_id", str(q, "type"),
                    "totalMarks", Catalog.total(q), "sq_id", sqs));
        }
        return json(200, obj("test_id", test.get("id"), "test_name", test.get("name"), "duration", num(test, "minutes") * 60,
                "q_id", questions));
    }

    /** {header{tst_id}, answers}: scored from the answers. */
    Reply submitResult(Request r) {
        JsonObject body = r.json();
        JsonObject test = test(str(body.getAsJsonObject("header"), "tst_id")).item;
        JsonArray answers = body.getAsJsonArray("answers");
        int obtained = score(test, answers);
        s.results.add(obj("username", r.user, "tst_id", test.get("id"), "obtained", obtained, "answers", answers));
        return text(201, "Result saved: " + obtained + " of " + Catalog.total(test));
    }

    /** The marks of the sub-questions of the test answered right by answers {sq_id, answer (choices joined by ';' or "jklm")}. */
    private static int score(JsonObject test, JsonArray answers) {
        Map<String, String> given = new HashMap<>();
        for (JsonElement e : answers) {
            JsonObject a = e.getAsJsonObject();
            given.put(str(a, "sq_id"), str(a, "answer").replace("jklm", ";"));
        }
        int marks = 0;
        for (JsonObject q : list(test, "questions")) {
            for (JsonObject sq : list(q, "sq")) {
                if (str(sq, "correct_answer").equals(given.get(str(sq, "sq_id")))) marks += num(sq, "marks");
            }
        }
        return marks;
    }

    /** The test of this id; 404. */
    private Place test(String id) {
        Place place = id == null ? null : s.cat.tests.get(Integer.valueOf(id));
        if (place == null) throw new Fail(404, "no such test: " + id);
        return place;
    }

    /** The student's results of a test, oldest first. */
    private List<JsonObject> resultsOf(String user, Object testId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : s.results) {
            if (is(x, "username", user) && is(x, "tst_id", testId)) out.add(x);
        }
        return out;
    }

    /** The student's best score in a test, or -1 if not taken. */
    private int best(String user, Object testId) {
        int best = -1;
        for (JsonObject x : resultsOf(user, testId)) {
            best = Math.max(best, num(x, "obtained"));
        }
        return best;
    }

    /** The tests taken, with the best score. */
    Reply resultList(Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject sub : s.cat.subjects) {
            JsonArray chapters = new JsonArray();
            for (JsonObject ch : list(sub, "chapters")) {
                JsonObject t = ch.getAsJsonObject("test");
                int best = best(r.user, t.get("id"));
                if (best < 0) continue;
                JsonArray tests = new JsonArray();
                tests.add(obj("name", t.get("name"), "id", t.get("id"), "ob_mrks", best, "t_mrks", Catalog.total(t),
                        "ques", t.getAsJsonArray("questions").size()));
                chapters.add(obj("name", ch.get("name"), "tests", tests));
            }
            if (chapters.size() > 0) out.add(obj("subject", sub.get("subject"), "chap", chapters));
        }
        return json(200, out);
    }

    /** Per chapter, tests taken and videos watched in full. */
    Reply testReport(Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject ch : list(s.content.subject(r, str(r.json(), "subject")), "chapters")) {
            JsonObject t = ch.getAsJsonObject("test");
            int best = best(r.user, t.get("id")), watched = 0;
            List<JsonObject> videos = list(ch, "videos");
            for (JsonObject v : videos) {
                if (s.content.watched(r.user, v)) watched++;
            }
            out.add(obj("chapter", obj("ch_no", ch.get("no"), "ch_name", ch.get("name")),
                    "test", obj("total", 1, "taken", best < 0 ? 0 : 1, "total_mrk", best < 0 ? "" : "" + Catalog.total(t),
                            "obtained_mrk", best < 0 ? "" : "" + best, "attempts", resultsOf(r.user, t.get("id")).size()),
                    "vid", obj("total", videos.size(), "taken", watched)));
        }
        return json(200, out);
    }

    // ---- school marks: what the app sent with the username, one record per student, class and term

    Reply submitMarks(Request r) {
        JsonObject record = r.json();
        record.addProperty("username", r.user);
        s.marks.removeIf(m -> same(m, r.user, str(record, "class_name"), str(record, "intv")));
        s.marks.add(record);
        return json(201, record);
    }

    Reply enteredMarks(Request r) {
        for (JsonObject m : s.marks) {
            if (same(m, r.user, r.query.get("class_name"), r.query.get("intv"))) return json(200, m);
        }
        return json(200, new JsonObject());
    }

    private static boolean same(JsonObject m, String user, String className, String term) {
        return is(m, "username", user) && is(m, "class_name", className) && is(m, "intv", term);
    }

    // ---- watch time: {username, date, subject, vid_id, seconds}

    Reply addViewTime(Request r) {
        JsonObject body = r.json();
        String[] hms = str(body, "time").split(":");
        s.views.add(obj("username", r.user, "date", LocalDate.now().toString(), "subject", body.get("subject"), "vid_id", body.get("vid_id"),
                "seconds", Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2])));
        return text(200, "Watch time saved");
    }

    /** Time per date and subject; recent: the latest videos watched. */
    Reply viewTime(Request r) {
        JsonArray data = new JsonArray(), recent = new JsonArray();
        for (String date : r.query.get("dates").split(",")) {
            JsonArray subs = new JsonArray();
            for (String sub : r.query.get("subjects").split(",")) {
                long t = 0;
                for (JsonObject v : s.views) {
                    if (is(v, "username", r.user) && is(v, "date", date) && is(v, "subject", sub)) t += num(v, "seconds");
                }
                subs.add(obj("sub", sub, "time", t == 0 ? "" : String.format("%02d:%02d:%02d", t / 3600, t / 60 % 60, t % 60)));
            }
            data.add(obj("date", date, "subs", subs));
        }
        Set<String> seen = new HashSet<>();
        for (int i = s.views.size() - 1; i >= 0 && recent.size() < 5; i--) {
            JsonObject v = s.views.get(i);
            if (!is(v, "username", r.user)) continue;
            String topic = str(s.cat.videos.get(num(v, "vid_id")).item, "name");
            if (seen.add(topic)) recent.add(obj("topic", topic, "sub", v.get("subject")));
        }
        return json(200, obj("data", data, "recent", recent));
    }

    // ---- ranks: by the sum of best test scores among the students of a class

    /** Your place, and how many students are above and below you. */
    Reply ranking(Request r) {
        return json(200, rank(r.user, r.query.get("class_name"), null));
    }

    /** The same per subject (its key) of the class of the student class_no names (the account id, MyAccount.accountId). */
    Reply subjectRanking(Request r) {
        String className = str(s.cat.student(r.query.get("class_no")), "current_class");
        JsonArray out = new JsonArray();
        for (JsonObject sub : s.cat.subjectsOf(className)) {
            JsonObject row = rank(r.user, className, sub);
            row.add("subject", sub.get("key"));
            out.add(row);
        }
        return json(200, out);
    }

    private JsonObject rank(String user, String className, JsonObject subject) {
        int mine = points(user, subject), ahead = 0, behind = 0;
        for (JsonObject st : s.cat.students) {
            if (!is(st, "current_class", className)) continue;
            int theirs = points(str(st, "username"), subject);
            if (theirs > mine) ahead++;
            if (theirs < mine) behind++;
        }
        return obj("your", ahead + 1, "above", ahead, "below", behind);
    }

    private int points(String user, JsonObject subject) {
        int sum = 0;
        for (Place t : s.cat.tests.values()) {
            if (subject == null || t.subject == subject) sum += Math.max(0, best(user, t.item.get("id")));
        }
        return sum;
    }

    // ---- challenges: {id, from, to_name, to_mobile, tst_id, status "1" waiting | "2" accepted | "3" rejected | "4" cancelled, h_marks, done}

    Reply challenge(Request r) {
        JsonObject body = r.json();
        s.challenges.add(obj("id", s.challenges.size() + 1, "from", r.user, "to_name", body.get("name"), "to_mobile", body.get("mobile"),
                "tst_id", body.get("tst_id"), "status", "1", "h_marks", 0, "done", false));
        return text(201, s.challenges.size());
    }

    /** pnl 1: received and open, 2: sent, 3: finished; newest first. */
    Reply challengeList(Request r) {
        String panel = r.query.get("pnl");
        List<JsonObject> rows = new ArrayList<>();
        for (int i = s.challenges.size() - 1; i >= 0; i--) {
            JsonObject c = s.challenges.get(i);
            Place t = s.cat.tests.get(num(c, "tst_id"));
            String status = str(c, "status"), topic = str(t.chapter, "name"), testName = str(t.item, "name");
            boolean sent = is(c, "from", r.user), got = is(c, "to_mobile", r.user), open = open(c);
            if (panel.equals("1") && got && open) {
                rows.add(obj("challanged_by", name(str(c, "from")), "topic", topic, "tst_name", testName, "status", status,
                        "id", str(c, "id"), "tst_id", str(c, "tst_id")));
            } else if (panel.equals("2") && sent && (open || status.equals("3"))) {
                rows.add(obj("challange_to", c.get("to_name"), "topic", topic, "tst_name", testName, "status", status,
                        "id", str(c, "id"), "challange_num", c.get("to_mobile"), "sub", t.subject.get("subject")));
            } else if (panel.equals("3") && (sent || got) && !open) {
                int[] marks = marks(c, r.user);
                rows.add(obj("challange_to", sent ? str(c, "to_name") : name(str(c, "from")), "topic", topic, "tst_name", testName,
                        "y_marks", "" + marks[0], "h_marks", "" + marks[1], "t_marks", "" + Catalog.total(t.item), "status", status));
            }
        }
        int size = Integer.parseInt(r.query.get("results")), page = Integer.parseInt(r.query.get("page"));
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            results.add(rows.get(i));
        }
        return json(200, obj("count", rows.size(), "results", results));
    }

    private static boolean open(JsonObject c) {
        return !c.get("done").getAsBoolean() && (is(c, "status", "1") || is(c, "status", "2"));
    }

    /** {mine, theirs}: the challenger's best in the test, the challenged's score from chlngRes. */
    private int[] marks(JsonObject c, String user) {
        int challenger = Math.max(0, best(str(c, "from"), c.get("tst_id"))), challenged = num(c, "h_marks");
        return is(c, "from", user) ? new int[]{challenger, challenged} : new int[]{challenged, challenger};
    }

    private String name(String username) {
        JsonObject st = s.cat.student(username);
        return st == null ? username : str(st, "first_name") + " " + str(st, "last_name");
    }

    /** {id, status}: 2 accept, 3 reject (by the challenged), 4 cancel (by the challenger). */
    Reply updateChallenge(Request r) {
        JsonObject body = r.json();
        challengeById(str(body, "id")).add("status", body.get("status"));
        return text(200, "Challenge updated");
    }

    /** {id, obtain}: the challenged's score; finishes the challenge. */
    Reply challengeResult(Request r) {
        JsonObject body = r.json(), c = challengeById(str(body, "id"));
        c.add("h_marks", body.get("obtain"));
        c.addProperty("status", "2");
        c.addProperty("done", true);
        return text(200, "Challenge score saved");
    }

    private JsonObject challengeById(String id) {
        return s.challenges.get(Integer.parseInt(id) - 1);
    }

    /** made: sent; won, lost: finished with my score higher, lower. */
    Reply challengeCounts(Request r) {
        int[] counts = challengeCounts(r.user);
        return json(200, obj("made", counts[0], "won", counts[1], "lost", counts[2]));
    }

    int[] challengeCounts(String user) {
        int[] counts = new int[3];
        for (JsonObject c : s.challenges) {
            if (is(c, "from", user)) counts[0]++;
            if (!c.get("done").getAsBoolean() || !is(c, "from", user) && !is(c, "to_mobile", user)) continue;
            int[] marks = marks(c, user);
            if (marks[0] != marks[1]) counts[marks[0] > marks[1] ? 1 : 2]++;
        }
        return counts;
    }

    // ---- schedule of the student's class

    Reply liveClasses(Request r) {
        JsonArray data = new JsonArray();
        for (JsonObject l : list(s.cat.root, "live")) {
            if (!is(l, "class_name", str(s.me(r), "current_class"))) continue;
            data.add(obj("when", LocalDate.now().plusDays(num(l, "in_days")) + "T" + str(l, "at") + ":00", "title", l.get("title"),
                    "subject", l.get("subject"), "teacher", obj("name", l.get("teacher"), "expert", l.get("expert"))));
        }
        return json(200, obj("data", data));
    }

    Reply timetable(Request r) {
        String className = str(s.me(r), "current_class");
        String day = LocalDate.parse(r.query.get("date")).getDayOfWeek().name().substring(0, 3);
        JsonArray rows = new JsonArray();
        for (JsonObject t : list(s.cat.root, "timetable")) {
            if (!is(t, "class_name", className) || !Arrays.asList(str(t, "days").split(",")).contains(day)) continue;
            JsonObject ch = s.cat.chapter(s.cat.subject(className, str(t, "sub")), num(t, "ch_no"));
            rows.add(obj("ch_no", t.get("ch_no"), "ch_name", ch.get("name"), "sub", t.get("sub"),
                    "topic", t.get("topic"), "start", t.get("start"), "end", t.get("end")));
        }
        return json(200, rows);
    }
}
