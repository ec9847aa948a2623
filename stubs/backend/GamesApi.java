// Stand-in for the app's backend: games and game sessions, videos, news, shares and the information pages.
package backend;

import static backend.StubServer.reply;

import org.json.JSONArray;
import org.json.JSONObject;

final class GamesApi {

    private GamesApi() {
    }

    static void register(StubServer s, Store st) {
        // user_id -> code "200" + allgamelist [id, image, title, description, url, total_earning]
        s.route("games", r -> reply("200", "Success").put("allgamelist", st.list("games")));

        // JWT claims UserId, Game (a game id, or this user's open session id) -> code "200" + gameid, or "404"
        s.jwtRoute("game_start", r -> {
            Store.User u = st.user(r.c("UserId"));
            if (u == null) return reply("404", "User not found");
            Store.GameSession open = st.games.get(r.c("Game"));
            if (open != null && open.user.equals(u.id) && open.finished.isEmpty()) {
                return reply("200", "Game started").put("gameid", open.id);
            }
            JSONObject game = st.find("games", r.c("Game"));
            if (game == null) return reply("404", "Game not found");
            Store.GameSession g = new Store.GameSession();
            g.id = st.nextId();
            g.user = u.id;
            g.game = game.getString("id");
            st.games.put(g.id, g);
            return reply("200", "Game started").put("gameid", g.id);
        });

        // JWT claims UserId, GameId -> code "200" (game coins credited once per game id) or "404" (unknown/finished)
        s.jwtRoute("game_finish", r -> {
            Store.GameSession g = st.games.get(r.c("GameId"));
            if (g == null || !g.user.equals(r.c("UserId")) || !g.finished.isEmpty()) {
                return reply("404", "No running game with this id");
            }
            g.finished = st.now();
            JSONObject game = st.find("games", g.game);
            st.credit(st.user(g.user), Long.parseLong(game.getString("total_earning")), "Game", game.getString("title"));
            return reply("200", "You earned " + game.getString("total_earning") + " coins");
        });

        // GET -> code "200" + video_url (share link base) + video_list [id, title, url, image, coin]
        s.route("videos", r -> reply("200", "Success").put("video_url", st.baseUrl + "page/video/")
                .put("video_list", st.list("videos")));

        // user_id, video_id -> code "200" (video coins credited, once a day per video) or "201" + message
        s.route("video_earn", r -> {
            Store.User u = st.user(r.p("user_id"));
            JSONObject video = st.find("videos", r.p("video_id"));
            if (u == null || video == null) return reply("201", "This video is not available");
            if (!st.claimToday("video:" + u.id + ":" + video.getString("id"))) {
                return reply("201", "You have already earned for this video today");
            }
            st.credit(u, Long.parseLong(video.getString("coin")), "Video", video.getString("title"));
            return reply("200", video.getString("coin") + " coins are added to your wallet");
        });

        // GET (?websiteType=1&cat=0) -> code "1" + image_url, news_url + list [id, image, title, description, added_date]
        s.route("news", r -> reply("1", "Success").put("image_url", st.baseUrl + "images/")
                .put("news_url", st.baseUrl + "page/news?id=").put("list", st.list("news")));

        // user_id, news_id -> code "200" (share recorded) or "201" + message
        s.route("share", r -> {
            Store.User u = st.user(r.p("user_id"));
            if (u == null) return reply("201", "User not found");
            st.shares.add(new String[]{u.id, r.p("news_id"), st.now()});
            return reply("200", "Thanks for sharing!");
        });

        // the information pages: how_to_use (GET, "1", howtouse), privacy (POST, "200", Privacy_Policy), terms (GET, "1", terms)
        s.route("how_to_use", r -> reply("1", "Success").put("howtouse", st.page("how_to_use")));
        s.route("privacy", r -> reply("200", "Success").put("Privacy_Policy", st.page("privacy")));
        s.route("terms", r -> reply("1", "Success").put("terms", st.page("terms")));
    }
}
