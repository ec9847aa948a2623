/*
 * Shows one offer passed in through the launching Intent's extras (name, HTML details, icon URL
 * and target link) and opens that link in an external app when the install button is tapped. Two
 * ad networks run side by side. The Audience Network banner and interstitial are created in
 * onCreate and released in onDestroy. The Google banner and interstitial are used only when
 * MainActivity's static ad IDs are non-empty. The Google interstitial must be built in onCreate
 * before onResume loads it, and back presses, including the toolbar up arrow, pass through it
 * before the screen closes.
 */
package com.welvedex.mall.earn.cash.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;


import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.util.ApiCredentials;

public class DetailOfferPostActivity extends AppCompatActivity {

    /**
     * Google interstitial, created in onCreate and loaded from onResume; it is public and read by
     * onBackPressed, so it is null until onCreate reaches its assignment.
     */
    public com.google.android.gms.ads.InterstitialAd interstitialAd;
    ImageView appImage;
    TextView appNameText;
    WebView detailsWebView;
    Button installButton;
    /**
     * These strings are filled from Intent extras in onCreate, and any of them is null when the
     * launcher did not supply that extra.
     */
    String appId;
    String appName;
    String appDetails;
    String imageUrl;
    String appUrl;
    /**
     * Audience Network interstitial; every loadInterstitialAd call replaces it with a new
     * instance, so onDestroy only destroys the most recent one.
     */
    private InterstitialAd facebookInterstitialAd;
    private AdView bannerAdView;
    FrameLayout adLayout;

    ProgressDialog progressDialog;


    /**
     * Builds a 50dp Audience Network banner for the R.string.Banner placement and adds it to
     * banner_container; the layout must contain that container, and onDestroy releases the view.
     */
    private void loadBannerAd() {
        bannerAdView = new AdView(this, getResources().getString(R.string.Banner), AdSize.BANNER_HEIGHT_50);

// Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

// Add the ad view to your activity layout
        adContainer.addView(bannerAdView);

// Request an ad
        bannerAdView.loadAd();
    }

    /**
     * Creates and loads a fresh Audience Network interstitial whose listener shows it as soon as
     * onAdLoaded fires, so each call (from onCreate and from every install tap) can put a
     * full-screen ad up once loading finishes; load errors are only logged.
     */
    private void loadInterstitialAd() {
        facebookInterstitialAd = new InterstitialAd(this, getResources().getString(R.string.Fullscreen));

        facebookInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
// Interstitial ad displayed callback
                Log.e("Homepage.this", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
// Interstitial dismissed callback
                Log.e("Homepage.this", "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
// Ad error callback
                Log.e("Homepage.this", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
// Interstitial ad is loaded and ready to be displayed
                Log.d("Homepage.this", "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                facebookInterstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
// Ad clicked callback
                Log.d("Homepage.this", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
// Ad impression logged callback
                Log.d("Homepage.this", "Interstitial ad impression logged!");
            }
        });

        facebookInterstitialAd.loadAd();

    }


    /**
     * Loads the Google interstitial with a new AdRequest; the null check covers calls made before
     * onCreate assigns the field. onResume calls this only when fullScreenAdId is non-empty, the
     * same test onCreate used before setting the ad unit ID.
     */
    private void loadInterstitialAdRequest() {

        com.google.android.gms.ads.InterstitialAd mInterstitialAd = interstitialAd;
        if (mInterstitialAd != null) {
            AdRequest adRequest = new AdRequest.Builder().a();
            mInterstitialAd.loadAd(adRequest);
        }

    }

    /**
     * Adds a Google smart banner to ad_layout only when MainActivity.bannerAdId is non-null and
     * non-empty; a missing or empty ID leaves ad_layout untouched and requests nothing.
     */
    public void loadAdLayoutBanner() {
        String bannerAdId = MainActivity.bannerAdId;
        if (bannerAdId != null && !bannerAdId.equals("")) {
            adLayout = findViewById(R.id.ad_layout);
            final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            adView.setAdUnitId(MainActivity.bannerAdId);
            adLayout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().a();
            adView.loadAd(adRequest);

            // The listener is attached after loadAd has been issued; only its e() override does
            // more than call super.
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
                    // Reports through ApiCredentials.recordAdEvent with the application context,
                    // so the call does not hold this activity.
                    ApiCredentials.recordAdEvent(getApplicationContext());
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // When the Google interstitial exists and its a() returns true, back calls b() instead of
        // closing; otherwise default back handling runs. The listener set in onCreate calls
        // finish() from its a() override.
        if (interstitialAd != null && interstitialAd.a()) {

            interstitialAd.b();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before loadBannerAd runs, because it looks up
        // banner_container in this layout.
        setContentView(R.layout.activity_detailofferpost_app);
        progressDialog = new ProgressDialog(DetailOfferPostActivity.this);
        progressDialog.setCancelable(false);

        // Initialize the Audience Network SDK
        AudienceNetworkAds.initialize(this);
        loadBannerAd();
        loadInterstitialAd();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.proDetails));
        appId = getIntent().getStringExtra("id");
        appName = getIntent().getStringExtra("name");
        appDetails = getIntent().getStringExtra("details");
        getIntent().getStringExtra("image");
        appUrl = getIntent().getStringExtra("appUrl");
        getIntent().getStringExtra("package");
        // The icon comes from the "imageUrl" extra, used as a full URL with no base prefix.
        imageUrl = getIntent().getStringExtra("imageUrl");
        Log.e("TAG", "APPid1: " + appId);

        appImage = findViewById(R.id.imgApp);
        appNameText = findViewById(R.id.txtAppName);
        detailsWebView = findViewById(R.id.webAppDetails);
        installButton = findViewById(R.id.btnInstall);

        RequestCreator requestBuilderIcon = Picasso.with(DetailOfferPostActivity.this).load(imageUrl);
        // Picasso shows R.drawable.appicon until imageUrl finishes loading.
        requestBuilderIcon.placeholder(getResources().getDrawable(R.drawable.appicon));

        requestBuilderIcon.into(appImage);

        appNameText.setText(appName);
        // The HTML details are rendered with a null base URL, so relative links or images inside
        // appDetails have nothing to resolve against.
        detailsWebView.loadDataWithBaseURL(null, appDetails, "text/html", "UTF-8", null);
        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap starts a new Audience Network interstitial before opening the link, so
                // the ad may appear once the user returns.
                loadInterstitialAd();

                try {

                    // URLUtil.isValidUrl rejects null and strings without a recognised scheme, so
                    // a bare host name gets the toast while an https address launches ACTION_VIEW.
                    if (!URLUtil.isValidUrl(appUrl)) {
                        Toast.makeText(getApplicationContext(), " This is not a valid link", Toast.LENGTH_LONG).show();

                    } else {

                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                        startActivity(browserIntent);

                    }

                } catch (ActivityNotFoundException ex) {
                    // ActivityNotFoundException means no installed app handles ACTION_VIEW for
                    // that URI.
                    Toast.makeText(getApplicationContext(), " You don't have any browser to open web page", Toast.LENGTH_LONG).show();

                }
            }
        });
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        String interstialId = MainActivity.fullScreenAdId;
        if (interstialId != null && !interstialId.equals("")) {
            // The ad unit ID is set only for a non-empty fullScreenAdId; onResume applies the same
            // test before loading.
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
                // Reports through ApiCredentials.recordAdEvent when the listener's c() callback
                // fires.
                ApiCredentials.recordAdEvent(getApplicationContext());
            }

            @Override
            public void e() {
                super.e();
            }
        });


        loadAdLayoutBanner();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        // The up arrow takes the same path as the back key; super still runs afterwards and its
        // result is returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover an onCreate that stopped before these ads were created.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        if (facebookInterstitialAd != null) {
            facebookInterstitialAd.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on first start and on every return to the screen, so the Google
        // interstitial is requested again each time, behind the same non-empty ID check.
        String interstialId = MainActivity.fullScreenAdId;
        if (interstialId != null && !interstialId.equals("")) {
            loadInterstitialAdRequest();
        }

    }

}
