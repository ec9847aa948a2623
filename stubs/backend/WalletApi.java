// Stand-in for the app's backend: wallet, redeem, histories, rules, daily check-in and earn links.
package backend;

import static backend.StubServer.obj;
import static backend.StubServer.reply;

import org.json.JSONArray;
import org.json.JSONObject;

final class WalletApi {

    private WalletApi() {
    }

    static void register(StubServer s, Store st) {
        // id -> code "200" + user_profile (a JSON string: wallet, coin)
        s.route("user_profile", r -> AccountApi.walletReply(st, r.p("id")));

        // no params -> code "200" + allredeem [title (rupees), coin, redeem1]
        s.route("redeem_options", r -> {
            JSONArray options = new JSONArray(), amounts = st.list("redeem_options");
            for (int i = 0; i < amounts.length(); i++) {
                String rupees = amounts.getString(i);
                options.put(obj("title", rupees, "coin", String.valueOf(Long.parseLong(rupees) * st.coinsPerRupee()),
                        "redeem1", String.valueOf(i + 1)));
            }
            return reply("200", "Success").put("allredeem", options);
        });

        // user_id, amount (rupees), paytm_no -> code "200" (wallet debited, redeem pending) or "201" + message
        s.route("redeem", r -> {
            Store.User u = st.user(r.p("user_id"));
            if (u == null) return reply("201", "User not found");
            long amount;
            try {
                amount = Long.parseLong(r.p("amount"));
            } catch (NumberFormatException e) {
                return reply("201", "Please select a redeem amount");
            }
            long min = Long.parseLong(st.config("min_redeem").isEmpty() ? "1" : st.config("min_redeem"));
            if (amount < Math.max(1, min)) return reply("201", "The minimum redeem is ₹" + Math.max(1, min));
            if (!r.p("paytm_no").matches("\\d{10}")) return reply("201", "Please enter a 10 digit Paytm number");
            long coins = amount * st.coinsPerRupee();
            if (coins > u.coins) return reply("201", "Insufficient balance in your wallet");
            u.coins -= coins;
            Store.Redeem red = new Store.Redeem();
            red.id = st.nextId();
            red.user = u.id;
            red.amount = String.valueOf(amount);
            red.paytmNo = r.p("paytm_no");
            red.date = st.now();
            st.redeems.add(red);
            st.notify(u, "Your redeem request of ₹" + amount + " is pending.");
            return reply("200", "Redeem request submitted");
        });

        // UserId -> code "200" + History [id, amount, paytm_no, added_date, status "0" pending/"1" approved/"2" rejected]
        s.route("redeem_history", r -> {
            Store.User u = st.user(r.p("UserId"));
            if (u == null) return reply("201", "User not found");
            JSONArray history = new JSONArray();
            for (int i = st.redeems.size() - 1; i >= 0; i--) {
                Store.Redeem red = st.redeems.get(i);
                if (red.user.equals(u.id)) {
                    history.put(obj("id", red.id, "amount", red.amount, "paytm_no", red.paytmNo, "added_date", red.date,
                            "status", red.status));
                }
            }
            return reply("200", history.length() == 0 ? "No redeem yet" : "Success").put("History", history);
        });

        // user_id -> code "1" + list [coins, type, added_date, Package_name], newest first
        s.route("income_history", r -> {
            Store.User u = st.user(r.p("user_id"));
            if (u == null) return reply("0", "User not found");
            JSONArray list = new JSONArray();
            for (int i = st.credits.size() - 1; i >= 0; i--) {
                Store.Credit c = st.credits.get(i);
                if (c.user.equals(u.id)) {
                    list.put(obj("coins", String.valueOf(c.coins), "type", c.type, "added_date", c.date, "Package_name", c.label));
                }
            }
            return reply("1", list.length() == 0 ? "No income yet" : "Success").put("list", list);
        });

        // GET -> code "1" + rules (HTML)
        s.route("rules", r -> reply("1", "Success").put("rules", st.page("rules")));

        // user_id -> code "1" (daily bonus credited) or "0" (already checked in today) + message
        s.route("check_in", r -> {
            Store.User u = st.user(r.p("user_id"));
            if (u == null) return reply("0", "User not found");
            if (!st.claimToday("checkin:" + u.id)) return reply("0", "You have already checked in today. Come back tomorrow!");
            long bonus = Long.parseLong(st.config("daily_bonus_amt").isEmpty() ? "0" : st.config("daily_bonus_amt"));
            st.credit(u, bonus, "Daily Check In", "Check In");
            return reply("1", "Congratulations! " + bonus + " coins are added to your wallet");
        });

        // user_id -> code "200" + allurl [id, amount, url, desc, name, created_date, updated_date] (eight links)
        s.route("earn_links", r -> {
            JSONArray links = st.list("earn_links");
            for (int i = 0; i < links.length(); i++) {
                JSONObject l = links.getJSONObject(i);
                l.put("created_date", st.today()).put("updated_date", st.today());
            }
            return reply("200", "Success").put("allurl", links);
        });

        // user_id, daily_earn_id -> code "200" (link credited, once a day) or "201" + message
        s.route("daily_earn", r -> {
            Store.User u = st.user(r.p("user_id"));
            JSONObject link = st.find("earn_links", r.p("daily_earn_id"));
            if (u == null || link == null) return reply("201", "This task is not available");
            if (!st.claimToday("link:" + u.id + ":" + link.getString("id"))) {
                return reply("201", "You have already completed this task today");
            }
            st.credit(u, Long.parseLong(link.getString("amount")), "Daily Earn", link.getString("name"));
            return reply("200", link.getString("amount") + " coins are added to your wallet");
        });
    }
}
