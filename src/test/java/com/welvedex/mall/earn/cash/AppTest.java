/*
 * Gives every UI test a running backend and a signed-in app. A static block starts one server and
 * points the app's API base at it through a system property, and each test gets a device id before
 * it runs. Tests create users in the server's Store, write the session directly, and start
 * activities through Robolectric controllers. They then poll with waitUntil, which drains the main
 * looper while replies arrive from network threads. The view helpers walk the tree depth first, so
 * the lists they return follow layout order.
 */
package com.welvedex.mall.earn.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.welvedex.mall.earn.cash.activity.MainActivity;
import com.welvedex.mall.earn.cash.util.UserSession;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.StubServer;
import backend.Store;

/** Runs the app in Robolectric against the stand-in backend, started once per sandbox. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static, so every test in this class loader talks to one server and one Store; store() and
     * the base URL property both come from it.
     */
    protected static StubServer server;

    static {
        // Port 0 is passed and the actual port is read back on the next line, so the property can
        // only be set after start returns.
        server = StubServer.start(0);
        System.setProperty("earn.api.base", "http://127.0.0.1:" + server.port() + "/");
    }

    /** The device's part: Robolectric gives no ANDROID_ID, which the config call sends. */
    @Before
    public void setUpDevice() {
        // Repeated before every test because Settings content does not carry over between
        // Robolectric tests.
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
    }

    protected static Store store() {
        return server.store();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Registers a new user on the server and signs the app in as that user. */
    protected static Store.User signIn(String name) {
        // Gives a mobile number between 9000000000 and 9099999998, always ten digits. For example,
        // a random value of 0.5 gives 9000000000 + 49999999 = 9049999999.
        String mobile = String.valueOf(9000000000L + (long) (Math.random() * 99999999));
        Store.User user = store().addUser(name, name.toLowerCase() + "@mail.test", mobile, "pass123", null);
        // Both session values are written straight into UserSession, so screens start as this user
        // without any login screen.
        UserSession.setLoggedIn(context(), true);
        UserSession.setUser(context(), user.id);
        return user;
    }

    /** Idles the main looper until the condition holds (server replies arrive from Volley's threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        // A 15-second deadline with 20 ms sleeps allows at most about 750 polls before the test
        // fails.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Idles before each check, so callbacks that network threads posted to the main looper
            // have already run when the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // setup() runs create, start, resume and makes the activity visible, so the returned
        // activity's startup code has already run.
        return controller.setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(context(), type));
    }

    /** The next activity the given one started, or null. */
    protected static Intent started(Activity activity) {
        // Consumes the intent: each call returns the next queued one, so a second call will not
        // see the same intent again.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The next activity started by this one, waiting for it; asserts its class when one is given. */
    protected static Intent next(Activity from, Class<?> type) {
        Intent[] next = new Intent[1];
        // Polls because some screens start the next activity only after a server reply. The
        // one-element array lets the lambda keep what it found.
        waitUntil(() -> (next[0] = started(from)) != null);
        // Compares class names only. A null type skips the check, while an intent with no
        // component would fail here with a NullPointerException.
        if (type != null) assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Builds, creates and resumes the activity the started Intent names. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            // Starts the named class with the same intent, so the extras the previous screen put
            // in reach the new activity.
            return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the Me tab of the main screen and taps one of its entries: the Intent it starts (for that screen). */
    protected static Intent fromMe(int entryId, Class<?> screen) {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.nav_me).performClick();
        // Idles so the Me tab's views exist before the entry id is looked up on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(entryId).performClick();
        return next(main, screen);
    }

    /** How many credits of this type the user has got. */
    protected static long credited(Store.User user, String type) {
        // Locks the Store because the server adds credits on its own threads. The count is of
        // entries, not amounts, so two credits of 15 give 2.
        synchronized (store()) {
            return store().credits.stream().filter(c -> c.user.equals(user.id) && c.type.equals(type)).count();
        }
    }

    /** Views with this id under root, in layout order. */
    protected static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getId() == id) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }

    /** Waits for the rows of the screen's list and returns the row views with this id. */
    protected static List<View> rows(Activity a, int id) {
        View root = a.getWindow().getDecorView();
        waitUntil(() -> all(root, id).stream().anyMatch(View::isShown));
        List<View> shown = new ArrayList<>();
        // Drops matches that are laid out but hidden, so callers index only the rows the user can
        // see.
        for (View v : all(root, id)) if (v.isShown()) shown.add(v);
        return shown;
    }

    /** All texts shown under a view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // isShown also checks ancestors, so children of a hidden group are still visited but
        // contribute no text.
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }

    /** The HTML the screen's WebView shows, once the server has answered. */
    protected static String shownHtml(Activity activity, int webViewId) {
        WebView web = activity.findViewById(webViewId);
        // Waits for loadDataWithBaseURL, which is called once the server's HTML arrives; a plain
        // loadUrl does not satisfy this wait.
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    protected static String screenText(Activity activity) {
        return String.join("\n", texts(activity.getWindow().getDecorView()));
    }
}
