/*
 * Plays a web game and reports its start and finish to the server. onCreate stores the intent's
 * game id in UserSession and loads the game URL into a WebView; the first page finish calls
 * fetchGameId. Its response arms gameIdReceived and, on code 200, replaces the stored game id with
 * the server's. While armed, the next onResume or onDestroy calls reportGameFinish, which sends
 * the user id and stored game id. Both requests carry Basic auth, a token header and an
 * HS256-signed payload header with an empty body, and their quoted responses are unwrapped and
 * decoded by JwtDecoder before JSON parsing.
 */
package com.welvedex.mall.earn.cash.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.util.ApiCredentials;
import com.welvedex.mall.earn.cash.util.ApiUrls;
import com.welvedex.mall.earn.cash.util.JwtDecoder;
import com.welvedex.mall.earn.cash.util.NetworkUtil;
import com.welvedex.mall.earn.cash.util.UserSession;

import io.jsonwebtoken.JwtBuilder;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ui.toast.style.ToastFactory;

public class GameDetailActivity extends AppCompatActivity {

    WebView webView;
    ProgressDialog progressDialog;
    String gameUrl;
    /**
     * Set by any start response, even a failed one, and cleared by reportGameFinish; it decides
     * whether resume or destroy sends a finish report.
     */
    boolean gameIdReceived = false;
    boolean gameStartSent = false;
    /**
     * Last server message, reused by the toasts in both request handlers.
     */
    String responseMessage = "";
    /**
     * Written inside getHeaders on Volley's network thread by either request, since both share
     * this field.
     */
    String payload = null;


    /**
     * Nothing blocks the screen here: no progress dialog is shown and failures are only logged.
     * The user sees a toast only for a decoded success or for a code other than 200 and 404.
     */
    public void reportGameFinish() {
        // One play is reported once: a later resume or the destroy sends no second report.
        gameIdReceived = false;
        String url = ApiUrls.gameFinishUrl;

        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("TAG", "onResponseNewsSA: " + response);
                        try {
                            // Strips the wrapping quotes before decoding; a body under two
                            // characters throws and is only logged.
                            String newJwt = response.substring(1, response.length() - 1);
                            newJwt = JwtDecoder.decodeJwtPayload(newJwt, GameDetailActivity.this);

                            JSONObject jsonObject = new JSONObject(newJwt);
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            responseMessage = jsonObject.getString("message");


                            if (code.equals("200")) {

                                ToastFactory.success(GameDetailActivity.this, "Game Finish!! " + responseMessage).show();

                            } else if (code.equals("404")) {


                            } else {

                                ToastFactory.error(GameDetailActivity.this, responseMessage).show();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("TAG", "onErrorResponse1: " + e.getMessage());

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("TAG", "onErrorResponseJWT: " + e.getMessage());

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Log.e("TAG", "onErrorResponse2: " + error.getMessage());

                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();

                String creds = String.format("%s:%s", ApiCredentials.username, ApiCredentials.password);
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);

                params.put("Authorization", auth);
                params.put("token", ApiUrls.apiToken);

                JwtBuilder builder = Jwts.builder();
                builder.claim("UserId", UserSession.getUserId(GameDetailActivity.this));
                // The finish request names this claim GameId, while fetchGameId sends the same id
                // as Game.
                builder.claim("GameId", UserSession.getGameId(GameDetailActivity.this));

                builder.signWith(SignatureAlgorithm.HS256, (UserSession.getSecretKey(getApplicationContext())).getBytes());
                String jwt = builder.compact();
                Log.e("TAG", "newGameID1: " + UserSession.getGameId(GameDetailActivity.this));
                Log.e("TAG", "UserId22: " + UserSession.getUserId(GameDetailActivity.this));

                try {


                    payload = jwt;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                params.put("payload", payload);
                Log.e("TAG", "PAyload12: " + payload);

                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };


        NetworkUtil.getRequestQueue(this).add(stringRequest);

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20 * 125,
                1,
                1.0f));

    }

    /**
     * Shows the progress dialog again after the page-load dialog was dismissed, then sends the
     * start request; the game id sent is the one onCreate took from the intent.
     */
    public void fetchGameId() {

        progressDialog.setMessage("Please Wait.....");
        progressDialog.show();
        String url = ApiUrls.gameStartUrl;

        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("TAG", "onResponseNewsSA11: " + response);
                        // Set before parsing, so any response that reaches this listener arms the
                        // finish report, including a non-200 code or an unreadable body; only a
                        // Volley error leaves it unset.
                        gameIdReceived = true;
                        try {
                            String newJwt = response.substring(1, response.length() - 1);
                            newJwt = JwtDecoder.decodeJwtPayload(newJwt, GameDetailActivity.this);

                            JSONObject jsonObject = new JSONObject(newJwt);
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            Log.e("TAG", "RESPONCE_MSG&CODE: " + message + " " + code);

                            responseMessage = jsonObject.getString("message");


                            if (code.equals("200")) {
                                // Replaces the intent's id with the server's gameid, which the
                                // finish report then sends.
                                UserSession.setGameId(GameDetailActivity.this, jsonObject.getString("gameid"));
                                Log.e("TAG", "Gameidshared: " + jsonObject.getString("gameid"));
                            } else {
                                Toast.makeText(GameDetailActivity.this, responseMessage, Toast.LENGTH_SHORT).show();
                            }


                            // Both code branches dismiss and return, skipping the toast after the
                            // catch blocks; only the generic catch reaches that toast.
                            progressDialog.dismiss();
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastFactory.error(GameDetailActivity.this, "Please Connect to the Internet And Try Again..").show();
                            Log.e("TAG", "onErrorResponse1: " + e.getMessage());
                            progressDialog.dismiss();
                            return;

                        } catch (Exception e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Log.e("TAG", "onErrorResponseJWT: " + e.getMessage());

                        }
                        ToastFactory.error(GameDetailActivity.this, responseMessage).show();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // gameIdReceived stays false here, so no finish report follows a failed
                        // start.
                        Log.e("TAG", "onErrorResponse2: " + error.getMessage());
                        progressDialog.dismiss();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();

                String creds = String.format("%s:%s", ApiCredentials.username, ApiCredentials.password);
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);

                params.put("Authorization", auth);

                params.put("token", ApiUrls.apiToken);

                JwtBuilder builder = Jwts.builder();
                builder.claim("UserId", UserSession.getUserId(GameDetailActivity.this));
                builder.claim("Game", UserSession.getGameId(GameDetailActivity.this));

                builder.signWith(SignatureAlgorithm.HS256, (UserSession.getSecretKey(getApplicationContext())).getBytes());
                String jwt = builder.compact();
                Log.e("TAG", "USER_ID&GAMEID122: " + UserSession.getUserId(GameDetailActivity.this) + " : " + UserSession.getGameId(GameDetailActivity.this));

                try {

                    payload = jwt;
                    Log.e("TAG", "Payload11: " + payload);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                params.put("payload", payload);

                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };

        NetworkUtil.getRequestQueue(this).add(stringRequest);

        // Same timing as the finish request: 2500 ms, then one retry at 5000 ms; getHeaders runs
        // again for the retry and re-signs the token.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20 * 125,
                1,
                1.0f));

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_detail_activity);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        gameUrl = getIntent().getStringExtra("appUrl");
        // Stored before any request, so the start request can send it under the Game claim.
        UserSession.setGameId(this, getIntent().getStringExtra("gameid"));
        Log.e("TAG", "gameid13: " + getIntent().getStringExtra("gameid"));

        ImageView img_back = findViewById(R.id.imgShareNews);
        webView = findViewById(R.id.webNews);
        WebSettings webSettings = webView.getSettings();
        // Script and DOM storage are turned on for the game page; wide viewport with overview mode
        // fits the page to the screen, and pinch zoom works without on-screen buttons.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded in this WebView; returning true tells it not to
                // handle the same URL itself as well.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                super.onScaleChanged(view, oldScale, newScale);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    // Closes the loading dialog; fetchGameId then shows it again with its own
                    // message.
                    progressDialog.dismiss();
                    // A redirect finishes the page again: the game is started once per screen.
                    if (!gameStartSent) {
                        gameStartSent = true;
                        fetchGameId();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // loadUrl returns at once and page callbacks run later on the main thread, so showing the
        // dialog afterwards still comes before its dismissal in onPageFinished.
        webView.loadUrl(gameUrl);
        progressDialog.setMessage("Please Wait! Game is Loading..");
        progressDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the Up button goes back here.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after onCreate finds the flag false, since the start request goes out
        // only once the page has loaded. A later resume, after the user returns from another app,
        // reports the finish.
        if (gameIdReceived) {
            reportGameFinish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers leaving the screen before any resume has reported: for example, the start
        // response arrives, the user presses back, and the report goes out as the activity is
        // destroyed.
        if (gameIdReceived) {
            reportGameFinish();
        }
    }
}
