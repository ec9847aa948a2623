/*
 * Builds the earn screen: a daily check-in card plus eight reward cards (two YouTube, two
 * Telegram, TikTok, two app cards and Instagram), filled from the earn-links reply. loadEarnItems
 * fills five parallel lists from the reply, one entry per server item, and writes amounts and
 * titles into the cards by fixed index. setClickListeners reads those lists at tap time and opens
 * YoutubeDetialActivity with the card's id, url and description. onCreateView must create the
 * views and lists before the first load, and each onResume reloads the lists. An interstitial ad
 * is built in onCreateView and loaded on resume when an ad unit id is set.
 */
package app.earn.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.activity.CheckInActivity;
import com.welvedex.mall.earn.cash.activity.MainActivity;
import com.welvedex.mall.earn.cash.activity.YoutubeDetialActivity;
import com.welvedex.mall.earn.cash.util.ApiCredentials;
import com.welvedex.mall.earn.cash.util.ApiUrls;
import com.welvedex.mall.earn.cash.util.NetworkUtil;
import com.welvedex.mall.earn.cash.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckInFragment extends Fragment {

    /**
     * Nine clickable cards: check-in opens CheckInActivity and the other eight each map to one
     * list index.
     */
    LinearLayout checkinLayout, youtube1Layout, youtube2Layout, telegram1Layout, telegram2Layout, app1Layout, app2Layout,tiktokLayout,instagramLayout;
    TextView youtube1Amount, telegram1Amount, youtube2Amount, telegram2Amount, app1Amount, app2Amount,tiktokAmount,instagramAmount;
    /**
     * Only six cards have a title view; the two app cards show an amount only.
     */
    TextView youtube1Title,youtube2Title,instagramTitle,telegram1Title,telegram2Title,tiktokTitle;
    /**
     * Cancelable, so back can close it while the request keeps running.
     */
    ProgressDialog progressDialog;

    /**
     * ids, amounts, urls, descriptions and names are appended together per server entry, so index
     * i in each list refers to the same entry.
     */
    List<String> ids;
    List<String> amounts;
    List<String> urls;
    String message;
    List<String> descriptions,names;

    /**
     * Clears all five lists before sending, so a tap during the reload finds them shorter and is
     * ignored by the guards in setClickListeners.
     */
    private void loadEarnItems() {

        ids.clear();
        amounts.clear();;
        urls.clear();
        descriptions.clear();
        names.clear();
        // Here the message is set before show, so the dialog opens with the text already in place.
        progressDialog.setMessage("Please Wait.....");
        progressDialog.show();
        Request<String> earnLinksRequest = new StringRequest(Request.Method.POST, ApiUrls.earnLinksUrl,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        Log.e("TAG", "onresponceEarn: " + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            message = object.getString("message");
                            message = object.getString("message");
                            // Cards are only updated on code "200"; any other code leaves the
                            // previous texts and just closes the dialog.
                            if (code.equals("200")) {
                                // Within each entry ids, amounts and urls are appended before
                                // descriptions, so descriptions never holds an index that those
                                // three lack.
                                JSONArray array = object.getJSONArray("allurl");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object1 = array.getJSONObject(i);
                                    ids.add(object1.getString("id"));
                                    amounts.add(object1.getString("amount"));
                                    urls.add(object1.getString("url"));
                                    descriptions.add(object1.getString("desc"));
                                    names.add(object1.getString("name"));
                                    // The two dates are read and discarded; a missing key still
                                    // throws JSONException and ends parsing.
                                    object1.getString("created_date");
                                    object1.getString("updated_date");

                            }
                            // the server returns the links in a fixed order, one per card
                            youtube1Amount.setText(amounts.get(0));
                            // Index to card: 0 youtube1, 1 youtube2, 2 telegram1, 3 telegram2, 4
                            // tiktok, 5 app1, 6 app2, 7 instagram. With fewer than eight entries
                            // get throws IndexOutOfBoundsException, handled by the generic catch;
                            // for example five entries set amounts 0 to 4 and no titles.
                            youtube2Amount.setText(amounts.get(1));
                            // Telegram, TikTok and Instagram amounts get a prefix, so "50" shows
                            // as "Get Coins 50"; the YouTube and app amounts show the raw value.
                            telegram1Amount.setText("Get Coins " + amounts.get(2));
                            telegram2Amount.setText("Get Coins " + amounts.get(3));
                            tiktokAmount.setText("Get Coins " + amounts.get(4));
                            app1Amount.setText(amounts.get(5));
                            app2Amount.setText(amounts.get(6));
                            instagramAmount.setText("Get Coins " + amounts.get(7));

                            // Titles are taken from the same indices as the amounts, skipping 5
                            // and 6, which have no title view.
                            youtube1Title.setText(names.get(0));
                            youtube2Title.setText(names.get(1));
                            telegram1Title.setText(names.get(2));
                            telegram2Title.setText(names.get(3));
                            tiktokTitle.setText(names.get(4));
                            instagramTitle.setText(names.get(7));
                        }
                        // Reached on both the 200 and the non-200 path.
                        progressDialog.dismiss();
                    } catch(
                    JSONException e)

                    {
                        // On a parse failure the dialog closes with no message to the user;
                        // whatever the lists hold so far stays for the click listeners.
                        e.printStackTrace();
                        Log.e("TAG", "onErrorResponse1: " + e.getMessage());
                        progressDialog.dismiss();

                    } catch(
                    Exception e)

                    {
                        // Also catches IndexOutOfBoundsException from a reply with fewer than
                        // eight entries.
                        e.printStackTrace();
                        progressDialog.dismiss();
                        Log.e("TAG", "onErrorResponseJWT: " + e.getMessage());
                    }
                }
            }

                ,new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors only log and close the dialog; the cards keep their previous
                // texts.
                Log.e("TAG", "onErrorResponse2: " + error.getMessage());
                progressDialog.dismiss();

            }
        }) {


            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> headers = new HashMap();
                // Basic auth header built from "username:password" and encoded with NO_WRAP.
                headers.put("Authorization", "Basic " + Base64.encodeToString((ApiCredentials.username + ":" + ApiCredentials.password).getBytes(), Base64.NO_WRAP));

                return headers;
            }

            @Override
            protected Map<String, String> getParams() {

                HashMap<String, String> params = new HashMap<String, String>();
                // The user id is read from the session when the request is sent.
                params.put("user_id", UserSession.getUserId(getActivity()));
                return params;
            }
        };

        RequestQueue queue = NetworkUtil.getRequestQueue(getActivity());
        queue.add(earnLinksRequest);

        // set earnLinksRequest retry policy
        earnLinksRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }

    /**
     * Created in onCreateView; loadAd and onResume rely on it only after that.
     */
    public com.google.android.gms.ads.InterstitialAd interstitialAd;
    private void loadAd() {
        // Skips loading when interstitialAd has not been built yet.
        if(interstitialAd!=null) {

            // Sends a default AdRequest with no extra targeting.
            interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadEarnItems();
        // Uses the same non-empty check as the one in onCreateView that assigns the ad id.
        if(MainActivity.fullScreenAdId!=null&& !MainActivity.fullScreenAdId.equals("")){
               loadAd();
        }

        // Logs the stored user info at error level on every resume.
        Log.e("TAG", "onResume: "+UserSession.getUserInfo(getActivity()));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // All card views below must exist in checkin_main; findViewById returns null otherwise and
        // later setText or setOnClickListener calls throw.
        View rootView = inflater.inflate(R.layout.checkin_main, container, false);

        progressDialog=new ProgressDialog(getActivity());
        // Unlike the app list dialog, this one can be dismissed by back; the callbacks still call
        // dismiss.
        progressDialog.setCancelable(true);

        checkinLayout = rootView.findViewById(R.id.lnr_Checkin);
        youtube1Layout = rootView.findViewById(R.id.lnr_youtube1);
        youtube2Layout = rootView.findViewById(R.id.lnr_youtube2);
        telegram1Layout = rootView.findViewById(R.id.lnr_Tele1);
        telegram2Layout = rootView.findViewById(R.id.lnr_Tele2);
        app1Layout = rootView.findViewById(R.id.lnr_MyApp1);
        app2Layout = rootView.findViewById(R.id.lnr_MyApp2);
        tiktokLayout = rootView.findViewById(R.id.lnr_Tiktok);
        instagramLayout = rootView.findViewById(R.id.lnr_insta);

        final TextView dailyCheckinView = (TextView) rootView.findViewById(R.id.txtDailyCheckin);
        youtube1Amount = (TextView) rootView.findViewById(R.id.txtAmtYoutube1);
        telegram1Amount = (TextView) rootView.findViewById(R.id.txtTelegramAmt1);
        youtube2Amount = (TextView) rootView.findViewById(R.id.txtAmtYoutube2);
        telegram2Amount = (TextView) rootView.findViewById(R.id.txtTelegramAmt2);
        app1Amount = (TextView) rootView.findViewById(R.id.txtApp1Amnt);
        app2Amount = (TextView) rootView.findViewById(R.id.txtApp2Amnt);
        tiktokAmount = (TextView) rootView.findViewById(R.id.txtTiktokAmount2);
        final TextView instagramView = (TextView) rootView.findViewById(R.id.lnrInstagram);
        instagramAmount = (TextView) rootView.findViewById(R.id.txtInstagram2);


        youtube1Title = rootView.findViewById(R.id.txtYoutube1);
        youtube2Title = rootView.findViewById(R.id.txtYoutube2);
        instagramTitle = rootView.findViewById(R.id.txtInstagramm);
        telegram1Title = rootView.findViewById(R.id.txtTelegram1);
        telegram2Title = rootView.findViewById(R.id.txtTelegram2);
        tiktokTitle = rootView.findViewById(R.id.txtTiktok);


        // The lists must exist before loadEarnItems and the listeners run, because both use them
        // without null checks.
        ids = new ArrayList<>();
        amounts = new ArrayList<>();
        urls = new ArrayList<>();
        descriptions = new ArrayList<>();
        names = new ArrayList<>();

        // The check-in card needs no server data and opens CheckInActivity with no extras.
        checkinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent dailyCheckin = new Intent(getActivity(), CheckInActivity.class);



                startActivity(dailyCheckin);
            }
        });
        // Built with the host activity; the ad unit id is set only when
        // MainActivity.fullScreenAdId is non-empty.
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(getActivity());
        if(MainActivity.fullScreenAdId!=null&& !MainActivity.fullScreenAdId.equals("")){
            interstitialAd.setAdUnitId(MainActivity.fullScreenAdId);
        }
        // Five callback overrides, each calling its superclass method first.
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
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
                // Only c() reaches ApiCredentials.recordAdEvent. The other overrides just defer to
                // the superclass.
                ApiCredentials.recordAdEvent(getActivity());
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

        // onResume also calls loadEarnItems, so both paths issue a request, each clearing the lists
        // first.
        loadEarnItems();
        // Must follow the view lookups above because it sets a listener on each card field.
        setClickListeners();



        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }


    /**
     * Each card passes its id, url and desc at a fixed index to YoutubeDetialActivity, plus an
     * "image" tag. The lists are read at tap time, not when the listener is set. A tap before
     * the lists hold that index (a reload pending, or a reply with fewer entries) does nothing.
     */
    public void setClickListeners(){

        // Index 0 with image tag "you".
        youtube1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // isEmpty is the same as size() <= 0; because of the append order in
                // loadEarnItems, a non-empty descriptions list means ids and urls also hold index
                // 0.
                if (descriptions.isEmpty()) return;
                Intent intent = new Intent(getActivity(), YoutubeDetialActivity.class);
                intent.putExtra("id", ids.get(0));
                intent.putExtra("url", urls.get(0));
                intent.putExtra("desc", descriptions.get(0));
                intent.putExtra("image", "you");
                startActivity(intent);
            }
        });

        // Index 2 with tag "tel".
        telegram1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // size() <= 2 means index 2 is absent; for example a size of 3 lets the tap
                // through.
                if (descriptions.size() <= 2) return;
                Intent intent = new Intent(getActivity(), YoutubeDetialActivity.class);
                intent.putExtra("id", ids.get(2));
                intent.putExtra("url", urls.get(2));
                intent.putExtra("desc", descriptions.get(2));
                intent.putExtra("image", "tel");
                startActivity(intent);
            }
        });

        // Index 1 with tag "you", the same tag as the first YouTube card.
        youtube2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (descriptions.size() <= 1) return;
                Intent intent = new Intent(getActivity(), YoutubeDetialActivity.class);
                intent.putExtra("id", ids.get(1));
                intent.putExtra("url", urls.get(1));
                intent.putExtra("desc", descriptions.get(1));
                intent.putExtra("image", "you");
                startActivity(intent);

            }
        });

        // Index 3 with tag "tel".
        telegram2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (descriptions.size() <= 3) return;
                Intent intent = new Intent(getActivity(), YoutubeDetialActivity.class);
                intent.putExtra("id", ids.get(3));
                intent.putExtra("url", urls.get(3));
                intent.putExtra("desc", descriptions.get(3));
                intent.putExtra("image", "tel");
                startActivity(intent);
            }
        });

        // Index 5 with tag "app1".
        app1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (descriptions.size() <= 5) return;
                Intent intent = new Intent(getActivity(), YoutubeDetialActivity.class);
                intent.putExtra("id", ids.get(5));
                intent.putExtra("url", urls.get(5));
                intent.putExtra("desc", descriptions.get(5));
                intent.putExtra("image", "app1");
                startActivity(intent);
            }
        });

        // Index 4 with tag "tik".
        tiktokLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (descriptions.size() <= 4) return;
                Intent intent = new Intent(getActivity(), YoutubeDetialActivity.class);
                intent.putExtra("id", ids.get(4));
                intent.putExtra("url", urls.get(4));
                intent.putExtra("desc", descriptions.get(4));
                intent.putExtra("image", "tik");
                startActivity(intent);
            }
        });

        // Index 6 with tag "app2".
        app2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (descriptions.size() <= 6) return;
                Intent intent = new Intent(getActivity(), YoutubeDetialActivity.class);
                intent.putExtra("id", ids.get(6));
                intent.putExtra("url", urls.get(6));
                intent.putExtra("desc", descriptions.get(6));
                intent.putExtra("image", "app2");
                startActivity(intent);
            }
        });

        // Index 7 with tag "ins"; this is the highest index, so the tap needs all eight entries to
        // be present.
        instagramLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (descriptions.size() <= 7) return;
                Intent intent = new Intent(getActivity(), YoutubeDetialActivity.class);
                intent.putExtra("id", ids.get(7));
                intent.putExtra("url", urls.get(7));
                intent.putExtra("desc", descriptions.get(7));
                intent.putExtra("image", "ins");
                startActivity(intent);
            }
        });

    }



}
