/*
 * Shows "how to use" HTML fetched from the server in a WebView, surrounded by ads from two
 * networks. onCreate sets up an Audience Network banner and a self-showing interstitial, plus an
 * AdMob interstitial and, when MainActivity.bannerAdId is set, an AdMob banner. onResume fetches
 * the text again and loads the AdMob interstitial whenever MainActivity.fullScreenAdId is set. The
 * page request sends Basic authorization built from ApiCredentials and opens a non-cancellable
 * progress dialog, which every response path closes. Back presses show a loaded AdMob interstitial
 * before leaving, and onDestroy releases the two Audience Network ads.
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

public class HowToFreezGiga extends AppCompatActivity {

    WebView howToUseWebView;
    ProgressDialog progressDialog;
    FrameLayout adLayout;
    /**
     * Created in onCreate, given an ad unit only when fullScreenAdId is non-empty, loaded in
     * onResume and shown from onBackPressed.
     */
    public com.google.android.gms.ads.InterstitialAd mobInterstitial;

    private InterstitialAd interstitialAd;
    private AdView bannerAdView;

    private void loadBannerAd() {
        // banner_container must be a LinearLayout in the layout set in onCreate, or the cast
        // throws.
        bannerAdView = new AdView(HowToFreezGiga.this, getResources().getString(R.string.Banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(bannerAdView);
        bannerAdView.loadAd();
    }

    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(HowToFreezGiga.this, getResources().getString(R.string.Fullscreen));
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("Homepage.this", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("Homepage.this", "Interstitial ad is loaded and ready to be displayed!");
                // Showing from the load callback puts the ad on screen as soon as it arrives.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before loadBannerAd looks up its container.
        setContentView(R.layout.activity_how_to_freez_giga);
        // Facebook
        AudienceNetworkAds.initialize(this);
        loadBannerAd();
        loadInterstitialAd();


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("How To Use Roz Mall");

        progressDialog = new ProgressDialog(HowToFreezGiga.this);
        // Back and outside taps cannot close the dialog; only the request callbacks in
        // loadHowToUse dismiss it.
        progressDialog.setCancelable(false);

        howToUseWebView = (WebView) findViewById(R.id.webViewTerms);
        // Built whatever the id, so requestMobInterstitial and onBackPressed always have an object
        // to call, even with no ad unit.
        mobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        // The AdMob interstitial gets an ad unit only when MainActivity.fullScreenAdId is
        // non-empty. onResume checks the same condition before loading it.
        if (MainActivity.fullScreenAdId != null && !MainActivity.fullScreenAdId.equals("")) {
            mobInterstitial.setAdUnitId(MainActivity.fullScreenAdId);
        }
        mobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void d() {
                super.d();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void c() {
                super.c();
            }

            @Override
            public void a() {
                super.a();
                // Finishing here ends the screen after the ad, because onBackPressed skipped the
                // default back handling when it showed the ad.
                finish();
            }

            // Reports the ad event through ApiCredentials.recordAdEvent, passing the application
            // context rather than the activity.
            @Override
            public void e() {
                super.e();
                ApiCredentials.recordAdEvent(HowToFreezGiga.this.getApplicationContext());
            }
        });
        loadMobBanner();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from an ad, so the dialog and request repeat
        // each time.
        loadHowToUse();

        if (MainActivity.fullScreenAdId != null && !MainActivity.fullScreenAdId.equals("")) {
            // Same test as in onCreate: with no ad unit id no load is requested.
            requestMobInterstitial();
        }
    }

    private void requestMobInterstitial() {
        if (mobInterstitial != null) {
            mobInterstitial.loadAd(new AdRequest.Builder().build());
        }
    }


    private void loadHowToUse() {

        // One dialog is reused for every load; the message is set before each show.
        progressDialog.setMessage("Please Wait.....");
        progressDialog.show();

        // 0 selects a GET request
        StringRequest request = new StringRequest(StringRequest.Method.GET, ApiUrls.howToUseUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("TAG", "onResponseTerms: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // "code" is read as a string and only "1" counts as success; any other value
                    // leaves the WebView as it was and just closes the dialog. A missing key
                    // throws JSONException.
                    String code = jsonObject.getString("code");

                    if (code.equals("1")) {
                        // The "howtouse" value is rendered as HTML with no base URL.
                        howToUseWebView.loadDataWithBaseURL(null, jsonObject.getString("howtouse"), "text/html", "UTF-8", null);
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

            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The header is "Basic " plus Base64 of "username:password". NO_WRAP keeps the
                // encoded value on one line, because a line break would split the header.
                String creds = String.format("%s:%s", ApiCredentials.username, ApiCredentials.password);
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                headers.put("Authorization", auth);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                // Volley builds a request body from these only for POST and PUT, so this empty map
                // adds nothing to the GET.
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        NetworkUtil.getRequestQueue(HowToFreezGiga.this).add(request);
        // One retry means at most two tries: the first with the default 2500 ms timeout, and the
        // second at 5000 ms after the default backoff multiplier of 1 adds the timeout to itself.
        request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    public void loadMobBanner() {

        // With no banner id nothing is added and adLayout stays null.
        if (MainActivity.bannerAdId != null && !MainActivity.bannerAdId.equals("")) {
            adLayout = (FrameLayout) findViewById(R.id.ad_layout);
            com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(HowToFreezGiga.this);
            // SMART_BANNER sizes the ad to the screen width.
            mAdView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            mAdView.setAdUnitId(MainActivity.bannerAdId);
            adLayout.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void d() {
                    super.d();

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);

                }

                @Override
                public void c() {
                    super.c();

                }

                @Override
                public void a() {
                    super.a();

                }

                // Banner events are reported through ApiCredentials.recordAdEvent, the same way as
                // the interstitial.
                @Override
                public void e() {
                    super.e();
                    ApiCredentials.recordAdEvent(HowToFreezGiga.this.getApplicationContext());
                }
            });
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // A loaded AdMob interstitial shows first; its close callback then finishes the screen.
        if (mobInterstitial != null && mobInterstitial.a()) {
            mobInterstitial.b();
        } else {
            // With no loaded ad, the default back handling runs.
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Audience Network banner and interstitial; the AdMob views are left alone
        // here.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }
}
