/*
 * Shows the rules as HTML in a WebView, fetched from ApiUrls.RULES_URL each time the screen
 * resumes, with a Google Mobile Ads banner and interstitial around it. onCreate builds the
 * progress dialog, finds the WebView and creates the interstitial, so fetchRules and
 * loadInterstitialAd in onResume rely on it having run first. The fetch shows a non-cancelable
 * dialog and sends a basic-auth GET. On a JSON reply with code "1" it loads the "rules" string
 * into the WebView. Ad unit ids come from MainActivity's static fields, and a null or empty id
 * skips that ad; back and the up arrow share one exit path through onBackPressed.
 */
package com.welvedex.mall.earn.cash.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.util.ApiCredentials;
import com.welvedex.mall.earn.cash.util.ApiUrls;
import com.welvedex.mall.earn.cash.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RulesActivity extends AppCompatActivity {

    WebView webView;
    /**
     * Created once in onCreate and reused by every fetchRules call, which shows it before the
     * request and dismisses it on every outcome.
     */
    ProgressDialog progressDialog;

    FrameLayout adContainer;
    /**
     * Created in onCreate, loaded in onResume and checked in onBackPressed; its unit id is set
     * only when MainActivity.fullScreenAdId is non-empty.
     */
    public InterstitialAd interstitialAd;

    /**
     * Each call issues a new request, and onResume calls it, so returning to the screen reloads
     * the rules. The dialog is dismissed on success, on a bad or missing JSON field, on any other
     * exception and on a network error, so no path leaves it showing.
     */
    private void fetchRules() {
        progressDialog.setMessage("Please Wait.....");
        progressDialog.show();

        String url = ApiUrls.RULES_URL;

        // GET request for the rules HTML, sent with basic auth
        Request<String> request = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("TAG", "onResponseTerms: " + response);

                try {
                    JSONObject responseObj = new JSONObject(response);
                    // getString throws JSONException when "code" or "rules" is missing, which
                    // lands in the catch below; a code other than "1" leaves the WebView as it
                    // was. For example {"code":"1","rules":"<p>x</p>"} renders the paragraph,
                    // while {"code":"0"} only closes the dialog.
                    if (responseObj.getString("code").equals("1")) {
                        // With a null base URL, relative links and images in the HTML have no
                        // server address to resolve against.
                        webView.loadDataWithBaseURL(null, responseObj.getString("rules"), "text/html", "UTF-8", null);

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
        // Allows 2500 ms for the first attempt and one retry; with the default backoff multiplier
        // of 1, Volley raises the timeout to 2500 + 2500 × 1 = 5000 ms for the retry.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        NetworkUtil.getRequestQueue(this).add(request);
        request.setRetryPolicy(policy);
    }

    /**
     * onResume only calls this when an ad unit id was set, so a load is never requested without
     * one.
     */
    private void loadInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.loadAd(new AdRequest.Builder().a());
        }
    }

    @Override
    public void onBackPressed() {
        // A loaded interstitial shows first; its close callback then finishes the screen.
        if (interstitialAd != null && interstitialAd.a()) {
            interstitialAd.b();
        } else {
            super.onBackPressed();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rules);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Rules");

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        webView = findViewById(R.id.webViewTerms);

        interstitialAd = new InterstitialAd(this);

        // The same null-or-empty test guards the load in onResume, so a load is only requested
        // after a unit id has been set here.
        if (MainActivity.fullScreenAdId != null && !MainActivity.fullScreenAdId.equals("")) {
            interstitialAd.setAdUnitId(MainActivity.fullScreenAdId);
        }

        interstitialAd.setAdListener(new AdListener() {
            // The listener's a() closes the screen, and its e() reports through
            // ApiCredentials.recordAdEvent.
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

        setupBannerAd();
    }

    /**
     * Skipped entirely when MainActivity.bannerAdId is null or empty, leaving the ad_layout
     * container empty. Otherwise the AdView is built in code, added to the container and then
     * loaded, and its e() callback reports through ApiCredentials.recordAdEvent.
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
        fetchRules();

        if (MainActivity.fullScreenAdId != null && !MainActivity.fullScreenAdId.equals("")) {
            loadInterstitialAd();
        }
    }
}
