// Stand-in for the app's backend: accounts (register, login, password, config, wallet, profile, group, notifications).
package backend;

import static backend.StubServer.obj;
import static backend.StubServer.reply;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class AccountApi {

    private AccountApi() {
    }

    static void register(StubServer s, Store st) {
        // JWT claims mobile, referralCode, name, email -> code, message, User
        s.jwtRoute("register", r -> {
            String mobile = r.c("mobile"), name = r.c("name"), email = r.c("email"), code = r.c("referralCode");
            if (name.isEmpty() || !mobile.matches("\\+?\\d{10,13}")) {
                return reply("201", "Please enter your name and a 10 digit mobile number");
            }
            if (st.byMobile(mobile) != null) return reply("201", "This mobile number is already registered");
            Store.User referrer = null;
            if (!code.isEmpty()) {
                referrer = st.byReferralCode(code);
                if (referrer == null) return reply("201", "Invalid referral code");
            }
            Store.User u = st.addUser(name, email, mobile, "", referrer);
            return reply("200", "Registration successful").put("User", u.id);
        });

        // mobile, email, name, password, IMEI -> code, message
        s.route("register_password", r -> {
            String mobile = r.p("mobile"), name = r.p("name"), password = r.p("password");
            if (name.isEmpty() || password.isEmpty() || !mobile.matches("\\+?\\d{10,13}")) {
                return reply("201", "Please fill in name, password and a 10 digit mobile number");
            }
            if (st.byMobile(mobile) != null) return reply("201", "This mobile number is already registered");
            st.addUser(name, r.p("email"), mobile, password, null).deviceId = r.p("IMEI");
            return reply("200", "Registration successful, please login");
        });

        // mobile, password -> code "200" + User, or another code + message
        s.route("login", r -> {
            Store.User u = st.byMobile(r.p("mobile"));
            if (u == null) return reply("201", "This mobile number is not registered");
            if (u.password.isEmpty() || !u.password.equals(r.p("password"))) return reply("201", "Wrong mobile number or password");
            if (blocked(u)) return reply("2", "Your account has been blocked");
            return reply("200", "Login successful").put("User", u.id);
        });

        // mobile -> code "1" (known) or "0" + message
        s.route("forgot_password", r -> {
            Store.User u = st.byMobile(r.p("mobile"));
            if (u == null) return reply("0", "This mobile number is not registered");
            st.notify(u, "A password reset was requested for your account.");
            return reply("1", "Your password has been sent to your registered mobile number");
        });

        // user_id, gcm_no, g_id, IMEI, device_name, hardware, device_id -> code "1" + config, "2" blocked, "100" unknown
        s.route("config", r -> {
            Store.User u = st.user(r.p("user_id"));
            if (u == null) return reply("100", "Invalid user");
            if (blocked(u)) return reply("2", "Your account has been blocked");
            if (!r.p("device_id").isEmpty()) u.deviceId = r.p("device_id");
            JSONObject o = reply("1", "Success");
            for (String k : new String[]{"min_redeem", "banner_ad", "reward_key", "full_screen_ad", "insta_link",
                    "youtube_link", "telegram_link", "appversion", "app_version_code", "daily_bonus_amt", "signup_bonus"}) {
                o.put(k, st.config(k));
            }
            o.put("referral_code", u.referralCode);
            JSONArray banners = new JSONArray(), names = st.list("banners");
            for (int i = 0; i < names.length(); i++) banners.put(obj("banner", names.getString(i)));
            return o.put("banner", banners).put("payment_proof", st.list("payment_proofs"));
        });

        // id -> code "200" + user_profile (a JSON string: wallet, coin)
        s.route("wallet", r -> walletReply(st, r.p("id")));

        // id -> code "200" + user_profile (a JSON string: name, mobile, birthdate, education, gender, email, state)
        s.route("profile", r -> {
            Store.User u = st.user(r.p("id"));
            if (u == null) return reply("201", "User not found");
            return reply("200", "Success").put("user_profile", obj("name", u.name, "mobile", u.mobile,
                    "birthdate", u.birthdate, "education", u.education, "gender", u.gender, "email", u.email,
                    "state", u.state).toString());
        });

        // id, name, email, birthdate, gender, education, image, state -> code, message
        s.route("profile_update", r -> {
            Store.User u = st.user(r.p("id"));
            if (u == null) return reply("201", "User not found");
            if (r.p("name").isEmpty()) return reply("201", "Please enter your name");
            if (r.p("state").isEmpty() || r.p("state").equals("Select State")) return reply("201", "Please Select State");
            u.name = r.p("name");
            u.email = r.p("email");
            u.birthdate = r.p("birthdate");
            u.gender = r.p("gender");
            u.education = r.p("education");
            u.state = r.p("state");
            return reply("200", "Profile updated successfully");
        });

        // GET -> code "1" + contact (HTML), "0" + message when the catalogue has none
        s.route("contact", r -> {
            if (st.page("contact").isEmpty()) return reply("0", "Contact details are not available right now");
            return reply("1", "Success").put("contact", st.page("contact"));
        });

        // user_id -> code "1" + my_group [id, name, mobile, refered_by, referral_code, status "0"/"1"]
        s.route("my_group", r -> {
            Store.User u = st.user(r.p("user_id"));
            if (u == null) return reply("0", "User not found");
            JSONArray group = new JSONArray();
            for (Store.User m : st.users.values()) {
                if (!m.referrer.equals(u.id)) continue;
                boolean active = false;
                for (Store.Credit c : st.credits) active |= c.user.equals(m.id) && !c.type.equals("Signup Bonus");
                group.put(obj("id", m.id, "name", m.name, "mobile", m.mobile, "refered_by", u.referralCode,
                        "referral_code", m.referralCode, "status", active ? "1" : "0"));
            }
            return reply("1", group.length() == 0 ? "No one has joined with your code yet" : "Success").put("my_group", group);
        });

        // user_id -> code "1" + notificaiton [id, news (HTML), added], newest first
        s.route("notifications", r -> {
            Store.User u = st.user(r.p("user_id"));
            if (u == null) return reply("0", "No Data Found");
            List<JSONObject> all = new ArrayList<>();
            JSONArray common = st.list("notifications");
            for (int i = 0; i < common.length(); i++) all.add(common.getJSONObject(i));
            for (String[] n : st.notifications.getOrDefault(u.id, new ArrayList<>())) {
                all.add(obj("id", n[0], "news", n[1], "added", n[2]));
            }
            all.sort((a, b) -> b.optString("added").compareTo(a.optString("added")));
            return reply("1", "Success").put("notificaiton", new JSONArray(all));
        });
    }

    static boolean blocked(Store.User u) {
        return !"active".equals(u.status);
    }

    /** The wallet reply of profileUrl and USER_PROFILE. */
    static JSONObject walletReply(Store st, String id) throws Exception {
        Store.User u = st.user(id);
        if (u == null) return reply("201", "User not found");
        return reply("200", "Success").put("user_profile", obj("wallet", st.wallet(u), "coin", String.valueOf(u.coins)).toString());
    }
}
