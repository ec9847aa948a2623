/*
 * Shows one app or offer (its icon, name and HTML details) and lets the user open its link and,
 * for offers, upload a screenshot. onCreate reads the intent extras and uses the "comefrom" value
 * to choose between the install flow ("intall") and the offer flow. The screenshot flow goes from
 * the upload button to showChooseFileDialog, then to an image picker with request code 1, then to
 * onActivityResult, which compresses and Base64-encodes the image, and finally to
 * uploadScreenshot, which POSTs it with the user id and package name. Audience Network and AdMob
 * ads both run here; the AdMob unit ids come from static fields on MainActivity, and a back press
 * shows the AdMob interstitial when one is loaded.
 */
package com.welvedex.mall.earn.cash.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.util.ApiCredentials;
import com.welvedex.mall.earn.cash.util.ApiUrls;
import com.welvedex.mall.earn.cash.util.NetworkUtil;
import com.welvedex.mall.earn.cash.util.UserSession;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ui.toast.style.ToastFactory;

public class DetailAppActivity extends AppCompatActivity {
    Button installButton, uploadSsButton;
    ImageView appImage;
    TextView appNameText;
    WebView detailsWebView;
    /**
     * comeFrom selects the flow; only the exact string "intall" counts as the install flow, and
     * any other value counts as an offer.
     */
    String appName, appDetails, appUrl, packageName, comeFrom, responseMessage;
    ProgressDialog progressDialog;
    public com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    /**
     * imageUrl holds a relative path that is appended to a base URL chosen by comeFrom;
     * imageBase64 holds the last encoded screenshot.
     */
    String imageUrl = "", imageBase64 = "";
    Dialog chooseFileDialog;

    FrameLayout adLayout;

    private InterstitialAd fbInterstitialAd;
    private AdView fbBannerAd;

    private void loadFbBannerAd () {
        fbBannerAd = new AdView(this, getResources().getString(R.string.Banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(fbBannerAd);
        fbBannerAd.loadAd();

    }

    /**
     * Each call replaces fbInterstitialAd with a new instance and loads it, and the listener shows
     * it as soon as it loads. The method runs in onCreate and on both button clicks, so every
     * click brings up another full-screen ad.
     */
    private void loadFbInterstitialAd () {
        // Create an InterstitialAd instance.
        fbInterstitialAd = new InterstitialAd(this, getResources().getString(R.string.Fullscreen));
        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("Homepage.this", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("Homepage.this", "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("Homepage.this", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("Homepage.this", "Interstitial ad is loaded and ready to be displayed!");

                // This reads the field rather than the ad parameter, so it shows whichever
                // instance the field holds when the load completes.
                fbInterstitialAd.show();

            }

            @Override
            public void onAdClicked(Ad ad) {

                Log.d("Homepage.this", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("Homepage.this", "Interstitial ad impression logged!");
            }
        });
        fbInterstitialAd.loadAd();
    }

    /**
     * Loads a fresh AdMob interstitial so one is ready for the next back press; onResume calls
     * this only when a unit id is configured.
     */
    private void refreshAdMobInterstitial () {
        if (adMobInterstitial != null) {
            adMobInterstitial.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * The parameters are final because the anonymous listeners and getParams read them. A code of
     * "1" shows a success toast and starts MainActivity; any other code shows the server's
     * message. Every branch dismisses the progress dialog.
     */
    public void uploadScreenshot (final Context context, final String packageName, final String image) {
        progressDialog.setMessage("Please Wait.....");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, ApiUrls.screenshotUploadUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "onResponseInstalls: " + response);
                        Log.e("TAG", "Packageuserid: " + image + " " + UserSession.getUserId(context) + " " + packageName);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.getString("message");
                            responseMessage = jsonObject.getString("message");
                            if (jsonObject.getString("code").equals("1")) {
                                progressDialog.dismiss();
                                ToastFactory.success(context, "Screenshot upload successfully").show();
                                Intent intent = new Intent(DetailAppActivity.this, MainActivity.class);
                                startActivity(intent);
                            } else {
                                progressDialog.dismiss();
                                ToastFactory.error(context, message).show();
                            }
                            progressDialog.dismiss();
                        } catch (JSONException et) {
                            et.printStackTrace();
                            Log.e("TAG", "onResponseException: " + et.getMessage());
                            progressDialog.dismiss();
                        } catch (Exception ef) {
                            ef.printStackTrace();
                            Log.e("TAG", "onResponseJWTException: " + ef.getMessage());
                            progressDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("TAG", "onResponse: Error : " + error);
                        progressDialog.dismiss();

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
                Map<String, String> parms = new HashMap<>();
                // The user id, package name and Base64 image go in the POST form body;
                // Base64.DEFAULT inserts line breaks every 76 characters, and these are sent as
                // part of the image value.
                parms.put("user_id", UserSession.getUserId(DetailAppActivity.this));
                parms.put("package_name", packageName);
                parms.put("image", image);
                return parms;
            }
        };
        NetworkUtil.getRequestQueue(context).add(stringRequest);
        int socketTimeout = 2500;//2.5 seconds
        // Same policy as the contact request: 2500 ms for the first attempt and one retry at 5000
        // ms, which limits how long a large image upload can take.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);

    }

    /**
     * Shows an AdMob banner only when MainActivity.bannerAdId is non-null and non-empty;
     * SMART_BANNER sizes it to the screen width, and the banner goes into ad_layout.
     */
    public void loadAdMobBanner () {
        if (MainActivity.bannerAdId != null && !MainActivity.bannerAdId.equals("")) {
            adLayout = (FrameLayout) findViewById(R.id.ad_layout);
            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            adView.setAdUnitId(MainActivity.bannerAdId);
            adLayout.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            adView.setAdListener(new AdListener() {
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
                    // Only the e() callback reports to ApiCredentials; the application context is
                    // passed so the call does not hold on to this activity.
                    ApiCredentials.recordAdEvent(getApplicationContext());
                }
            });
        }
    }

    // Open app
    public void openAppUrl() {
        // The app is marked as opened in UserSession before the "appUrl" extra is launched with
        // ACTION_VIEW; if no app can handle that URI, startActivity throws
        // ActivityNotFoundException.
        UserSession.markOpened(this, true);
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
        startActivity(browserIntent);
    }

    /**
     * Builds a dialog with no title in which only the SD card row is wired up. It launches the
     * image picker with request code 1, which onActivityResult checks for. The dialog stays open
     * until an image is chosen, or until the user cancels it or touches outside it.
     */
    public void showChooseFileDialog () {
        chooseFileDialog = new Dialog(this);
        chooseFileDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        chooseFileDialog.setTitle("");
        chooseFileDialog.setContentView(R.layout.activity_choose_file);

        LinearLayout sdCardButton = (LinearLayout) chooseFileDialog.findViewById(R.id.layoutSDCard);

        sdCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");

                startActivityForResult(intent, 1);
            }
        });

        chooseFileDialog.setCancelable(true);
        chooseFileDialog.setCanceledOnTouchOutside(true);
        chooseFileDialog.show();

        Window window = chooseFileDialog.getWindow();
        // Makes the dialog match the screen width, while its height follows its content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes are ignored, and a cancelled pick (any result other
        // than RESULT_OK) leaves the chooser dialog open.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                Bitmap bitmap = null;
                try {
                    // The picked image is loaded at full resolution; an IOException leaves bitmap
                    // null, and the code then shows an error toast and stops.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bitmap == null) {
                    ToastFactory.error(this, "Error").show();
                    return;
                }

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                // JPEG quality 30 out of 100 keeps the upload small; Base64 then grows it by about
                // 4/3, so 300,000 bytes become about 400,000 characters plus line breaks.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 30, byteArrayOutputStream);

                byte[] byteArray = byteArrayOutputStream.toByteArray();

                imageBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                Log.e("TAG", "onActivityResultImage: "+imageBase64.length() );

                // The chooser is dismissed before the upload starts, so the progress dialog is not
                // shown behind it.
                if (chooseFileDialog != null) {
                    chooseFileDialog.dismiss();
                }
                uploadScreenshot(this, packageName, imageBase64);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When an AdMob interstitial is loaded, back shows it instead of leaving; the interstitial
        // listener's a() calls finish(), so the activity closes when that callback fires.
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_app);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        ImageView stepImage = findViewById(R.id.ivSteps);

        installButton = findViewById(R.id.btnInstall);
        uploadSsButton = findViewById(R.id.btnUploadSs);

        AudienceNetworkAds.initialize(this);
        loadFbBannerAd();
        loadFbInterstitialAd();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        String id = getIntent().getStringExtra("id");
        appName = getIntent().getStringExtra("name");
        appDetails = getIntent().getStringExtra("details");
        imageUrl = getIntent().getStringExtra("image");
        appUrl = getIntent().getStringExtra("appUrl");
        packageName = getIntent().getStringExtra("package");
        // "intall" shows only the install button, labelled "Install and Use It", with the title
        // "Use & Earn"; any other value shows both buttons with the title "Start Offer".
        if (getIntent().hasExtra("comefrom")) {
            comeFrom = getIntent().getStringExtra("comefrom");

            if (comeFrom.equals("intall")) {
                installButton.setVisibility(View.VISIBLE);
                installButton.setText("Install and Use It");
                getSupportActionBar().setTitle("Use & Earn");
                uploadSsButton.setVisibility(View.GONE);
            } else {
                installButton.setVisibility(View.VISIBLE);
                uploadSsButton.setVisibility(View.VISIBLE);
                getSupportActionBar().setTitle("Start Offer");
            }
        }
        appImage = findViewById(R.id.imgApp);
        appNameText = findViewById(R.id.txtAppName);
        detailsWebView = findViewById(R.id.webAppDetails);
        // The image base URL depends on the flow: installImageUrl for "intall" and offerImageUrl
        // otherwise. The appicon placeholder is shown while Picasso loads the image.
        if (imageUrl != null && !imageUrl.equals("")) {
            if (comeFrom.equals("intall")) {
                RequestCreator requestCreator = Picasso.with(this).load(ApiUrls.installImageUrl + imageUrl);
                requestCreator.placeholder(getResources().getDrawable(R.drawable.appicon));
                requestCreator.into(appImage);
            } else {
                RequestCreator requestCreator = Picasso.with(this).load(ApiUrls.offerImageUrl + imageUrl);
                requestCreator.placeholder(getResources().getDrawable(R.drawable.appicon));
                requestCreator.into(appImage);
            }

        }
        appNameText.setText(appName);
        detailsWebView.loadDataWithBaseURL(null, appDetails, "text/html", "UTF-8", null);

        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flows open the same appUrl, but only the "intall" flow goes through
                // openAppUrl and marks the app as opened in UserSession.
                loadFbInterstitialAd();
                if (comeFrom.equals("intall")) {
                    openAppUrl();
                } else {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                    startActivity(browserIntent);
                }
            }
        });

        uploadSsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseFileDialog();
                loadFbInterstitialAd();
            }
        });

        // The interstitial is always created, but its unit id is set only when fullScreenAdId is
        // non-empty; onResume uses the same check, so without an id no ad is ever loaded and back
        // behaves normally.
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        if (MainActivity.fullScreenAdId != null && !MainActivity.fullScreenAdId.equals("")) {
            adMobInterstitial.setAdUnitId(MainActivity.fullScreenAdId);
        }
        adMobInterstitial.setAdListener(new AdListener() {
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
                // The c() callback of the interstitial reports through ApiCredentials, while the
                // banner reports on e().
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
        loadAdMobBanner();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();

        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onDestroy() {
        // Releases only the Audience Network banner and interstitial.
        super.onDestroy();
        if (fbBannerAd != null) {
            fbBannerAd.destroy();
        }
        if (fbInterstitialAd != null) {
            fbInterstitialAd.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (MainActivity.fullScreenAdId != null && !MainActivity.fullScreenAdId.equals("")) {
            refreshAdMobInterstitial();
        }
    }
}
