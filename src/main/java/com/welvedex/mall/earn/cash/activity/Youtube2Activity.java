/*
 * Shows one video entry with a thumbnail and a share button on the activity_youtube2 layout;
 * tapping the entry reports a daily earn for the id from the intent and then opens the link. The
 * flow matches Youtube1Activity. onCreate stores the "Url" and "Ids" extras in fields that the
 * click listeners read at click time. openVideo posts the session's user id and the entry id with
 * Basic authentication, then opens the link and shows the server's message.
 */
package com.welvedex.mall.earn.cash.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.util.ApiCredentials;
import com.welvedex.mall.earn.cash.util.ApiUrls;
import com.welvedex.mall.earn.cash.util.NetworkUtil;
import com.welvedex.mall.earn.cash.util.UserSession;

import ui.toast.style.ToastFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Youtube2Activity extends AppCompatActivity {
    ImageView thumbnail, shareButton;
    /**
     * url and ids come from the intent; message keeps the last server message so the toasts can
     * show it.
     */
    String url, ids, message;
    ProgressDialog progressDialog;
    RelativeLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube2);

        TextView title = findViewById(R.id.txtVideo);
        thumbnail = findViewById(R.id.imgVideos);
        shareButton = findViewById(R.id.imgShare);
        layout = findViewById(R.id.lnrVideo1);
        progressDialog = new ProgressDialog(this);

        url = getIntent().getStringExtra("Url");
        ids = getIntent().getStringExtra("Ids");

        // Thumbnail image
        RequestCreator requestCreator = Picasso.with(this).load(ApiUrls.imageUrl);
        // The app icon shows while the image loads. The image address comes from ApiUrls, not from
        // the intent, so every entry shows the same picture.
        requestCreator.placeholder(R.drawable.appicon);
        requestCreator.into(thumbnail);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVideo(ids, url);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the video link as plain text to any app that accepts ACTION_SEND for
                // text/plain.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, url);
                startActivity(sendIntent);
            }
        });
    }

    // Reports the daily earn to the API, then opens the link
    private void openVideo(final String id, final String url) {
        // The dialog is left cancelable, so the user can close it before the reply arrives.
        progressDialog.setMessage("Please Wait.....");
        progressDialog.show();

        String apiUrl = ApiUrls.dailyEarnUrl;
        Request<String> request = new StringRequest(Request.Method.POST, apiUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                Log.e("TAG", "RspDailyCheckin: " + response);
                Toast toast = null;

                try {

                    JSONObject jsonObj = new JSONObject(response);
                    String code = jsonObj.getString("code");
                    String message = jsonObj.getString("message");
                    Youtube2Activity.this.message = jsonObj.getString("message");
                    // Both codes open the link; only the toast differs, success for "200" and
                    // error otherwise, each showing the server's message.
                    if (code.equals("200")) {
                        startActivity(new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse(url)));
                        toast = ToastFactory.success(getApplicationContext(), Youtube2Activity.this.message);
                    } else {
                        startActivity(new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse(url)));
                        toast = ToastFactory.error(getApplicationContext(), Youtube2Activity.this.message);
                    }
                    // Both branches assign toast, so it is not null here.
                    toast.show();
                    progressDialog.dismiss();
                    return;
                } catch (JSONException e) {
                    // A reply that is not JSON, or lacks code or message, opens nothing and leaves
                    // the user on this screen.
                    e.printStackTrace();
                    // The reply could not be read, so no server message is shown.
                    ToastFactory.error(getApplicationContext(), "Please Connect to the Internet And Try Again..").show();
                    Log.e("TAG", "onErrorResponse1: " + e.getMessage());
                    progressDialog.dismiss();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Log.e("TAG", "onErrorResponseJWT: " + e.getMessage());
                }

                // Reached only from the general catch, for example when no app can handle the
                // link. message was already set from this reply, so the toast shows it.
                ToastFactory.error(getApplicationContext(), Youtube2Activity.this.message).show();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure closes the dialog without opening the link or telling
                // the user.
                Log.e("TAG", "onErrorResponse2: " + error.getMessage());
                progressDialog.dismiss();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> p = new HashMap<String, String>();
                // Basic scheme: username and password joined by a colon, Base64-encoded on one
                // line after "Basic ".
                String credentials = ApiCredentials.username + ":" + ApiCredentials.password;
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                p.put("Authorization", auth);
                return p;
            }

            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<String, String>();
                // user_id comes from the stored session; daily_earn_id is the "Ids" extra passed
                // in through openVideo.
                params.put("user_id", UserSession.getUserId(getApplicationContext()));
                params.put("daily_earn_id", id);
                return params;
            }
        };

        // Queued with the application context rather than the activity.
        NetworkUtil.getRequestQueue(getApplicationContext()).add(request);
        // One retry after the default timeout, with the default backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


    }


}
