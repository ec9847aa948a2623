/*
 * Fetches the app tasks for the current user and lists them through AppTaskAdapter in the
 * offer_post_list layout, with a banner in ad_layout and an interstitial tied to leaving. onCreate
 * sets up the install intent, the progress dialog, the tasks list, the RecyclerView and the
 * interstitial, then loads the banner and calls fetchOfferTasks. That method posts the user id
 * with a Basic Authorization header and, on code 200, fills tasks from app_list, including each
 * package name. Every onResume starts InstallAdReceiver as a service and reloads the interstitial
 * if MainActivity.fullScreenAdId is non-empty. Back presses show the interstitial when possible;
 * otherwise they close the screen.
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

import app.adapters.AppTaskAdapter;
import app.models.OfferTaskModel;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.google.android.gms.ads.AdListener;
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

public class OfferTaskActivity extends AppCompatActivity {
    RecyclerView recyclerView;

    ProgressDialog progressDialog;
    /**
     * Keeps the latest server message, which the non-200 branch shows.
     */
    String message = "";

    /**
     * Only appended to, never cleared; fetchOfferTasks runs once, from onCreate.
     */
    List<OfferTaskModel> tasks;
    AppTaskAdapter adapter;
    /**
     * Built in onCreate and reused by startService on each onResume.
     */
    Intent installIntent;


    public InterstitialAd interstitialAd;


    private void fetchOfferTasks() {
        // The dialog cannot be cancelled by the user. Each of the four outcomes below closes it:
        // success, other code, parse error or network error.
        progressDialog.show();
        progressDialog.setMessage("Fetching More App");
        StringRequest request = new StringRequest(StringRequest.Method.POST, ApiUrls.OFFER_TASK_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("TAG", "onResponseAPP: "+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // message and code are required even on success. A missing one throws into the
                    // catch, which shows the connection error message.
                    String message = jsonObject.getString("message");
                    String code = jsonObject.getString("code");
                    OfferTaskActivity.this.message = jsonObject.getString("message");


                    // getString turns a numeric 200 into the string 200, so both JSON forms pass
                    // this case-sensitive check.
                    if (code.equals("200")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("app_list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each item needs id, image, title, description, url, amount and
                            // package. One missing field aborts the loop, with earlier items kept
                            // in tasks and no adapter set.
                            JSONObject object = jsonArray.getJSONObject(i);

                            OfferTaskModel taskModel = new OfferTaskModel();
                            taskModel.setId(object.getString("id"));
                            taskModel.setImage(object.getString("image"));
                            taskModel.setName(object.getString("title"));
                            taskModel.setDetails(object.getString("description"));
                            taskModel.setAppUrl(object.getString("url"));
                            taskModel.setAmount(object.getString("amount"));
                            taskModel.setPackageName(object.getString("package"));

                            tasks.add(taskModel);
                        }
                        // Set only after every item has parsed. An empty app_list still gets an
                        // adapter, with no rows.
                        adapter = new AppTaskAdapter(OfferTaskActivity.this, tasks);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                    else
                    {
                        // Any code other than 200 shows the stored server message and leaves the
                        // list without an adapter.
                        Toast.makeText(OfferTaskActivity.this, OfferTaskActivity.this.message, Toast.LENGTH_SHORT).show();
                    }
                    progressDialog.dismiss();
                } catch (JSONException e) {
                    // cancel works like dismiss here, because no cancel listener is registered.
                    progressDialog.cancel();
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Please Connect to the Internet And Try Again..",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and timeouts share the parse-error text, so both read as a
                // connection problem.
                progressDialog.cancel();
                error.printStackTrace();
                Toast
                        .makeText(getApplicationContext(), "Please Connect to the Internet And Try Again..", Toast.LENGTH_SHORT)
                        .show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> headers = new HashMap<>();

                // Basic auth from ApiCredentials: username and password joined by a colon and
                // Base64-encoded on one line, so user and pass give Basic dXNlcjpwYXNz.
                String creds = String.format("%s:%s", ApiCredentials.username, ApiCredentials.password);
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                headers.put("Authorization", auth);

                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("user_id", UserSession.getUserId(OfferTaskActivity.this));
                return params;
            }
        };
        RequestQueue requestQueue = NetworkUtil.getRequestQueue(getApplicationContext());
        // Timeout of 50000 ms with one retry. With a backoff multiplier of 1, the retry's timeout
        // grows to 100000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    private void loadInterstitialAd(){

        // Returns without a request when onCreate has not yet created the interstitial.
        if(interstitialAd != null){
            interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        }
    }
    FrameLayout adLayout;
    public void loadBannerAd(){
        String bannerAdId = MainActivity.bannerAdId;
        // With no banner id, the AdView is never created and ad_layout is left empty.
        if((bannerAdId != null && !bannerAdId.equals(""))) {
            adLayout = (FrameLayout) findViewById(R.id.ad_layout);
            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            adView.setAdUnitId(MainActivity.bannerAdId);
            adLayout.addView(adView);
            adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
            // e() alone reports an event through ApiCredentials.recordAdEvent; the other overrides
            // only call the superclass.
            adView.setAdListener(new AdListener() {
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
                    ApiCredentials.recordAdEvent(getApplicationContext());
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() closes the screen only without an interstitial or when a() is false.
        // Otherwise the listener's a() callback finishes.
        if(interstitialAd != null){
            if(interstitialAd.a()){
                interstitialAd.b();
            }else{
                super.onBackPressed();
            }
        }else{
            super.onBackPressed();
        }
    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses offer_post_list, so recyclerOfferView and ad_layout must both be in that layout.
        setContentView(R.layout.offer_post_list);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.OfferTask));

        // Created once; onResume starts it.
        installIntent = new Intent(this, InstallAdReceiver.class);

        //progress bar initialize
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);


        // Must exist before fetchOfferTasks, whose listener appends to it.
        tasks = new ArrayList<>();

        //RecyclerView initialize
        recyclerView = (RecyclerView) findViewById(R.id.recyclerOfferView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);


        // The unit id is skipped when the full-screen id is missing, and onResume then never loads
        // the ad.
        interstitialAd = new InterstitialAd(this);
        String fullScreenAdId = MainActivity.fullScreenAdId;
        if((fullScreenAdId != null && !fullScreenAdId.equals(""))) {
            interstitialAd.setAdUnitId(fullScreenAdId);
        }

        // a() calls finish() once a shown ad is closed. c() reports an event through
        // ApiCredentials.recordAdEvent.
        interstitialAd.setAdListener(new AdListener(){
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


        // The banner is loaded before the fetch, after all views have been found.
        loadBannerAd();
        fetchOfferTasks();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The up arrow reuses onBackPressed, so it can also trigger the interstitial.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onResume() {
        super.onResume();
        int sdkVersion = Build.VERSION.SDK_INT;
        // Starts the service on every resume with the intent built in onCreate.
        startService(installIntent);
        String fullScreenAdId = MainActivity.fullScreenAdId;
        if((fullScreenAdId != null && !fullScreenAdId.equals(""))) {
            loadInterstitialAd();
        }
    }
}
