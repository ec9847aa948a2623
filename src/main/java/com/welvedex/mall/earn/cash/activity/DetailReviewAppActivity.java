/*
 * Shows an offer from the launching Intent's extras and lets the user submit a screenshot as
 * proof. The install button opens appUrl. The upload button shows a dialog that starts an image
 * picker with request code 1. onActivityResult decodes the picked image, compresses it to JPEG and
 * Base64-encodes it, then passes it to uploadScreenshot, which POSTs it with the user and app IDs
 * through Volley and reports the server's answer in a toast. Audience Network banner and
 * interstitial ads run alongside, and a Google interstitial is created in onCreate with its own
 * listener.
 */
package com.welvedex.mall.earn.cash.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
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
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.util.ApiCredentials;
import com.welvedex.mall.earn.cash.util.ApiUrls;
import com.welvedex.mall.earn.cash.util.NetworkUtil;
import com.welvedex.mall.earn.cash.util.UserSession;
import ui.toast.style.ToastFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailReviewAppActivity extends AppCompatActivity {

    ImageView appImage;
    TextView appNameText;
    WebView detailsWebView;
    Button installButton, uploadImageButton;
    String appImageUrl;
    String appId;
    String appName;
    String appDetails;
    String appUrl;
    /**
     * Last encoded screenshot; starts as an empty string and is overwritten on each successful
     * pick.
     */
    String screenshotBase64 = "";
    /**
     * The server's "message" field from the latest upload response; it stays null until a response
     * is parsed that far.
     */
    String uploadMessage;
    /**
     * Progress dialog shown by uploadScreenshot and dismissed on every response path, including
     * Volley errors.
     */
    ProgressDialog progressDialog;
    /**
     * Picker dialog kept in a field so onActivityResult can dismiss it once an image is chosen; it
     * is null-checked there because it only exists after showChooseFileDialog has run.
     */
    Dialog chooseFileDialog;
    public com.google.android.gms.ads.InterstitialAd interstitialAd;
    private InterstitialAd facebookInterstitialAd;
    private AdView bannerAdView;


    /**
     * Builds a 50dp Audience Network banner for R.string.Banner and adds it to banner_container;
     * onDestroy releases it.
     */
    private void loadBannerAd() {
        bannerAdView = new AdView(this, getResources().getString(R.string.Banner), AdSize.BANNER_HEIGHT_50);

// Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

// Add the ad view to your activity layout
        adContainer.addView(bannerAdView);

// Request an ad
        bannerAdView.loadAd();
    }

    /**
     * Creates and loads a fresh Audience Network interstitial whose listener shows it as soon as
     * it loads. Each call replaces the field, so onDestroy destroys only the latest instance. Load
     * errors are only logged.
     */
    private void loadInterstitialAd() {
        facebookInterstitialAd = new InterstitialAd(this, getResources().getString(R.string.Fullscreen));

        facebookInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
// Interstitial ad displayed callback
                Log.e("Homepage.this", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
// Interstitial dismissed callback
                Log.e("Homepage.this", "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
// Ad error callback
                Log.e("Homepage.this", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
// Interstitial ad is loaded and ready to be displayed
                Log.d("Homepage.this", "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                facebookInterstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
// Ad clicked callback
                Log.d("Homepage.this", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
// Ad impression logged callback
                Log.d("Homepage.this", "Interstitial ad impression logged!");
            }
        });

        facebookInterstitialAd.loadAd();

    }


    /**
     * POSTs imageData as the "screenshot" form field to ApiUrls.uploadUrl with Basic auth,
     * allowing at most one retry. The body must be JSON with "code" and "message". A code of "200"
     * shows a success toast and any other code shows the server's message. A JSONException shows
     * "Error". Any other exception dismisses the dialog and falls through to the trailing toast. A
     * Volley error only logs and dismisses the dialog.
     */
    public void uploadScreenshot(final String imageData) {
        progressDialog.setMessage("Please Wait.....");
        progressDialog.show();
        // method 1 is POST
        Request<String> stringRequest = new StringRequest(Request.Method.POST, ApiUrls.uploadUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("TAG", "uploadss: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when "code" or "message" is missing, so even
                    // a success body without "message" ends on the error path. A numeric 200 still
                    // matches, because getString turns it into the text "200".
                    String code = jsonObject.getString("code");
                    jsonObject.getString("message");
                    uploadMessage = jsonObject.getString("message");
                    if (code.equals("200")) {
                        ToastFactory.success(DetailReviewAppActivity.this, "Screenshot Upload Successfully").show();
                        progressDialog.dismiss();
                        return;
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(DetailReviewAppActivity.this, uploadMessage, Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastFactory.error(DetailReviewAppActivity.this, "Error").show();
                    Log.e("TAG", "onErrorResponse1: " + e.getMessage());
                    progressDialog.dismiss();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Log.e("TAG", "onErrorResponseJWT: " + e.getMessage());
                }
                // Reached only from the generic Exception branch, since every other path returns
                // first; uploadMessage may still be null or hold an earlier response's text.
                ToastFactory.error(DetailReviewAppActivity.this, uploadMessage).show();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String errorMessage = error.getMessage();
                Log.e("TAG", "onErrorResponse2: " + errorMessage);
                progressDialog.dismiss();

            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                // The credentials are joined as username:password and Base64-encoded with NO_WRAP,
                // because a line break inside the header value would split the Authorization
                // header.
                String userpass = ApiCredentials.username + ":" + ApiCredentials.password;
                String auth = "Basic "
                        + Base64.encodeToString(userpass.getBytes(),
                        Base64.NO_WRAP);
                headers.put("Authorization", auth);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> map = new HashMap<>();
                // These values go out as form fields in the POST body; appId is the "id" extra
                // read in onCreate.
                map.put("user_id", UserSession.getUserId(DetailReviewAppActivity.this));
                map.put("app_id", appId);
                map.put("screenshot", imageData);

                return map;

            }
        };
        NetworkUtil.getRequestQueue(this).add(stringRequest);
        // One retry with Volley's default timeout and backoff multiplier, so the server sees at
        // most two attempts per upload.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Opens appUrl in whichever app handles ACTION_VIEW for it.
     */
    public void openAppUrl() {

        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)));
    }

    /**
     * Builds a new untitled dialog on every call. Tapping layoutSDCard starts ACTION_GET_CONTENT
     * for any image type with request code 1, which onActivityResult checks for. The dialog's
     * window is then stretched to full width with its height wrapping the content.
     */
    public void showChooseFileDialog() {

        chooseFileDialog = new Dialog(this);
        chooseFileDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        chooseFileDialog.setTitle("");
        chooseFileDialog.setContentView(R.layout.activity_choose_file);
        LinearLayout layoutSDCard = chooseFileDialog.findViewById(R.id.layoutSDCard);

        layoutSDCard.setOnClickListener(new View.OnClickListener() {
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
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 1 with RESULT_OK is handled, so a cancelled pick or any other code
        // does nothing.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                Bitmap bitmap = null;
                try {
                    // getBitmap decodes the image at full size; an IOException leaves bitmap null,
                    // which the check below turns into an "Error" toast.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                if (bitmap == null) {
                    ToastFactory.error(this, "Error").show();
                    return;
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // JPEG quality 30 keeps the payload small, and Base64.DEFAULT then grows it by a
                // third and adds a line break every 76 characters: 30,000 JPEG bytes become 40,000
                // characters plus about 526 newlines.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                byte[] imageBytes = baos.toByteArray();
                screenshotBase64 = Base64.encodeToString(imageBytes, Base64.DEFAULT);

                Log.e("TAG", "onActivityResultImage: " + screenshotBase64.length());

                // The picker dialog is dismissed before uploading so that only the progress dialog
                // remains over the screen.
                if (chooseFileDialog != null)
                    chooseFileDialog.dismiss();
                uploadScreenshot(screenshotBase64);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes straight to default handling; this screen does not route it through an
        // interstitial.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_review_app);
        // The progress dialog keeps the default cancelable setting, so back can dismiss it while
        // an upload is still running.
        progressDialog = new ProgressDialog(DetailReviewAppActivity.this);
        // Initialize the Audience Network SDK
        AudienceNetworkAds.initialize(this);
        loadBannerAd();
        loadInterstitialAd();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Review Offer Details ");
        appId = getIntent().getStringExtra("id");
        appName = getIntent().getStringExtra("name");
        appDetails = getIntent().getStringExtra("details");
        appImageUrl = getIntent().getStringExtra("image");
        appUrl = getIntent().getStringExtra("appUrl");
        getIntent().getStringExtra("package");

        appImage = findViewById(R.id.imgApp);
        appNameText = findViewById(R.id.txtAppName);
        detailsWebView = findViewById(R.id.webAppDetails);
        installButton = findViewById(R.id.btnInstall);
        uploadImageButton = findViewById(R.id.btnUploadImage);
        // The "image" extra is a path appended to ApiUrls.imageBaseUrl; when it is null or empty
        // nothing is loaded and the layout's own image stays.
        if (appImageUrl != null && !appImageUrl.equals("")) {
            RequestCreator requestBuilderIcon = Picasso.with(DetailReviewAppActivity.this).load(ApiUrls.imageBaseUrl + appImageUrl);
            requestBuilderIcon.placeholder(getResources().getDrawable(R.drawable.appicon));
            requestBuilderIcon.into(appImage);
        }

        appNameText.setText(appName);
        // The details are rendered as HTML with a null base URL, so relative references inside
        // appDetails have nothing to resolve against.
        detailsWebView.loadDataWithBaseURL(null, appDetails, "text/html", "UTF-8", null);
        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link opens first and then a new Audience Network interstitial starts
                // loading, to be shown as soon as it loads.
                openAppUrl();
                loadInterstitialAd();
            }
        });
        uploadImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker dialog appears first, so the interstitial started next may cover it
                // once it has loaded.
                showChooseFileDialog();
                loadInterstitialAd();
            }
        });
        // This Google interstitial gets no ad unit ID in this class; its listener finishes the
        // activity on a() and reports through ApiCredentials.recordAdEvent on c().
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void d() {
                super.d();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void a() {
                super.a();
                finish();
            }

            @Override
            public void c() {
                super.c();
                ApiCredentials.recordAdEvent(getApplicationContext());
            }

            @Override
            public void e() {
                super.e();
            }
        });


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        // The up arrow goes through onBackPressed, and super still runs afterwards with its result
        // returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover an onCreate that stopped before these ads were created.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        if (facebookInterstitialAd != null) {
            facebookInterstitialAd.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


    }
}
