package com.welvedex.mall.earn.cash.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.d_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.NotificationAdapter;
import app.earn.model.NotificationModel;

import c.a.a.e_2;
import c.a.a.n;
import c.a.a.o;
import c.a.a.t;
import c.a.a.v.l;
import c.a.a.v.m;

import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.h;
import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.util.ApiCredentials;
import com.welvedex.mall.earn.cash.util.ApiUrls;
import com.welvedex.mall.earn.cash.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the user's notifications from the server. Back navigation differs when the screen was
 * opened with the fromnotify extra.
 */
public class NotificationActivity extends d_2 {

    List<NotificationModel> notifications;
    RecyclerView recyclerView;
    ProgressDialog progressDialog;

    public h interstitialAd;
    /**
     * Stays false unless the launching Intent carries fromnotify=true. It is read at the end of
     * onCreate.
     */
    Boolean fromNotify = false;

    private void loadInterstitialAd(){

        if(interstitialAd != null){
            interstitialAd.a(new com.google.android.gms.ads.c_2.a_2().a());
        }
    }

    /**
     * The list is cleared first so a repeat call replaces the entries rather than appending. The
     * dialog is not cancelable, so every callback path below dismisses it.
     */
    public void fetchNotifications() {

        notifications.clear();
        progressDialog.setMessage("Please Wait.....");
        progressDialog.show();
        l postRequest = new l(1, ApiUrls.NOTIFICATIONS_URL, new o.b_2<String>() {
            @Override
            public void a(String response) {
                Log.e("TAG", "onResponseNotification " + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");

                    // The code is compared to "1" ignoring case. Any other value shows the
                    // server's message field instead.
                    if (code.equalsIgnoreCase("1")) {
                        // The key is read exactly as spelled here and has to match the response
                        // field name.
                        JSONArray jsonArray = jsonObject.getJSONArray("notificaiton");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each item must carry id, news and added. A missing one throws and
                            // jumps to the catch, with earlier items left in notifications and no
                            // adapter set.
                            JSONObject object = jsonArray.getJSONObject(i);

                            NotificationModel model = new NotificationModel();
                            model.b(object.getString("id"));
                            model.c(object.getString("news"));
                            model.a(object.getString("added"));

                            notifications.add(model);
                        }

                        progressDialog.dismiss();
                        // The adapter receives this same list. An empty array still sets an
                        // adapter, over an empty list.
                        RecyclerView.g notificationAdapter = new NotificationAdapter(NotificationActivity.this, notifications);
                        recyclerView.setAdapter(notificationAdapter);
                        notificationAdapter.c();
                    }
                    else {

                        String msg = jsonObject.getString("message");
                        Toast.makeText(NotificationActivity.this, msg, Toast.LENGTH_SHORT).show();
                        Log.e("TAG", "onResponseMSG: "+msg);
                        progressDialog.dismiss();
                    }

                } catch (JSONException e) {

                    // Unparseable JSON or a missing field ends up here, and the user sees "No Data
                    // Found".
                    e.printStackTrace();
                    d.a.a.d_2.a(NotificationActivity.this, "No Data Found").show();
                    progressDialog.dismiss();
                }
            }
        }, new o.a_2() {
            @Override
            public void a(t error) {
                progressDialog.dismiss();
                Log.e("TAG", "onResponse: Error : " + error);
            }
        }) {
            @Override
            public Map<String, String> e() {
                Map<String, String> params = new HashMap<>();
                // HTTP Basic credentials are sent as "user:password" in Base64. NO_WRAP keeps line
                // breaks out, because a header value cannot hold them.
                String creds = String.format("%s:%s", ApiCredentials.USERNAME, ApiCredentials.PASSWORD);
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                params.put("Authorization", auth);
                return params;
            }

            @Override
            protected Map<String, String> g() {
                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", UserSession.getUserId(NotificationActivity.this));
                return params;
            }
        };

        n queue = m.a(this);
        queue.a(postRequest);
        int socketTimeout = 2500;
        e_2 policy = new e_2(socketTimeout, 1, 1.0f);
        postRequest.a(policy);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // When opened with fromnotify, the fallback opens MainActivity rather than calling
        // finish().
        if(fromNotify){
            if(interstitialAd != null){
                if(interstitialAd.a()){
                    interstitialAd.b();
                }else{

                    Intent t = new Intent(this, MainActivity.class);
                    startActivity(t);
                }
            }else{

                Intent t = new Intent(this, MainActivity.class);
                startActivity(t);
            }
        }else{
            if(interstitialAd != null){
                if(interstitialAd.a()){
                    interstitialAd.b();
                }else{
                    finish();
                }
            }else{
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        j().d(true);
        j().e(true);
        j().a(getResources().getString(R.string.notification));

        //progress bar initialize
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);


        //RecyclerView initialize
        recyclerView = (RecyclerView) findViewById(R.id.recyclerNotification);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);


        // Must exist before fetchNotifications runs, because that method clears it.
        notifications = new ArrayList<>();

        // Runs before interstitialAd and fromNotify are set. The request path touches only
        // notifications, progressDialog and recyclerView, all of which are assigned above.
        fetchNotifications();



        interstitialAd = new h(this);
        String fullScreenAdId = MainActivity.fullScreenAdId;
        if((fullScreenAdId != null && !fullScreenAdId.equals(""))) {
            interstitialAd.a(fullScreenAdId);
        }

        // a() finishes the activity. It is the only finish() path for the onBackPressed branches
        // that call b().
        interstitialAd.a(new a_2(){
            @Override
            public void a() {
                super.a();

                finish();
            }

            @Override
            public void a(int i) {
                super.a(i);
            }

            // This interstitial callback logs the ad event.
            @Override
            public void c() {
                super.c();
                ApiCredentials.logAdEvent(getApplicationContext());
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

        Intent t = getIntent();
        fromNotify = t.getBooleanExtra("fromnotify", false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // After onBackPressed, Home still falls through to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same null and empty guard as onCreate, so no load is requested without a unit id.
        String fullScreenAdId = MainActivity.fullScreenAdId;
        if((fullScreenAdId != null && !fullScreenAdId.equals(""))) {
            loadInterstitialAd();
        }
    }
}
