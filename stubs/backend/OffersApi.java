// Stand-in for the app's backend: offers, tasks, install-and-earn apps, screenshot uploads, products, more apps.
package backend;

import static backend.StubServer.reply;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Base64;

final class OffersApi {

    private OffersApi() {
    }

    static void register(StubServer s, Store st) {
        // user_id -> code "200" + offer_post [id, image, title, description, url, offer_detail, amount]
        s.route("offer_posts", r -> reply("200", "Success").put("offer_post", st.list("offers")));

        // user_id -> code "200" + app_list [id, image, title, description, url, amount, package]
        s.route("offer_tasks", r -> reply("200", "Success").put("app_list", st.list("offer_tasks")));

        // user_id, package_name, image (base64 JPEG) -> code "1" (proof recorded) or "0" + message
        s.route("screenshot_upload", r -> {
            Store.User u = st.user(r.p("user_id"));
            if (u == null) return reply("0", "User not found");
            if (r.p("package_name").isEmpty() || r.p("package_name").equals("null")) return reply("0", "Unknown app");
            if (imageBytes(r.p("image")) <= 0) return reply("0", "Please select a screenshot");
            st.upload(u, "screenshot", r.p("package_name"));
            st.notify(u, "Your screenshot for " + r.p("package_name") + " was received.");
            return reply("1", "Screenshot upload successfully");
        });

        // user_id -> code "200" + app_list [id, image, title, description, url, total_earning, package, status,
        // daily_coins, timer (ms)]; status "1" once the user's screenshot of the package is in
        s.route("app_list", r -> {
            Store.User u = st.user(r.p("user_id"));
            JSONArray apps = st.list("apps");
            for (int i = 0; i < apps.length(); i++) {
                JSONObject a = apps.getJSONObject(i);
                a.put("status", u != null && st.hasUpload(u, a.getString("package")) ? "1" : "0");
            }
            return reply("200", apps.length() == 0 ? "No apps" : "Success").put("app_list", apps);
        });

        // JWT claims UserId, AppId -> code "200" (daily coins credited), "201" (already today), "202" + message
        s.jwtRoute("credit_wallet", r -> creditApp(st, r));
        s.jwtRoute("claim", r -> creditApp(st, r));

        // user_id, app_id, screenshot (base64 JPEG) -> code "200" (recorded) or "201" + message
        s.route("review_upload", r -> {
            Store.User u = st.user(r.p("user_id"));
            if (u == null) return reply("201", "User not found");
            if (r.p("app_id").isEmpty()) return reply("201", "Unknown offer");
            if (imageBytes(r.p("screenshot")) <= 0) return reply("201", "Please select a screenshot");
            st.upload(u, "review", r.p("app_id"));
            return reply("200", "Screenshot Upload Successfully");
        });

        // user_id -> code "200" + app_list [id, image, title, description, url, amount, package]
        s.route("checking_apps", r -> reply("200", "Success").put("app_list", st.list("checking_apps")));

        // user_id -> code "200" + "all offers", "cashbacks", "mobile & accessories", "producer sale offer"
        // [id, image, title, description, url, actual_amount, offer_amount]
        s.route("products", r -> {
            JSONObject o = reply("200", "Success");
            for (String name : new String[]{"all offers", "cashbacks", "mobile & accessories", "producer sale offer"}) {
                o.put(name, st.list("products", name));
            }
            return o;
        });

        // user_id -> code "200" + moreapps [id, name, coins, image, details, appUrl, package]
        s.route("more_apps", r -> reply("200", "Success").put("moreapps", st.list("more_apps")));
    }

    /** Credits the app's daily coins once a day per user and app. */
    private static JSONObject creditApp(Store st, StubServer.Req r) throws Exception {
        Store.User u = st.user(r.c("UserId"));
        JSONObject app = st.find("apps", r.c("AppId"));
        if (u == null || app == null) return reply("202", "This app is not available");
        if (!st.claimToday("app:" + u.id + ":" + app.getString("id"))) {
            return reply("201", "You have already got today's coins for this app. Come back tomorrow!");
        }
        st.credit(u, Long.parseLong(app.getString("daily_coins")), "App Use", app.getString("package"));
        return reply("200", "Amount Is Added In Your Wallet");
    }

    /** The decoded size of a base64 image, or 0 when it is empty or not base64. */
    private static int imageBytes(String base64) {
        try {
            return base64.isEmpty() ? 0 : Base64.getMimeDecoder().decode(base64).length;
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
