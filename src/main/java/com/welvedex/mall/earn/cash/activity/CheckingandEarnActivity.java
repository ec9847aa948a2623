/*
 * Loads the user's list of offered apps from the server and shows it in a vertical RecyclerView.
 * onCreate sets up the progress dialog, the empty apps list and the RecyclerView, prepares the
 * interstitial and banner ads, then calls fetchApps once. fetchApps posts user_id with a Basic
 * Authorization header. On code "200" it turns each app_list entry into a CheckingModel, appends
 * it to apps and binds a new CheckingAdapter; otherwise it toasts the server message. onResume
 * starts InstallAdReceiver through serviceIntent on every return and requests a fresh interstitial
 * when an ad id is configured.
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import app.adapters.CheckingAdapter;
import app.models.CheckingModel;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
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

public class CheckingandEarnActivity extends AppCompatActivity {


    /**
     * Created empty in onCreate and only appended to by fetchApps; the adapter is given this same
     * list.
     */
    List<CheckingModel> apps;
    CheckingAdapter adapter;
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    /**
     * Built once in onCreate and passed to startService on every onResume.
     */
    Intent serviceIntent;
    FrameLayout adLayout;
    public InterstitialAd interstitialAd;
    /**
     * Server message from the latest parsed response, shown by the non-200 toast.
     */
    String message ="";

    /**
     * Queues one POST and returns. The non-cancelable progress dialog stays up until a callback
     * dismisses or cancels it.
     */
    private void fetchApps() {
        progressDialog.show();
        progressDialog.setMessage("Fetching More App");
        Request<String> request = new StringRequest(Request.Method.POST, ApiUrls.CHECKING_APP_LIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("TAG", "onResponseAPP: " +response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("message");
                    String code = jsonObject.getString("code");
                    CheckingandEarnActivity.this.message = jsonObject.getString("message");
                    // Success here is the text "200", unlike the check-in screen's "1".
                    if (code.equals("200")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("app_list");
                        // Every entry needs all seven keys. A missing key throws JSONException,
                        // which skips the adapter step, so entries added before it stay in apps
                        // but nothing is shown.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            CheckingModel app = new CheckingModel();
                            app.setId(object.getString("id"));
                            app.setImageUrl(object.getString("image"));
                            app.setName(object.getString("title"));
                            app.setDescription(object.getString("description"));
                            app.setAppUrl(object.getString("url"));
                            app.setAmount(object.getString("amount"));
                            app.setPackageName(object.getString("package"));
                            apps.add(app);

                        }

                        // A new adapter is bound on each successful response; an empty app_list
                        // still binds one and gives an empty list.
                        adapter = new CheckingAdapter(CheckingandEarnActivity.this, apps);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();


                    } else {
                        Toast.makeText(CheckingandEarnActivity.this,  CheckingandEarnActivity.this.message, Toast.LENGTH_SHORT).show();

                    }

                    progressDialog.dismiss();


                } catch (JSONException jsonerror) {
                    progressDialog.cancel();
                    jsonerror.printStackTrace();

                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyerror) {
                progressDialog.cancel();
                volleyerror.printStackTrace();
                Toast.makeText(CheckingandEarnActivity.this.getApplicationContext(), "Please Connect to the Internet And Try Again..", Toast.LENGTH_SHORT).show();

            }

        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String auth = ApiCredentials.username + ":" + ApiCredentials.password;
                String encoded = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
                headers.put("Authorization", "Basic " + encoded);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", UserSession.getUserId(CheckingandEarnActivity.this));
                return params;
            }
        };
        RequestQueue requestQueue = NetworkUtil.getRequestQueue(getApplicationContext());
        // 50000 ms first timeout, one retry, multiplier 1.0: the retry waits 50000 + 50000 × 1.0 =
        // 100000 ms, so a dead connection can keep the dialog up for about 150 seconds.
        int socketTimeout = 50000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        request.setRetryPolicy(policy);
        requestQueue.add(request);
    }

    private void loadInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.loadAd(new AdRequest.Builder().a());

        }
    }
    /**
     * Adds a SMART_BANNER AdView to ad_layout only when MainActivity.bannerAdId is non-empty. Only
     * the listener's e() callback adds behaviour, through ApiCredentials.recordAdEvent.
     */
    public void loadBannerAd() {
        if (MainActivity.bannerAdId != null && !MainActivity.bannerAdId.equals("")) {
            adLayout = findViewById(R.id.ad_layout);
            final AdView adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(MainActivity.bannerAdId);
            adLayout.addView(adView);
            final AdRequest adRequest = new AdRequest.Builder().a();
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
                    ApiCredentials.recordAdEvent(CheckingandEarnActivity.this.getApplicationContext());
                }
            });
        }
    }

    /**
     * If interstitialAd.a() returns true, b() is called in place of the normal back action, and
     * the screen closes only when the listener's a() callback calls finish().
     */
    @Override
    public void onBackPressed() {
        if (interstitialAd != null && interstitialAd.a()) {
            interstitialAd.b();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checking_earn);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.checkingandearn));

        serviceIntent = new Intent(this, InstallAdReceiver.class);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        apps = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerChekingList);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Always constructed. It gets an ad unit id only when MainActivity.fullScreenAdId is
        // non-empty, and onResume loads it only under that condition.
        interstitialAd = new InterstitialAd(this);
        if (MainActivity.fullScreenAdId != null && !MainActivity.fullScreenAdId.equals("")) {
            interstitialAd.setAdUnitId(MainActivity.fullScreenAdId);
        }
        // a() finishes the activity, completing the back path from onBackPressed, and c() reports
        // through ApiCredentials.recordAdEvent.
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
                ApiCredentials.recordAdEvent(CheckingandEarnActivity.this.getApplicationContext());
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
        loadBannerAd();
        // Runs once per creation, so the list is not refreshed when the screen resumes.
        fetchApps();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Up navigation reuses onBackPressed so it gets the same interstitial check as the
            // back key.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        int sdk = Build.VERSION.SDK_INT;
        // Started on every resume, so it runs again each time the user returns to this screen.
        startService(serviceIntent);
        if (MainActivity.fullScreenAdId != null && !MainActivity.fullScreenAdId.equals("")) {
            loadInterstitialAd();
        }
    }
}
