/*
 * Lists news items fetched from the server in a RecyclerView, with the same banner and full-screen
 * ad handling as the other screens. loadNews sends a GET with fixed query filters and Basic auth.
 * On success it stores the image and page base URLs from the response in static fields and passes
 * them, with the parsed items, to NewsAdapter. Every path closes the non-cancellable progress
 * dialog. Back presses and the toolbar home button go through the interstitial check before the
 * activity finishes.
 */
package com.welvedex.mall.earn.cash.activity;

import android.app.ProgressDialog;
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

import app.adapters.NewsAdapter;
import app.models.NewsItem;
import ui.toast.style.ToastFactory;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.util.ApiCredentials;
import com.welvedex.mall.earn.cash.util.ApiUrls;
import com.welvedex.mall.earn.cash.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewActivity extends AppCompatActivity {

    ProgressDialog progressDialog;
    RecyclerView newsRecyclerView;
    List<NewsItem> newsItems;
    NewsAdapter newsAdapter;
    /**
     * The last server message, reused for the error toasts; it stays empty until a response is
     * parsed far enough to set it.
     */
    String message = "";
    /**
     * Static, so the base URLs from the last successful load are shared by all instances and stay
     * set after this activity is gone. Both start empty until a response with code 1 arrives.
     */
    public static String imageUrl = "";
    public static String newsUrl = "";

    public InterstitialAd interstitialAd;

    /**
     * Called from onResume, and only when a full-screen ad id is configured.
     */
    private void loadInterstitialAd() {
        if(interstitialAd != null) {
            AdRequest adRequest = new AdRequest.Builder().a();
            interstitialAd.loadAd(adRequest);
        }
    }

    FrameLayout adLayout;

    public void setupBannerAd(){

        // Skips the banner entirely when the id is null or empty.
        if (MainActivity.bannerAdId != null && !MainActivity.bannerAdId.equals("")) {
            adLayout = (FrameLayout) findViewById(R.id.ad_layout);
            AdView adView = new AdView(NewActivity.this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(MainActivity.bannerAdId);
            adLayout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().a();
            adView.loadAd(adRequest);
            // Only the e() callback adds behaviour, reporting through
            // ApiCredentials.recordAdEvent.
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
                    ApiCredentials.recordAdEvent(NewActivity.this.getApplicationContext());
                }
            });
        }
    }

    /**
     * Clears newsItems first, so a second call replaces the list instead of appending to it. Needs
     * onCreate to have created the dialog, the list and the recycler view.
     */
    public void loadNews() {
        newsItems.clear();
        progressDialog.setMessage("Please Wait.....");
        progressDialog.show();
        // The filters are fixed in the query string: websiteType=1 and cat=0.
        Request<String> newsRequest = new StringRequest(StringRequest.Method.GET, ApiUrls.newsListUrl + "?&websiteType=1&cat=0", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("TAG", "onResponseNews: " + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("message");
                    // Read before the code check, so a response without message throws before any
                    // item is parsed.
                    NewActivity.this.message = jsonObject.getString("message");

                    // Only "1" is success; otherwise the server message is shown and the list
                    // stays empty.
                    if (code.equals("1")) {
                        // Get news image and page base urls
                        NewActivity.imageUrl = jsonObject.getString("image_url");
                        // Both base URLs must be present on success; a missing key throws and
                        // skips the whole list.
                        NewActivity.newsUrl = jsonObject.getString("news_url");
                        Log.e("TAG", "onResponseURLNews: " + jsonObject.getString("news_url"));
                        Log.e("TAG", "IMAGE_URL: " + jsonObject.getString("image_url"));

                        JSONArray response_array = jsonObject.getJSONArray("list");
                        // Each element becomes one NewsItem with five required string fields, so a
                        // three-element list gives three rows. A missing field in any element
                        // sends control to the catch block before the adapter is set.
                        for (int i = 0; i < response_array.length(); i++) {
                            // Get current data
                            JSONObject object = response_array.getJSONObject(i);

                            // Add data to each news item
                            NewsItem newsItem = new NewsItem();
                            newsItem.setId(object.getString("id"));
                            newsItem.setImage(object.getString("image"));
                            newsItem.setTitle(object.getString("title"));
                            newsItem.setDescription(object.getString("description"));
                            newsItem.setAddedDate(object.getString("added_date"));

                            // Add current object to the list
                            newsItems.add(newsItem);
                        }

                        // Fill recycler view
                        newsAdapter = new NewsAdapter(NewActivity.this, newsItems, imageUrl, newsUrl);
                        // Each load creates a new adapter that receives both the items and the
                        // base URLs.
                        newsRecyclerView.setAdapter(newsAdapter);
                        newsAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(NewActivity.this, NewActivity.this.message, Toast.LENGTH_SHORT).show();
                    }

                    // Close progress dialog
                    progressDialog.dismiss();
                    // Returning here keeps both the success and the non-success paths away from
                    // the error toast below.
                    return;
                } catch (JSONException er) {
                    er.printStackTrace();
                    // message may still be empty, or hold an earlier value, if parsing failed
                    // before it was set.
                    ToastFactory.error(NewActivity.this, NewActivity.this.message).show();
                    Log.e("TAG","onErrorResponse1: "+er.getMessage());
                    progressDialog.dismiss();
                }
                catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Log.e("TAG","onErrorResponseJWT: "+e.getMessage());
                }
                // Reached only after one of the catch blocks, because the try block always
                // returns.
                ToastFactory.error(NewActivity.this, NewActivity.this.message).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors only log and close the dialog; no toast is shown.
                Log.e("TAG","onErrorResponse2: "+error.getMessage());
                progressDialog.dismiss();
            }
        }){

            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> headers = new HashMap<>();

                String creds = String.format("%s:%s", ApiCredentials.username, ApiCredentials.password);
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                headers.put("Authorization", auth);

                return headers;
            }

            // Returns an empty map. Volley sends no body for a GET, so the query string carries
            // the filters.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> classParams = new HashMap<String, String>();

                return classParams;
            }
        };

        // 2500 ms is also Volley's own default initial timeout.
        int socketTimeout = 2500;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        // Defining request queue
        RequestQueue requestQueue =
                NetworkUtil.getRequestQueue(this);

        // Adding request to request queue
        requestQueue.add(newsRequest);

        newsRequest.setRetryPolicy(policy);
    }

    @Override
    public void onBackPressed() {
        // Same interstitial gate as the other screens: b() is called when a() returns true, and
        // the listener's a() override then finishes the activity.
        if (interstitialAd != null && interstitialAd.a()) {
            interstitialAd.b();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.news));

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        // Must exist before loadNews runs, because it clears this list.
        newsItems = new ArrayList<>();
        newsRecyclerView = (RecyclerView) findViewById(R.id.recyclerNewsList);
        newsRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        newsRecyclerView.setLayoutManager(linearLayoutManager);

        interstitialAd = new InterstitialAd(this);
        // Without a configured id the ad unit stays unset, and onResume never requests an ad.
        if (MainActivity.fullScreenAdId != null && !MainActivity.fullScreenAdId.equals("")) {
            interstitialAd.setAdUnitId(MainActivity.fullScreenAdId);
        }

        // Setup interstitial ad as you would with a banner
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void a() {
                super.a();
                // Finishing here stands in for the super.onBackPressed() call that the
                // interstitial path skipped.
                NewActivity.this.finish();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void c() {
                super.c();
                // For the interstitial, the c() callback reports through recordAdEvent.
                ApiCredentials.recordAdEvent(NewActivity.this.getApplicationContext());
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

        // Starts the request before the banner is set up. The response arrives asynchronously, so
        // this order does not affect the list.
        loadNews();

        setupBannerAd();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        // Sends the toolbar up arrow through the interstitial check.
        if(item.getItemId() == android.R.id.home){
            this.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (MainActivity.fullScreenAdId != null && !MainActivity.fullScreenAdId.equals(""))
            loadInterstitialAd();
    }
}
