/*
 * Lists the user's notifications from the server and shows an interstitial ad when the user
 * leaves. onCreate sets up the action bar, a non-cancelable progress dialog and the RecyclerView,
 * then calls fetchNotifications. That method posts the user id with a Basic Authorization header
 * and, when the code is 1, refills the shared notifications list and sets a new
 * NotificationAdapter. The fromnotify intent extra is read into fromNotify at the end of onCreate.
 * onBackPressed uses it to decide whether to also open MainActivity, and onResume reloads the
 * interstitial whenever MainActivity.fullScreenAdId is non-empty.
 */
package com.welvedex.mall.earn.cash.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.NotificationAdapter;
import app.models.NotificationModel;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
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

public class NotificationActivity extends AppCompatActivity {

    List<NotificationModel> notifications;
    RecyclerView recyclerView;
    ProgressDialog progressDialog;

    public InterstitialAd interstitialAd;
    /**
     * Defaults to false when the intent has no fromnotify extra. Only onBackPressed reads it.
     */
    Boolean fromNotify = false;

    private void loadInterstitialAd(){

        if(interstitialAd != null){
            interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        }
    }

    public void fetchNotifications() {

        // Clearing first stops a repeated call from appending a second copy of the items. The list
        // must already exist, and onCreate creates it before the first call.
        notifications.clear();
        progressDialog.setMessage("Please Wait.....");
        // The dialog cannot be cancelled by the user. The success, non-1 code, parse-error and
        // network-error branches below each dismiss it, so none of them leaves the screen blocked.
        progressDialog.show();
        StringRequest postRequest = new StringRequest(StringRequest.Method.POST, ApiUrls.NOTIFICATIONS_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("TAG", "onResponseNotification " + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Android's JSONObject.getString turns a number into its string form, so a
                    // code of 1 sent as either a number or a string passes the check. A response
                    // with no code throws into the catch.
                    String code = jsonObject.getString("code");

                    if (code.equalsIgnoreCase("1")) {
                        // The key must match the server's field name exactly. A response under any
                        // other key throws into the catch and shows No Data Found.
                        JSONArray jsonArray = jsonObject.getJSONArray("notificaiton");

                        // Each item needs id, news and added. One missing field aborts the loop
                        // into the catch, leaving earlier items in notifications but setting no
                        // adapter.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            NotificationModel model = new NotificationModel();
                            model.setId(object.getString("id"));
                            model.setContent(object.getString("news"));
                            model.setDate(object.getString("added"));

                            notifications.add(model);
                        }

                        progressDialog.dismiss();
                        // A new adapter is built on each successful fetch over the same list
                        // instance, which now holds the cleared and refilled items.
                        RecyclerView.Adapter notificationAdapter = new NotificationAdapter(NotificationActivity.this, notifications);
                        recyclerView.setAdapter(notificationAdapter);
                        notificationAdapter.notifyDataSetChanged();
                    }
                    else {

                        // Any other code shows the server's message. If message is also missing,
                        // getString throws, and the catch shows No Data Found instead.
                        String msg = jsonObject.getString("message");
                        Toast.makeText(NotificationActivity.this, msg, Toast.LENGTH_SHORT).show();
                        Log.e("TAG", "onResponseMSG: "+msg);
                        progressDialog.dismiss();
                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                    ToastFactory.error(NotificationActivity.this, "No Data Found").show();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures only close the dialog and log; no toast is shown, the
                // list stays empty and no adapter is set.
                progressDialog.dismiss();
                Log.e("TAG", "onResponse: Error : " + error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                String creds = String.format("%s:%s", ApiCredentials.username, ApiCredentials.password);
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                params.put("Authorization", auth);
                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                // Sent as a form field in the POST body, with the id taken from UserSession for
                // this activity.
                params.put("user_id", UserSession.getUserId(NotificationActivity.this));
                return params;
            }
        };

        RequestQueue queue = NetworkUtil.getRequestQueue(this);
        queue.add(postRequest);
        // Volley's DefaultRetryPolicy adds timeout times multiplier after each try. With 2500 ms,
        // one retry and a multiplier of 1.0, the first try waits 2500 ms and the retry up to 5000
        // ms.
        int socketTimeout = 2500;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        postRequest.setRetryPolicy(policy);
    }


    @Override
    public void onBackPressed() {

        // The screen closes here only when no ad is shown; the ad's close callback closes it
        // otherwise. When opened with fromnotify, the fallback also opens MainActivity.
        if(fromNotify){
            if(interstitialAd != null){
                if(interstitialAd.a()){
                    interstitialAd.b();
                }else{

                    Intent t = new Intent(this, MainActivity.class);
                    startActivity(t);
                    super.onBackPressed();
                }
            }else{

                Intent t = new Intent(this, MainActivity.class);
                startActivity(t);
                super.onBackPressed();
            }
        }else{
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
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        // getSupportActionBar() returns null when the activity theme has no action bar, so this
        // screen needs a theme that provides one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.notification));

        //progress bar initialize
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);


        //RecyclerView initialize
        recyclerView = (RecyclerView) findViewById(R.id.recyclerNotification);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);


        // Must exist before fetchNotifications, which clears it first thing.
        notifications = new ArrayList<>();

        fetchNotifications();



        // Created after the fetch is queued. This still works because Volley delivers responses on
        // the main thread, so no callback can run before onCreate returns.
        interstitialAd = new InterstitialAd(this);
        String fullScreenAdId = MainActivity.fullScreenAdId;
        if((fullScreenAdId != null && !fullScreenAdId.equals(""))) {
            interstitialAd.setAdUnitId(fullScreenAdId);
        }

        // a() calls finish(), which completes a back press that showed the ad through b(). c()
        // reports an event through ApiCredentials.recordAdEvent.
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

        Intent t = getIntent();
        // Read last in onCreate. Only onBackPressed uses it, and that cannot run before onCreate
        // returns.
        fromNotify = t.getBooleanExtra("fromnotify", false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The up arrow goes through onBackPressed, so it gets the same interstitial and fromNotify
        // handling; the superclass result is still returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String fullScreenAdId = MainActivity.fullScreenAdId;
        // Reloads on every resume, so an ad shown and dismissed earlier is replaced by a new
        // request.
        if((fullScreenAdId != null && !fullScreenAdId.equals(""))) {
            loadInterstitialAd();
        }
    }
}
