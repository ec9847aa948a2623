/*
 * Covers the main screen and the screens its tabs, bell, grid and Me entries open. openMain waits
 * until both the config reply and the profile reply have landed before tests read the static
 * fields MainActivity fills from them. Tests that change server catalogue values or those statics
 * restore them in finally blocks, so later tests in the sandbox see the defaults. Dialog edits go
 * through the latest shown dialog, and click idles the looper so a posted startActivity is queued
 * before it is read.
 */
package com.welvedex.mall.earn.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.earn.fragment.*;
import app.fragments.InviteFragment;

import com.welvedex.mall.earn.cash.activity.*;
import com.welvedex.mall.earn.cash.util.UserSession;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** The main screen and the screens reached from it. */
public class MainScreenTest extends AppTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the main screen once its config and profile calls have answered. */
    private static MainActivity openMain(Store.User user) {
        MainActivity main = start(MainActivity.class);
        // The coins label and the static referral code are set by separate replies, so both must
        // be seen before the screen counts as loaded.
        waitUntil(() -> text(main, R.id.txtCoins).startsWith("Coins")
                && user.referralCode.equals(MainActivity.referralCode));
        return main;
    }

    private static Intent click(Activity activity, View view) {
        view.performClick();
        // Idles so an intent started from a posted callback is queued before started() reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return started(activity);
    }

    private static Dialog dialog(Activity activity, int opener) {
        activity.findViewById(opener).performClick();
        // Takes whatever dialog was shown last, which assumes the click shows its dialog at once.
        return ShadowDialog.getLatestDialog();
    }

    private static boolean updateDialogShown() {
        // Checks only dialogs still showing, since dismissed ones stay in the shown list. The
        // update dialog is recognised by its update button.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.btnUpdate) != null) return true;
        return false;
    }

    @Test
    public void mainScreenShowsConfigWalletBannersAndPaymentProofs() {
        Store.User user = signIn("Ravi");
        // 125 coins are credited before the screen opens. The asserts expect them as the coins
        // label and as 12.5 rupees.
        store().credit(user, 125, "Test", "test");
        store().setCatalogue("config", "banner_ad", "banner-unit-1");
        store().setCatalogue("config", "full_screen_ad", "full-unit-1");
        try {
            MainActivity main = openMain(user);
            assertEquals("Coins : 125  |", text(main, R.id.txtCoins));
            assertEquals("₹ 12.5", text(main, R.id.txtAmount));
            assertEquals(store().config("signup_bonus"), MainActivity.signupBonus);
            assertEquals(store().config("daily_bonus_amt"), MainActivity.dailyBonusAmount);
            assertEquals("banner-unit-1", MainActivity.bannerAdId);
            assertEquals("full-unit-1", MainActivity.fullScreenAdId);
            waitUntil(() -> ((ViewPager) main.findViewById(R.id.bannerPager)).getAdapter() != null);
            // The server's data yields exactly two banners, and the proof view shows three texts.
            assertEquals(2, ((ViewPager) main.findViewById(R.id.bannerPager)).getAdapter().getCount());
            List<String> proofs = texts(main.findViewById(R.id.paymentProofView));
            assertEquals(3, proofs.size());
            assertEquals("Ravi Kumar successfully withdraw 50 rupees.", proofs.get(0));
            assertFalse(updateDialogShown());
        } finally {
            store().setCatalogue("config", "banner_ad", "");
            store().setCatalogue("config", "full_screen_ad", "");
            MainActivity.bannerAdId = "";
            MainActivity.fullScreenAdId = "";
        }
    }

    @Test
    public void newerServerVersionAsksForUpdateAndBlockedUserIsSentAway() throws Exception {
        // A server version code of 99 is expected to raise the update dialog. It is put back to 1
        // in finally, before the blocked-user half runs.
        store().setCatalogue("config", "app_version_code", "99");
        try {
            openMain(signIn("Uma"));
            assertTrue(updateDialogShown());
        } finally {
            store().setCatalogue("config", "app_version_code", "1");
        }
        UserSession.setLoggedIn(context(), true);
        UserSession.setUser(context(), store().byMobile("9876500002").id); // blocked in catalogue.json
        MainActivity main = start(MainActivity.class);
        // A blocked user gets the block toast, MainActivity finishes, and the invalid-user screen
        // is started with the same message.
        Intent sentAway = next(main, InvalidUserActivity.class);
        assertEquals(main.getString(R.string.block), ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
        InvalidUserActivity invalid = open(sentAway);
        assertEquals(main.getString(R.string.block), text(invalid, R.id.txtBlock));
    }

    @Test
    public void bottomNavigationShowsEachTabAndBackPopsThem() {
        MainActivity main = openMain(signIn("Wasim"));
        // Parallel arrays: clicking the i-th tab must show the i-th title and fragment.
        int[] tabs = {R.id.nav_Wallet, R.id.nav_invite, R.id.nav_home, R.id.nav_earndaily, R.id.nav_me};
        String[] titles = {"WALLET", "INVITE", "HOME", "EARN MONEY", "ME"};
        Class<?>[] fragments = {WalletFragment.class, InviteFragment.class, AppListFragment.class,
                CheckInFragment.class, MeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            click(main, main.findViewById(tabs[i]));
            assertEquals(titles[i], text(main, R.id.txtTabname));
            assertEquals(fragments[i], main.getFragmentManager().findFragmentById(R.id.rlt_frag).getClass());
        }
        // The last tab is already showing, so back starts at index length-2. With five tabs it
        // checks fragments 3, 2, 1, 0 and the activity must stay open.
        for (int i = tabs.length - 2; i >= 0; i--) {
            main.onBackPressed();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(fragments[i], main.getFragmentManager().findFragmentById(R.id.rlt_frag).getClass());
        }
        assertFalse(main.isFinishing());
    }

    @Test
    public void bellListsThisUsersNotifications() throws Exception {
        Store.User user = signIn("Xena");
        MainActivity main = openMain(user);
        NotificationActivity screen = open(click(main, main.findViewById(R.id.imgNotification)));
        RecyclerView list = screen.findViewById(R.id.recyclerNotification);
        waitUntil(() -> !texts(list).isEmpty());
        // Each notification is a string array. Index 2 is shown as the date and index 1 is the
        // HTML body loaded into the row's WebView.
        String[] welcome = store().notifications.get(user.id).get(0);
        assertEquals("Date: " + welcome[2], texts(list).get(0)); // newest first
        assertEquals(welcome[1], shadowOf((WebView) list.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void profileEditsAreStoredAndShownAgain() throws Exception {
        Store.User user = signIn("Yash");
        ProfileActivity profile = open(fromMe(R.id.txtProfile, ProfileActivity.class));
        waitUntil(() -> text(profile, R.id.txtUserName).equals("Yash"));
        assertEquals(user.mobile, text(profile, R.id.txtPhoneNumber));
        assertEquals(user.email, text(profile, R.id.txtEmail));

        ((EditText) dialog(profile, R.id.lnrUserName).findViewById(R.id.extUserName)).setText("Yash Rao");
        // Each edit dialog only takes effect when its submit button is pressed after the field is
        // set.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        ((EditText) dialog(profile, R.id.lnrEmail).findViewById(R.id.extEmail)).setText("yash@rao.test");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        DatePickerDialog date = (DatePickerDialog) dialog(profile, R.id.lnrBirthDate);
        // DatePicker months are zero-based, so (1995, 4, 17) is expected back as 17 May 1995.
        date.updateDate(1995, 4, 17);
        click(profile, date.getButton(DialogInterface.BUTTON_POSITIVE));
        ((RadioButton) dialog(profile, R.id.lnrGender).findViewById(R.id.radioButtonFemale)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        ((RadioButton) dialog(profile, R.id.lnrEducation).findViewById(R.id.radioButtonBatchlor)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();

        Spinner states = profile.findViewById(R.id.spi_list);
        // The spinner starts on its prompt entry, which Update rejects with a toast and without
        // calling the server.
        assertEquals("Select State", states.getSelectedItem());
        assertFalse(ShadowToast.showedToast("Success"));
        profile.findViewById(R.id.btnUpdate).performClick();
        assertEquals("Please Select State", ShadowToast.getTextOfLatestToast());
        // Index 13 of the state list, which the reopened profile must show as Kerala.
        states.setSelection(13);
        // Records the toast count first, so the wait below ends on the server's reply toast, not
        // the earlier validation toast.
        int toasts = ShadowToast.shownToastCount();
        profile.findViewById(R.id.btnUpdate).performClick();
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());

        // A second profile screen reads every field back from the server, proving the edits were
        // stored.
        ProfileActivity again = open(new Intent(context(), ProfileActivity.class));
        waitUntil(() -> text(again, R.id.txtUserName).equals("Yash Rao"));
        assertEquals(List.of("yash@rao.test", "17 May 1995", "Female", "Bachelor", "Kerala"), List.of(text(again, R.id.txtEmail),
                text(again, R.id.txtBirthDate), text(again, R.id.txtGender), text(again, R.id.txtEducation),
                ((Spinner) again.findViewById(R.id.spi_list)).getSelectedItem()));
    }

    @Test
    public void contactUsShowsTheContactPageOrTheServersMessage() throws Exception {
        Store.User user = signIn("Zoya");
        ContactUsActivity contact = open(fromMe(R.id.txtContactUs, ContactUsActivity.class));
        assertEquals(store().page("contact"), shownHtml(contact, R.id.webContactUs));

        String page = store().page("contact");
        // An empty contact page forces the error path; the original page is restored in finally.
        store().setCatalogue("pages", "contact", "");
        try {
            open(new Intent(context(), ContactUsActivity.class));
            // Any toast ends the wait; the message is checked on the next line.
            waitUntil(() -> ShadowToast.shownToastCount() > 0);
            assertEquals("Contact details are not available right now", ShadowToast.getTextOfLatestToast());
        } finally {
            store().setCatalogue("pages", "contact", page);
        }
    }

    @Test
    public void shareTileSharesReferralCodeAndSignupBonus() throws Exception {
        Store.User user = signIn("Arun");
        MainActivity main = openMain(user);
        // Grid child 3 is the share tile; clicking it starts the share screen.
        ShareActivity share = open(click(main, ((GridView) main.findViewById(R.id.gridItemView)).getChildAt(3)));
        assertTrue(text(share, R.id.txtReferalCode).contains(user.referralCode));
        // Share starts a chooser, so the SEND intent is read from EXTRA_INTENT.
        Intent send = click(share, share.findViewById(R.id.btnShare)).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String body = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains(user.referralCode) && body.contains("to get " + store().config("signup_bonus") + " coins"));
    }

    @Test
    public void inviteTabOpensShareAndMyGroupWhichListsTheReferredUsers() throws Exception {
        Store.User user = signIn("Bina");
        MainActivity main = openMain(user);
        click(main, main.findViewById(R.id.nav_invite));
        assertEquals(user.referralCode, text(main, R.id.txtReferralCode));
        assertEquals(ShareActivity.class.getName(), click(main, main.findViewById(R.id.btnShare)).getComponent().getClassName());
        Intent group = click(main, main.findViewById(R.id.btnMyGroup));
        MyGroupActivity empty = open(group);
        // With no referred users yet, the empty-state text becomes visible.
        waitUntil(() -> empty.findViewById(R.id.txtError).getVisibility() == View.VISIBLE);

        // Both users are referred by this user. Only the second gets a credit, which the list
        // shows as Approved while the first stays Pending.
        Store.User pending = store().addUser("Chetan", "c@mail.test", "9123456780", "", user);
        Store.User active = store().addUser("Deepa", "d@mail.test", "9234567801", "", user);
        store().credit(active, 10, "Daily Check In", "check in");
        MyGroupActivity screen = open(group);
        RecyclerView list = screen.findViewById(R.id.recyclerMyGroup);
        waitUntil(() -> !texts(list).isEmpty());
        // Numbers are masked by keeping the first six digits and adding four stars, so 9123456780
        // shows as 912345****.
        assertEquals(List.of(pending.name, "912345****", "Pending", active.name, "923456****", "Approved"), texts(list));
        assertEquals(View.GONE, screen.findViewById(R.id.txtError).getVisibility());
    }

    @Test
    public void myGroupShowsAMemberWithAShortNumber() {
        Store.User user = signIn("Gita");
        store().addUser("Hari", "h@mail.test", "12345", "", user);
        RecyclerView list = start(MyGroupActivity.class).findViewById(R.id.recyclerMyGroup);
        waitUntil(() -> !texts(list).isEmpty());
        // A five-digit number is kept whole and still gets four stars, so 12345 shows as
        // 12345****.
        assertEquals(List.of("Hari", "12345****", "Pending"), texts(list));
    }

    @Test
    public void meTabEntriesOpenTheirScreens() {
        MainActivity main = openMain(signIn("Esha"));
        click(main, main.findViewById(R.id.nav_me));
        int[] entries = {R.id.txtProfile, R.id.txtContactUs, R.id.txtHowToUse, R.id.txtPrivacyPolicy, R.id.txtTerms,
                R.id.txtOffers, R.id.txtNews, R.id.txtGameCenter, R.id.txtVideos, R.id.txtCheckingEarn, R.id.txtMoreApps};
        Class<?>[] screens = {ProfileActivity.class, ContactUsActivity.class, HowToFreezGiga.class, PrivacyPolicy.class,
                TermsAndConditions.class, NewsTabActivity.class, NewActivity.class, ClickGameAndEarnActivity.class,
                VideoActivity.class, CheckingandEarnActivity.class, MoreAppListActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // Each click starts one intent and click() consumes it, so every entry's intent is
            // checked on its own.
            assertEquals(screens[i].getName(), click(main, main.findViewById(entries[i])).getComponent().getClassName());
        }
    }
}
