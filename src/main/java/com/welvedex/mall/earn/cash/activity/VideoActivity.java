/*
 * Shows a list of videos fetched from the API in a vertical RecyclerView, with a banner ad and an
 * optional full-screen ad around it. onCreate builds the views, a non-cancelable progress dialog
 * and the interstitial listener, then places the banner. onResume reloads the list through
 * loadVideos and, when a full-screen ad unit id is set, requests an interstitial. loadVideos sends
 * a GET request with Basic authentication through the NetworkUtil queue and fills videoList from
 * the reply. The fields message and videoUrl keep values from the last reply, and videoUrl is
 * public and static so other classes can read it.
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

import app.adapters.VideoAdapter;
import app.models.VideoItem;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.util.ApiCredentials;
import com.welvedex.mall.earn.cash.util.ApiUrls;
import com.welvedex.mall.earn.cash.util.NetworkUtil;

import ui.toast.style.ToastFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    /**
     * Holds the last message read from a video list reply. It starts empty, so the fallback toast
     * after an unexpected error shows empty text until a reply has been read.
     */
    String message = "";
    public InterstitialAd interstitialAd;
    /**
     * Overwritten by every reply that parses, before its code is checked, so it reflects the
     * latest request even when that request did not return code "200".
     */
    public static String videoUrl = "";
    /**
     * Created in onCreate and cleared at the start of each load, so it must exist before
     * loadVideos runs.
     */
    List<VideoItem> videoList;
    VideoAdapter adapter;
    FrameLayout adLayout;

    /**
     * Requests a new interstitial only when the object exists; onResume calls this only when a
     * full-screen ad unit id is set, the same condition under which onCreate gives the
     * interstitial its unit id.
     */
    private void loadInterstitialAd() {
        if (interstitialAd != null) {
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    public void loadBannerAd() {
        String bannerId = MainActivity.bannerAdId;
        // With no banner id, nothing is added to ad_layout and adLayout stays null.
        if (bannerId != null && !bannerId.equals("")) {
            adLayout = findViewById(R.id.ad_layout);
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            mAdView.setAdUnitId(MainActivity.bannerAdId);
            // The view is attached to the layout before its ad is requested, and the listener is
            // set after the request.
            adLayout.addView(mAdView);
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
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
                    // This callback reports through ApiCredentials.recordAdEvent with the
                    // application context, so the report does not depend on this activity.
                    ApiCredentials.recordAdEvent(getApplicationContext());
                }
            });
        }
    }

    public void loadVideos() {
        // onResume calls this on every return to the screen, so clearing first keeps the items of
        // an earlier load from being listed twice.
        videoList.clear();
        progressDialog.setMessage("Please Wait.....");
        progressDialog.show();

        String url = ApiUrls.videoListUrl;
        Request<String> request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                Log.e("TAG", "onResponseVideo: " + response);
                try {

                    JSONObject jsonObj = new JSONObject(response);
                    String code = jsonObj.getString("code");
                    String message = jsonObj.getString("message");
                    VideoActivity.this.message = jsonObj.getString("message");
                    // Read before the code check, so a reply without video_url throws a
                    // JSONException and shows the generic connection toast even when its code is
                    // "200".
                    videoUrl = jsonObj.getString("video_url");

                    if (code.equals("200")) {

                        JSONArray jsonArray = jsonObj.getJSONArray("video_list");
                        // Each entry must carry id, title, url, image and coin; one missing key
                        // throws a JSONException that abandons the rest of the list before a new
                        // adapter is built for this reply.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);

                            VideoItem videoItem = new VideoItem();
                            videoItem.setId(obj.getString("id"));
                            videoItem.setTitle(obj.getString("title"));
                            videoItem.setUrl(obj.getString("url"));
                            videoItem.setImage(obj.getString("image"));
                            videoItem.setCoin(obj.getString("coin"));
                            videoList.add(videoItem);
                        }
                        // A fresh adapter is built over the same list on each successful load; an
                        // empty video_list gives an empty adapter and no message.
                        adapter = new VideoAdapter(VideoActivity.this, videoList);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    } else {
                        // Codes other than "200" leave the list empty and show the server's
                        // message as a plain toast.
                        Toast.makeText(VideoActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                    progressDialog.dismiss();
                    // This return skips the error toast after the try. Only the second catch
                    // reaches it.
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The reply could not be read, so no server message is shown.
                    ToastFactory.error(VideoActivity.this, "Please Connect to the Internet And Try Again..").show();
                    Log.e("TAG", "onErrorResponse1: " + e.getMessage());
                    progressDialog.dismiss();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Log.e("TAG", "onErrorResponseJWT: " + e.getMessage());
                }

                // Reached only from the general catch. The message declared inside the try is out
                // of scope here, so this shows the field, which may already hold this reply's
                // message if the failure came after it was read.
                ToastFactory.error(VideoActivity.this, message).show();

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures only close the dialog and log; no toast is shown and
                // the list stays empty.
                Log.e("TAG", "onErrorResponse2: " + error.getMessage());
                progressDialog.dismiss();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> p = new HashMap<String, String>();
                // Basic authentication joins username and password with a colon and Base64-encodes
                // the pair, so "u:p" becomes "Basic dTpw". NO_WRAP keeps the encoded text on one
                // line, as a header value needs.
                String credentials = ApiCredentials.username + ":" + ApiCredentials.password;
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                p.put("Authorization", auth);
                return p;
            }

            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<String, String>();
                // No parameters are sent with this request.
                return params;
            }
        };

        NetworkUtil.getRequestQueue(this).add(request);
        // Allows one retry after the default timeout, with the default backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    public void onBackPressed() {
        // When the interstitial check passes, b() is called instead of leaving. The listener set
        // in onCreate calls finish() from a(), so the screen can close from there afterwards.
        if (interstitialAd != null && interstitialAd.a()) {
            interstitialAd.b();

        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.videoList));

        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the dialog stays until a response or error listener dismisses it.
        progressDialog.setCancelable(false);
        videoList = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerVideoList);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Interstitial ad
        interstitialAd = new InterstitialAd(this);
        // Without a full-screen id the interstitial object still exists but has no ad unit, and
        // onResume skips loading it.
        if (MainActivity.fullScreenAdId != null && !MainActivity.fullScreenAdId.equals("")) {
            interstitialAd.setAdUnitId(MainActivity.fullScreenAdId);
        }
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void a() {
                super.a();
                // Closes the screen from the interstitial listener. onBackPressed calls b()
                // instead of the default back action, so leaving can end here.
                finish();
            }

            @Override
            public void a(int i) {
                super.a(i);
            }

            @Override
            public void c() {
                super.c();
                // This callback reports through recordAdEvent, the same call the banner listener
                // uses.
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

        // Banner ad
        loadBannerAd();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow goes through onBackPressed, so it follows the same interstitial
        // path as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on first start, since onResume follows onCreate, so the list loads without a
        // separate call in onCreate.
        loadVideos();
        if (MainActivity.fullScreenAdId != null && !MainActivity.fullScreenAdId.equals("")) {
            loadInterstitialAd();
        }
    }
}
