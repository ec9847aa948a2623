/*
 * Shows the user's coin earning history in a list, requested from the server each time the screen
 * resumes. onCreate sets up ads, the coin total from MainActivity.coins and the RecyclerView.
 * onResume calls loadHistory, which POSTs the user id from UserSession with Basic authorization.
 * On a code of "1" it builds one IncomeModel per entry and attaches a new adapter; other codes and
 * parse failures show the server message in a toast. A non-cancellable progress dialog covers each
 * request and is closed on every outcome.
 */
package com.welvedex.mall.earn.cash.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.IncomeHistoryAdapter;
import app.models.IncomeModel;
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
import com.welvedex.mall.earn.cash.util.UserSession;
import ui.toast.style.ToastFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IncomeHistoryActivity extends AppCompatActivity {

    /**
     * Set once in onCreate from MainActivity.coins and not refreshed on resume.
     */
    TextView coinsText;
    RecyclerView historyList;
    IncomeHistoryAdapter historyAdapter;
    ProgressDialog progressDialog;
    /**
     * Replaced by a new list at the start of each load.
     */
    List<IncomeModel> historyItems;
    /**
     * Holds the last server message; it starts empty, so an error toast raised before "message"
     * was read shows empty text.
     */
    String message = "";
    private InterstitialAd interstitialAd;
    private AdView bannerAdView;

    private void loadBannerAd() {
        // banner_container must be a LinearLayout in this layout, or the cast throws.
        bannerAdView = new AdView(IncomeHistoryActivity.this, getResources().getString(R.string.Banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(bannerAdView);
        bannerAdView.loadAd();
    }

    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(IncomeHistoryActivity.this, getResources().getString(R.string.Fullscreen));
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
        // The layout must be set before the banner container is looked up in loadBannerAd.
        setContentView(R.layout.activity_income_history);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.incomeHostory));
        // Facebook
        AudienceNetworkAds.initialize(this);
        loadBannerAd();
        loadInterstitialAd();

        progressDialog = new ProgressDialog(IncomeHistoryActivity.this);
        // Only the request callbacks dismiss the dialog; the user cannot cancel it.
        progressDialog.setCancelable(false);

        historyItems = new ArrayList<>();

        coinsText = (TextView) findViewById(R.id.txtCoins);
        // If MainActivity.coins holds 120, the text reads "Coins 120".
        coinsText.setText("Coins " + MainActivity.coins);

        historyList = (RecyclerView) findViewById(R.id.recyclerHistory);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(IncomeHistoryActivity.this);
        // No adapter is attached here; the list stays empty until the first successful load.
        historyList.setLayoutManager(linearLayoutManager);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume rebuilds the list after a return from any other screen.
        loadHistory();
    }


    public void loadHistory() {

        // A new list keeps a reload from repeating rows from the previous response, and leaves
        // the list of the adapter that is shown as it is until a new adapter replaces it.
        historyItems = new ArrayList<>();

        progressDialog.setMessage("Please Wait.....");
        progressDialog.show();

        // 1 selects a POST request
        StringRequest request = new StringRequest(StringRequest.Method.POST, ApiUrls.incomeHistoryUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("TAG", "onResponseHistory: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Both "code" and "message" are required; if either is missing a JSONException
                    // is thrown and the catch shows whatever message held before.
                    String code = jsonObject.getString("code");
                    message = jsonObject.getString("message");
                    message = jsonObject.getString("message");

                    if (code.equals("1")) {

                        // With code "1", "list" must be present; an empty array produces an empty
                        // adapter.
                        JSONArray jsonArray = jsonObject.getJSONArray("list");

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject historyObject = jsonArray.getJSONObject(i);

                            IncomeModel historyModel = new IncomeModel();

                            // Every entry must carry "coins", "type", "added_date" and
                            // "Package_name". One missing key aborts the whole parse in the
                            // JSONException catch, and no partial list appears because the adapter
                            // is only attached after the loop.
                            String coins = historyObject.getString("coins");
                            String type = historyObject.getString("type");
                            String addDate = historyObject.getString("added_date");
                            // The key is "Package_name" with a capital P, and its value is stored
                            // as the type fallback.
                            String appName = historyObject.getString("Package_name");

                            historyModel.setCoins(coins);
                            historyModel.setType(type);
                            historyModel.setDate(addDate);
                            historyModel.setTypeFallback(appName);

                            historyItems.add(historyModel);


                        }
                        // A new adapter is built over the new list each time instead of notifying
                        // the old one.
                        historyAdapter = new IncomeHistoryAdapter(IncomeHistoryActivity.this, historyItems);
                        historyList.setAdapter(historyAdapter);
                    } else Toast.makeText(IncomeHistoryActivity.this, message, Toast.LENGTH_SHORT).show();

                    progressDialog.dismiss();
                    // Returning here and in the JSONException catch means the message below is
                    // shown only after another caught exception.
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Shows message as it was before the failure, which is empty if the failure
                    // came before "message" was read.
                    ToastFactory.error(IncomeHistoryActivity.this, message).show();
                    Log.e("TAG", "onErrorResponse1: " + e.getMessage());
                    progressDialog.dismiss();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Log.e("TAG", "onErrorResponseJWT: " + e.getMessage());
                }
                // Reached only after the generic Exception catch, since the success path and the
                // JSONException catch both return.
                ToastFactory.error(IncomeHistoryActivity.this, message).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only logs and dismisses the dialog. The shown list stays as it
                // is.
                Log.e("TAG", "onErrorResponse2: " + error.getMessage());
                progressDialog.dismiss();
            }
        }) {

            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String creds = String.format("%s:%s", ApiCredentials.username, ApiCredentials.password);
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                headers.put("Authorization", auth);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Volley sends these params as a form-encoded POST body; user_id is the value
                // UserSession holds for this context.
                params.put("user_id", UserSession.getUserId(IncomeHistoryActivity.this));
                return params;
            }
        };
        NetworkUtil.getRequestQueue(IncomeHistoryActivity.this).add(request);
        // At most two tries: the first at 2500 ms, and the retry at 5000 ms after the default
        // backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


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
        super.onBackPressed();
    }
}
