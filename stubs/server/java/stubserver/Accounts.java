/*
 * Part of the stand-in API server (see StubServer): sign-in, accounts, the desktop link and error reports
 * (errors: {username, at, body}).
 */
package stubserver;

import com.google.gson.*;

import java.util.Map;

import static stubserver.StubServer.*;

class Accounts {

    private final StubServer s;

    Accounts(StubServer s) {
        this.s = s;
    }

    Reply login(Request r) {
        var form = parse(r.body);
        var student = s.cat.student(form.get("username"));
        if (student == null || !is(student, "password", form.get("password"))) throw new Fail(401, "wrong username or password");
        return json(200, s.tokenPair(str(student, "username"), tokenExpirySeconds));
    }

    Reply refresh(Request r) {
        Grant grant = s.refreshTokens.remove(String.valueOf(str(r.json(), "refresh")));
        if (grant == null || grant.until() <= System.currentTimeMillis()) throw new Fail(401, "refresh token not valid");
        var pair = s.tokenPair(grant.user(), refreshedTokenExpirySeconds);
        s.refreshes++;
        return json(200, obj("access", pair.get("token"), "refresh", pair.get("refresh")));
    }

    Reply create(Request r) {
        JsonObject body = r.json(), st = body.has("student") ? body.getAsJsonObject("student") : new JsonObject();
        String mobile = first(body, "mobile", "user_name"), password = str(st, "password");
        if (mobile == null || mobile.isBlank() || password == null || password.isEmpty()) throw new Fail(400, "mobile and password are needed");
        if (s.cat.student(mobile) != null) throw new Fail(409, "this mobile number is already registered");
        checkEmail(str(st, "email"), mobile);
        if (!s.cat.classes.contains(str(body, "current_class"))) throw new Fail(400, "unknown class: " + str(body, "current_class"));
        var created = obj("username", mobile, "password", password, "current_class", body.get("current_class"),
                "dob", "", "address", "", "subscriptions", new JsonArray());
        for (String k : new String[]{"first_name", "last_name", "email", "sharing_code"}) {
            var v = str(k.equals("sharing_code") ? body : st, k);
            created.addProperty(k, v == null ? "" : v);
        }
        s.cat.students.add(created);
        return json(201, obj("username", mobile));
    }

    /** Kept in the student's "devices". */
    Reply deviceData(Request r) {
        JsonObject body = r.json(), me = s.me(r);
        if (!me.has("devices")) me.add("devices", new JsonArray());
        me.getAsJsonArray("devices").add(obj("location", body.get("location"), "device_name", body.get("device_name")));
        return text(201, "Device registered");
    }

    Reply details(Request r) {
        var me = own(r);
        JsonArray plans = new JsonArray(), marks = new JsonArray();
        for (JsonObject plan : list(me, "subscriptions")) {
            var classes = new JsonArray();
            plan.getAsJsonArray("subjects").forEach(name -> classes.add(obj("class_name", plan.get("class_name"), "subject_id", obj("subject", name))));
            plans.add(obj("sub_id", plan.get("sub_id"), "start_date", plan.get("start_date"), "expiry_date", plan.get("expiry_date"),
                    "sub_pack", plan.get("sub_pack"), "classes", classes));
        }
        for (JsonObject m : s.marks) if (is(m, "username", r.user)) marks.add(m);
        int[] counts = s.progress.challengeCounts(r.user);
        return json(200, obj("student", obj("username", me.get("username"), "first_name", me.get("first_name"),
                        "last_name", me.get("last_name"), "email", me.get("email")),
                "current_class", me.get("current_class"), "sharing_code", me.get("sharing_code"), "dob", me.get("dob"),
                "address", me.get("address"), "made", counts[0], "won", counts[1], "loss", counts[2], "mrks", marks, "subscription_id", plans));
    }

    Reply updateDetails(Request r) {
        JsonObject me = own(r), body = r.json(), st = body.has("student") ? body.getAsJsonObject("student") : new JsonObject();
        checkEmail(str(st, "email"), r.user);
        if (body.has("current_class") && !s.cat.classes.contains(str(body, "current_class"))) {
            throw new Fail(400, "unknown class: " + str(body, "current_class"));
        }
        for (String k : new String[]{"first_name", "last_name", "email"}) if (str(st, k) != null) me.addProperty(k, str(st, k));
        for (String k : new String[]{"address", "dob", "current_class"}) if (str(body, k) != null) me.addProperty(k, str(body, k));
        return json(202, obj("detail", "updated"));
    }

    Reply updatePassword(Request r) {
        var me = own(r);
        var password = str(r.json(), "password");
        if (password == null || password.length() < 5) throw new Fail(400, "the password needs 5 characters or more");
        me.addProperty("password", password);
        return text(202, "Password updated successfully");
    }

    /** At the host root; 201 with a bare integer. */
    Reply reportError(Request r) {
        s.errors.add(obj("username", r.user, "at", System.currentTimeMillis(), "body", r.json()));
        return text(201, s.errors.size());
    }

    /** A one-time nonce as text, for qrLogin. */
    Reply nonce(Request r) {
        var nonce = "n" + s.newToken().substring(1);
        s.nonces.put(nonce, r.user);
        return text(200, nonce);
    }

    /** {qr or code: the scanned text, a code issued to a desktop; nonce?}: links that desktop to the student. */
    Reply qrLogin(Request r) {
        var body = r.json();
        String code = first(body, "qr", "code"), nonce = str(body, "nonce");
        if (code == null || code.isBlank()) throw new Fail(400, "no scanned code");
        if (!s.desktopCodes.contains(code)) throw new Fail(404, "no desktop was issued this code");
        if (nonce != null && !r.user.equals(s.nonces.remove(nonce))) throw new Fail(400, "nonce not valid");
        if (!s.desktops.getOrDefault(code, r.user).equals(r.user)) throw new Fail(409, "this desktop is linked to another student");
        s.desktops.put(code, r.user);
        return text(200, "Desktop linked");
    }

    /** The signed-in student, who must be the one the path names; 403. */
    private JsonObject own(Request r) {
        if (!r.arg(2).equals(r.user)) throw new Fail(403, "not your account");
        return s.me(r);
    }

    private void checkEmail(String email, String username) {
        for (JsonObject o : s.cat.students) {
            if (email != null && !email.isEmpty() && email.equalsIgnoreCase(str(o, "email")) && !is(o, "username", username)) {
                throw new Fail(409, "this email is already registered");
            }
        }
    }
}
