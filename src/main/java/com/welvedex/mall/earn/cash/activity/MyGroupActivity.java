/*
 * Shows the signed-in user's group as a list fetched from the server, with a banner ad and a
 * full-screen ad around it. onCreate sets up the views and ads, then loadMyGroup posts the user id
 * with Basic auth. Its response listener fills groupMembers, builds a GroupAdapter and shows
 * errorText when nothing came back. The user cannot dismiss the progress dialog, so every result
 * path closes it. Back presses, including the toolbar home button, go through the interstitial
 * check before the activity finishes.
 */
package com.welvedex.mall.earn.cash.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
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

import app.adapters.GroupAdapter;
import app.models.GroupMember;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.welvedex.mall.earn.cash.R;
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

public class MyGroupActivity extends AppCompatActivity {

    /**
     * Non-cancellable, so it stays up until a response, a network error or a parse failure closes
     * it.
     */
    ProgressDialog progressDialog;
    /**
     * Made visible when the list ends up empty or the request fails; nothing in this class hides
     * it again.
     */
    TextView errorText;
    /**
     * The list the adapter is built on; it is cleared at the start of each load so a reload does
     * not append duplicates.
     */
    List<GroupMember> groupMembers;
    RecyclerView recyclerView;
    GroupAdapter groupAdapter;
    /**
     * Holds the server's last message so the failure toast can show it.
     */
    String message = "";

    /**
     * Requires onCreate to have set progressDialog, groupMembers, recyclerView and errorText
     * first, because both this call and its asynchronous callbacks use them.
     */
    private void loadMyGroup() {
        groupMembers.clear();

        // Display progress dialog
        progressDialog.show();
        // Setting the message after show() still updates the text that is already visible.
        progressDialog.setMessage("Please Wait......");

        // Request/receive data from server
        Request<String> myGroupStringRequest = new StringRequest(StringRequest.Method.POST, ApiUrls.myGroupUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "onResponseMyGroup: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.getString("message");
                            String code = jsonObject.getString("code");
                            // The message key is read before the code is checked, so a response
                            // without it throws JSONException and goes to the catch block even
                            // when code is 1.
                            MyGroupActivity.this.message = jsonObject.getString("message");

                            // Only the string "1" counts as success; any other code shows the
                            // server message as a toast and adds no rows.
                            if (code.equals("1")) {
                                JSONArray jGroupDataArray = jsonObject.getJSONArray("my_group");

                                // Each array element becomes one GroupMember, so a two-element
                                // array yields two rows. getString throws if any of the six keys
                                // is missing, which abandons the loop for the catch block.
                                for (int i = 0; i < jGroupDataArray.length(); i++) {
                                    // Get current data item
                                    JSONObject jsonGroupObject2 = jGroupDataArray.getJSONObject(i);

                                    // Add data to the each object
                                    GroupMember groupMember = new GroupMember();
                                    groupMember.setId(jsonGroupObject2.getString("id"));
                                    groupMember.setName(jsonGroupObject2.getString("name"));
                                    groupMember.setMobile(jsonGroupObject2.getString("mobile"));
                                    groupMember.setReferedBy(jsonGroupObject2.getString("refered_by"));
                                    groupMember.setReferralCode(jsonGroupObject2.getString("referral_code"));
                                    groupMember.setStatus(jsonGroupObject2.getString("status"));

                                    // Add current object to list
                                    groupMembers.add(groupMember);
                                }

                                // A fresh adapter is set on every load instead of updating the
                                // previous one.
                                groupAdapter = new GroupAdapter(MyGroupActivity.this, groupMembers);
                                recyclerView.setAdapter(groupAdapter);
                                groupAdapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(MyGroupActivity.this, MyGroupActivity.this.message, Toast.LENGTH_SHORT).show();
                            }

                            // Covers both a failure code and a success whose my_group array was
                            // empty.
                            if (groupMembers.isEmpty()) {
                                errorText.setVisibility(View.VISIBLE);
                            }

                            // Close the progress dialog
                            progressDialog.dismiss();

                        } catch (JSONException exc) {
                            // Items parsed before the failure stay in groupMembers, but no adapter
                            // is set for them, so they are not shown.
                            progressDialog.cancel();
                            exc.printStackTrace();
                            errorText.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Reached on network failures and on timeouts after the retry has run out.
                        progressDialog.cancel();
                        error.printStackTrace();
                        errorText.setVisibility(View.VISIBLE);
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> myGroupParams = new HashMap<>();

                // Credentials go out as HTTP Basic auth. For username u and password p, "u:p"
                // encodes to "dTpw" and the header is "Basic dTpw". NO_WRAP keeps the value on one
                // line, since a newline would break the header.
                String creds = String.format("%s:%s", ApiCredentials.username, ApiCredentials.password);
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                myGroupParams.put("Authorization", auth);

                return myGroupParams;
            }

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> myGroupParams = new HashMap<String, String>();
                // Sent in the form body of the POST; it tells the server whose group to return.
                myGroupParams.put("user_id", UserSession.getUserId(MyGroupActivity.this));

                return myGroupParams;
            }
        };

        RequestQueue requestQueue =
                NetworkUtil.getRequestQueue(getApplicationContext());

        // Timeout in milliseconds. With Volley's default of one retry and a backoff multiplier of
        // 1, the first attempt waits 50 s and the retry waits 100 s.
        int socketTimeout = 50000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        // The policy is attached before the request is queued, so the first attempt already uses
        // it.
        myGroupStringRequest.setRetryPolicy(policy);

        // Add request to the queue
        requestQueue.add(myGroupStringRequest);

    }

    /**
     * Created in onCreate on every launch, but it only gets an ad unit, and only loads, when
     * MainActivity.fullScreenAdId is non-empty.
     */
    public InterstitialAd interstitialAd;

    /**
     * Called from onResume, so a new ad request is made each time the activity returns to the
     * foreground.
     */
    private void loadInterstitialAd() {
        if(interstitialAd != null) {
            AdRequest adRequest = new AdRequest.Builder().a();
            interstitialAd.loadAd(adRequest);
        }
    }

    FrameLayout adLayout;

    public void setupBannerAd(){

        // No banner view is created when the id is null or empty, and ad_layout is left empty.
        if (MainActivity.bannerAdId != null && !MainActivity.bannerAdId.equals("")) {
            adLayout = (FrameLayout) findViewById(R.id.ad_layout);
            AdView adView = new AdView(MyGroupActivity.this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(MainActivity.bannerAdId);
            adLayout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().a();
            adView.loadAd(adRequest);
            // The listener is set after loadAd. Only the e() callback does more than the default:
            // it reports through ApiCredentials.recordAdEvent with the application context.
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
                    ApiCredentials.recordAdEvent(MyGroupActivity.this.getApplicationContext());
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // When a() returns true, b() is called instead of the default back handling, so the
        // activity stays open. The interstitial listener's a() override then calls finish() to
        // close it.
        if (interstitialAd != null && interstitialAd.a()) {
            interstitialAd.b();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_group);
        // Assumes the theme provides an action bar; getSupportActionBar() returns null otherwise.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.myGroup));


        progressDialog = new ProgressDialog(this);
        // Stops back presses and outside taps from closing the dialog while the load runs.
        progressDialog.setCancelable(false);

        errorText = (TextView) findViewById(R.id.txtError);
        groupMembers = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerMyGroup);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        interstitialAd = new InterstitialAd(this);
        // The ad unit is left unset when no id is configured, and onResume then never loads it.
        if (MainActivity.fullScreenAdId != null && !MainActivity.fullScreenAdId.equals("")) {
            interstitialAd.setAdUnitId(MainActivity.fullScreenAdId);
        }

        // Setup interstitial ad as you would with a banner
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void a() {
                super.a();
                // Closes the screen from here because onBackPressed skipped super when it took the
                // interstitial path.
                MyGroupActivity.this.finish();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void c() {
                super.c();
                // For the interstitial, the c() callback reports through recordAdEvent; the banner
                // uses e() instead.
                ApiCredentials.recordAdEvent(MyGroupActivity.this.getApplicationContext());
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

        // Runs last because its callbacks use the views and the list set up above.
        loadMyGroup();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        // The toolbar up arrow goes through onBackPressed, so it takes the same interstitial path
        // as the system back button.
        if(item.getItemId() == android.R.id.home){
            this.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests a fresh interstitial on every resume while an id is configured.
        if (MainActivity.fullScreenAdId != null && !MainActivity.fullScreenAdId.equals(""))
            loadInterstitialAd();
    }
}
