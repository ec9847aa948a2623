/*
 * Sends a daily check-in claim to the server and shows the result. onCreate builds the screen,
 * wires both check-in buttons to requestCheckIn, prepares the interstitial ad and loads a banner.
 * onResume then picks which button is visible from the static MainActivity.needsDailyBonus flag.
 * requestCheckIn posts the user id with a Basic Authorization header. A code of "1" stores today's
 * date in UserSession, clears the flag and shows a dialog whose OK button returns to MainActivity;
 * any other code shows the server message as an error toast. The shared progressDialog is shown
 * before the request and dismissed on every callback path.
 */
package com.welvedex.mall.earn.cash.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;
import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.util.ApiCredentials;
import com.welvedex.mall.earn.cash.util.ApiUrls;
import com.welvedex.mall.earn.cash.util.NetworkUtil;
import com.welvedex.mall.earn.cash.util.UserSession;
import ui.toast.style.ToastFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckInActivity extends AppCompatActivity {

    /**
     * Created in onCreate. It gets an ad unit id only when MainActivity.fullScreenAdId is
     * non-empty, and onResume requests an ad only under that same condition.
     */
    public InterstitialAd interstitialAd;
    Button checkInButton, grayCheckInButton;
    ImageView checkInImage;
    TextView coinsText;
    ProgressDialog progressDialog;
    FrameLayout adLayout;
    /**
     * Last server message stored by requestCheckIn, empty until a response has been parsed; only
     * the fallback toast after a generic exception reads it.
     */
    String message = "";

    /**
     * Queues one POST and returns at once. The outcome is handled later on Volley's callbacks,
     * which is why the progress dialog is shown here and dismissed there.
     */
    private void requestCheckIn() {
        progressDialog.setMessage("Please Wait.....");
        progressDialog.show();
        Request<String> request = new StringRequest(
                Request.Method.POST,
                ApiUrls.CHECK_IN_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "onResponseCheckIn: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString turns a numeric JSON code into text, so both 1 and "1"
                            // match the check below; a missing "code" or "message" key throws
                            // JSONException instead.
                            String status = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            CheckInActivity.this.message = jsonObject.getString("message");
                            if (status.equals("1")) {
                                UserSession.setCheckInDate(CheckInActivity.this, getCurrentDate());
                                // Clearing the static flag makes onResume show the gray button
                                // instead of the main one, here and on later visits, until other
                                // code sets it back.
                                MainActivity.needsDailyBonus = false;
                                showCongratsDialog(message);
                            } else {
                                ToastFactory.error(CheckInActivity.this, message).show();
                            }
                            progressDialog.dismiss();
                            return;

                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastFactory.error(CheckInActivity.this, "Error").show();
                            Log.e("TAG", "onErrorResponse1: " + e.getMessage());
                            progressDialog.dismiss();
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Log.e("TAG", "onErrorResponseJWT: " + e.getMessage());
                        }
                        // Reached only from the generic catch, because every other path returns.
                        // The try-block local is out of scope here, so this shows the field, which
                        // may be empty or hold an earlier response's text.
                        ToastFactory.error(CheckInActivity.this, message).show();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "onErrorResponse2: " + error.getMessage());
                progressDialog.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                String auth = ApiCredentials.username + ":" + ApiCredentials.password;
                String encoded = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
                headers.put("Authorization", "Basic " + encoded);
                return headers;
            }


            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", UserSession.getUserId(CheckInActivity.this));
                return params;
            }
        };
            RequestQueue requestQueue = NetworkUtil.getRequestQueue(this);
            requestQueue.add(request);
            // With a 2500 ms timeout, one retry and backoff multiplier 1.0, Volley waits 2500 ms
            // on the first try and 2500 + 2500 × 1.0 = 5000 ms on the retry.
            int socketTimeout = 2500;
            DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
            request.setRetryPolicy(policy);
        }

    /**
     * Formats the current time in the device's default time zone, so the result is the local
     * calendar day, zero-padded as year/month/day.
     */
    private String getCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        String date = sdf.format(new Date());
        return date;
    }
    private void loadInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.loadAd(new AdRequest.Builder().a());

        }
    }
    /**
     * Shows an untitled dialog from the activity_congo layout. Only its OK button leaves this
     * screen, by starting MainActivity and then finishing this activity.
     */
    public void showCongratsDialog(String message) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setTitle("");
        dialog.setContentView(R.layout.activity_congo);
        Button okButton =
                dialog.findViewById(R.id.btnOKK);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Intent launchNextActivity;
                launchNextActivity = new Intent(CheckInActivity.this, MainActivity.class);
                startActivity(launchNextActivity);
                finish();
            }
        });
        // Because the dialog is cancelable, back or an outside tap closes it without navigating,
        // leaving the button state unchanged until onResume runs again.
        dialog.setCancelable(true);
        dialog.show();
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }
    /**
     * Adds a code-built SMART_BANNER AdView into ad_layout only when MainActivity.bannerAdId is
     * non-empty; otherwise the layout stays empty.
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
            // Of these overrides only e() adds behaviour, reporting through
            // ApiCredentials.recordAdEvent; the rest only call super.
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
                    ApiCredentials.recordAdEvent(CheckInActivity.this.getApplicationContext());
                }
            });
        }
    }
    /**
     * When interstitialAd.a() returns true, b() is called and the normal back action is skipped.
     * The screen then closes only if the listener's a() callback from onCreate runs, since that is
     * where finish() is called.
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
        setContentView(R.layout.activity_check_in);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.checkIn));

        // Created before the buttons are wired because requestCheckIn uses it. It is not
        // cancelable, so the user cannot dismiss it while a request is pending.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        coinsText = findViewById(R.id.txtCoins);
        checkInButton = (Button) findViewById(R.id.btnCheckIn);
        grayCheckInButton = (Button) findViewById(R.id.btnCheckInGray);
        checkInImage = (ImageView) findViewById(R.id.imgCheckIn);

        Picasso.with(this).load(R.drawable.imgcheckgift).into(checkInImage);
        coinsText.setText("Coins " + MainActivity.dailyBonusAmount);
        checkInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCheckIn();
            }
        });
        // The gray button also calls requestCheckIn, so a repeat claim still reaches the server,
        // which decides it through the returned code.
        grayCheckInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCheckIn();
            }
        });
        // Always constructed, even when no ad unit id is set below.
        interstitialAd = new InterstitialAd(this);
        if (MainActivity.fullScreenAdId != null && !MainActivity.fullScreenAdId.equals("")) {
            interstitialAd.setAdUnitId(MainActivity.fullScreenAdId);
        }
        // a() finishes the activity, completing the back path started in onBackPressed, and c()
        // reports through ApiCredentials.recordAdEvent.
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
                ApiCredentials.recordAdEvent(CheckInActivity.this.getApplicationContext());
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
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Up navigation goes through onBackPressed, so it follows the same interstitial check
            // as the back key.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (MainActivity.fullScreenAdId != null && !MainActivity.fullScreenAdId.equals("")) {
            loadInterstitialAd();
        }
        Log.e("TAG", "onResume: "+ UserSession.getCheckInDate(this));
        // Re-evaluated on every resume, so exactly one button is visible: the main one while the
        // flag is set, the gray one otherwise.
        if (MainActivity.needsDailyBonus) {
            checkInButton.setVisibility(View.VISIBLE);
            grayCheckInButton.setVisibility(View.GONE);
        } else {
            checkInButton.setVisibility(View.GONE);
            grayCheckInButton.setVisibility(View.VISIBLE);
        }
    }
}
