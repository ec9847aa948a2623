/*
 * Lists EarnApp offers and drives an install-then-use flow. Items with status 0 open
 * DetailAppActivity. Any other status launches the installed app, runs a countdown and, when it
 * finishes, calls creditWallet. The source string given at construction picks the row layout and
 * decides whether status-driven texts or a plain amount are shown. One CountDownTimer field is
 * shared by all rows, so starting a countdown anywhere cancels the one already running.
 * creditWallet posts headers carrying basic credentials, a token and an HS256-signed JWT naming
 * the user and app. It then decodes the JWT reply and shows a toast chosen by its code.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.activity.DetailAppActivity;
import com.welvedex.mall.earn.cash.util.ApiCredentials;
import com.welvedex.mall.earn.cash.util.ApiUrls;
import com.welvedex.mall.earn.cash.util.AppUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

public class InstallEarnAdapter extends RecyclerView.Adapter<InstallEarnAdapter.InstallEarnViewHolder> {

    Context context;
    List<EarnApp> apps;
    /**
     * This timer is shared by the row and button handlers of every position. At most one countdown
     * is referenced at a time.
     */
    CountDownTimer countDownTimer;
    /**
     * The value "aff" selects one layout and the amount-only text. Any other value uses the
     * status-driven texts. It must be non-null because equals is called on it.
     */
    String source;
    /**
     * getHeaders overwrites this on each request, and it is then sent as the "payload" header.
     */
    String payload = null;
    /**
     * Holds the message from the last credit response parsed. The catch blocks reuse it, so it can
     * be null or left over from an earlier response.
     */
    String message;

    public InstallEarnAdapter(Context context, List<EarnApp> apps, String source) {
        this.context = context;
        this.apps = apps;
        new AppUtils();
        this.source = source;
    }

    @Override
    public int getItemCount() {
        return this.apps.size();
    }

    @Override
    public void onBindViewHolder(InstallEarnViewHolder installEarnViewHolder, final int position) {
        final EarnApp app = apps.get(position);
        installEarnViewHolder.name.setText(app.getName());

        // Status 0 gives the label START and any other status gives "Use App". The non-"aff"
        // branch below may overwrite this text.
        installEarnViewHolder.earnButton.setText(app.getStatus() == 0 ? "START" : "Use App");

        if (!source.equals("aff")) {
            // Status 1 hides the earn button and shows the install button labelled with the daily
            // coin reward. Any other status, including 0, shows the earn button instead.
            if (app.getStatus() == 1) {

                installEarnViewHolder.description.setText("Open And Use this App to Get Daily Coins");
                installEarnViewHolder.earnButton.setText("Get Coins " + app.getCoins());
                installEarnViewHolder.installButton.setText("Use App And Get Daily Coins " + app.getCoins());
                installEarnViewHolder.earnButton.setVisibility(View.GONE);
                installEarnViewHolder.installButton.setVisibility(View.VISIBLE);

                // setBackgroundTintList exists only from API 21, so older devices keep the tint
                // set in the layout.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    installEarnViewHolder.earnButton.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.red)));
                }
            } else {
                installEarnViewHolder.description.setText("Download this App and Earn Daily Coins");
                installEarnViewHolder.installButton.setVisibility(View.GONE);
                installEarnViewHolder.earnButton.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    installEarnViewHolder.earnButton.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.red)));
                }
            }
        } else {
            // In the "aff" case only the amount text is set here. The buttons keep their layout
            // visibility and the label set above.
            installEarnViewHolder.amount.setText("Get Coins " + app.getAmount());
        }

        installEarnViewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The item is read again at click time, using the position captured when the row
                // was bound.
                final EarnApp clickedApp = apps.get(position);

                if(clickedApp.getStatus()==0)
                {
                    Intent newScreen = new Intent(context, DetailAppActivity.class);
                    newScreen.putExtra("id", clickedApp.getId());
                    newScreen.putExtra("name", clickedApp.getName());
                    newScreen.putExtra("details", clickedApp.getDescription());
                    // the image comes from the item bound to this row
                    newScreen.putExtra("image", app.getImageUrl());
                    newScreen.putExtra("appUrl", clickedApp.getAppUrl());
                    newScreen.putExtra("package", clickedApp.getPackageName());
                    newScreen.putExtra("comefrom", source);
                    context.startActivity(newScreen);
                }
                else
                {
                    // getLaunchIntentForPackage returns null when no launchable app has that
                    // package. That null decides between launching the app and showing the
                    // uninstalled toast.
                    if (context.getPackageManager().getLaunchIntentForPackage(clickedApp.getPackageName()) != null) {

                        Intent intent = context.getPackageManager().getLaunchIntentForPackage(clickedApp.getPackageName());
                        context.startActivity(intent);
                        // Any running countdown, from this row or another, is cancelled before the
                        // field is replaced. Otherwise two timers could both finish and each
                        // request a credit.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }

                        // The parsed value becomes CountDownTimer's total duration in
                        // milliseconds, so "30000" runs 30 s with a tick every second. A
                        // non-numeric string throws NumberFormatException inside this click.
                        int timerSec = Integer.parseInt(clickedApp.getTimerSeconds());
                            Log.e("TAG", "TImer11: " + timerSec);
                        countDownTimer = new CountDownTimer(timerSec, 1000) {

                            @Override
                            @SuppressLint("SetTextI18n")
                            public void onTick(long a) {
                                // Each tick shows the remaining whole seconds: 29000 ms left shows
                                // "29".
                                Toast.makeText(context.getApplicationContext(), "" + a/ 1000, Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onFinish() {
                                countDownTimer.cancel();
                                // The credit uses the id of the item clicked, not the one bound at
                                // the time the timer fires.
                                creditWallet(clickedApp.getId());
                            }
                        };
                    countDownTimer.start();
                    }
                    else
                    {
                        Toast.makeText(context.getApplicationContext(),"It seems app is Uninstalled", Toast.LENGTH_LONG).show();
                    }

                }

            }


        });

        // The earn button repeats the row-tap flow. It shares the same timer field, so tapping
        // either one restarts the countdown.
        installEarnViewHolder.earnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This local shadows the bound item, so here every extra, including the image,
                // comes from the item read at click time.
                final EarnApp app = apps.get(position);

                if(app.getStatus()==0)
                {
                    Intent newScreen = new Intent(context, DetailAppActivity.class);
                    newScreen.putExtra("id", app.getId());
                    newScreen.putExtra("name", app.getName());
                    newScreen.putExtra("details", app.getDescription());
                    newScreen.putExtra("image", app.getImageUrl());
                    newScreen.putExtra("appUrl", app.getAppUrl());
                    newScreen.putExtra("package", app.getPackageName());
                    newScreen.putExtra("comefrom", source);
                    context.startActivity(newScreen);
                }
                else
                {
                    if (context.getPackageManager().getLaunchIntentForPackage(app.getPackageName()) != null) {

                        Intent intent = context.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
                        context.startActivity(intent);
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }

                            int timerSec = Integer.parseInt(app.getTimerSeconds());
                            Log.e("TAG", "TImer11: " + timerSec);
                            countDownTimer = new CountDownTimer(timerSec, 1000) {

                                @Override
                                @SuppressLint("SetTextI18n")
                                public void onTick(long a) {
                                    Toast.makeText(context.getApplicationContext(), "" + a/ 1000, Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onFinish() {
                                    countDownTimer.cancel();
                                    creditWallet(app.getId());
                                }
                            };
                        countDownTimer.start();
                    }
                    else
                    {
                        Toast.makeText(context.getApplicationContext(),"It seems app is Uninstalled", Toast.LENGTH_LONG).show();
                    }

                }

            }


        });

        // When there is no image path, any pending Picasso load into this view is cancelled and
        // the icon is set. This stops a recycled row from showing a previous item's image.
        if (app.getImageUrl() != null && !app.getImageUrl().equals("")) {

            RequestCreator builder = Picasso.with(context).load(ApiUrls.appImageBaseUrl + app.getImageUrl());

            builder.placeholder(R.drawable.appicon);

            builder.into(installEarnViewHolder.image);
        } else {
            Picasso.with(context).cancelRequest(installEarnViewHolder.image);
            installEarnViewHolder.image.setImageResource(R.drawable.appicon);
        }
    }

    @Override
    public InstallEarnViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View views;

        // The source fixed at construction decides which of the two row layouts every holder uses.
        if (source.equals("aff")) {
            views = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.install_and_earn_frag, viewGroup, false);;
        } else {
            views = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.aff_install_and_earn_frag, viewGroup, false);;
        }

        return new InstallEarnViewHolder(views);
    }

    public class InstallEarnViewHolder extends RecyclerView.ViewHolder {
        TextView name, description, amount;
        ImageView image;
        RelativeLayout layout;
        Button earnButton, installButton;

        public InstallEarnViewHolder(View view) {
            super(view);

            image = (ImageView) view.findViewById(R.id.imgApp);
            name = (TextView) view.findViewById(R.id.txtAppName);
            description = (TextView) view.findViewById(R.id.txtAppDescrpt);
            amount = (TextView) view.findViewById(R.id.txtAppAmount);
            earnButton = (Button) view.findViewById(R.id.btnEarning);
            installButton = (Button) view.findViewById(R.id.btnInstall);
            layout=view.findViewById(R.id.rlt_main);
        }
    }

    /**
     * Runs when a countdown finishes. It sends a POST whose identity data travels only in headers
     * and handles the reply on the main thread through Volley's listeners.
     */
    private void creditWallet(final String appId) {

        Request<String> stringRequest = new StringRequest(Request.Method.POST, ApiUrls.creditWalletUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("TAG", "ResponceAfterCount: " + appId + " " + UserSession.getUserId(context)+response);
                try {

                    // The first and last characters are stripped, expecting a quoted token, so
                    // "\"a.b.c\"" becomes a.b.c. A reply shorter than two characters throws
                    // StringIndexOutOfBoundsException, which the generic catch below handles.
                    String responce2 = response.substring(1, response.length() - 1);
                    // The decoded payload must be JSON with both "code" and "message". A missing
                    // key throws JSONException.
                    String data = JwtDecoder.decodeJwtPayload(responce2,context);
                    JSONObject obj = new JSONObject(data);
                    String code = obj.getString("code");
                    String msg = obj.getString("message");
                    message = obj.getString("message");


                    Toast toast;
                    // Codes are compared as strings. "200" shows a fixed toast, "201" shows the
                    // server message in success style, and anything else shows it in error style.
                    if(code.equals("200"))
                    {
                        toast = Toast.makeText(context.getApplicationContext(), "Amount Is Added In Your Wallet", Toast.LENGTH_LONG);
                    }
                    else if(code.equals("201"))
                    {
                        toast = ToastFactory.success(context, message);

                    }
                    else
                    {
                        toast = ToastFactory.error(context, message);
                    }
                    toast.show();


                } catch (JSONException e) {
                    e.printStackTrace();
                    // The message field may still hold an earlier response's text or be null when
                    // parsing fails here.
                    Toast toast = ToastFactory.error(context, message);
                    toast.show();
                    Log.e("TAG", "ResponceAfterCountonErrorResponse1: " + e.getMessage());
                }
                catch (Exception e) {
                    e.printStackTrace();
                    Log.e("TAG", "ResponceAfterCountonErrorResponseJWT: " + e.getMessage());
                    Toast toast = ToastFactory.error(context, message);
                    toast.show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are only logged, so the user sees no toast.
                error.printStackTrace();
                Log.e("TAG", "ResponceAfterCountonErrorResponse2: " + error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                // NO_WRAP keeps the Base64 text on one line, since a newline would break the
                // header value.
                String base64 = Base64.encodeToString((ApiCredentials.username + ":" + ApiCredentials.password).getBytes(), Base64.NO_WRAP);
                params.put("Authorization", "Basic " + base64);
                params.put("token", ApiUrls.apiToken);
                // The UserId and AppId claims are signed with HS256 using the session's key bytes.
                // The receiver can check that the pair was not altered.
                JwtBuilder jwtBuilder = Jwts.builder();
                jwtBuilder.claim("UserId", UserSession.getUserId(context));
                jwtBuilder.claim("AppId", appId);
                jwtBuilder.signWith(SignatureAlgorithm.HS256, UserSession.getSecretKey(context).getBytes());
                String jwt = jwtBuilder.compact();
                try {
                    payload = jwt;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                params.put("payload", payload);

                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                // The POST body is empty because all data is sent in the headers above.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };

        NetworkUtil.getRequestQueue(context).add(stringRequest);

        // The timeout is 2500 ms with one retry. A multiplier of 1.0 raises the retry timeout to
        // 2500 + 2500 = 5000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(2500,
                1,
                1.0f));
    }
}
