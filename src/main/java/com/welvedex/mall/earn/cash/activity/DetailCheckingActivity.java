/*
 * Shows a checking screen for one app, with its icon, name and HTML details, and a button that
 * marks the app as opened and opens its store listing built from the package name. Only AdMob ads
 * run here. The banner is created at the end of onCreate, and the interstitial is loaded in
 * onResume and shown on back, where its a() callback finishes the activity. Both unit ids are read
 * from static fields on MainActivity, and a null or empty id turns that ad off.
 */
package com.welvedex.mall.earn.cash.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.util.ApiCredentials;
import com.welvedex.mall.earn.cash.util.ApiUrls;
import com.welvedex.mall.earn.cash.util.UserSession;

public class DetailCheckingActivity extends AppCompatActivity {

    Button installButton;
    ImageView appImage;
    TextView appNameText;
    WebView detailsWebView;
    /**
     * packageName, taken from the "package" extra, is the only input to the store URL.
     */
    String appName, appDetails, imageUrl, packageName;
    public InterstitialAd adMobInterstitial;
    FrameLayout adLayout;

    private void refreshAdMobInterstitial () {
        if (adMobInterstitial != null) {
            adMobInterstitial.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Shows an AdMob banner only when MainActivity.bannerAdId is non-null and non-empty, sized to
     * the screen width inside ad_layout; only its e() callback reports to ApiCredentials.
     */
    public void loadAdMobBanner () {
        if (MainActivity.bannerAdId != null && !MainActivity.bannerAdId.equals("")) {
            adLayout = (FrameLayout) findViewById(R.id.ad_layout);
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(MainActivity.bannerAdId);
            adLayout.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            adView.setAdListener(new AdListener() {
                @Override
                public void a() {
                    super.a();
                }

                @Override
                public void a(int i) {
                    super.a(i);
                }

                @Override
                public void c() {
                    super.c();
                }

                @Override
                public void d() {
                    super.d();
                }

                @Override
                public void e() {
                    super.e();
                    ApiCredentials.recordAdEvent(getApplicationContext());
                }
            });
        }
    }

    // Open app
    public void openPlayStorePage() {
        // The app is marked as opened before the store page launches; the package name is appended
        // as the id query value, and string concatenation turns a null package name into the
        // literal text "null".
        UserSession.markOpened(this, true);
        String appUrlChange = "http://play.google.com/store/apps/details?id="+packageName;
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrlChange));
        startActivity(browserIntent);
    }

    @Override
    public void onBackPressed() {
        // A loaded interstitial is shown instead of leaving, and its a() callback then calls
        // finish(); with no loaded ad, back works normally.
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detailschecking);

        // Toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setTitle("Checking");

        String id = getIntent().getStringExtra("id");
        appName = getIntent().getStringExtra("name");
        appDetails = getIntent().getStringExtra("details");
        imageUrl = getIntent().getStringExtra("image");
        String appUrl = getIntent().getStringExtra("appUrl");
        packageName = getIntent().getStringExtra("package");

        appImage = findViewById(R.id.imgApp);
        appNameText = findViewById(R.id.txtAppName);
        detailsWebView = findViewById(R.id.webAppDetails);
        installButton = findViewById(R.id.btnInstall);

        if (imageUrl != null && !imageUrl.equals("")) {
            // Images here use ApiUrls.imageBaseUrl as the prefix, with the appicon placeholder
            // shown while Picasso loads.
            RequestCreator requestCreator = Picasso.with(this).load(ApiUrls.imageBaseUrl + imageUrl);
            requestCreator.placeholder(getResources().getDrawable(R.drawable.appicon));
            requestCreator.into(appImage);
        }
        appNameText.setText(appName);
        detailsWebView.loadDataWithBaseURL(null, appDetails, "text/html", "UTF-8", null);

        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayStorePage();
            }
        });

        adMobInterstitial = new InterstitialAd(this);
        // The unit id is set only when fullScreenAdId is non-empty; without it, onResume never
        // loads an ad, and isLoaded stays false on back.
        if (MainActivity.fullScreenAdId != null && !MainActivity.fullScreenAdId.equals("")) {
            adMobInterstitial.setAdUnitId(MainActivity.fullScreenAdId);
        }
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void a() {
                super.a();
                finish();
            }

            @Override
            public void a(int i) {
                super.a(i);
            }

            @Override
            public void c() {
                super.c();
                // The interstitial reports to ApiCredentials on c(), using the application
                // context.
                ApiCredentials.recordAdEvent(getApplicationContext());
            }

            @Override
            public void d() {
                super.d();
            }

            @Override
            public void e() {
                super.e();
            }
        });
        loadAdMobBanner();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs right after onCreate, so the first interstitial load starts once the unit
        // id is set, and each return to the screen requests a fresh one.
        if (MainActivity.fullScreenAdId != null && !MainActivity.fullScreenAdId.equals("")) {
            refreshAdMobInterstitial();
        }
    }
}
