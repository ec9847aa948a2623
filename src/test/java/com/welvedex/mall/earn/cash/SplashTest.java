/*
 * Checks where SplashActivity sends the user once its wait has run. With no signed-in user it goes
 * to FacebookRegistrationActivity, and after signIn it goes to MainActivity. Each run grants the
 * app's internet and storage permissions on the shadow application, starts the splash and advances
 * the main looper by 1500 ms of scheduled time. It then reads the intent the splash started. The
 * second test adds a back press and a recreated splash, and it counts every started activity, so
 * exactly one start must remain.
 */
package com.welvedex.mall.earn.cash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.welvedex.mall.earn.cash.activity.FacebookRegistrationActivity;
import com.welvedex.mall.earn.cash.activity.MainActivity;
import com.welvedex.mall.earn.cash.activity.SplashActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class SplashTest extends AppTest {

    private String routeAfterSplash() {
        Application app = (Application) context();
        shadowOf(app).grantPermissions("android.permission.INTERNET",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        SplashActivity splash = start(SplashActivity.class);
        // Runs the main-looper tasks posted up to 1500 ms ahead, so a delayed redirect fires
        // without any real waiting.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        return next(splash, null).getComponent().getClassName();
    }

    @Test
    public void newUserGoesToRegistrationAndSignedInUserToMain() {
        assertEquals(FacebookRegistrationActivity.class.getName(), routeAfterSplash());
        // Signing in is the only change between the two runs, so the second route comes from the
        // session alone.
        signIn("Ravi");
        assertEquals(MainActivity.class.getName(), routeAfterSplash());
    }

    @Test
    public void backDuringSplashOpensNothingAndRotatingOpensTheNextScreenOnce() throws Exception {
        Application app = (Application) context();
        shadowOf(app).grantPermissions("android.permission.INTERNET",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        // The first splash is backed out of before its delay has been advanced.
        start(SplashActivity.class).onBackPressed();
        // A second splash is set up and then recreated, as on a rotation, so an old and a new
        // instance both go through creation.
        Robolectric.buildActivity(SplashActivity.class).setup().recreate();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        // A real sleep follows the scheduled-time idle, so anything timed by the wall clock also
        // gets its chance to start an activity before the count.
        Thread.sleep(3000);
        List<String> opened = new ArrayList<>();
        // Drains every started intent in order; getNextStartedActivity returns null once none are
        // left.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) opened.add(i.getComponent().getClassName());
        // Exactly one entry is expected: the backed-out splash opened nothing, and the rotation
        // did not start registration a second time.
        assertEquals(List.of(FacebookRegistrationActivity.class.getName()), opened);
    }
}
