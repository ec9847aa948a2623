/*
 * Shows a task offer from the launching Intent's extras. When install is tapped, it calls
 * UserSession.markOpened with true and opens the Play Store details page for the offer's package.
 * Only Google ads are used: a banner in ad_layout and an interstitial, each active only when
 * MainActivity's static ID is non-empty. onCreate builds the interstitial and its listener, and
 * onResume loads it on every return. Back presses, including the up arrow, pass through that
 * interstitial before the screen closes.
 */
package com.welvedex.mall.earn.cash.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.util.ApiCredentials;
import com.welvedex.mall.earn.cash.util.ApiUrls;
import com.welvedex.mall.earn.cash.util.UserSession;

public class DetailTaskActivity extends AppCompatActivity {

    ImageView appImage;
    TextView appNameText;
    WebView detailsWebView;
    Button installButton;
    String appId;
    String appName;
    String appDetails;
    String imageUrl;
    String appUrl;
    String packageName;
    ProgressDialog progressDialog;
    /**
     * Public Google interstitial, assigned in onCreate, loaded from onResume and read by
     * onBackPressed.
     */
    public InterstitialAd interstitialAd;
    FrameLayout adLayout;


    /**
     * Loads the Google interstitial with a new AdRequest; the null check covers calls before
     * onCreate assigns it. onResume calls this only when fullScreenAdId is non-empty, the same
     * test onCreate used before setting the unit ID.
     */
    private void loadInterstitialAd() {

        InterstitialAd mInterstitialAd = interstitialAd;
        if (mInterstitialAd != null) {
            AdRequest adRequest = new AdRequest.Builder().a();
            mInterstitialAd.loadAd(adRequest);
        }

    }

    /**
     * Adds a Google smart banner to ad_layout only when MainActivity.bannerAdId is non-null and
     * non-empty; the listener's e() override reports through ApiCredentials.recordAdEvent.
     */
    public void loadBannerAd() {
        String bannerAdId = MainActivity.bannerAdId;
        if (bannerAdId != null && !bannerAdId.equals("")) {
            adLayout = findViewById(R.id.ad_layout);
            final AdView adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(MainActivity.bannerAdId);
            adLayout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().a();
            adView.loadAd(adRequest);

            adView.setAdListener(new AdListener() {
                @Override
                public void d() {
                    super.d();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void a() {
                    super.a();
                }

                @Override
                public void c() {
                    super.c();
                }

                @Override
                public void e() {
                    super.e();
                    ApiCredentials.recordAdEvent(getApplicationContext());
                }
            });
        }
    }


    /**
     * Calls UserSession.markOpened with true before leaving, then builds the store details URL by
     * plain concatenation, so a missing "package" extra yields a URL ending in "id=null".
     */
    public void openPlayStore() {
        UserSession.markOpened(this, true);
        Intent playstoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
        Uri.parse(appUrl);
        startActivity(playstoreIntent);
    }

    @Override
    public void onBackPressed() {
        // When the interstitial exists and its a() returns true, back calls b() instead of
        // closing; the listener's a() override calls finish().
        if (interstitialAd != null && interstitialAd.a()) {

            interstitialAd.b();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_task);
        progressDialog = new ProgressDialog(DetailTaskActivity.this);
        // The progress dialog is made non-cancelable, so back cannot dismiss it while it is
        // showing.
        progressDialog.setCancelable(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.appDetails));
        appId = getIntent().getStringExtra("id");
        appName = getIntent().getStringExtra("name");
        appDetails = getIntent().getStringExtra("details");
        // The "image" extra is a path appended to ApiUrls.iconBaseUrl; when it is null or empty no
        // load starts and the layout's own image stays.
        imageUrl = getIntent().getStringExtra("image");
        appUrl = getIntent().getStringExtra("appUrl");
        packageName = getIntent().getStringExtra("package");
        Log.e("TAG", "APPid1: " + appId);

        appImage = findViewById(R.id.imgApp);
        appNameText = findViewById(R.id.txtAppName);
        detailsWebView = findViewById(R.id.webAppDetails);
        installButton = findViewById(R.id.btnInstall);
        if (imageUrl != null && !imageUrl.equals("")) {
            RequestCreator requestBuilderIcon = Picasso.with(DetailTaskActivity.this).load(ApiUrls.iconBaseUrl + imageUrl);
            requestBuilderIcon.placeholder(getResources().getDrawable(R.drawable.appicon));

            requestBuilderIcon.into(appImage);
        }


        appNameText.setText(appName);
        // The details are rendered as HTML with a null base URL, so relative references in
        // appDetails have nothing to resolve against.
        detailsWebView.loadDataWithBaseURL(null, appDetails, "text/html", "UTF-8", null);


        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayStore();
            }
        });

        // The ad unit ID is set only for a non-empty fullScreenAdId, the same test onResume
        // applies before loading.
        interstitialAd = new InterstitialAd(this);
        String interstialId = MainActivity.fullScreenAdId;
        if (interstialId != null && !interstialId.equals("")) {
            interstitialAd.setAdUnitId(MainActivity.fullScreenAdId);
        }


        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void d() {
                super.d();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void a() {
                super.a();
                // Closes this activity when the listener's a() callback fires.
                finish();
            }

            @Override
            public void c() {
                super.c();
                // Reports through ApiCredentials.recordAdEvent with the application context when
                // c() fires.
                ApiCredentials.recordAdEvent(getApplicationContext());
            }

            @Override
            public void e() {
                super.e();
            }
        });
        loadBannerAd();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        // The up arrow shares the back path, and super still runs afterwards with its result
        // returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to the screen, so a fresh interstitial request
        // is made each time the ID is set.
        String interstialId = MainActivity.fullScreenAdId;
        if (interstialId != null && !interstialId.equals("")) {
            loadInterstitialAd();
        }

    }
}
