/*
 * Shows a splash layout and asks for runtime permissions. Once the grant callback arrives, it
 * waits and then opens MainActivity or FacebookRegistrationActivity, depending on
 * UserSession.isLoggedIn. The wait is split between a main-thread Handler delay and a background
 * thread's sleep, and navigation is dropped if the activity is already finishing or destroyed.
 */
package com.welvedex.mall.earn.cash.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import c.f.a.t;

import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.util.BasePermissionActivity;
import com.welvedex.mall.earn.cash.util.UserSession;

public class SplashActivity extends BasePermissionActivity  {

    TextView versionText;
    /**
     * Delay before the background thread starts; with that thread's 2000 ms sleep, navigation
     * happens about 1500 + 2000 = 3500 ms after scheduleNextScreen is called.
     */
    int delayMillis = 1500;

    @Override
    public void onPermissionsGranted(int requestCode) {
        scheduleNextScreen();
    }

    public void scheduleNextScreen() {

        // The no-argument Handler binds to the calling thread's looper, here the main thread, so
        // the Runnable runs on the UI thread after delayMillis.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Thread splashThread = new Thread() {
                    @Override
                    public void run() {


                        // Navigation sits in finally, so it still happens if the sleep is
                        // interrupted; but not once this screen has gone (back pressed, or
                        // created again on rotation, which schedules its own navigation).
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        } finally {

                            // Signed-in users go to the main screen, others to registration
                            Intent intent;

                            if (UserSession.isLoggedIn(SplashActivity.this)) {
                                intent = new Intent(SplashActivity.this, MainActivity.class);
                            } else {
                                intent = new Intent(SplashActivity.this, FacebookRegistrationActivity.class);
                            }

                            if (!isFinishing() && !isDestroyed()) {
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                };
                splashThread.start();
            }
        }, delayMillis);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_splash);

        CustomTextview customTextview = findViewById(R.id.txtWelcome);

        t.a(getApplication(), "YOUR_APP_ID");

        versionText = (TextView) findViewById(R.id.txtAppVersion);
        versionText.setText("1.13");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            // Requests the three permissions with request code 20 and a string resource for the
            // explanation text. Below API 16 this branch is skipped, and nothing in this class
            // then calls scheduleNextScreen.
            super.requestAppPermissions(new String[]{
                    "android.permission.INTERNET",
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE",
            }, R.string.runtime_permissions_txt, 20);
        }

    }
}
