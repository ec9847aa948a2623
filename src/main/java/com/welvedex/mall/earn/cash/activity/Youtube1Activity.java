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

import androidx.appcompat.app.d_2;

import c.a.a.e_2;
import c.a.a.m;
import c.a.a.o;
import c.a.a.t;
import c.a.a.v.l;
import c.g.a.x;

import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.util.ApiCredentials;
import com.welvedex.mall.earn.cash.util.ApiUrls;
import com.welvedex.mall.earn.cash.util.UserSession;

import ui.toast.style.ToastFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a thumbnail for one link from the "Url" and "Ids" extras. Tapping the layout reports the
 * daily earn, and the share button sends the link as plain text.
 */
public class Youtube1Activity extends d_2 {
    ImageView thumbnail, shareButton;
    String url, ids, message;
    ProgressDialog progressDialog;
    RelativeLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube1);

        TextView title = findViewById(R.id.txtVideo);
        thumbnail = findViewById(R.id.imgVideos);
        shareButton = findViewById(R.id.imgShare);
        layout = findViewById(R.id.lnrVideo1);
        progressDialog = new ProgressDialog(this);

        // These extras are passed unchanged to openVideo and the share intent.
        url = getIntent().getStringExtra("Url");
        ids = getIntent().getStringExtra("Ids");

        // Thumbnail image
        x requestCreator = c.g.a.t.a(this).a(ApiUrls.imageUrl);
        requestCreator.a(R.drawable.appicon);
        requestCreator.a(thumbnail);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVideo(ids, url);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                // FLAG_ACTIVITY_NEW_TASK starts the receiving app in its own task.
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, url);
                startActivity(sendIntent);
            }
        });
    }

    // Reports the daily earn to the API, then opens the link
    private void openVideo(final String id, final String url) {
        progressDialog.setMessage("Please Wait.....");
        progressDialog.show();

        String apiUrl = ApiUrls.dailyEarnUrl;
        m<String> request = new l(1, apiUrl, new o.b_2<String>() {

            @Override
            public void a(String response) {

                Log.e("TAG", "RspDailyCheckin: " + response);
                Toast toast = null;

                try {

                    JSONObject jsonObj = new JSONObject(response);
                    String success = jsonObj.getString("code");
                    String message = jsonObj.getString("message");
                    Youtube1Activity.this.message = jsonObj.getString("message");
                    // The link opens whatever the code is. Only the toast differs: success for
                    // "200", error otherwise.
                    if (success.equals("200")) {
                        startActivity(new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse(url)));
                        toast = ToastFactory.success(getApplicationContext(), Youtube1Activity.this.message);
                    } else {
                        startActivity(new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse(url)));
                        toast = ToastFactory.error(getApplicationContext(), Youtube1Activity.this.message);
                    }
                    toast.show();
                    progressDialog.dismiss();
                    // This return skips the error toast after the try.
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The field message is set only when both "code" and "message" parse, so this
                    // can show text from an earlier tap.
                    ToastFactory.error(getApplicationContext(), Youtube1Activity.this.message).show();
                    Log.e("TAG", "onErrorResponse1: " + e.getMessage());
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Log.e("TAG", "onErrorResponseJWT: " + e.getMessage());
                }

                ToastFactory.error(getApplicationContext(), Youtube1Activity.this.message).show();
            }
        }, new o.a_2() {

            @Override
            public void a(t error) {
                // If the network fails, the link is not opened and no toast is shown.
                Log.e("TAG", "onErrorResponse2: " + error.getMessage());
                progressDialog.dismiss();
            }
        }) {

            @Override
            public Map<String, String> e() {

                Map<String, String> p = new HashMap<String, String>();
                // The Basic credentials are built the same way as in the other activities:
                // "username:password", Base64 with NO_WRAP.
                String credentials = ApiCredentials.username + ":" + ApiCredentials.password;
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                p.put("Authorization", auth);
                return p;
            }

            @Override
            protected Map<String, String> g() {
                HashMap<String, String> params = new HashMap<String, String>();
                // daily_earn_id is the "Ids" extra captured in onCreate. user_id comes from
                // UserSession at send time.
                params.put("user_id", UserSession.getUserId(getApplicationContext()));
                params.put("daily_earn_id", id);
                return params;
            }
        };

        c.a.a.v.m.a(getApplicationContext()).a(request);
        request.a(new e_2(2500, 1, 1.0f));


    }


}
