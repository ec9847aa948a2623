/*
 * Shows contact details fetched from the server as HTML in a WebView, with a banner ad and an
 * interstitial ad around it. onCreate sets the layout, starts the Audience Network SDK and both
 * ads, then creates the progress dialog and finds the WebView before calling loadContactInfo,
 * which relies on both fields being set. The GET request carries a Basic auth header built from
 * ApiCredentials. Its response listener either renders the "contact" HTML or shows the server's
 * message, and every path dismisses the progress dialog. onDestroy releases both ads.
 */
package com.welvedex.mall.earn.cash.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebView;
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
import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.util.ApiCredentials;
import com.welvedex.mall.earn.cash.util.ApiUrls;
import com.welvedex.mall.earn.cash.util.NetworkUtil;

import ui.toast.style.ToastFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsActivity extends AppCompatActivity {
    WebView webView;
    /**
     * Default text for error toasts; once a response has a code other than "1", the server's
     * "message" replaces it, and later parse-failure toasts on this screen reuse that text.
     */
    String alertMessage = "No Data Found";
    ProgressDialog progressDialog;

    private InterstitialAd interstitialAd;
    private AdView adView;

    /**
     * Builds a 50dp-high banner for the R.string.Banner placement id, attaches it to
     * banner_container and starts loading it; the layout must contain that container, or
     * findViewById returns null and addView fails.
     */
    private void loadBannerAd() {
        adView = new AdView(this, getResources().getString(R.string.Banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

    }

    /**
     * Creates the interstitial for the R.string.Fullscreen placement and loads it; because the
     * listener calls show() as soon as the ad loads, it covers the screen without any user action,
     * and the other callbacks only log.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.Fullscreen));
        interstitialAd.setAdListener(new InterstitialAdListener() {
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
                Log.e("Homepage.this", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("Homepage.this", "Interstitial ad is loaded and ready to be displayed!");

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
        });
        interstitialAd.loadAd();
    }

    /**
     * Shows a non-cancelable progress dialog and queues the request; it must run after onCreate
     * has assigned progressDialog and webView, because the callbacks use both.
     */
    private void loadContactInfo() {

        progressDialog.setMessage("Please Wait.....");
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, ApiUrls.contactUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "onResponseContact: "+response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString turns a numeric 1 into "1", so the server may send the
                            // code as a number or a string; any other value, such as "0", takes
                            // the message branch.
                            if (jsonObject.getString("code").equals("1")) {
                                // With a null base URL the HTML is loaded as plain data, so
                                // relative links or images inside it have nothing to resolve
                                // against.
                                webView.loadDataWithBaseURL(null, jsonObject.getString("contact"), "text/html", "UTF-8", null);
                            } else {
                                alertMessage = jsonObject.getString("message");
                                ToastFactory.error(ContactUsActivity.this, alertMessage).show();
                            }
                            // The return on this path and the JSONException path keeps the toast
                            // at the end of the method from showing a second time.
                            progressDialog.dismiss();
                            return;
                        } catch (JSONException et) {
                            et.printStackTrace();
                            ToastFactory.error(ContactUsActivity.this, alertMessage).show();
                            Log.e("TAG", "onErrorResponse1: "+et.getMessage());
                            progressDialog.dismiss();
                            return;
                        } catch (Exception ef) {
                            ef.printStackTrace();
                            progressDialog.dismiss();
                            Log.e("TAG", "onErrorResponseJWT: "+ef.getMessage());
                        }
                        // Reached only from the generic Exception branch, after the dialog is
                        // already dismissed.
                        ToastFactory.error(ContactUsActivity.this, alertMessage).show();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP failure only dismisses the dialog, so the WebView
                        // stays blank and no toast appears.
                        error.printStackTrace();
                        Log.e("TAG", "onErrorResponse2: "+error.getMessage() );
                        progressDialog.dismiss();

                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                String creds = String.format("%s:%s", ApiCredentials.username, ApiCredentials.password);
                // NO_WRAP keeps Base64 from adding a newline, which would otherwise end up inside
                // the header value; "user:pass" becomes "Basic " followed by a single line.
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                params.put("Authorization", auth);
                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parms = new HashMap<>();

                return parms;
            }
        };
        NetworkUtil.getRequestQueue(ContactUsActivity.this).add(stringRequest);
        int socketTimeout = 2500;//2.5 seconds
        // A 2500 ms timeout with one retry and the default backoff multiplier of 1: the first
        // attempt waits 2500 ms and the retry waits 2500 + 2500 × 1 = 5000 ms.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        // The SDK is initialized before either ad object is created or loaded.
        AudienceNetworkAds.initialize(this);
        loadBannerAd();
        loadInterstitialAd();

        // The up arrow sends android.R.id.home to onOptionsItemSelected, which turns it into a
        // back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.contactUs));


        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        webView = (WebView) findViewById(R.id.webContactUs);
        loadContactInfo();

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
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null checks cover the case where onCreate failed before the ads were assigned.
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

}
