/*
 * Lists the signed-in user's redeem requests, fetched from the server, in a RecyclerView, with
 * AdMob banner and interstitial ads around it. onCreate sets up the list, the dialog and the ads,
 * then posts the user id once. The response callback turns each history entry with status "0", "1"
 * or "2" into a RedeemModel, appends it to the shared historyItems list and attaches a new adapter
 * over that list. onResume starts InstallAdReceiver through startService and requests an
 * interstitial. Back and up both go through onBackPressed, where a loaded interstitial runs first
 * and its listener's a() finishes the screen.
 */
package com.welvedex.mall.earn.cash.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.RedeemHistoryAdapter;
import app.models.RedeemModel;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.google.android.gms.ads.InterstitialAd;
import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.install.InstallAdReceiver;
import com.welvedex.mall.earn.cash.util.ApiCredentials;
import com.welvedex.mall.earn.cash.util.ApiUrls;
import com.welvedex.mall.earn.cash.util.NetworkUtil;
import com.welvedex.mall.earn.cash.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedeemHistoryActivity extends AppCompatActivity {
    RecyclerView historyList;
    ProgressDialog progressDialog;
    RedeemHistoryAdapter historyAdapter;
    /**
     * Created empty in onCreate and only ever appended to; it is never cleared, which holds up
     * because the history is fetched once per activity instance.
     */
    List<RedeemModel> historyItems;
    /**
     * Holds the server's "message" so the non-200 branch can show it in a toast.
     */
    String responseMessage = "";
    Intent serviceIntent;
    FrameLayout ad_layout;
    public InterstitialAd adMobInterstitial;

    /**
     * Shows the dialog before the request and closes it on every outcome: dismiss on a parsed
     * response, cancel on a parse or network failure.
     */
    private void fetchRedeemHistory() {
        progressDialog.show();
        progressDialog.setMessage("Fetching ");
        Request<String> stringRequest = new StringRequest(Request.Method.POST, ApiUrls.REDEEM_HISTORY, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("TAG", "onResponseAPP: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("message");
                    String code = jsonObject.getString("code");
                    responseMessage = jsonObject.getString("message");
                    // Any code other than "200" shows the server's message and leaves the list
                    // unchanged.
                    if (code.equals("200")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("History");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject orderobj = jsonArray.getJSONObject(i);
                            // The model is built before the status check, so an entry with any
                            // other status, such as "3", is created and then dropped without being
                            // added.
                            RedeemModel historyItem = new RedeemModel();
                            // The single | evaluates all three comparisons before combining them;
                            // the result is the same as with ||, except that nothing stops early.
                            if (orderobj.getString("status").equals("1") | orderobj.getString("status").equals("0") | orderobj.getString("status").equals("2")) {
                                historyItem.setId(orderobj.getString("id"));
                                historyItem.setAmount(orderobj.getString("amount"));
                                historyItem.setNumber(orderobj.getString("paytm_no"));
                                historyItem.setDate(orderobj.getString("added_date"));
                                historyItem.setStatus(orderobj.getString("status"));
                                historyItems.add(historyItem);
                            }
                        }
                        // A fresh adapter over the same list replaces any earlier one.
                        historyAdapter = new RedeemHistoryAdapter(RedeemHistoryActivity.this, historyItems);
                        historyList.setAdapter(historyAdapter);
                        historyAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(RedeemHistoryActivity.this, responseMessage, Toast.LENGTH_SHORT).show();
                    }
                    progressDialog.dismiss();
                } catch (JSONException e) {
                    progressDialog.cancel();
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),"Please Connect to the Internet And Try Again..",Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.cancel();
                error.printStackTrace();
                Toast.makeText(getApplicationContext(),"Please Connect to the Internet And Try Again..",Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();

                String credentials = ApiCredentials.username + ":" + ApiCredentials.password;
                String base64EncodedCredentials = Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                headers.put("Authorization", "Basic " + base64EncodedCredentials);

                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<String, String>();
                // The only parameter is the user id from UserSession; the history returned belongs
                // to that id.
                params.put("UserId", UserSession.getUserId(RedeemHistoryActivity.this));
                return params;
            }
        };

        RequestQueue requestQueue = NetworkUtil.getRequestQueue(getApplicationContext());

        // Sets a 50-second timeout with one retry, before the request is queued.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        if (adMobInterstitial != null && adMobInterstitial.a()) {
            adMobInterstitial.b();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.redeem_history_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Redeem History");
        // The intent is built once here and started again on every onResume.
        serviceIntent = new Intent(this, InstallAdReceiver.class);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        historyItems = new ArrayList<>();
        historyList = (RecyclerView) findViewById(R.id.recyclerRedeemhistory);
        historyList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        historyList.setLayoutManager(llm);

        // The interstitial object always exists, but it gets an ad unit only when
        // MainActivity.fullScreenAdId is non-empty; requestAdMobInterstitial runs under the same
        // condition.
        adMobInterstitial = new InterstitialAd(this);
        if (MainActivity.fullScreenAdId != null && !MainActivity.fullScreenAdId.equals("")) {

            adMobInterstitial.setAdUnitId(MainActivity.fullScreenAdId);
        }
        // a() finishes the activity after the superclass call. Here c(), not e(), reports to
        // ApiCredentials.recordAdEvent.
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
                ApiCredentials.recordAdEvent(RedeemHistoryActivity.this.getApplicationContext());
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
        // The banner is added before the fetch starts; the list itself is filled later and
        // asynchronously, from the response callback.
        loadAdMobBanner();
        fetchRedeemHistory();
    }

    @Override

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        int sdkVersion = Build.VERSION.SDK_INT;
        // Runs on every resume, not just the first, so the service is started again each time the
        // screen comes back to the front.
        startService(serviceIntent);
        if (MainActivity.fullScreenAdId != null && !MainActivity.fullScreenAdId.equals("")) {
            requestAdMobInterstitial();
        }
    }

    private void requestAdMobInterstitial() {
        if (adMobInterstitial != null) {
            adMobInterstitial.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());

        }
    }

    /**
     * Does nothing when the banner id is null or empty. Otherwise it builds a smart banner in
     * code, adds it to ad_layout and loads it, and the banner's e() reports to
     * ApiCredentials.recordAdEvent.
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

                @Override
                public void e() {

                    super.e();
                    ApiCredentials.recordAdEvent(RedeemHistoryActivity.this.getApplicationContext());
                }
            });
        }
    }

}
