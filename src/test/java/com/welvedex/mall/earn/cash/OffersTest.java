/*
 * Exercises the offer, task, app-use, review and product screens. List rows come from the server,
 * taps are followed through the intents they start, and screenshot uploads and app-use credits are
 * checked in the Store. This class's next reads the application's started-activity queue and
 * discards intents until one matches the wanted class or action. Installed apps are simulated
 * through the package manager shadow, gallery picks through a URI served by the content resolver,
 * and app-use timers by advancing the main looper clock.
 */
package com.welvedex.mall.earn.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.InstallAndEarnAdapter;
import app.adapters.InstallAppsAdapter;
import app.adapters.OfferPostAdapter2;
import app.adapters.OfferPostAdapter3;
import app.adapters.OfferPostAltAdapter;
import app.models.EarnApp;
import app.models.MoreApp;
import app.models.OfferPost;
import app.models.OfferPostModel;

import com.welvedex.mall.earn.cash.activity.CheckingandEarnActivity;
import com.welvedex.mall.earn.cash.activity.DetailAppActivity;
import com.welvedex.mall.earn.cash.activity.DetailCheckingActivity;
import com.welvedex.mall.earn.cash.activity.DetailOfferPostActivity;
import com.welvedex.mall.earn.cash.activity.DetailReviewAppActivity;
import com.welvedex.mall.earn.cash.activity.DetailTaskActivity;
import com.welvedex.mall.earn.cash.activity.MainActivity;
import com.welvedex.mall.earn.cash.activity.MoreAppListActivity;
import com.welvedex.mall.earn.cash.activity.NewsTabActivity;
import com.welvedex.mall.earn.cash.activity.OfferPostActivity;
import com.welvedex.mall.earn.cash.activity.OfferTaskActivity;
import com.welvedex.mall.earn.cash.util.ApiUrls;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

public class OffersTest extends AppTest {

    /**
     * Counter that gives each screenshot a fresh content URI, so streams registered earlier are
     * never reused.
     */
    private static int shots;

    // --- host's part and screen helpers ---

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next started Intent that opens this screen (or has this action). */
    private static Intent next(String what) {
        Intent i;
        // Reads the application's queue rather than one activity's, so intents started by any
        // screen are seen. Intents that do not match are consumed and lost.
        while ((i = shadowOf((Application) context()).getNextStartedActivity()) != null) {
            // Matches the action, or a class name ending in a dot plus what, so "AppActivity"
            // would not match DetailAppActivity.
            if (what.equals(i.getAction()) || i.getComponent() != null && i.getComponent().getClassName().endsWith("." + what)) {
                return i;
            }
        }
        // The queue ran dry without a match.
        throw new AssertionError("nothing started: " + what);
    }

    private static Intent tap(View v, String what) {
        v.performClick();
        idle();
        return next(what);
    }

    /** The home screen's grid tile at this position, clicked. */
    private static Intent gridTile(int position, String what) {
        MainActivity main = start(MainActivity.class);
        GridView grid = main.findViewById(R.id.gridItemView);
        // Builds a fresh tile view from the grid's adapter instead of using a laid-out child, then
        // clicks its appLayout. Position 0 opens offer posts and 1 opens offer tasks.
        return tap(grid.getAdapter().getView(position, null, grid).findViewById(R.id.appLayout), what);
    }

    /** A small PNG the content resolver serves, as the gallery would. */
    private static Uri screenshot() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 16x16 PNG encoded in the JVM with ImageIO; the bytes only need to decode as an image.
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", png);
        Uri uri = Uri.parse("content://media.test/images/" + (++shots));
        // The resolver shadow hands these bytes to the app when it opens the URI.
        shadowOf(context().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    /** Choose-file dialog -> gallery pick, answered with this image (null = the user cancels). */
    private static void pickImage(Activity a, Uri image) {
        // Taps the gallery option of the most recent dialog, which must be the choose-file dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutSDCard).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // A cancel returns RESULT_CANCELED with no data. A pick returns RESULT_OK with the URI as
        // data, as the gallery would.
        shadowOf(a).receiveResult(pick.intent, image == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                image == null ? null : new Intent().setData(image));
    }

    /** The device's MediaStore getBitmap, which reads the picked file (Robolectric's returns a bitmap for any Uri). */
    @Implements(MediaStore.Images.Media.class)
    public static class DeviceMediaStore {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // For a URI that cannot be opened, the IOException propagates from getBitmap to the
            // app, instead of a bitmap being returned for any Uri.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /** Installs a package with a launcher activity on the device. */
    private static void install(String pkg) {
        // Installing the package alone is not enough: a launcher activity and its MAIN/LAUNCHER
        // filter are also registered, so a launch intent for the package resolves.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(context().getPackageManager()).installPackage(info);
        // The activity is named after the package plus ".Main", for example
        // com.example.quizmaster.Main.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    private static List<Store.Upload> uploads(Store.User u) {
        List<Store.Upload> out = new ArrayList<>();
        synchronized (store()) {
            // Copies this user's uploads under the Store lock, so callers can iterate while the
            // server thread keeps adding.
            for (Store.Upload up : store().uploads) if (up.user.equals(u.id)) out.add(up);
        }
        return out;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the view, lets the app's timer run out and waits for the server's answer toast. */
    private static void useApp(View row, String pkg) {
        // Resets first, so the toast waited for comes from this use and not from an earlier tap.
        ShadowToast.reset();
        // The tap must launch the app's own package with ACTION_MAIN.
        assertEquals(pkg, tap(row, Intent.ACTION_MAIN).getPackage());
        // Advances the main looper clock by 60 seconds, so the app's usage timer runs out without
        // real waiting.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        // Toasts made only of digits, or empty, do not end the wait; the first toast with other
        // characters is taken as the server's answer.
        waitUntil(() -> toast() != null && !toast().matches("\\d*"));
    }

    // --- jobs ---

    @Test
    public void offerPostsFromHomeGridOpenTheOfferLink() {
        signIn("Meena");
        OfferPostActivity list = open(gridTile(0, "OfferPostActivity"));
        List<View> rows = rows(list, R.id.appLayout);
        assertEquals(2, rows.size());
        // Compares only the first three shown texts of the row, in layout order.
        assertEquals(Arrays.asList("Open a savings account", "Get ₹100", "50"), texts(rows.get(0)).subList(0, 3));

        Intent detailIntent = tap(rows.get(0), "DetailOfferPostActivity");
        // The image extra is the offer image base URL followed by the server's file name.
        assertEquals(ApiUrls.offerImageUrl + "offer.png", detailIntent.getStringExtra("imageUrl"));
        DetailOfferPostActivity detail = open(detailIntent);
        assertTrue(screenText(detail).contains("Open a savings account"));
        Intent browser = tap(detail.findViewById(R.id.btnInstall), Intent.ACTION_VIEW);
        assertEquals(ApiUrls.baseUrl + "page/offer1", browser.getDataString());

        // Reuses the same intent with an unparseable appUrl to reach the invalid-link toast; that
        // toast text begins with a space.
        detailIntent.putExtra("appUrl", "not a link");
        start(DetailOfferPostActivity.class, detailIntent).findViewById(R.id.btnInstall).performClick();
        assertEquals(" This is not a valid link", toast());
    }

    @Test
    public void offerTaskScreenshotUploadIsRecordedAndCancelUploadsNothing() throws Exception {
        Store.User user = signIn("Kiran");
        OfferTaskActivity list = open(gridTile(1, "OfferTaskActivity"));
        View row = rows(list, R.id.rlt_main).get(0);
        assertTrue(texts(row).containsAll(Arrays.asList("Get₹ 15", "Quiz Master")));

        // Tapping the row itself and tapping its earn button both start the detail screen for the
        // same package.
        assertEquals("com.example.quizmaster", tap(row, "DetailAppActivity").getStringExtra("package"));
        Intent detailIntent = tap(row.findViewById(R.id.btnEarning), "DetailAppActivity");
        assertEquals("com.example.quizmaster", detailIntent.getStringExtra("package"));
        DetailAppActivity detail = open(detailIntent);
        assertEquals("Start Offer", detail.getActionBar().getTitle().toString());

        detail.findViewById(R.id.btnUploadSs).performClick();
        // A cancelled pick must upload nothing.
        pickImage(detail, null);
        assertTrue(uploads(user).isEmpty());

        pickImage(detail, screenshot());
        // The upload is recorded against the offer's package, and after the success toast the app
        // returns to the main screen.
        waitUntil(() -> !uploads(user).isEmpty());
        assertEquals("com.example.quizmaster", uploads(user).get(0).item);
        waitUntil(() -> "Screenshot upload successfully".equals(toast()));
        next("MainActivity");
    }

    @Test
    public void homeTabOpensNewAppsAndCreditsAnInstalledAppAfterItsTimer() {
        Store.User user = signIn("Sunil");
        // With a screenshot already uploaded and the app installed, the first row offers Use App
        // instead of Install.
        store().upload(user, "screenshot", "com.example.quizmaster");
        install("com.example.quizmaster");
        MainActivity main = start(MainActivity.class);
        List<View> rows = rows(main, R.id.rlt_main);
        assertEquals("Use App", ((android.widget.Button) rows.get(0).findViewById(R.id.btnEarning)).getText().toString());
        assertTrue(texts(rows.get(1)).containsAll(Arrays.asList("Music Box", "Get Coins 15", "START")));
        assertFalse(texts(rows.get(0)).contains("Install") || texts(rows.get(1)).contains("Install"));

        // The tap on the second row (not installed, no screenshot) opens its detail screen with
        // comefrom "aff".
        Intent detail = tap(rows.get(1), "DetailAppActivity");
        assertEquals("aff", detail.getStringExtra("comefrom"));
        assertEquals("com.example.musicbox", detail.getStringExtra("package"));

        store().upload(user, "screenshot", "com.example.musicbox");
        install("com.example.musicbox");
        // Restarted after the second upload and install, so both rows are rebuilt from the new
        // server state.
        rows = rows(start(MainActivity.class), R.id.rlt_main);
        useApp(rows.get(0), "com.example.quizmaster");
        assertEquals("Amount Is Added In Your Wallet", toast());
        assertEquals(5, user.coins);
        useApp(rows.get(1), "com.example.musicbox");
        assertEquals("Amount Is Added In Your Wallet", toast());
        // Coins go from 0 to 5 after the first app's use, then to 8 after the second.
        assertEquals(8, user.coins);
    }

    @Test
    public void checkingAndEarnFromMeOpensTheStorePageOfThePackage() {
        signIn("Lata");
        CheckingandEarnActivity list = open(fromMe(R.id.txtCheckingEarn, CheckingandEarnActivity.class));
        View row = rows(list, R.id.appLayout).get(0);
        assertTrue(texts(row).containsAll(Arrays.asList("Get₹ 10", "Photo Editor")));
        DetailCheckingActivity detail = open(tap(row, "DetailCheckingActivity"));
        Intent store = tap(detail.findViewById(R.id.btnInstall), Intent.ACTION_VIEW);
        // The install button opens the store details URL built from the package name.
        assertEquals("http://play.google.com/store/apps/details?id=com.example.photoeditor", store.getDataString());
    }

    @Test
    public void offersFromMeShowFourTabsEachWithItsProducts() {
        signIn("Ganesh");
        NewsTabActivity tabs = open(fromMe(R.id.txtOffers, NewsTabActivity.class));
        ViewGroup tabStrip = tabs.findViewById(R.id.tabs);
        assertEquals(Arrays.asList("All Offers", "Cashbacks", "Mobile & Accessories", "Producer Sale Offer"), texts(tabStrip));
        String[] firstOfEach = {"Headphones deal", "10% cashback on recharge", "Phone charger", "Organic tea"};
        // Each tab must show its own first product. first is copied into a final local so the
        // lambda can capture it.
        for (int i = 0; i < 4; i++) {
            tabStrip.getChildAt(i).performClick();
            idle();
            String first = firstOfEach[i];
            waitUntil(() -> screenText(tabs).contains(first));
        }
        // After the loop the last tab is showing, so its first row is that tab's first product.
        View row = rows(tabs, R.id.appLayout).get(0);
        assertEquals("Organic tea", open(tap(row, "DetailOfferPostActivity")).getIntent().getStringExtra("name"));
    }

    @Test
    public void moreAppsFromMeListTheServersAppsAndOpenTheirDetail() {
        signIn("Asif");
        MoreAppListActivity list = open(fromMe(R.id.txtMoreApps, MoreAppListActivity.class));
        View row = rows(list, R.id.appLayout).get(0);
        assertEquals(Arrays.asList("Word Puzzle", "Earn Coins 25"), texts(row));
        Intent detail = tap(row, "DetailAppActivity");
        assertEquals("MoreApps", detail.getStringExtra("comefrom"));
        assertEquals("com.example.wordpuzzle", detail.getStringExtra("package"));
        assertEquals("Start Offer", open(detail).getActionBar().getTitle().toString());
    }

    @Test
    public void reviewOfferUploadsTheScreenshot() throws Exception {
        Store.User user = signIn("Rekha");
        // The item is built by hand, so the adapter can be tested without a server list.
        MoreApp item = new MoreApp();
        item.setId("7");
        item.setName("Rate Quiz Master");
        item.setCoins("12");
        item.setDetails("<p>Rate the app five stars.</p>");
        item.setImage("app.png");
        item.setAppUrl(ApiUrls.baseUrl + "page/quiz");
        item.setPackageName("com.example.quizmaster");
        // A bare host activity supplies the context and window the adapter's rows need.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host, null);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(host));
        list.setAdapter(new InstallAppsAdapter(host, Arrays.asList(item)));
        host.setContentView(list);
        View row = all(list, R.id.appLayout).get(0);
        assertEquals(Arrays.asList("Rate Quiz Master", "Earn Coins 12"), texts(row));

        DetailReviewAppActivity detail = open(tap(row, "DetailReviewAppActivity"));
        assertTrue(screenText(detail).contains("Rate Quiz Master"));
        detail.findViewById(R.id.btnUploadImage).performClick();
        pickImage(detail, screenshot());
        waitUntil(() -> "Screenshot Upload Successfully".equals(toast()));
        // Review uploads record kind "review" and the offer's id as item, whereas task uploads
        // record the package.
        assertEquals("review", uploads(user).get(0).kind);
        assertEquals("7", uploads(user).get(0).item);
    }

    @Test
    public void aRecycledOfferRowWithoutAPictureShowsThePlaceholder() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<OfferPostModel> offers = new ArrayList<>();
        List<OfferPost> posts = new ArrayList<>();
        // Two items: one with an image name and one with null, bound in turn to the same holder.
        for (String image : new String[]{"offer.png", null}) {
            OfferPostModel offer = new OfferPostModel();
            offer.setImage(image);
            offer.setDetails("<p>Offer</p>");
            offers.add(offer);
            OfferPost post = new OfferPost();
            post.setImage(image);
            posts.add(post);
        }
        for (RecyclerView.Adapter adapter : new RecyclerView.Adapter[]{new OfferPostAdapter3(host, offers),
                new OfferPostAltAdapter(host, offers), new OfferPostAdapter2(host, posts)}) {
            // One holder per adapter is reused for both positions to mimic recycling.
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(host), 0);
            ImageView image = row.itemView.findViewById(R.id.img_offer1);
            adapter.onBindViewHolder(row, 0);
            waitUntil(() -> {
                ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); // Picasso delivers in 200 ms batches
                return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 64;
            });
            // Rebinding with the null-image item must replace the loaded bitmap with the appicon
            // placeholder, not keep the old picture.
            adapter.onBindViewHolder(row, 1);
            assertEquals(R.drawable.appicon, shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void installAndEarnAdapterOpensNewAppsAndClaimsForUsedOnes() {
        Store.User user = signIn("Pooja");
        install("com.example.quizmaster");
        install("com.example.musicbox");
        List<EarnApp> apps = new ArrayList<>();
        // Columns are id, name, package and status. The two installed apps get status 1 and the
        // uninstalled one gets 0.
        for (String[] a : new String[][]{{"3", "Step Counter", "com.example.steps", "0"}, {"1", "Quiz Master", "com.example.quizmaster", "1"},
                {"2", "Music Box", "com.example.musicbox", "1"}}) {
            EarnApp app = new EarnApp();
            app.setId(a[0]);
            app.setName(a[1]);
            app.setPackageName(a[2]);
            app.setStatus(Integer.parseInt(a[3]));
            app.setCoins("15");
            app.setDailyCoins("3");
            app.setDescription("<p>Use it</p>");
            app.setImageUrl("app.png");
            app.setAppUrl(ApiUrls.baseUrl + "page/quiz");
            // 60000 matches the one-minute hint the first use shows and the 60 seconds useApp
            // advances.
            app.setTimerSeconds("60000");
            apps.add(app);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host, null);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(host));
        list.setAdapter(new InstallAndEarnAdapter(host, apps, "daily"));
        host.setContentView(list);
        List<View> rows = all(list, R.id.rlt_main);
        // The third row is installed with status 1, so it offers the daily coins of 3.
        assertTrue(texts(rows.get(2)).contains("Use App And Get Daily Coins 3"));

        Intent detail = tap(rows.get(0), "DetailAppActivity");
        // The adapter passes its mode string "daily" on as comefrom.
        assertEquals("daily", detail.getStringExtra("comefrom"));

        useApp(rows.get(1), "com.example.quizmaster");
        assertTrue(ShadowToast.showedToast("Use this app for 1 Minute"));
        // The first use shows the one-minute hint and credits 5 coins; the second adds 3, for 8.
        assertEquals(5, user.coins);
        useApp(rows.get(2), "com.example.musicbox");
        assertEquals("Amount Is Added In Your Wallet", toast());
        assertEquals(8, user.coins);
    }

    @Test
    public void taskDetailOpensTheStorePageOfItsPackage() {
        Intent intent = new Intent(context(), DetailTaskActivity.class)
                .putExtra("id", "3").putExtra("name", "Step Counter").putExtra("details", "<p>Walk</p>")
                .putExtra("image", "app.png").putExtra("package", "com.example.steps")
                .putExtra("appUrl", "https://example.com/steps");
        DetailTaskActivity detail = start(DetailTaskActivity.class, intent);
        assertTrue(screenText(detail).contains("Step Counter"));
        Intent store = tap(detail.findViewById(R.id.btnInstall), Intent.ACTION_VIEW);
        assertEquals("http://play.google.com/store/apps/details?id=com.example.steps", store.getDataString());
    }

    // --- rules ---

    @Test
    @Config(shadows = DeviceMediaStore.class)
    public void aPickedImageThatCannotBeReadShowsAnErrorAndUploadsNothing() {
        Store.User user = signIn("Arjun");
        // A file URI that does not exist, so the DeviceMediaStore shadow's read fails.
        Uri gone = Uri.fromFile(new File("/no/such/screenshot.png"));
        DetailAppActivity offer = start(DetailAppActivity.class, new Intent(context(), DetailAppActivity.class)
                .putExtra("comefrom", "OfferTask").putExtra("package", "com.example.quizmaster"));
        offer.findViewById(R.id.btnUploadSs).performClick();
        pickImage(offer, gone);
        // Idles so the failure toast posted by the result handler has been shown before it is
        // read.
        idle();
        assertEquals("Error", toast());
        ShadowToast.reset();
        DetailReviewAppActivity review = start(DetailReviewAppActivity.class,
                new Intent(context(), DetailReviewAppActivity.class).putExtra("id", "7"));
        review.findViewById(R.id.btnUploadImage).performClick();
        pickImage(review, gone);
        idle();
        assertEquals("Error", toast());
        // Neither failed pick reached the server.
        assertTrue(uploads(user).isEmpty());
    }

    @Test
    public void anUninstalledAppIsNotCredited() {
        Store.User user = signIn("Vijay");
        // The screenshot is uploaded but the package is never installed, so the row tap must
        // report the app as uninstalled and credit nothing.
        store().upload(user, "screenshot", "com.example.musicbox");
        View row = rows(start(MainActivity.class), R.id.rlt_main).get(1);
        row.performClick();
        assertEquals("It seems app is Uninstalled", toast());
        assertEquals(0, user.coins);
    }
}
