/*
 * Shows a privacy policy page, fetched from the server as HTML, inside a WebView, with Facebook
 * Audience Network and AdMob ads around it. onCreate builds the ads, the dialog and the WebView.
 * onResume then posts an authenticated request on every resume and writes the returned HTML into
 * the WebView. The back and up buttons both go through onBackPressed, which lets a loaded AdMob
 * interstitial run first; that interstitial's listener finishes the activity from its no-argument
 * a() callback.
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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.util.ApiCredentials;
import com.welvedex.mall.earn.cash.util.ApiUrls;
import com.welvedex.mall.earn.cash.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyPolicy extends AppCompatActivity {
    /**
     * Made non-cancelable in onCreate, so the user cannot close it; only the request callbacks in
     * fetchPrivacyPolicy dismiss it, and they do so on every outcome.
     */
    ProgressDialog progressDialog;
    WebView webView;
    FrameLayout ad_layout;
    /**
     * Constructed in onCreate on every launch, but it gets an ad unit and is loaded only when
     * MainActivity.fullScreenAdId is non-empty.
     */
    public InterstitialAd adMobInterstitial;
    private com.facebook.ads.InterstitialAd fbInterstitialAd;
    private com.facebook.ads.AdView adView;

    /**
     * Needs setContentView to have run first, because it adds the banner to the banner_container
     * view.
     */
    private void loadBannerAd() {
        // Instantiate an AdView view
        adView = new com.facebook.ads.AdView(this, getResources().getString(R.string.Banner), com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();

    }

    private void loadInterstitialAd() {
          fbInterstitialAd = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.Fullscreen));
        // Set listeners for the Interstitial Ad
        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                // Interstitial displayed callback
                Log.e("Homepage.this", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                // Interstitial dismissed callback
                Log.e("Homepage.this", "Interstitial ad dismissed.");
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                // Ad error callback
                Log.e("Homepage.this", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            // The interstitial is shown as soon as it finishes loading, so it appears over the
            // page without any user action.
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("Homepage.this", "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                fbInterstitialAd.show();
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                // Ad clicked callback
                Log.d("Homepage.this", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                // Ad impression logged callback
                Log.d("Homepage.this", "Interstitial ad impression logged!");
            }
        });

        fbInterstitialAd.loadAd();

    }




    /**
     * Posts with no form fields and only a Basic Authorization header. When the response's "code"
     * string is "200", the "Privacy_Policy" HTML is written into the WebView; any other code
     * leaves the WebView unchanged and shows the user no message.
     */
    private void fetchPrivacyPolicy() {

        progressDialog.setMessage("Please Wait.....");
        progressDialog.show();
        Request<String> stringRequest = new StringRequest(Request.Method.POST, ApiUrls.PRIVACY_POLICY, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("TAG", "onResponseTerms: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The code is compared as a string; a numeric 200 in the JSON still matches,
                    // because getString converts it to "200".
                    if (jsonObject.getString("code").equals("200")) {
                        webView.loadDataWithBaseURL(null, jsonObject.getString("Privacy_Policy"), "text/html", "UTF-8", null);

                    }

                    progressDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("TAG", "onErrorResponse1: " + e.getMessage());
                    progressDialog.dismiss();
                } catch (Exception w) {
                    w.printStackTrace();
                    progressDialog.dismiss();
                    Log.e("TAG", "onErrorResponseJWT: " + w.getMessage());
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
                Map<String, String> headers = new HashMap<String, String>();

                // For example, username "a" and password "b" become "a:b", which Base64 encodes to
                // "YTpi", giving the header "Basic YTpi". NO_WRAP keeps line breaks out of the
                // encoded value.
                String credentials = ApiCredentials.username + ":" + ApiCredentials.password;
                String base64EncodedCredentials = Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                headers.put("Authorization", "Basic " + base64EncodedCredentials);

                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<String, String>();
                return params;
            }
        };

        RequestQueue requestQueue = NetworkUtil.getRequestQueue(getApplicationContext());

        requestQueue.add(stringRequest);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }


    /**
     * Called from onResume only when a full-screen ad id exists, so the unit id set in onCreate is
     * already in place when loadAd runs.
     */
    private void requestAdMobInterstitial() {
        if (adMobInterstitial != null) {
            adMobInterstitial.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());



        }
    }

    /**
     * Does nothing when the banner id is null or empty, and ad_layout then stays unassigned.
     * Otherwise it builds a smart banner in code, adds it to ad_layout and loads it; the listener
     * is attached after loadAd.
     */
    public void loadAdMobBanner() {

        if (MainActivity.bannerAdId != null && !MainActivity.bannerAdId.equals("")) {


            ad_layout = (FrameLayout) findViewById(R.id.ad_layout);
            com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(this);
            mAdView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            mAdView.setAdUnitId(MainActivity.bannerAdId);


            ad_layout.addView(mAdView);
            // Create the ad request
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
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

                // For this banner, only this callback reports to ApiCredentials.recordAdEvent; the
                // other callbacks just call through to the superclass.
                @Override
                public void e() {

                    super.e();
                    ApiCredentials.recordAdEvent(PrivacyPolicy.this.getApplicationContext());
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // A loaded AdMob interstitial shows first; its close callback then finishes the screen.
        if (adMobInterstitial != null && adMobInterstitial.a()) {
            adMobInterstitial.b();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        if (fbInterstitialAd != null) {
            fbInterstitialAd.destroy();
        }
    }

    /**
     * The order matters. The content view must exist before loadBannerAd looks up its container,
     * and the Audience Network SDK is initialized before either Facebook ad loads. The policy is
     * fetched in onResume, which runs after progressDialog and webView are assigned here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);
        com.facebook.ads.AudienceNetworkAds.initialize(this);
        loadBannerAd();
        loadInterstitialAd();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.privacy));
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        webView = findViewById(R.id.webViewTerms);
        adMobInterstitial = new InterstitialAd(this);
        if (MainActivity.fullScreenAdId != null && !MainActivity.fullScreenAdId.equals("")) {
            adMobInterstitial.setAdUnitId(MainActivity.fullScreenAdId);
        }
        // The no-argument a() calls finish() after the superclass call, and e() reports to
        // ApiCredentials.recordAdEvent; the other callbacks only call through.
        adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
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
            }

            @Override
            public void d() {

                super.d();
            }

            @Override
            public void e() {

                super.e();
                ApiCredentials.recordAdEvent(PrivacyPolicy.this.getApplicationContext());
            }
        });
        loadAdMobBanner();

    }

    /**
     * The up arrow is routed to onBackPressed, so it follows the same interstitial-then-finish
     * path as the hardware back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches again on every resume, so returning to the screen shows the dialog again and reloads
     * the page. When a full-screen ad id is set, it also requests a fresh AdMob interstitial.
     */
    @Override
    protected void onResume() {
        super.onResume();
        fetchPrivacyPolicy();
        if (MainActivity.fullScreenAdId != null && !MainActivity.fullScreenAdId.equals("")) {
            requestAdMobInterstitial();
        }
    }
}
