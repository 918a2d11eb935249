/*
 * Part of the stand-in API server (see StubServer): sign-in, accounts, the desktop link and error reports.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static stubserver.StubServer.*;

class Accounts {

    private final StubServer s;

    Accounts(StubServer s) {
        this.s = s;
    }

    Reply login(Request r) {
        Map<String, String> form = parse(r.body);
        JsonObject student = s.cat.student(form.get("username"));
        if (student == null || !is(student, "password", form.get("password"))) throw new Fail(401, "wrong username or password");
        return json(200, s.tokenPair(str(student, "username"), tokenExpirySeconds));
    }

    Reply refresh(Request r) {
        Grant grant = s.refreshTokens.remove(str(r.json(), "refresh"));
        if (grant == null || grant.until <= System.currentTimeMillis()) throw new Fail(401, "refresh token not valid");
        JsonObject pair = s.tokenPair(grant.user, 3600);
        s.refreshes++;
        return json(200, obj("access", pair.get("token"), "refresh", pair.get("refresh")));
    }

    Reply create(Request r) {
        JsonObject body = r.json(), st = body.getAsJsonObject("student");
        String mobile = str(body, "mobile");
        if (s.cat.student(mobile) != null) throw new Fail(409, "this mobile number is already registered");
        checkEmail(str(st, "email"), mobile);
        s.cat.students.add(obj("username", mobile, "password", st.get("password"), "first_name", st.get("first_name"),
                "last_name", st.get("last_name"), "email", st.get("email"), "sharing_code", body.get("sharing_code"),
                "current_class", body.get("current_class"), "dob", "", "address", "", "subscriptions", new JsonArray()));
        return json(201, obj("username", mobile));
    }

    /** Kept in the student's "devices". */
    Reply deviceData(Request r) {
        JsonObject me = s.me(r);
        if (!me.has("devices")) me.add("devices", new JsonArray());
        me.getAsJsonArray("devices").add(r.json());
        return text(201, "Device registered");
    }

    Reply details(Request r) {
        JsonObject student = s.cat.student(r.seg[2]);
        JsonArray plans = new JsonArray();
        for (JsonObject plan : list(student, "subscriptions")) {
            JsonArray classes = new JsonArray();
            for (JsonElement name : plan.getAsJsonArray("subjects")) {
                classes.add(obj("class_name", plan.get("class_name"), "subject_id", obj("subject", name)));
            }
            plans.add(obj("sub_id", plan.get("sub_id"), "start_date", plan.get("start_date"), "expiry_date", plan.get("expiry_date"),
                    "sub_pack", plan.get("sub_pack"), "classes", classes));
        }
        int[] counts = s.progress.challengeCounts(str(student, "username"));
        return json(200, obj("student", obj("username", student.get("username"), "first_name", student.get("first_name"),
                        "last_name", student.get("last_name"), "email", student.get("email")),
                "current_class", student.get("current_class"), "sharing_code", student.get("sharing_code"), "dob", student.get("dob"),
                "address", student.get("address"), "made", counts[0], "won", counts[1], "loss", counts[2], "subscription_id", plans));
    }

    /** Keys the app leaves out (its null extras) keep their value. */
    Reply updateDetails(Request r) {
        JsonObject student = s.cat.student(r.seg[2]), body = r.json(), st = body.getAsJsonObject("student");
        checkEmail(str(st, "email"), r.seg[2]);
        if (!s.cat.classes.contains(str(body, "current_class"))) throw new Fail(400, "unknown class: " + str(body, "current_class"));
        for (String k : new String[]{"first_name", "last_name", "email"}) {
            if (st.has(k)) student.add(k, st.get(k));
        }
        for (String k : new String[]{"address", "dob", "current_class"}) {
            if (body.has(k)) student.add(k, body.get(k));
        }
        return json(202, obj("detail", "updated"));
    }

    Reply updatePassword(Request r) {
        s.cat.student(r.seg[2]).add("password", r.json().get("password"));
        return text(202, "Password updated successfully");
    }

    /** At the host root; 201 with a bare integer. */
    Reply reportError(Request r) {
        s.errors.add(r.json());
        return text(201, s.errors.size());
    }

    /** A nonce as text; the app sends it back with the scanned code. */
    Reply nonce() {
        return text(200, "n" + s.newToken().substring(1));
    }

    /** {qr: the scanned text, a code issued to a desktop; nonce}: links that desktop to the student. */
    Reply qrLogin(Request r) {
        String code = str(r.json(), "qr");
        if (!s.desktopCodes.contains(code)) throw new Fail(404, "no desktop was issued this code");
        if (!s.desktops.getOrDefault(code, r.user).equals(r.user)) throw new Fail(409, "this desktop is linked to another student");
        s.desktops.put(code, r.user);
        return text(200, "Desktop linked");
    }

    private void checkEmail(String email, String username) {
        for (JsonObject o : s.cat.students) {
            if (email != null && !email.isEmpty() && email.equalsIgnoreCase(str(o, "email")) && !is(o, "username", username)) {
                throw new Fail(409, "this email is already registered");
            }
        }
    }
}
