/*
 * Drives the game center, video list, news list and HTML pages through the real screens. Each test
 * checks what the UI shows, which intents it starts, and what the server's Store records. Rows are
 * found by a text they show, a view inside them is tapped, and the started intent is read back.
 * The game tests fire the WebView client's onPageFinished by hand and step the activity lifecycle,
 * which is what triggers the game start and finish calls. startedSession ties the server's session
 * to the id the app saved.
 */
package com.welvedex.mall.earn.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvedex.mall.earn.cash.activity.ClickGameAndEarnActivity;
import com.welvedex.mall.earn.cash.activity.FacebookRegistrationActivity;
import com.welvedex.mall.earn.cash.activity.GameDetailActivity;
import com.welvedex.mall.earn.cash.activity.GamePlayActivity;
import com.welvedex.mall.earn.cash.activity.HowToFreezGiga;
import com.welvedex.mall.earn.cash.activity.IncomeHistoryActivity;
import com.welvedex.mall.earn.cash.activity.NewActivity;
import com.welvedex.mall.earn.cash.activity.NewsDetailActivity;
import com.welvedex.mall.earn.cash.activity.PrivacyPolicy;
import com.welvedex.mall.earn.cash.activity.TermsAndConditions;
import com.welvedex.mall.earn.cash.activity.VideoActivity;
import com.welvedex.mall.earn.cash.util.ApiUrls;
import com.welvedex.mall.earn.cash.util.NetworkUtil;
import com.welvedex.mall.earn.cash.util.ObservableWebView;
import com.welvedex.mall.earn.cash.util.UserSession;

import java.util.Base64;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

public class GamesNewsTest extends AppTest {

    /** Waits until the image view shows the 64-pixel picture the server sent (the placeholder is smaller). */
    private static void waitForPicture(ImageView image) {
        // Width 64 identifies the server's image. Until it loads, the same check sees the smaller
        // placeholder and keeps waiting.
        waitUntil(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 64);
    }

    /** Waits for the list to show its rows and taps the view rowId of the row that shows the given text. */
    private static Intent tapRow(Activity activity, int listId, int rowId, String text) {
        View list = activity.findViewById(listId);
        // Waits on the list's texts, since rows are only bound after the server's reply arrives.
        waitUntil(() -> texts(list).contains(text));
        rowOf(list, rowId, text).performClick();
        // Returns the next started intent, or null if the tap started nothing.
        return started(activity);
    }

    /** The view rowId inside the innermost view that shows the text. */
    private static View rowOf(View view, int rowId, String text) {
        // Children are searched before this view, so the deepest view showing the text is tried
        // first.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = rowOf(((ViewGroup) view).getChildAt(i), rowId, text);
            if (found != null) {
                return found;
            }
        }
        // If the innermost match holds no rowId, it returns null. The search then falls back to
        // the nearest enclosing view that both shows the text and contains rowId.
        return texts(view).contains(text) ? view.findViewById(rowId) : null;
    }

    /** The user's game session on the server, once the app holds its id. */
    private static Store.GameSession startedSession(Store.User user) {
        Store.GameSession[] found = new Store.GameSession[1];
        waitUntil(() -> {
            synchronized (store()) {
                // Scans every session under the Store lock and keeps the first one belonging to
                // this user.
                found[0] = store().games.values().stream().filter(g -> g.user.equals(user.id)).findFirst().orElse(null);
            }
            // The wait ends only when the app has saved the same session id. This proves the start
            // reply was handled, not just sent.
            return found[0] != null && found[0].id.equals(UserSession.getGameId(context()));
        });
        return found[0];
    }

    @Test
    public void gameCenterPlaysAGameAndCreditsItsCoinsOnLeaving() {
        Store.User user = signIn("Gita");
        Activity games = open(fromMe(R.id.txtGameCenter, ClickGameAndEarnActivity.class));
        Intent info = tapRow(games, R.id.recyclerAppList, R.id.appLayout, "Fruit Slice");
        // The reward shown in the list is the amount later credited when the game ends.
        assertTrue(screenText(games).contains("Earn Coins 15"));

        GamePlayActivity play = open(info);
        assertEquals("Fruit Slice", ((TextView) play.findViewById(R.id.txtAppName)).getText().toString());
        assertTrue(shownHtml(play, R.id.webAppDetails).contains("Slice the fruit"));
        waitForPicture(play.findViewById(R.id.imgApp));
        play.findViewById(R.id.btnPlay).performClick();

        // Built with a controller rather than start(), so the test can later pause, stop and
        // destroy it.
        ActivityController<GameDetailActivity> game =
                Robolectric.buildActivity(GameDetailActivity.class, next(play, GameDetailActivity.class)).setup();
        WebView web = game.get().findViewById(R.id.webNews);
        // The WebView only records the URL without loading anything, so the page-finished callback
        // is fired by hand on the next line.
        assertEquals(store().baseUrl + "page/game1", shadowOf(web).getLastLoadedUrl());
        // Firing onPageFinished is what makes the screen open a game session on the server.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals("1", startedSession(user).game);

        // Destroying the screen ends the session. The toast, the single Game credit and the 15
        // coins all come from the finish reply.
        game.pause().stop().destroy();
        waitUntil(() -> "Game Finish!! You earned 15 coins".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, credited(user, "Game"));
        assertEquals(15, user.coins);
    }

    @Test
    public void gameStartsOnceWhenItsPageLoadsTwiceAndIsReportedOnceWhenTheUserReturnsAndLeaves() {
        Store.User user = signIn("Hari");
        int[] starts = {0}, finishes = {0};
        // Counts completed requests per URL on the app's request queue, proving how many start and
        // finish calls were actually sent.
        NetworkUtil.getRequestQueue(context()).addRequestFinishedListener(r -> {
            starts[0] += r.getUrl().equals(ApiUrls.gameStartUrl) ? 1 : 0;
            finishes[0] += r.getUrl().equals(ApiUrls.gameFinishUrl) ? 1 : 0;
        });
        String url = store().baseUrl + "page/game1";
        ActivityController<GameDetailActivity> game = Robolectric.buildActivity(GameDetailActivity.class,
                new Intent(context(), GameDetailActivity.class).putExtra("appUrl", url).putExtra("gameid", "1")).setup();
        WebView web = game.get().findViewById(R.id.webNews);
        // The page finishes twice, as a reload would, yet only one start call may follow.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        startedSession(user);

        // A pause and resume in between must neither send a finish call nor start a second
        // session.
        game.pause().resume();
        game.pause().stop().destroy();
        // Waits one fixed second while idling the looper, so a late duplicate request would be
        // counted before the asserts.
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals(1, starts[0]);
        assertEquals(1, finishes[0]);
        // Only one finish was sent, so 15 coins are credited; a second finish would make it 30.
        assertEquals(15, user.coins);
    }

    @Test
    public void videosFromMeCreditTheVideoOpenItAndShareItsLink() {
        Store.User user = signIn("Isha");
        Activity videos = open(fromMe(R.id.txtVideos, VideoActivity.class));
        // One tap opens the video URL with ACTION_VIEW and also credits a 5-coin Video income,
        // which the history screen then reads back from the server.
        Intent view = tapRow(videos, R.id.recyclerVideoList, R.id.lnrVideo, "How to earn coins");
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(store().baseUrl + "page/video1", view.getDataString());
        Activity history = start(IncomeHistoryActivity.class);
        waitUntil(() -> screenText(history).contains("5 Coins"));
        assertTrue(screenText(history).contains("Video"));
        assertEquals(1, credited(user, "Video"));
        assertEquals(5, user.coins);

        // A second tap, this time on the same row's share icon. It starts a chooser, so the SEND
        // intent is read from EXTRA_INTENT.
        Intent share = tapRow(videos, R.id.recyclerVideoList, R.id.imgShare, "How to earn coins");
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared link carries the user id after the video's id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(store().baseUrl + "page/video/1/" + user.id));
    }

    @Test
    public void newsFromMeOpensTheArticleAndSharesItAfterScrolling() {
        Store.User user = signIn("Kiran");
        Activity news = open(fromMe(R.id.txtNews, NewActivity.class));
        Intent detail = tapRow(news, R.id.recyclerNewsList, R.id.lnrNews, "Local team wins final");
        assertTrue(screenText(news).contains("JUNE 02, 2024"));
        // The picture is found by taking the imgNews view of the row titled with the same
        // headline.
        waitForPicture((ImageView) rowOf(news.findViewById(R.id.recyclerNewsList), R.id.imgNews, "Local team wins final"));

        NewsDetailActivity article = open(detail);
        ObservableWebView web = article.findViewById(R.id.webNews);
        assertEquals(store().baseUrl + "page/news?id=Mg", shadowOf(web).getLastLoadedUrl());
        View shareButton = article.findViewById(R.id.imgShareNews);
        // The share button stays hidden until the article has loaded and been scrolled.
        assertEquals(View.INVISIBLE, shareButton.getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // A large scroll after onPageFinished is what reveals the share button.
        web.scrollTo(0, 5000);
        assertEquals(View.VISIBLE, shareButton.getVisibility());

        shareButton.performClick();
        Intent send = started(article).getParcelableExtra(Intent.EXTRA_INTENT);
        // The referral parameter is the user id encoded as URL-safe Base64 without padding.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("page/news?id=Mg&referral="
                + Base64.getUrlEncoder().withoutPadding().encodeToString(user.id.getBytes()) + "&sub1=25"));
        waitUntil(() -> "Thanks for sharing!".equals(ShadowToast.getTextOfLatestToast()));
        // The server's newest share entry must name this user and the article's id.
        assertEquals(user.id, store().shares.get(store().shares.size() - 1)[0]);
        assertEquals("2", store().shares.get(store().shares.size() - 1)[1]);
    }

    @Test
    public void howToUseFromMeShowsThePage() {
        signIn("Lata");
        Intent intent = fromMe(R.id.txtHowToUse, HowToFreezGiga.class);
        assertTrue(shownHtml(open(intent), R.id.webViewTerms).contains("Check in every day."));
    }

    @Test
    public void privacyPolicyFromRegistrationAndFromMeShowsThePage() {
        // The form is opened before this test signs in, so the page must load without a session.
        // Afterwards the same page is reached from the Me tab.
        Activity form = start(FacebookRegistrationActivity.class);
        form.findViewById(R.id.txtprivacy).performClick();
        Intent fromForm = next(form, PrivacyPolicy.class);
        assertTrue(shownHtml(open(fromForm), R.id.webViewTerms).contains("We keep your name"));
        signIn("Mala");
        assertTrue(shownHtml(open(fromMe(R.id.txtPrivacyPolicy, PrivacyPolicy.class)), R.id.webViewTerms).contains("We keep your name"));
    }

    @Test
    public void termsFromRegistrationAndFromMeShowThePage() {
        Activity form = start(FacebookRegistrationActivity.class);
        form.findViewById(R.id.textView2).performClick();
        Intent fromForm = next(form, TermsAndConditions.class);
        assertTrue(shownHtml(open(fromForm), R.id.webViewTerms).contains("One account per person."));
        signIn("Neha");
        assertTrue(shownHtml(open(fromMe(R.id.txtTerms, TermsAndConditions.class)), R.id.webViewTerms).contains("One account per person."));
    }
}
