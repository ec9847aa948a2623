/*
 * Shows the user's referral code from MainActivity.referralCode and lets them send an invite text
 * through the system share sheet, with a Google Mobile Ads banner and interstitial. onCreate fills
 * the views once, wires the share button and creates the interstitial. onResume requests an
 * interstitial load each time the screen comes back, but only when MainActivity.fullScreenAdId is
 * non-empty. Back and the up arrow both go through onBackPressed.
 */
package com.welvedex.mall.earn.cash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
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
import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.util.ApiCredentials;

public class ShareActivity extends AppCompatActivity {

    ImageView referralImage;
    Button shareButton;
    TextView referralCodeText;
    TextView titleText;
    FrameLayout adContainer;
    /**
     * Created in onCreate; its unit id is set only when MainActivity.fullScreenAdId is non-empty,
     * and that same test gates the load in onResume.
     */
    public InterstitialAd interstitialAd;

    private void loadInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.loadAd(new AdRequest.Builder().a());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (interstitialAd != null && interstitialAd.a()) {
            interstitialAd.b();
        } else {
            finish();
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.share2));

        titleText = findViewById(R.id.txtSharing);
        referralImage = findViewById(R.id.imgRefral);

        titleText.setText("Use Below Referal Code\n To Earn More!!");
        shareButton = findViewById(R.id.btnShare);
        referralCodeText = findViewById(R.id.txtReferalCode);

        referralCodeText.setAnimation(AnimationUtils.loadAnimation(this, R.anim.flash_leave_now));

        referralImage.setAnimation(AnimationUtils.loadAnimation(this, R.anim.flash_leave_now));

        // Set once here, so a referral code that changes later only shows when the screen is
        // created again; a null code is printed as the text "null" by string concatenation.
        referralCodeText.setText("Referral Code \n" + MainActivity.referralCode);

        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // ACTION_SEND with text/plain lets any app that accepts plain text receive the
                // invite; createChooser shows the app picker on every tap instead of a remembered
                // default.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareSub = getResources().getString(R.string.app_name);

                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                // The body carries the referral code and MainActivity.signupBonus. For code ABC
                // and bonus 50 it starts "Hey Friends ! Install this App and sign up using my
                // Invite Code ABC to get 50 coins.", followed by the app name line and then the
                // store link.
                String body = "Hey Friends ! Install this App and sign up using my Invite Code "+MainActivity.referralCode + " to get "+MainActivity.signupBonus+" coins.\n\n";
                body += "\n "+getResources().getString(R.string.app_name)+" :  Earn Money Daily.\n\n";
                // The link is built from this app's own package name, so it points at the store
                // listing for the installed package.
                body += "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                sharingIntent.putExtra(Intent.EXTRA_TEXT, body);

                startActivity(Intent.createChooser(sharingIntent, "choose one"));

            }
        });

        interstitialAd = new InterstitialAd(this);

        if (MainActivity.fullScreenAdId != null && !MainActivity.fullScreenAdId.equals("")) {
            interstitialAd.setAdUnitId(MainActivity.fullScreenAdId);
        }

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void a() {
                super.a();
                finish();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            // Unlike the banner listener, this interstitial listener calls recordAdEvent from c(),
            // not e().
            @Override
            public void c() {
                super.c();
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

        setupBannerAd();
    }

    /**
     * Built only when MainActivity.bannerAdId is non-empty. The AdView is created in code, added
     * to ad_layout and loaded, and its e() callback reports through ApiCredentials.recordAdEvent.
     */
    public void setupBannerAd() {

        if (MainActivity.bannerAdId != null && !MainActivity.bannerAdId.equals("")) {
            adContainer = (FrameLayout) findViewById(R.id.ad_layout);
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(MainActivity.bannerAdId);

            adContainer.addView(adView);

            AdRequest adRequest =
                    new AdRequest.Builder().a();
            adView.loadAd(adRequest);

            adView.setAdListener(new AdListener() {
                @Override
                public void a() {
                    super.a();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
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
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();


        if (MainActivity.fullScreenAdId != null && !MainActivity.fullScreenAdId.equals("")) {
            loadInterstitialAd();
        }
    }
}
