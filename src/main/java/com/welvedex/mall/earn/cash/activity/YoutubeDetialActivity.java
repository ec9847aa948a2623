/*
 * Shows a task's instructions as HTML with an icon, and its open button reports a daily earn for
 * the task before opening the task's link. onCreate runs initViews first, which wires the button
 * and loads the "desc" extra into the WebView, then reads the "id", "url" and "image" extras. The
 * button listener reads id and url only when clicked, so they are set by then. openLink posts the
 * user and task ids with Basic authentication, and on code "200" marks the task completed in
 * UserSession before opening the link. No path on this screen shows a toast.
 */
package com.welvedex.mall.earn.cash.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.util.ApiCredentials;
import com.welvedex.mall.earn.cash.util.ApiUrls;
import com.welvedex.mall.earn.cash.util.NetworkUtil;
import com.welvedex.mall.earn.cash.util.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YoutubeDetialActivity extends AppCompatActivity {
    Button openButton;
    /**
     * id and url feed openLink, image picks the icon, and desc is the HTML shown in webSteps.
     */
    String url, id, image, desc;
    ProgressDialog progressDialog;
    WebView webSteps;
    ImageView appImage;

    /**
     * Sends the daily earn report, then opens url for any code the server returns, as long as the
     * reply parses.
     */
    private void openLink(final String id, final String url) {
        progressDialog.setMessage("Please Wait.....");
        progressDialog.show();

        String apiUrl = ApiUrls.dailyEarnUrl;
        Request<String> request = new StringRequest(Request.Method.POST, apiUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                Log.e("TAG", "RspDailyCheckin: " + response);

                try {

                    JSONObject jsonObj = new JSONObject(response);
                    String code = jsonObj.getString("code");
                    String message = jsonObj.getString("message");
                    if (code.equals("200")) {
                        // Only code "200" records the task as completed; other codes open the link
                        // without that flag.
                        UserSession.setTaskCompleted(YoutubeDetialActivity.this, true);
                        startActivity(new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse(url)));
                    } else {
                        startActivity(new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse(url)));
                    }
                    progressDialog.dismiss();
                } catch (JSONException e) {
                    // A reply that cannot be read opens nothing and shows nothing; only the log
                    // records it.
                    e.printStackTrace();
                    Log.e("TAG", "onErrorResponse1: " + e.getMessage());
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Log.e("TAG", "onErrorResponseJWT: " + e.getMessage());
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures only close the dialog and log.
                Log.e("TAG", "onErrorResponse2: " + error.getMessage());
                progressDialog.dismiss();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> p = new HashMap<String, String>();

                // Basic scheme, as on the other screens: username and password joined by a colon,
                // Base64-encoded on one line.
                String credentials = ApiCredentials.username + ":" + ApiCredentials.password;
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                p.put("Authorization", auth);
                return p;
            }

            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<String, String>();
                // daily_earn_id here is the "id" extra, sent with the session's user id.
                params.put("user_id", UserSession.getUserId(getApplicationContext()));
                params.put("daily_earn_id", id);
                return params;
            }
        };

        NetworkUtil.getRequestQueue(getApplicationContext()).add(request);
        // One retry after the default timeout, with the default backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


    }

    private void initViews() {
        progressDialog = new ProgressDialog(this);
        openButton = findViewById(R.id.btnOpen);
        appImage = findViewById(R.id.imgApp);
        webSteps = findViewById(R.id.webSteps);

        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // id and url are fields read at click time, so the values onCreate sets after
                // initViews are the ones sent.
                openLink(id, url);
            }
        });
        desc = getIntent().getStringExtra("desc");
        // desc is rendered as UTF-8 HTML with no base URL.
        webSteps.loadDataWithBaseURL(null, desc, "text/html", "UTF-8", null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_detial);

        initViews();

        id = getIntent().getStringExtra("id");
        url = getIntent().getStringExtra("url");
        image = getIntent().getStringExtra("image");
        // desc was already set by initViews, so this logs the loaded HTML.
        Log.e("TAG", "Desc: " + desc);
        // Short codes choose the icon: "" gives the app icon; "tel", "you", "ins", "tik", "app1"
        // and "app2" each have their own drawable. Any other value leaves appImage as the layout
        // set it.
        if (image.equals(""))
            appImage.setImageDrawable(getResources().getDrawable(R.drawable.appicon));
        else if (image.equals("tel"))
            appImage.setImageDrawable(getResources().getDrawable(R.drawable.tele1));
        else if (image.equals("you"))
            appImage.setImageDrawable(getResources().getDrawable(R.drawable.sub_youtube));
        else if (image.equals("ins"))
            appImage.setImageDrawable(getResources().getDrawable(R.drawable.insta));
        else if (image.equals("tik"))
            appImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_tiktok));
        else if (image.equals("app1"))
            appImage.setImageDrawable(getResources().getDrawable(R.drawable.downloadappimg));
        else if (image.equals("app2"))
            appImage.setImageDrawable(getResources().getDrawable(R.drawable.downloadapp2));
    }
}
