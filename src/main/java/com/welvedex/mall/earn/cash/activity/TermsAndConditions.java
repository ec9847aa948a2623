/*
 * Shows the terms as HTML in a WebView, fetched from ApiUrls.TERMS_URL on every resume with the
 * same basic-auth GET and dialog handling as the rules screen, reading the "terms" field. Two ad
 * SDKs run side by side. Audience Network, initialized first in onCreate, supplies a banner in
 * banner_container and an interstitial that shows itself once loaded. Google Mobile Ads supplies a
 * banner in ad_layout and an interstitial loaded in onResume. Google unit ids come from
 * MainActivity's static fields and are skipped when null or empty; Audience Network placement ids
 * come from string resources.
 */
package com.welvedex.mall.earn.cash.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.util.ApiCredentials;
import com.welvedex.mall.earn.cash.util.ApiUrls;
import com.welvedex.mall.earn.cash.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TermsAndConditions extends AppCompatActivity {

    WebView webView;

    ProgressDialog progressDialog;

    FrameLayout adContainer;

    /**
     * Fully qualified because the imported InterstitialAd name refers to the Audience Network
     * class used by fullscreenAd.
     */
    public com.google.android.gms.ads.InterstitialAd interstitialAd;

    /**
     * Audience Network interstitial and banner, built in onCreate by setupInterstitialAd and
     * setupBannerAd.
     */
    private InterstitialAd fullscreenAd;
    private AdView bannerAd;


    /**
     * Each call issues a new request; the dialog is dismissed on success, on a JSON error, on any
     * other exception and on a network error.
     */
    private void fetchTerms() {
        progressDialog.setMessage("Please Wait.....");
        progressDialog.show();

        String url = ApiUrls.TERMS_URL;

        // GET request for the terms HTML, sent with basic auth
        Request<String> request = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("TAG", "onResponseTerms: " + response);

                try {
                    JSONObject responseObj = new JSONObject(response);
                    // A reply without "code" or "terms" throws JSONException into the catch below,
                    // and a code other than "1" only closes the dialog. For example
                    // {"code":"1","terms":"<h1>T</h1>"} renders the heading, while {"code":"0"}
                    // leaves the WebView unchanged.
                    if (responseObj.getString("code").equals("1")) {
                        webView.loadDataWithBaseURL(null, responseObj.getString("terms"), "text/html", "UTF-8", null);

                    }
                    progressDialog.dismiss();

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("TAG", "onErrorResponse1: " + e.getMessage());
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Log.e("TAG", "onErrorResponseJWT: " + e.getMessage());

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "onErrorResponse2: " + error.getMessage());
                progressDialog.dismiss();

            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> param = new HashMap<>();
                String creds = String.format("%s:%s", ApiCredentials.username, ApiCredentials.password);
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                param.put("Authorization", auth);
                return param;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                return param;
            }
        };
        int socketTimeout = 2500;
        // Allows 2500 ms for the first attempt and one retry, which Volley gives 2500 + 2500 × 1 =
        // 5000 ms under the default backoff multiplier.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        NetworkUtil.getRequestQueue(this).add(request);
        request.setRetryPolicy(policy);
    }

    private void loadInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.loadAd(new AdRequest.Builder().a());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);

        AudienceNetworkAds.initialize(TermsAndConditions.this);

        setupBannerAd();

        setupInterstitialAd();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.terms));

        // The dialog must exist before onResume calls fetchTerms; setCancelable(false) keeps it up
        // until one of the fetch callbacks dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        webView = findViewById(R.id.webViewTerms);

        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);

        // The unit id is set only for a non-empty id, and onResume applies the same test before
        // loading, so no load is requested without one.
        if (MainActivity.fullScreenAdId != null && !MainActivity.fullScreenAdId.equals("")) {
            interstitialAd.setAdUnitId(MainActivity.fullScreenAdId);
        }

        // The listener's a() closes the screen; its e() calls ApiCredentials.recordAdEvent.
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
        setupAdBanner();

    }

    /**
     * Audience Network banner using the placement id from R.string.Banner at a fixed 50 dp height;
     * it is added to banner_container before loadAd is called.
     */
    private void setupBannerAd() {
        // Instantiate an AdView view
        bannerAd = new AdView(this, getResources().getString(R.string.Banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout bannerContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        bannerContainer.addView(bannerAd);

        // Request an ad
        bannerAd.loadAd();
    }

    /**
     * Builds the Audience Network interstitial from R.string.Fullscreen and loads it once. The
     * listener only logs, except in onAdLoaded, which shows the ad straight away, so each creation
     * of the screen shows it at most once. A load error is logged and not retried.
     */
    private void setupInterstitialAd() {
        fullscreenAd = new InterstitialAd(this, getResources().getString(R.string.Fullscreen));
        // Set listeners for the Interstitial Ad
        fullscreenAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("Homepage.this", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("Homepage.this", "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("Homepage.this", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("Homepage.this", "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                fullscreenAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("Homepage.this", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("Homepage.this", "Interstitial ad impression logged!");
            }
        });

        fullscreenAd.loadAd();
    }

    /**
     * Google banner, built only when MainActivity.bannerAdId is non-empty. The AdView is added to
     * ad_layout and loaded, and its e() callback reports through ApiCredentials.recordAdEvent. It
     * runs alongside the Audience Network banner from setupBannerAd, each in its own container.
     */
    public void setupAdBanner() {

        if (MainActivity.bannerAdId != null && !MainActivity.bannerAdId.equals("")) {
            adContainer = (FrameLayout) findViewById(R.id.ad_layout);
            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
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
        fetchTerms();

        if (MainActivity.fullScreenAdId != null && !MainActivity.fullScreenAdId.equals("")) {
            loadInterstitialAd();
        }
    }
}
