/*
 * Lists EarnApp offers in a RecyclerView and drives an install-or-use reward flow. Rows with
 * status 0 open DetailAppActivity with the app's details. Rows with any other status launch the
 * installed app by package name and start one shared CountDownTimer, and when that timer finishes,
 * claimCoins posts a claim to the server. The comeFrom value fixed at construction picks the row
 * layout and decides which texts and buttons each row shows. The claim authenticates with Basic
 * credentials, a static token and an HS256-signed JWT naming the user and the app, and the decoded
 * JWT reply picks the toast.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.models.EarnApp;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.activity.DetailAppActivity;
import com.welvedex.mall.earn.cash.util.ApiCredentials;
import com.welvedex.mall.earn.cash.util.ApiUrls;
import com.welvedex.mall.earn.cash.util.AppHelper;
import com.welvedex.mall.earn.cash.util.JwtDecoder;
import com.welvedex.mall.earn.cash.util.NetworkUtil;
import com.welvedex.mall.earn.cash.util.UserSession;

import io.jsonwebtoken.JwtBuilder;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import ui.toast.style.ToastFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallAndEarnAdapter extends RecyclerView.Adapter<InstallAndEarnAdapter.AppViewHolder> {

    Context context;
    List<EarnApp> items;
    /**
     * message keeps the text from the last parsed claim reply, and the error toasts in the claim
     * callback show whatever it currently holds.
     */
    String comeFrom, message;
    /**
     * One timer serves the whole adapter. Starting a usage timer from any row cancels the one
     * already running, so only the most recently launched app can reach its claim.
     */
    CountDownTimer countDownTimer;
    /**
     * Overwritten with the freshly signed JWT each time the claim request builds its headers.
     */
    String payload = null;

    public InstallAndEarnAdapter(Context mContext, List<EarnApp> apps, String comeFrom) {
        this.context = mContext;
        this.items = apps;
        new AppHelper();
        this.comeFrom = comeFrom;
    }

    /**
     * Posts a reward claim for appId to ApiUrls.claimUrl. The user and app ids travel in headers
     * and the form body is empty. It is called only from a timer's onFinish. The request goes onto
     * NetworkUtil's shared queue, and the result arrives asynchronously in the listeners below.
     */
    private void claimCoins(String appId) {


        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, ApiUrls.claimUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("TAG", "ResponceAfterCount: " + appId + " " + UserSession.getUserId(context) + response);
                try {

                    // Drops the first and last characters, so a body of "\"abc.def.ghi\"" becomes
                    // abc.def.ghi before decoding. A body shorter than two characters throws and
                    // ends in the generic catch.
                    response = response.substring(1, (response.length() - 1));
                    // The decoded payload must be a JSON object with "code" and "message" keys; if
                    // either is missing, a JSONException is thrown.
                    JSONObject jsonObject = new JSONObject(JwtDecoder.decodeJwtPayload(response, context));
                    String responceCode = jsonObject.getString("code");
                    message = jsonObject.getString("message");



                    // Code "200" shows a fixed wallet message, "201" shows the server's message as
                    // a success toast, and any other code shows it as an error.
                    if (responceCode.equals("200")){
                        Toast.makeText(context.getApplicationContext(), "Amount Is Added In Your Wallet", Toast.LENGTH_LONG).show();
                    }else if (responceCode.equals("201")){
                        ToastFactory.success(context, message).show();
                    } else  {
                        ToastFactory.error(context, message).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastFactory.error(context, message).show();
                    Log.e("TAG", "ResponceAfterCountonErrorResponse1: " + e.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("TAG", "ResponceAfterCountonErrorResponseJWT: " + e.getMessage());

                    ToastFactory.error(context, message).show();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures are only logged and show no toast; the only retry is
                // the one the retry policy allows.
                error.printStackTrace();
                Log.e("TAG", "ResponceAfterCountonErrorResponse2: " + error.getMessage());
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> localHashMap = new HashMap();
                String credentials = ApiCredentials.username + ":" + ApiCredentials.password;
                // Builds a Basic auth header from ApiCredentials. NO_WRAP keeps the base64 on one
                // line, as an HTTP header value needs.
                String BasicAuth = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                localHashMap.put("Authorization", BasicAuth);
                localHashMap.put("token", ApiUrls.apiToken);


                // Signed JWT carrying the user and app ids
                JwtBuilder builder = Jwts.builder();
                // The token is signed with HS256 using the per-user secret from UserSession as raw
                // bytes. Volley calls getHeaders for each attempt, so a retry carries a newly
                // built token.
                builder.claim("UserId", UserSession.getUserId(context));
                builder.claim("AppId", appId);
                builder.signWith(SignatureAlgorithm.HS256, UserSession.getSecretKey(context).getBytes());
                String token = builder.compact();
                try {
                    payload = token;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The signed token is sent in a header named "payload", next to the static "token"
                // header.
                localHashMap.put("payload", payload);

                return localHashMap;

            }

            @Override
            protected Map<String, String> getParams() {
                // No body parameters are sent; everything the server needs is in the headers.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

        };
        NetworkUtil.getRequestQueue(context).add(stringRequest);
        // Allows one retry, with the default timeout and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, final int position) {

        final EarnApp model = items.get(position);

        //set application name
        holder.nameText.setText(model.getName());
        // Status 0 shows the coin reward on the earn button, and any other status shows "Use App".
        // The non-"aff" branch below may replace this label.
        if (model.getStatus() == 0) {
            holder.earnButton.setText("Get Coins " + model.getCoins());
        } else {
            holder.earnButton.setText("Use App");
        }

        // With comeFrom "aff", only the amount text is set beyond the button label. Other values
        // also set the description and choose which of the two buttons is visible.
        if (comeFrom.equals("aff")) {
            holder.amountText.setText("Get Coins " + model.getCoins());
        } else {
            if (model.getStatus() == 1) {
                // (1) means USe & earn coins
                holder.descText.setText("Open And Use this App to Get Daily Coins");
                // The earn button label is updated but the button is hidden; the install button
                // shows the daily-coins text instead.
                holder.earnButton.setText("Get Coins " + model.getDailyCoins());
                holder.installButton.setText("Use App And Get Daily Coins " + model.getDailyCoins());
                holder.earnButton.setVisibility(View.GONE);
                holder.installButton.setVisibility(View.VISIBLE);
                // setBackgroundTintList needs API 21, hence the Lollipop check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.earnButton.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.red)));
                }

            } else {
                // (0) means install & earn coins
                holder.descText.setText("Download this App and Earn Daily Coins");
                holder.installButton.setVisibility(View.GONE);
                holder.earnButton.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.earnButton.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.red)));
                }
            }
        }

        // Tapping the row follows the same decision as the earn button. Status 0 opens the detail
        // screen with the app's fields as extras. Any other status launches the installed app and
        // starts the usage timer.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The item is looked up at click time from the position captured when the row was
                // bound.
                final EarnApp bean = items.get(position);
                if (bean.getStatus() == 0) {
                    Intent intent = new Intent(context, DetailAppActivity.class);
                    intent.putExtra("id", bean.getId());
                    intent.putExtra("name", bean.getName());
                    intent.putExtra("details", bean.getDescription());
                    intent.putExtra("image", bean.getImageUrl());
                    intent.putExtra("appUrl", bean.getAppUrl());
                    intent.putExtra("package", bean.getPackageName());
                    intent.putExtra("comefrom", comeFrom);
                    context.startActivity(intent);
                } else {

                    PackageManager manager = context.getPackageManager();
                    Intent i = manager.getLaunchIntentForPackage(bean.getPackageName());
                    // getLaunchIntentForPackage returns null when the package has no launchable
                    // activity, which is reported to the user as uninstalled.
                    if (i == null) {
                        Toast.makeText(context.getApplicationContext(), "It seems app is Uninstalled", Toast.LENGTH_LONG).show();
                    } else {
                        Intent i1 = manager.getLaunchIntentForPackage(bean.getPackageName());
                        context.startActivity(i1);
                        // Cancels any earlier usage timer so its claim never fires.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                            // The timer value is parsed as a long and used by CountDownTimer as
                            // milliseconds. For example, "120000" gives a two-minute timer and the
                            // toast "Use this app for 2 Minute". A non-numeric value throws after
                            // the app has already been launched.
                            long timer = Long.parseLong(bean.getTimerSeconds());
                            long minutesRemaining = TimeUnit.MILLISECONDS.toMinutes(timer);
                            Toast.makeText(context.getApplicationContext(), "Use this app for " + minutesRemaining + " Minute", Toast.LENGTH_LONG).show();
                            Log.e("TAG", "TImer11: " + timer);
                            countDownTimer = new CountDownTimer(timer, 1000) {
                                @SuppressLint("SetTextI18n")
                                @Override
                                public void onTick(long millisUntilFinished) {
                                }

                                @Override
                                public void onFinish() {
                                    // The claim is sent only when the full countdown ends; a later
                                    // tap on any row cancels this timer first, and then no claim
                                    // is sent.
                                    countDownTimer.cancel();
                                    Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_LONG).show();
                                    claimCoins(bean.getId());
                                }


                            };
                        countDownTimer.start();

                    }
                }

            }
        });

        holder.earnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EarnApp bean = items.get(position);
                if (bean.getStatus() == 0) {
                    Intent intent = new Intent(context, DetailAppActivity.class);
                    intent.putExtra("id", bean.getId());
                    intent.putExtra("name", bean.getName());
                    intent.putExtra("details", bean.getDescription());
                    intent.putExtra("image", bean.getImageUrl());
                    intent.putExtra("appUrl", bean.getAppUrl());
                    intent.putExtra("package", bean.getPackageName());
                    intent.putExtra("comefrom", comeFrom);
                    context.startActivity(intent);
                } else {

                    PackageManager manager = context.getPackageManager();
                    Intent i = manager.getLaunchIntentForPackage(bean.getPackageName());
                    if (i == null) {
                        Toast.makeText(context.getApplicationContext(), "It seems app is Uninstalled", Toast.LENGTH_LONG).show();
                    } else {
                        Intent i1 = manager.getLaunchIntentForPackage(bean.getPackageName());
                        context.startActivity(i1);
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                            // This path parses the value as an int, so values beyond the int range
                            // throw here. For example, "60000" runs for 60 seconds.
                            int timer = Integer.parseInt(bean.getTimerSeconds());
                            Log.e("TAG", "TImer11: " + timer);
                            countDownTimer = new CountDownTimer(timer, 1000) {
                                @SuppressLint("SetTextI18n")
                                @Override
                                public void onTick(long millisUntilFinished) {

                                    // Shows a toast each second with the whole seconds remaining,
                                    // for example 59 after the first tick of a 60000 ms timer.
                                    Toast.makeText(context.getApplicationContext(), "" + millisUntilFinished / 1000, Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onFinish() {
                                    countDownTimer.cancel();
                                    claimCoins(bean.getId());
                                }


                            };
                        countDownTimer.start();
                    }
                }

            }
        });

        //Image url
        if (model.getImageUrl() != null && !model.getImageUrl().equals("")) {
            RequestCreator request = Picasso.with(context).load(ApiUrls.appImageUrl + model.getImageUrl());
            request.placeholder(R.drawable.appicon);
            request.into(holder.appImage);
        } else {
            Picasso.with(context).cancelRequest(holder.appImage);
            holder.appImage.setImageResource(R.drawable.appicon);
        }

    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        AppViewHolder holder;

        // Calling equals on comeFrom needs it to be non-null. "aff" inflates install_and_earn_frag
        // and anything else inflates aff_install_and_earn_frag, and each layout must hold the ids
        // that the bind step uses for its mode.
        if (comeFrom.equals("aff")) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.install_and_earn_frag, parent, false);
            holder = new AppViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.aff_install_and_earn_frag, parent, false);
            holder = new AppViewHolder(view);
        }
        return holder;
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {

        TextView nameText, descText, amountText;
        Button earnButton, installButton;
        ImageView appImage;
        RelativeLayout rootLayout;

        public AppViewHolder(View itemView) {
            super(itemView);

            appImage = itemView.findViewById(R.id.imgApp);
            nameText = itemView.findViewById(R.id.txtAppName);
            descText = itemView.findViewById(R.id.txtAppDescrpt);
            amountText = itemView.findViewById(R.id.txtAppAmount);
            earnButton = itemView.findViewById(R.id.btnEarning);
            installButton = itemView.findViewById(R.id.btnInstall);
            rootLayout = itemView.findViewById(R.id.rlt_main);

        }
    }
}
