/*
 * Shows one news article in a web view and lets the user share it once they have scrolled near the
 * end. onCreate reads the id, title and page URL from the launching intent, encodes the id with
 * ByteEncoder, appends it to the page URL and loads the page while a progress dialog waits for
 * onPageFinished. A scroll callback reveals the share button near the bottom of the page. Tapping
 * the button reports the share to the server through reportNewsShare and opens the system share
 * chooser with a link that carries the encoded news id and the encoded user id.
 */
package com.welvedex.mall.earn.cash.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import app.encoding.ByteEncoder;
import ui.toast.style.ToastFactory;

import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.util.ApiCredentials;
import com.welvedex.mall.earn.cash.util.ApiUrls;
import com.welvedex.mall.earn.cash.util.NetworkUtil;
import com.welvedex.mall.earn.cash.util.ObservableWebView;
import com.welvedex.mall.earn.cash.util.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailActivity extends AppCompatActivity {

    ObservableWebView webView;
    /**
     * Base page URL from the NEWS_URL extra; the encoded id is appended to it both to load the
     * page and to build the shared link.
     */
    String newsUrl;
    ProgressDialog progressDialog;
    String newsId, newsTitle;
    ImageView shareButton;
    String shareMessage = "";
    /**
     * ByteEncoder form of newsId, computed once in onCreate and reused by shareNews.
     */
    String encodedId = "";
    boolean forPlay = false;

    /**
     * Posts user_id and news_id. The call is asynchronous, so the share chooser opens without
     * waiting for it.
     */
    private void reportNewsShare() {

        progressDialog.setMessage("Please Wait.....");
        progressDialog.show();
        Request<String> shareNewsRequest = new StringRequest(StringRequest.Method.POST, ApiUrls.shareUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "onResponseShare: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");

                            // Stored in the field so the fallback toast after the catch blocks can
                            // reuse it.
                            shareMessage = jsonObject.getString("message");

                            // Any response that parses shows the server message, whatever its
                            // code.
                            Toast.makeText(NewsDetailActivity.this,shareMessage,Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                            return;
                        } catch (JSONException er) {
                            er.printStackTrace();
                            ToastFactory.error(NewsDetailActivity.this, "Please Connect to the Internet And Try Again..").show();
                            Log.e("TAG","onErrorResponse1: "+er.getMessage());
                            progressDialog.dismiss();
                            // Returns so the fallback toast below is not shown on top of the
                            // connection message.
                            return;
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Log.e("TAG","onErrorResponseJWT: "+e.getMessage());
                        }
                        // Reached only from the generic catch block, where shareMessage may still
                        // be empty.
                        ToastFactory.error(NewsDetailActivity.this, NewsDetailActivity.this.shareMessage).show();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures only log and close the dialog.
                        Log.e("TAG","onErrorResponse2: "+error.getMessage());
                        progressDialog.dismiss();
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> newsShareParams = new HashMap<>();

                String creds = String.format("%s:%s", ApiCredentials.username, ApiCredentials.password);
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                newsShareParams.put("Authorization", auth);

                return newsShareParams;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> classParams = new HashMap<String, String>();
                // news_id comes from the intent extra read in onCreate.
                classParams.put("user_id", UserSession.getUserId(NewsDetailActivity.this));
                classParams.put("news_id", newsId);
                return classParams;
            }
        };

        // Add stringRequest to the request queue
        NetworkUtil
                .getRequestQueue(this)
                .add(shareNewsRequest);

        // 2500 ms, the same as Volley's default initial timeout.
        int socketTimeout = 2500;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        shareNewsRequest.setRetryPolicy(policy);

    }

    /**
     * Sends the share report first, then builds and offers the plain-text share.
     */
    public void shareNews() {

        reportNewsShare();

        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                getResources().getString(R.string.app_name));
        String shareText =  "\n " + newsTitle + "\n";
        // The link is the base URL, then the encoded news id, then "&referral=" with the
        // ByteEncoder form of the user id, then "&sub1=25". The base URL is expected to end where
        // the id belongs, just as when the page itself is loaded.
        shareText = shareText + newsUrl + encodedId +"&referral=" + ByteEncoder.encode(UserSession.getUserId(this).getBytes()) +"&sub1=25";


        // Appends a download line with a store link built from this app's package name.
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText +
                "\n\nDownload PTJ App Now For News & Earning : \nhttps://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName());

        // The chooser makes the user pick the target app each time.
        startActivity(Intent.createChooser(shareIntent, "choose one"));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        forPlay = getIntent().getBooleanExtra("ForPlay",false);

        // The id extra is required: encoding it below calls getBytes() and throws if the extra is
        // missing.
        newsId = getIntent().getStringExtra("id");
        getIntent().getStringExtra("details");
        newsTitle = getIntent().getStringExtra("title");
        getIntent().getStringExtra("IMAGE_URL");
        newsUrl = getIntent().getStringExtra("NEWS_URL");
        getSupportActionBar().setTitle(newsTitle);

        shareButton = (ImageView) findViewById(R.id.imgShareNews);

        webView = (ObservableWebView)findViewById(R.id.webNews);
        // JavaScript is enabled for the article page.
        webView.getSettings().setJavaScriptEnabled(true);

        // Overview mode together with a wide viewport fits the page to the screen width.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Closes the dialog shown at the end of onCreate; it also runs for pages opened
                // from links inside the view.
                progressDialog.dismiss();
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                super.onScaleChanged(view, oldScale, newScale);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open inside this web view; returning true tells the WebView that the load
                // is handled here.
                view.loadUrl(url);

                return true;
            }
        });

        encodedId = ByteEncoder.encode(newsId.getBytes());
        Log.e("TAG", "onCreateID: "+newsId + "  :  "+encodedId );
        // The page URL is the base URL plus the encoded id, with no separator added.
        webView.loadUrl(newsUrl+encodedId);

        // Listen to web view scroll; show the share button near the bottom of the page
        webView.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {
            @Override
            public void onScrolled(int l, int t, int oldl, int oldt) {
                // Content height is in CSS pixels, so it is scaled to screen pixels. For height
                // 2000 at scale 1.5 this gives 3000. With a 1200-pixel view the threshold is 3000
                // - 1200 - 10 = 1790, so the button appears once the top offset t reaches 1790,
                // within 10 pixels of the bottom.
                double yPos = webView.getContentHeight() * webView.getScale();
                int yPos2 = (int) Math.floor(yPos);
                int yPos3 = yPos2 - webView.getHeight() - 10;
                if (t >= yPos3) {
                    // Once shown, the button stays visible; nothing in this class hides it again.
                    shareButton.setVisibility(View.VISIBLE);
                }
            }
        });


        // Show the loading dialog
        progressDialog.setMessage("Please Wait....");
        // Shown after loadUrl. onPageFinished runs later on the main thread, so it cannot dismiss
        // the dialog before this call.
        progressDialog.show();

        // Share button on click
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Share the news to friends
                shareNews();
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        if(item.getItemId() == android.R.id.home){
            // The toolbar up arrow acts like the back button, which on this screen has no ad gate.
            this.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
