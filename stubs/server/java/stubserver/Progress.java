/*
 * Part of the stand-in API server (see StubServer): test papers, results, school marks, watch time, ranks,
 * challenges, live classes and the timetable. What the app sends is kept in StubServer's lists for the run.
 */
package stubserver;

import com.google.gson.*;

import java.time.LocalDate;
import java.util.*;

import stubserver.Catalog.Place;
import static stubserver.StubServer.*;

class Progress {

    private final StubServer s;

    Progress(StubServer s) {
        this.s = s;
    }

    // ---- tests and results: {username, tst_id, total, obtained, answers, at}

    /** easy, medium, hard: questions of 1, 2, 3+ marks. */
    Reply testPapers(Request r) {
        var out = new JsonArray();
        for (JsonObject ch : list(s.content.subject(r, r.arg(2)), "chapters")) {
            var t = ch.getAsJsonObject("test");
            int[] levels = new int[3];
            for (JsonObject q : list(t, "questions")) levels[Math.min(3, num(q, "marks")) - 1]++;
            out.add(obj("test_id", t.get("id"), "test_name", t.get("name"), "duration", num(t, "minutes") + " min",
                    "easy", levels[0], "medium", levels[1], "hard", levels[2],
                    "chapter_id", obj("chapter_no", ch.get("no"), "chapter_name", ch.get("name"))));
        }
        return json(200, out);
    }

    Reply testPaper(Request r) {
        var test = test(r.arg(2)).item();
        var questions = new JsonArray();
        for (JsonObject q : list(test, "questions")) {
            var sqs = new JsonArray();
            for (JsonObject sq : list(q, "sq")) {
                var copy = sq.deepCopy();
                if (!str(sq, "images").isEmpty()) copy.addProperty("images", s.url() + str(sq, "images").substring(1));
                sqs.add(copy);
            }
            questions.add(obj("q_id", q.get("q_id"), "main_question", q.get("text"), "qtype_id", str(q, "type"),
                    "totalMarks", Catalog.total(q), "sq_id", sqs));
        }
        return json(200, obj("test_id", test.get("id"), "test_name", test.get("name"), "duration", num(test, "minutes") * 60,
                "q_id", questions));
    }

    /** {header{obtain, tst_id}, answers}: scored from the answers, else header.obtain. */
    Reply submitResult(Request r) {
        JsonObject body = r.json(), header = body.has("header") ? body.getAsJsonObject("header") : new JsonObject();
        var place = test(first(header, "tst_id", "test_id"));
        int total = Catalog.total(place.item());
        var answers = body.has("answers") ? body.getAsJsonArray("answers") : new JsonArray();
        Integer obtained = score(place, answers);
        if (obtained == null) obtained = Math.max(0, Math.min(total, integer(first(header, "obtain"), "obtain")));
        s.results.add(obj("username", r.user, "tst_id", place.item().get("id"), "total", total, "obtained", obtained,
                "answers", answers, "at", System.currentTimeMillis()));
        return text(201, "Result saved: " + obtained + " of " + total);
    }

    /**
     * The marks of answers {sq_id (or sqId, subQuestionId; else q_id, questionId: its first), answer (or userAnswer),
     * choices joined by ';' or "jklm"}, or null if none names a sub-question of the test. Type 4 ignores choice order.
     */
    Integer score(Place test, JsonArray answers) {
        Map<Integer, String> given = new HashMap<>();
        for (JsonElement e : answers) {
            var a = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            Integer sq = id(first(a, "sq_id", "sqId", "subQuestionId")), q = id(first(a, "q_id", "questionId"));
            for (JsonObject question : list(test.item(), "questions")) {
                if (sq == null && q != null && num(question, "q_id") == q) sq = num(list(question, "sq").get(0), "sq_id");
            }
            var answer = first(a, "answer", "userAnswer");
            var place = sq == null ? null : s.cat.subQuestions.get(sq);
            if (place != null && place.chapter() == test.chapter() && answer != null) given.put(sq, answer);
        }
        if (given.isEmpty()) return null;
        int marks = 0;
        for (Map.Entry<Integer, String> g : given.entrySet()) {
            var place = s.cat.subQuestions.get(g.getKey());
            List<String> answer = tokens(g.getValue()), right = tokens(str(place.item(), "correct_answer"));
            if (num(place.question(), "type") == 4) {
                answer.sort(null);
                right.sort(null);
            }
            if (answer.equals(right)) marks += num(place.item(), "marks");
        }
        return marks;
    }

    private static List<String> tokens(String text) {
        List<String> out = new ArrayList<>();
        for (String t : text.split(";|jklm")) if (!t.isBlank()) out.add(t.trim().toLowerCase());
        return out;
    }

    private static Integer id(String text) {
        try {
            return text == null ? null : (int) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    Place test(String id) {
        var place = id(id) == null ? null : s.cat.tests.get(id(id));
        if (place == null) throw new Fail(404, "no such test: " + id);
        return place;
    }

    /** The student's results of a test, oldest first. */
    List<JsonObject> mine(String user, Object testId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : s.results) if (is(x, "username", user) && is(x, "tst_id", testId)) out.add(x);
        return out;
    }

    /** The student's best score in a test, or -1 if not taken. */
    int best(String user, Object testId) {
        int best = -1;
        for (JsonObject x : mine(user, testId)) best = Math.max(best, num(x, "obtained"));
        return best;
    }

    /** The tests taken, with the best score. */
    Reply resultList(Request r) {
        var out = new JsonArray();
        for (JsonObject sub : s.cat.subjects) {
            var chapters = new JsonArray();
            for (JsonObject ch : list(sub, "chapters")) {
                var t = ch.getAsJsonObject("test");
                var tests = new JsonArray();
                int best = best(r.user, t.get("id"));
                if (best < 0) continue;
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
        var out = new JsonArray();
        for (JsonObject ch : list(s.content.subject(r, str(r.json(), "subject")), "chapters")) {
            var t = ch.getAsJsonObject("test");
            int best = best(r.user, t.get("id")), watched = 0;
            var videos = list(ch, "videos");
            for (JsonObject v : videos) if (s.content.watched(r.user, v)) watched++;
            out.add(obj("chapter", obj("ch_no", ch.get("no"), "ch_name", ch.get("name")),
                    "test", obj("total", 1, "taken", best < 0 ? 0 : 1, "total_mrk", best < 0 ? "" : "" + Catalog.total(t),
                            "obtained_mrk", best < 0 ? "" : "" + best, "attempts", mine(r.user, t.get("id")).size()),
                    "vid", obj("total", videos.size(), "taken", watched)));
        }
        return json(200, out);
    }

    // ---- school marks: one record per student, class and term

    Reply submitMarks(Request r) {
        JsonObject body = r.json(), record = obj("username", r.user, "class_name", str(body, "class_name"), "intv", str(body, "intv"));
        if (str(body, "class_name") == null || !String.valueOf(str(body, "intv")).matches("[012]")) {
            throw new Fail(400, "class_name and intv (0, 1 or 2) are needed");
        }
        for (String subject : new String[]{"math", "sci", "sst", "english", "hindi", "other"}) {
            for (String f : new String[]{subject + "_obt", subject + "_max"}) record.addProperty(f, str(body, f) == null ? "" : str(body, f));
        }
        s.marks.removeIf(m -> same(m, r.user, str(record, "class_name"), str(record, "intv")));
        s.marks.add(record);
        return json(201, record);
    }

    Reply enteredMarks(Request r) {
        for (JsonObject m : s.marks) if (same(m, r.user, r.q("class_name"), r.q("intv"))) return json(200, m);
        return json(200, new JsonObject());
    }

    private static boolean same(JsonObject m, String user, String className, String term) {
        return is(m, "username", user) && is(m, "class_name", className) && is(m, "intv", term);
    }

    // ---- watch time: {username, date, subject, vid_id, seconds, at}

    Reply addViewTime(Request r) {
        var body = r.json();
        var time = String.valueOf(str(body, "time"));
        if (str(body, "subject") == null || !time.matches("\\d+:\\d+:\\d+")) throw new Fail(400, "subject and time h:m:s are needed");
        String[] hms = time.split(":");
        s.views.add(obj("username", r.user, "date", LocalDate.now().toString(), "subject", body.get("subject"), "vid_id", str(body, "vid_id"),
                "seconds", Long.parseLong(hms[0]) * 3600 + Long.parseLong(hms[1]) * 60 + Long.parseLong(hms[2]), "at", System.currentTimeMillis()));
        return text(200, "Watch time saved");
    }

    /** Time per date and subject; recent: the latest videos watched. */
    Reply viewTime(Request r) {
        JsonArray data = new JsonArray(), recent = new JsonArray();
        for (String date : r.q("dates").split(",")) {
            var subs = new JsonArray();
            for (String sub : r.q("subjects").split(",")) {
                long t = 0;
                for (JsonObject v : s.views) if (is(v, "username", r.user) && is(v, "date", date) && is(v, "subject", sub)) t += num(v, "seconds");
                subs.add(obj("sub", sub, "time", t == 0 ? "" : String.format("%02d:%02d:%02d", t / 3600, t / 60 % 60, t % 60)));
            }
            data.add(obj("date", date, "subs", subs));
        }
        HashSet<String> seen = new HashSet<>();
        for (int i = s.views.size() - 1; i >= 0 && recent.size() < 5; i--) {
            var v = s.views.get(i);
            var video = id(str(v, "vid_id")) == null ? null : s.cat.videos.get(id(str(v, "vid_id")));
            var topic = video == null ? str(v, "subject") : str(video.item(), "name");
            if (is(v, "username", r.user) && seen.add(topic)) recent.add(obj("topic", topic, "sub", v.get("subject")));
        }
        return json(200, obj("data", data, "recent", recent));
    }

    // ---- ranks: by the sum of best test scores among the students of a class

    /** Your place, and how many students are above and below you. */
    Reply ranking(Request r) {
        return json(200, rank(r.user, r.q("class_name"), null));
    }

    /** The same per subject (its key) of the class of the student class_no names (the account id, MyAccount.accountId). */
    Reply subjectRanking(Request r) {
        var who = s.cat.student(r.q("class_no"));
        if (who == null) throw new Fail(404, "no such student: " + r.q("class_no"));
        var className = str(who, "current_class");
        var out = new JsonArray();
        for (JsonObject sub : s.cat.subjectsOf(className)) {
            var row = rank(r.user, className, sub);
            row.add("subject", sub.get("key"));
            out.add(row);
        }
        return json(200, out);
    }

    private JsonObject rank(String user, String className, JsonObject subject) {
        List<String> peers = new ArrayList<>(List.of(user));
        for (JsonObject st : s.cat.students) if (is(st, "current_class", className) && !is(st, "username", user)) peers.add(str(st, "username"));
        int mine = points(user, subject), ahead = 0, behind = 0;
        for (String p : peers) {
            if (points(p, subject) > mine) ahead++;
            if (points(p, subject) < mine) behind++;
        }
        return obj("your", ahead + 1, "above", ahead, "below", behind);
    }

    private int points(String user, JsonObject subject) {
        int sum = 0;
        for (Place t : s.cat.tests.values()) if (subject == null || t.subject() == subject) sum += Math.max(0, best(user, t.item().get("id")));
        return sum;
    }

    // ---- challenges: {id, from, to_name, to_mobile, tst_id, status "1" waiting | "2" accepted | "3" rejected | "4" cancelled, h_marks, done, at}

    Reply challenge(Request r) {
        var body = r.json();
        var t = test(str(body, "tst_id"));
        String mobile = first(body, "mobile"), name = first(body, "name");
        if (mobile == null || name == null || mobile.isBlank() || name.isBlank()) throw new Fail(400, "name and mobile are needed");
        mobile = mobile.trim();
        name = name.trim();
        if (mobile.equals(r.user)) throw new Fail(400, "you cannot challenge yourself");
        s.challenges.add(obj("id", s.challenges.size() + 1, "from", r.user, "to_name", name, "to_mobile", mobile,
                "tst_id", t.item().get("id"), "status", "1", "h_marks", 0, "done", false, "at", System.currentTimeMillis()));
        return text(201, s.challenges.size());
    }

    /** pnl 1: received and open, 2: sent, 3: finished; newest first. */
    Reply challengeList(Request r) {
        var panel = r.q("pnl");
        List<JsonObject> rows = new ArrayList<>();
        for (int i = s.challenges.size() - 1; i >= 0; i--) {
            var c = s.challenges.get(i);
            var t = s.cat.tests.get(num(c, "tst_id"));
            String status = str(c, "status"), topic = str(t.chapter(), "name"), testName = str(t.item(), "name");
            boolean sent = is(c, "from", r.user), got = is(c, "to_mobile", r.user), open = open(c);
            if (panel.equals("1") && got && open) {
                rows.add(obj("challanged_by", name(str(c, "from")), "topic", topic, "tst_name", testName, "status", status,
                        "id", str(c, "id"), "tst_id", str(c, "tst_id")));
            } else if (panel.equals("2") && sent && (open || status.equals("3"))) {
                rows.add(obj("challange_to", c.get("to_name"), "topic", topic, "tst_name", testName, "status", status,
                        "id", str(c, "id"), "challange_num", c.get("to_mobile"), "sub", t.subject().get("subject")));
            } else if (panel.equals("3") && (sent || got) && !open) {
                int[] marks = marks(c, r.user);
                rows.add(obj("challange_to", sent ? str(c, "to_name") : name(str(c, "from")), "topic", topic, "tst_name", testName,
                        "y_marks", "" + marks[0], "h_marks", "" + marks[1], "t_marks", "" + Catalog.total(t.item()), "status", status));
            }
        }
        int size = integer(r.query.getOrDefault("results", "5"), "results"), page = integer(r.query.getOrDefault("page", "1"), "page");
        var results = new JsonArray();
        rows.stream().skip((long) Math.max(0, page - 1) * Math.max(1, size)).limit(Math.max(1, size)).forEach(results::add);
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
        var st = s.cat.student(username);
        return st == null ? username : str(st, "first_name") + " " + str(st, "last_name");
    }

    /** Status 2 accept, 3 reject (by the challenged), 4 cancel (by the challenger). */
    Reply updateChallenge(Request r) {
        JsonObject body = r.json(), c = challengeById(str(body, "id"));
        var status = String.valueOf(str(body, "status"));
        boolean mayChange = status.equals("4") ? is(c, "from", r.user) : status.matches("[23]") && is(c, "to_mobile", r.user);
        if (!mayChange) throw new Fail(403, "you cannot set status " + status + " on this challenge");
        if (!open(c) || status.equals("2") && !is(c, "status", "1")) throw new Fail(409, "the challenge is no longer open to that");
        c.addProperty("status", status);
        return text(200, "Challenge updated");
    }

    /** {id, answers or obtain}, else the latest result in the test: the challenged's score; finishes the challenge. */
    Reply challengeResult(Request r) {
        JsonObject body = r.json(), c = challengeById(first(body, "id", "chlngid"));
        if (!is(c, "to_mobile", r.user)) throw new Fail(403, "this challenge is not yours to answer");
        if (!open(c)) throw new Fail(409, "the challenge is not open");
        var t = s.cat.tests.get(num(c, "tst_id"));
        Integer score = body.has("answers") ? score(t, body.getAsJsonArray("answers")) : null;
        var given = first(body.has("header") ? body.getAsJsonObject("header") : body, "obtain", "marks", "score");
        var taken = mine(r.user, c.get("tst_id"));
        if (score == null && given != null) score = integer(given, "obtain");
        if (score == null && !taken.isEmpty()) score = num(taken.get(taken.size() - 1), "obtained");
        if (score == null) throw new Fail(400, "no score: send answers or obtain");
        c.addProperty("h_marks", Math.max(0, Math.min(Catalog.total(t.item()), score)));
        c.addProperty("status", "2");
        c.addProperty("done", true);
        return text(200, "Challenge score saved");
    }

    private JsonObject challengeById(String id) {
        Integer n = id(id);
        if (n == null || n < 1 || n > s.challenges.size()) throw new Fail(404, "no such challenge: " + id);
        return s.challenges.get(n - 1);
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
        var data = new JsonArray();
        for (JsonObject l : list(s.cat.root, "live")) {
            if (!is(l, "class_name", str(s.me(r), "current_class"))) continue;
            data.add(obj("when", LocalDate.now().plusDays(num(l, "in_days")) + "T" + str(l, "at") + ":00", "title", l.get("title"),
                    "subject", l.get("subject"), "teacher", obj("name", l.get("teacher"), "expert", l.get("expert"))));
        }
        return json(200, obj("data", data));
    }

    Reply timetable(Request r) {
        String day, className = str(s.me(r), "current_class");
        try {
            day = LocalDate.parse(r.q("date")).getDayOfWeek().name().substring(0, 3);
        } catch (RuntimeException e) {
            throw new Fail(400, "date must be yyyy-MM-dd");
        }
        var rows = new JsonArray();
        for (JsonObject t : list(s.cat.root, "timetable")) {
            if (!is(t, "class_name", className) || !Arrays.asList(str(t, "days").split(",")).contains(day)) continue;
            JsonObject sub = s.cat.subject(className, str(t, "sub")), ch = sub == null ? null : s.cat.chapter(sub, num(t, "ch_no"));
            rows.add(obj("ch_no", t.get("ch_no"), "ch_name", ch == null ? "" : ch.get("name"), "sub", t.get("sub"),
                    "topic", t.get("topic"), "start", t.get("start"), "end", t.get("end")));
        }
        return json(200, rows);
    }
}
