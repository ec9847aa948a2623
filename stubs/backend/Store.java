// Stand-in for the app's backend: its in-memory state and the catalogue loaded from catalogue.json.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** Users, wallets, credits, daily claims, redeems, uploads, game sessions, shares and notifications. */
public class Store {

    public static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    public static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public static class User {
        public String id, name, email, mobile, password, referralCode, referrer = "", status = "active";
        public String birthdate = "", education = "", gender = "", state = "Select State", deviceId = "";
        public long coins;
    }

    /** One credit of coins: type shown in the income history, label its fallback (package or item name). */
    public static class Credit {
        public String user, type, label, date;
        public long coins;
    }

    public static class Redeem {
        public String id, user, amount, paytmNo, date, status = "0";
    }

    public static class Upload {
        public String user, kind, item, date;
    }

    public static class GameSession {
        public String id, user, game, finished = "";
    }

    public final String baseUrl;
    final JSONObject catalogue;
    public final Map<String, User> users = new LinkedHashMap<>();
    public final List<Credit> credits = new ArrayList<>();
    public final List<Redeem> redeems = new ArrayList<>();
    public final List<Upload> uploads = new ArrayList<>();
    public final Map<String, GameSession> games = new LinkedHashMap<>();
    public final List<String[]> shares = new ArrayList<>();
    public final Map<String, List<String[]>> notifications = new HashMap<>();
    private final Set<String> claimed = new HashSet<>();
    private int seq = 1000;

    Store(String catalogueJson, String baseUrl) {
        this.baseUrl = baseUrl;
        try {
            catalogue = new JSONObject(catalogueJson.replace("{base}", baseUrl));
            JSONArray seed = catalogue.optJSONArray("users");
            for (int i = 0; seed != null && i < seed.length(); i++) {
                JSONObject s = seed.getJSONObject(i);
                addUser(s.getString("name"), s.getString("email"), s.getString("mobile"), s.optString("password"), null)
                        .status = s.optString("status", "active");
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("bad catalogue.json", e);
        }
    }

    public synchronized String today() {
        return LocalDateTime.now().format(DAY);
    }

    public synchronized String now() {
        return LocalDateTime.now().format(STAMP);
    }

    synchronized String nextId() {
        return String.valueOf(++seq);
    }

    /** A config value of the catalogue ("" when absent). */
    public synchronized String config(String key) {
        return catalogue.optJSONObject("config").optString(key, "");
    }

    public synchronized long coinsPerRupee() {
        return Math.max(1, Long.parseLong(config("coins_per_rupee").isEmpty() ? "1" : config("coins_per_rupee")));
    }

    /** The rupee value of the user's coins, as the wallet field shows it. */
    public synchronized String wallet(User u) {
        return String.format(Locale.US, "%.2f", u.coins / (double) coinsPerRupee());
    }

    /** A copy of a catalogue list (of a nested object when a parent key is given). */
    synchronized JSONArray list(String... keys) {
        try {
            JSONObject o = catalogue;
            for (int i = 0; i < keys.length - 1; i++) o = o.getJSONObject(keys[i]);
            return new JSONArray(o.getJSONArray(keys[keys.length - 1]).toString());
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /** The item of a catalogue list with this id, or null. */
    synchronized JSONObject find(String listName, String id) {
        JSONArray items = list(listName);
        for (int i = 0; i < items.length(); i++) {
            JSONObject o = items.optJSONObject(i);
            if (o != null && o.optString("id").equals(id)) return o;
        }
        return null;
    }

    public synchronized String page(String name) {
        return catalogue.optJSONObject("pages").optString(name, "");
    }

    /** Sets a value of a catalogue section ("config", "pages"): the backend operator's edit (ad ids, app version, pages). */
    public synchronized void setCatalogue(String section, String key, String value) {
        try {
            catalogue.getJSONObject(section).put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public synchronized User user(String id) {
        return id == null ? null : users.get(id.trim());
    }

    public synchronized User byMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    public synchronized User byReferralCode(String code) {
        for (User u : users.values()) if (u.referralCode.equalsIgnoreCase(code)) return u;
        return null;
    }

    /** Adds a user with an own referral code; a referrer gets a group member and the user the signup bonus. */
    public synchronized User addUser(String name, String email, String mobile, String password, User referrer) {
        User u = new User();
        u.id = String.valueOf(users.size() + 1);
        u.name = name;
        u.email = email;
        u.mobile = mobile;
        u.password = password == null ? "" : password;
        String letters = name.replaceAll("[^A-Za-z]", "").toUpperCase(Locale.US);
        u.referralCode = (letters + "USER").substring(0, 4) + (1000 + users.size() + 1);
        users.put(u.id, u);
        notify(u, "Welcome " + name + "! Your referral code is <b>" + u.referralCode + "</b>.");
        if (referrer != null) {
            u.referrer = referrer.id;
            long bonus = Long.parseLong(config("signup_bonus").isEmpty() ? "0" : config("signup_bonus"));
            credit(u, bonus, "Signup Bonus", "Referral " + referrer.referralCode);
            notify(referrer, name + " joined with your referral code.");
        }
        return u;
    }

    /** Records a credit of coins to the user's wallet. */
    public synchronized Credit credit(User u, long coins, String type, String label) {
        Credit c = new Credit();
        c.user = u.id;
        c.coins = coins;
        c.type = type;
        c.label = label;
        c.date = now();
        u.coins += coins;
        credits.add(c);
        return c;
    }

    /** True the first time this key is claimed today, false on a repeat the same day. */
    public synchronized boolean claimToday(String key) {
        return claimed.add(key + "|" + today());
    }

    public synchronized void notify(User u, String html) {
        notifications.computeIfAbsent(u.id, k -> new ArrayList<>()).add(new String[]{nextId(), html, now()});
    }

    /** Whether the user has an accepted screenshot for this package. */
    public synchronized boolean hasUpload(User u, String pkg) {
        for (Upload up : uploads) if (up.user.equals(u.id) && up.item.equals(pkg)) return true;
        return false;
    }

    public synchronized Upload upload(User u, String kind, String item) {
        Upload up = new Upload();
        up.user = u.id;
        up.kind = kind;
        up.item = item;
        up.date = now();
        uploads.add(up);
        return up;
    }
}
