/*
 * Shows one game's image, name and HTML details, all taken from the launching intent, and opens
 * GameDetailActivity when the play button is pressed. onCreate starts the Audience Network SDK,
 * adds a banner and loads a full-screen ad whose load callback shows it at once. The same loader
 * runs again on each play press, so each press requests a new full-screen ad while the next screen
 * starts. Both the system back key and the action bar home item go through exitWithAd, which
 * either shows the interstitial or finishes.
 */
package com.welvedex.mall.earn.cash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.util.ApiUrls;

public class GamePlayActivity extends AppCompatActivity {
    ImageView appImage;
    TextView appName;
    Button playButton;
    WebView detailsWebView;
    /**
     * Filled from intent extras in onCreate; any of them is null when the launching intent did not
     * carry that extra.
     */
    String gameDetails, gameName, appUrl, imageUrl, gameId;

    private InterstitialAd interstitialAd;
    /**
     * Read by exitWithAd: while true, a back press shows the interstitial instead of leaving and
     * clears the flag, so the following press finishes unless the flag is set again.
     */
    private boolean interstitialReady;
    private AdView bannerAdView;

    private void loadBannerAd() {
        // The placement id comes from the Banner string resource; banner_container must be a
        // LinearLayout in the layout set in onCreate, or the cast throws.
        bannerAdView = new AdView(GamePlayActivity.this, getResources().getString(R.string.Banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(bannerAdView);
        bannerAdView.loadAd();
    }

    private void loadInterstitialAd() {
        // Each call builds a new ad and overwrites this field, so exitWithAd and onDestroy-style
        // cleanup would see only the latest one.
        interstitialAd = new InterstitialAd(GamePlayActivity.this, getResources().getString(R.string.Fullscreen));
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("Homepage.this", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("Homepage.this", "Interstitial ad is loaded and ready to be displayed!");
                // Showing from the load callback puts the ad on screen as soon as it arrives, with
                // no user action needed.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("Homepage.this", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("Homepage.this", "Interstitial ad impression logged!");
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("Homepage.this", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("Homepage.this", "Interstitial ad dismissed.");
            }
        });
        interstitialAd.loadAd();
    }
    public void exitWithAd() {
        // When the flag is set the ad is shown and the screen stays open; otherwise the screen
        // finishes straight away.
        if (interstitialReady) {
            interstitialAd.show();
            interstitialReady = false;
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        exitWithAd();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before loadBannerAd, because findViewById for the banner
        // container returns null without it.
        setContentView(R.layout.game_play_activity);
        // Facebook
        AudienceNetworkAds.initialize(this);
        loadBannerAd();
        loadInterstitialAd();

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        getSupportActionBar().setTitle("Game Center");

        // The extra keys "id", "name", "details", "image" and "appUrl" must match the ones the
        // launching screen puts.
        gameId = getIntent().getStringExtra("id");
        Log.e("Tag", "AppId121: " + gameId);
        gameName = getIntent().getStringExtra("name");
        gameDetails = getIntent().getStringExtra("details");
        imageUrl = getIntent().getStringExtra("image");
        appUrl = getIntent().getStringExtra("appUrl");
        getIntent().getStringExtra("package");
        appImage = (ImageView) findViewById(R.id.imgApp);
        appName = (TextView) findViewById(R.id.txtAppName);
        detailsWebView = (WebView) findViewById(R.id.webAppDetails);
        playButton = (Button) findViewById(R.id.btnPlay);
        detailsWebView.setVerticalScrollBarEnabled(true);

        // The image path is relative: it is appended to ApiUrls.imageBaseUrl with no separator
        // added, and the appicon drawable shows until Picasso delivers the image.
        if (imageUrl != null && !imageUrl.equals("")) {
            RequestCreator request = Picasso.with(GamePlayActivity.this).load(ApiUrls.imageBaseUrl + imageUrl);
            request.placeholder(getResources().getDrawable(R.drawable.appicon));
            request.into(appImage);
        }
        appName.setText(gameName);
        // A null base URL renders gameDetails as a standalone HTML string in UTF-8.
        detailsWebView.loadDataWithBaseURL(null, gameDetails, "text/html", "UTF-8", null);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each press starts a fresh full-screen ad load, which shows itself from
                // onAdLoaded while GameDetailActivity opens.
                loadInterstitialAd();
                Intent intent = new Intent(GamePlayActivity.this, GameDetailActivity.class);
                intent.putExtra("appUrl", appUrl);
                // The outgoing key is "gameid" while the incoming one was "id", so
                // GameDetailActivity must read "gameid".
                intent.putExtra("gameid", gameId);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The home item goes through onBackPressed and so through exitWithAd; the superclass
            // result is still returned.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
