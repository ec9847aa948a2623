/*
 * Exercises the wallet, history, check-in and earn screens against a backend Store that the tests
 * fill directly with users, coin credits, redeem records, config and pages. Most tests sign a user
 * in, seed the store and open MainActivity through main(), which waits until the config reply has
 * arrived. They then tap a bottom tab and wait on the texts inside the fragment area until the
 * server data is shown. A tap that starts another screen is checked through the intent next()
 * returns, and that intent is then started for the following step. Coin totals are read back from
 * the Store.User objects after each call.
 */
package com.welvedex.mall.earn.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.welvedex.mall.earn.cash.activity.CheckInActivity;
import com.welvedex.mall.earn.cash.activity.IncomeHistoryActivity;
import com.welvedex.mall.earn.cash.activity.MainActivity;
import com.welvedex.mall.earn.cash.activity.RedeemActivity;
import com.welvedex.mall.earn.cash.activity.RedeemHistoryActivity;
import com.welvedex.mall.earn.cash.activity.RulesActivity;
import com.welvedex.mall.earn.cash.activity.Youtube1Activity;
import com.welvedex.mall.earn.cash.activity.Youtube2Activity;
import com.welvedex.mall.earn.cash.activity.YoutubeDetialActivity;
import com.welvedex.mall.earn.cash.util.ApiUrls;
import com.welvedex.mall.earn.cash.util.NetworkUtil;
import com.welvedex.mall.earn.cash.util.UserSession;

import androidx.recyclerview.widget.RecyclerView;
import app.earn.fragment.ProductListFragment;
import com.android.volley.RequestQueue;

import java.lang.reflect.Field;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

public class WalletTest extends AppTest {

    /** MainActivity after its config call has arrived, with the given bottom-navigation tab tapped (0: none). */
    private static ActivityController<MainActivity> main(int navId) {
        // setup takes the activity through create, start and resume. The static dailyBonusAmount
        // matching the store's config value is what marks the config reply as applied.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> MainActivity.dailyBonusAmount.equals(store().config("daily_bonus_amt")));
        // A navId of 0 keeps the default tab. Otherwise the tap is followed by an idle of the main
        // looper, so the fragment transaction and its posted work have run before return.
        if (navId != 0) {
            main.get().findViewById(navId).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return main;
    }

    /** The fragment area of MainActivity (the tab's own txtCoins/txtAmount share ids with the header). */
    private static View tab(MainActivity main) {
        return main.findViewById(R.id.rlt_frag);
    }

    private static void waitFor(View view, String... shown) {
        // containsAll ignores order and extra texts, and a text listed twice needs to appear only
        // once.
        waitUntil(() -> texts(view).containsAll(Arrays.asList(shown)));
    }

    /** Taps the view and waits for the server's answer to show (a toast or a dialog other than the progress one). */
    private static void tapAndWait(Activity activity, int id) {
        // The count is taken before the click, so only toasts raised by this tap end the wait.
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(id).performClick();
        // A null latest dialog is not a ProgressDialog either, so the wait also ends when no
        // dialog has been shown at all.
        waitUntil(() -> ShadowToast.shownToastCount() > toasts || !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
    }

    private static int background(View view) {
        // Gives the resource id the background drawable was created from; the offer tests compare
        // it with edit_round_bg3 for the chosen offer and edit_round_bg4 for the others.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static String link(String id) {
        // For example, link("youtube1") is store().baseUrl followed by "page/youtube1", the URL
        // the earn cards are expected to carry.
        return store().baseUrl + "page/" + id;
    }

    private static Store.Redeem redeem(Store.User user, String amount, String number, String date, String status) {
        Store.Redeem r = new Store.Redeem();
        // Ids count up from the list size, so the fourth stored record gets "4".
        r.id = String.valueOf(store().redeems.size() + 1);
        r.user = user.id;
        r.amount = amount;
        r.paytmNo = number;
        r.date = date;
        r.status = status;
        // The record goes straight into the store, not through RedeemActivity, so no coins are
        // debited for it.
        store().redeems.add(r);
        return r;
    }

    @Test
    public void walletTabShowsBalanceAndOptionsAndOpensRedeem() {
        Store.User user = signIn("Wallet");
        // The expected texts show 150 coins as "₹ 15.0", ten coins per rupee, and offer 1 as Rs.
        // 10 for 100 coins.
        store().credit(user, 150, "Bonus", "test");
        MainActivity main = main(R.id.nav_Wallet).get();
        View tab = tab(main);
        waitFor(tab, "150", "₹ 15.0", "Rs. 10", "100 Coins", "Rs. 20", "200 Coins", "Rs. 500", "5000 Coins");
        assertTrue(texts(main.findViewById(R.id.txtTabname)).contains("WALLET"));

        // Offer 2 costs 200 coins, more than the 150 held, so it is refused, and the backgrounds
        // below show it does not take the selection.
        tab.findViewById(R.id.lnr_offer2).performClick();
        assertEquals("Insufficiant Amount", ShadowToast.getTextOfLatestToast());
        tab.findViewById(R.id.lnr_offer1).performClick();
        assertEquals(R.drawable.edit_round_bg3, background(tab.findViewById(R.id.lnr_offer1)));
        assertEquals(R.drawable.edit_round_bg4, background(tab.findViewById(R.id.lnr_offer2)));

        tab.findViewById(R.id.btnredeem).performClick();
        // The redeem button passes the chosen offer's rupee amount as the "Ramount" extra.
        assertEquals("10", next(main, RedeemActivity.class).getStringExtra("Ramount"));
    }

    @Test
    public void walletTabTakesAnOfferTapBeforeTheOptionsArrive() {
        Store.User user = signIn("Early");
        store().credit(user, 150, "Bonus", "test");
        MainActivity main = main(0).get();
        main.findViewById(R.id.nav_Wallet).performClick();
        // Running the transaction at once puts the fragment on screen before its offers have
        // arrived.
        main.getFragmentManager().executePendingTransactions();
        // Taps made before the offers load, including offer 6, must leave the tab working. Once
        // "Rs. 10" shows, offer 1 is chosen again and the redeem carries 10.
        tab(main).findViewById(R.id.lnr_offer1).performClick();
        tab(main).findViewById(R.id.lnr_offer6).performClick();
        waitFor(tab(main), "Rs. 10");
        tab(main).findViewById(R.id.lnr_offer1).performClick();
        tab(main).findViewById(R.id.btnredeem).performClick();
        assertEquals("10", next(main, RedeemActivity.class).getStringExtra("Ramount"));
    }

    @Test
    public void redeemDebitsWalletRecordsPendingAndWalletTabShowsLowerBalance() {
        Store.User user = signIn("Redeemer");
        store().credit(user, 150, "Bonus", "test");
        ActivityController<MainActivity> main = main(R.id.nav_Wallet);
        View tab = tab(main.get());
        waitFor(tab, "₹ 15.0", "Rs. 10");
        tab.findViewById(R.id.lnr_offer1).performClick();
        tab.findViewById(R.id.btnredeem).performClick();

        // The intent from the wallet tab is started as is, so RedeemActivity reads the same
        // "Ramount" extra.
        RedeemActivity redeem = start(RedeemActivity.class, next(main.get(), RedeemActivity.class));
        assertTrue(screenText(redeem).contains("₹ 10"));
        ((EditText) redeem.findViewById(R.id.edtPaytmNo)).setText("9123456780");
        redeem.findViewById(R.id.btnRedeem).performClick();
        waitUntil(redeem::isFinishing);
        assertEquals("Redeem request submitted", ShadowToast.getTextOfLatestToast());

        // 150 coins minus 100 for Rs. 10 leaves 50.
        assertEquals(50, user.coins);
        Store.Redeem recorded = store().redeems.get(store().redeems.size() - 1);
        // Status "0" is the code the history screen shows as Pending.
        assertEquals(Arrays.asList(user.id, "10", "9123456780", "0"),
                Arrays.asList(recorded.user, recorded.amount, recorded.paytmNo, recorded.status));

        // Pausing and resuming makes MainActivity reload the balance; ₹ 5.0 is the 50 coins left
        // at ten per rupee.
        main.pause().resume();
        waitUntil(() -> ((TextView) main.get().findViewById(R.id.txtAmount)).getText().toString().equals("₹ 5.0"));
        main.get().findViewById(R.id.nav_Wallet).performClick();
        waitFor(tab(main.get()), "50", "₹ 5.0");
    }

    @Test
    public void redeemHistoryListsThisUsersRedeemsWithStatusNumberAndDate() {
        Store.User user = signIn("Historian");
        redeem(user, "10", "9000000001", "2026-01-02 10:20:30", "0");
        redeem(user, "20", "9000000002", "2026-01-03 11:00:00", "1");
        redeem(user, "50", "9000000003", "2026-01-04 12:00:00", "2");
        // The other user's record is there so that the history must filter by user.
        redeem(store().addUser("Other", "other@mail.test", "9000000099", "x", null), "100", "9000000009", "2026-01-05 12:00:00", "0");
        MainActivity main = main(R.id.nav_Wallet).get();
        tab(main).findViewById(R.id.btnReedemHistory).performClick();

        RedeemHistoryActivity history = start(RedeemHistoryActivity.class, next(main, RedeemHistoryActivity.class));
        View list = history.findViewById(R.id.recyclerRedeemhistory);
        // Nine texts are three rows of three: number, date, and status with amount. Including the
        // other user's record would make twelve.
        waitUntil(() -> texts(list).size() == 9);
        // Rows come newest first. The stored year-month-day time is shown as day-month-year, and
        // status codes 0, 1 and 2 read Pending, Approved and Reject.
        assertEquals(Arrays.asList(
                "9000000003", "04-01-2026 12:00:00", "Reject: ₹50",
                "9000000002", "03-01-2026 11:00:00", "Approved: ₹20",
                "9000000001", "02-01-2026 10:20:30", "Pending: ₹10"), texts(list));
    }

    @Test
    public void redeemHistoryShowsADateOfAnotherFormAsStored() {
        // The date has no time part, so it does not fit the full date-time form used above.
        redeem(signIn("Dated"), "10", "9000000001", "2026-01-02", "0");
        View list = start(RedeemHistoryActivity.class).findViewById(R.id.recyclerRedeemhistory);
        waitUntil(() -> texts(list).size() == 3);
        // Such a date is shown exactly as stored rather than reformatted.
        assertEquals(Arrays.asList("9000000001", "2026-01-02", "Pending: ₹10"), texts(list));
    }

    @Test
    public void incomeHistoryListsCreditsAndShowsTheNewestStateOnResume() {
        Store.User user = signIn("Earner");
        store().credit(user, 10, "Daily Check In", "Check In");
        store().credit(user, 7, "", "com.example.game");
        MainActivity main = main(R.id.nav_Wallet).get();
        // 17 is the sum of the two credits, 10 plus 7.
        waitFor(tab(main), "17");
        tab(main).findViewById(R.id.btnIncomeHistory).performClick();

        ActivityController<IncomeHistoryActivity> controller =
                Robolectric.buildActivity(IncomeHistoryActivity.class, next(main, IncomeHistoryActivity.class)).setup();
        IncomeHistoryActivity history = controller.get();
        assertTrue(screenText(history).contains("Coins 17"));
        String day = store().today();
        // Each history row is an R.id.lnrMain1 view; two credits give two rows.
        waitUntil(() -> rows(history, R.id.lnrMain1).size() == 2);
        List<View> rows = rows(history, R.id.lnrMain1);
        // The newest credit comes first. A credit whose first argument is empty shows its second
        // argument as the title. \S+ stands for the time after the store's day.
        assertTrue(String.join(" | ", texts(rows.get(0))).matches("com\\.example\\.game \\| " + day + " \\S+ \\| 7 Coins"));
        assertTrue(String.join(" | ", texts(rows.get(1))).matches("Daily Check In \\| " + day + " \\S+ \\| 10 Coins"));

        store().credit(user, 5, "Daily Earn", "Subscribe Channel 1");
        // A credit added after the first load must appear on top once the screen is resumed,
        // giving three rows.
        controller.pause().resume();
        waitUntil(() -> rows(history, R.id.lnrMain1).size() == 3);
        assertTrue(String.join(" | ", texts(rows(history, R.id.lnrMain1).get(0))).matches("Daily Earn \\| " + day + " \\S+ \\| 5 Coins"));
    }

    @Test
    public void incomeHistoryKeepsItsRowsInStepWithTheirDataWhenAReloadFails() throws Exception {
        Store.User user = signIn("Keeper");
        store().credit(user, 10, "Daily Check In", "Check In");
        store().credit(user, 7, "", "com.example.game");
        ActivityController<IncomeHistoryActivity> controller = Robolectric.buildActivity(IncomeHistoryActivity.class).setup();
        waitUntil(() -> rows(controller.get(), R.id.lnrMain1).size() == 2);
        // The session now points at an id the store does not know, so the reload on resume fails
        // with "User not found".
        UserSession.setUser(context(), "no-such-user");
        controller.pause().resume();
        waitUntil(() -> "User not found".equals(ShadowToast.getTextOfLatestToast()));
        // Reflection reads the private historyAdapter so its count can be compared with the rows
        // on screen. Both must stay 2: a failed reload neither clears the data nor leaves rows the
        // adapter no longer backs.
        Field adapter = IncomeHistoryActivity.class.getDeclaredField("historyAdapter");
        adapter.setAccessible(true);
        assertEquals(2, ((RecyclerView.Adapter<?>) adapter.get(controller.get())).getItemCount());
        assertEquals(2, rows(controller.get(), R.id.lnrMain1).size());
    }

    @Test
    public void rulesShowTheRulesPage() {
        signIn("Reader");
        MainActivity main = main(R.id.nav_Wallet).get();
        tab(main).findViewById(R.id.tvRules).performClick();
        RulesActivity rules = start(RulesActivity.class, next(main, RulesActivity.class));
        // The web view must hold exactly the HTML the store serves for the "rules" page.
        assertEquals(store().page("rules"), shownHtml(rules, R.id.webViewTerms));
    }

    @Test
    public void dailyCheckInCreditsOnceAndThenShowsTheGrayButton() {
        Store.User user = signIn("Checker");
        ActivityController<MainActivity> main = main(0);
        GridView grid = main.get().findViewById(R.id.gridItemView);
        // The third grid cell, index 2, is the one that opens CheckInActivity, as the next() call
        // below requires.
        grid.getChildAt(2).findViewById(R.id.appLayout).performClick();

        CheckInActivity checkIn = start(CheckInActivity.class, next(main.get(), CheckInActivity.class));
        assertTrue(screenText(checkIn).contains("Coins 10"));
        assertTrue(checkIn.findViewById(R.id.btnCheckIn).isShown());
        // tapAndWait returns once the server's answer has shown; the user then holds 10 coins from
        // a single "Daily Check In" credit.
        tapAndWait(checkIn, R.id.btnCheckIn);
        assertEquals(10, user.coins);
        assertEquals(1, credited(user, "Daily Check In"));
        // The session keeps today's date in year/month/day form with slashes, and a later visit on
        // the same day finds it there.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), UserSession.getCheckInDate(context()));
        Dialog congrats = ShadowDialog.getLatestDialog();
        assertTrue(congrats.isShowing());
        // OK on the congratulation dialog returns to MainActivity and finishes the check-in
        // screen.
        congrats.findViewById(R.id.btnOKK).performClick();
        next(checkIn, MainActivity.class);
        assertTrue(checkIn.isFinishing());

        main.pause().resume();
        // A new check-in screen on the same day shows only the gray button. Tapping it just
        // toasts, and the balance stays at 10.
        CheckInActivity again = start(CheckInActivity.class);
        assertFalse(again.findViewById(R.id.btnCheckIn).isShown());
        assertTrue(again.findViewById(R.id.btnCheckInGray).isShown());
        again.findViewById(R.id.btnCheckInGray).performClick();
        waitUntil(() -> "You have already checked in today. Come back tomorrow!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, user.coins);

        // The earn tab's check-in card must lead to the same screen.
        main.get().findViewById(R.id.nav_earndaily).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tab(main.get()).findViewById(R.id.lnr_Checkin).performClick();
        next(main.get(), CheckInActivity.class);
    }

    @Test
    public void earnTabShowsLinksAndACardCreditsItsLinkOnceADay() {
        Store.User user = signIn("Linker");
        MainActivity main = main(R.id.nav_earndaily).get();
        View tab = tab(main);
        // Every card's label and coin figure must be shown before any card is tapped.
        waitFor(tab, "Subscribe Channel 1", "Subscribe Channel 2", "Join Telegram 1", "Join Telegram 2",
                "Follow on TikTok", "Follow on Instagram", "5", "Get Coins 4", "Get Coins 3", "6");
        assertTrue(texts(main.findViewById(R.id.txtTabname)).contains("EARN MONEY"));

        tab.findViewById(R.id.lnr_youtube1).performClick();
        Intent card = next(main, YoutubeDetialActivity.class);
        // The first card carries id "1", its page link, an HTML description and the image key
        // "you".
        assertEquals(Arrays.asList("1", link("youtube1"), "<p>Open the channel and subscribe.</p>", "you"),
                Arrays.asList(card.getStringExtra("id"), card.getStringExtra("url"), card.getStringExtra("desc"),
                        card.getStringExtra("image")));
        YoutubeDetialActivity detail = start(YoutubeDetialActivity.class, card);
        assertEquals(card.getStringExtra("desc"), shownHtml(detail, R.id.webSteps));
        // The image key "you" must show the sub_youtube drawable.
        assertEquals(R.drawable.sub_youtube, shadowOf(((android.widget.ImageView) detail.findViewById(R.id.imgApp))
                .getDrawable()).getCreatedFromResId());

        // Opening the card starts an ACTION_VIEW for its link and credits 5 coins.
        detail.findViewById(R.id.btnOpen).performClick();
        Intent opened = next(detail, null);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(link("youtube1"), opened.getDataString());
        assertEquals(5, user.coins);

        // A second open on the same day shows the link again but adds no coins.
        detail.findViewById(R.id.btnOpen).performClick();
        assertEquals(link("youtube1"), next(detail, null).getDataString());
        assertEquals(5, user.coins);
    }

    @Test
    public void earnTabTakesACardTapBeforeTheLinksArrive() {
        signIn("Hasty");
        MainActivity main = main(0).get();
        main.findViewById(R.id.nav_earndaily).performClick();
        main.getFragmentManager().executePendingTransactions();
        // A tap made before the links load starts nothing, which is why started() must return
        // null.
        tab(main).findViewById(R.id.lnr_insta).performClick();
        assertNull(started(main));
        waitFor(tab(main), "Follow on Instagram");
        // Once the label has appeared, the same tap opens the detail screen with the Instagram
        // page link.
        tab(main).findViewById(R.id.lnr_insta).performClick();
        assertEquals(link("instagram"), next(main, YoutubeDetialActivity.class).getStringExtra("url"));
    }

    @Test
    public void youtubeScreensCreditTheLinkOpenItAndShareIt() {
        Store.User user = signIn("Viewer");
        // Pairs of id extra and page id: Youtube1Activity gets "2" with the youtube2 page, and
        // Youtube2Activity gets "3" with the telegram1 page.
        String[][] screens = {{"2", "youtube2"}, {"3", "telegram1"}};
        List<Class<? extends Activity>> types = Arrays.asList(Youtube1Activity.class, Youtube2Activity.class);
        for (int i = 0; i < 2; i++) {
            Intent intent = new Intent(context(), types.get(i));
            intent.putExtra("Url", link(screens[i][1]));
            intent.putExtra("Ids", screens[i][0]);
            Activity screen = start(types.get(i), intent);

            // The video tap both opens the link and credits it, with a toast ending in the wallet
            // message.
            screen.findViewById(R.id.lnrVideo1).performClick();
            Intent opened = next(screen, null);
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(link(screens[i][1]), opened.getDataString());
            assertTrue(ShadowToast.getTextOfLatestToast().endsWith("coins are added to your wallet"));

            // Sharing sends the same link as EXTRA_TEXT of an ACTION_SEND.
            screen.findViewById(R.id.imgShare).performClick();
            Intent share = next(screen, null);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals(link(screens[i][1]), share.getStringExtra(Intent.EXTRA_TEXT));
        }
        // The two links' rewards add up to 9 coins, from exactly two "Daily Earn" credits, one per
        // screen.
        assertEquals(5 + 4, user.coins);
        assertEquals(2, credited(user, "Daily Earn"));
    }

    @Test
    public void redeemAboveTheWalletIsRefused() {
        Store.User user = signIn("Spender");
        store().credit(user, 150, "Bonus", "test");
        // Starting RedeemActivity directly with "Ramount" 20 asks for 200 coins while only 150 are
        // held.
        RedeemActivity above = start(RedeemActivity.class, new Intent(context(), RedeemActivity.class).putExtra("Ramount", "20"));
        ((EditText) above.findViewById(R.id.edtPaytmNo)).setText("9123456780");
        tapAndWait(above, R.id.btnRedeem);
        assertEquals("Insufficient balance in your wallet", ShadowToast.getTextOfLatestToast());
        // After a refusal the screen stays open, nothing is debited and no redeem is recorded for
        // this user.
        assertFalse(above.isFinishing());
        assertEquals(150, user.coins);
        assertTrue(store().redeems.stream().noneMatch(r -> r.user.equals(user.id)));
    }

    @Test
    public void productListTakesAReplyThatArrivesAfterTheUserLeft() {
        signIn("Leaver");
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        // commitNow attaches the fragment synchronously, so its products request is under way
        // before the host is torn down.
        host.get().getFragmentManager().beginTransaction().add(android.R.id.content, new ProductListFragment()).commitNow();
        boolean[] answered = {false};
        // Flags a finished request whose URL is ApiUrls.PRODUCTS; |= keeps the flag true once it
        // has been set.
        RequestQueue.RequestFinishedListener<Object> finished = r -> answered[0] |= r.getUrl().equals(ApiUrls.PRODUCTS);
        NetworkUtil.getRequestQueue(context()).addRequestFinishedListener(finished);
        // The host is destroyed before the reply comes back, so the reply is handled with the
        // fragment's activity already gone.
        host.pause().stop().destroy();
        try {
            waitUntil(() -> answered[0]);
        } finally {
            // The listener is removed in finally, so it does not stay on the queue if the wait
            // fails.
            NetworkUtil.getRequestQueue(context()).removeRequestFinishedListener(finished);
        }
    }
}
