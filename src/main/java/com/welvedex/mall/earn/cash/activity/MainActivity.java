/*
 * Runs the home screen: it builds the toolbar, bottom navigation, shortcut grid, banner slider and
 * payment-proof list, starts ad loads, and on every resume fetches server configuration and the
 * user's profile again. onCreate must run first, because it creates the views, the progress
 * dialog, the two lists and the full-screen ad object that the network callbacks later use. The
 * config response fills the public static settings and then drives the banner, full-screen and
 * rewarded ads, the version check, the slider and the proof list. The profile response fills the
 * wallet and coin statics and the header text. Both requests go through the shared Volley queue
 * with Basic authorization built from ApiCredentials.
 */
package com.welvedex.mall.earn.cash.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.adapters.ActivityMenuAdapter;
import app.adapters.PaymentProofAdapter;
import app.adapters.SliderPagerAdapter;
import app.models.SliderModel;
import app.models.PaymentModel;
import app.models.ShortcutItem;
import app.earn.fragment.CheckInFragment;
import app.earn.fragment.AppListFragment;
import app.fragments.InviteFragment;
import app.earn.fragment.MeFragment;
import app.earn.fragment.WalletFragment;
import ui.toast.style.ToastFactory;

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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.install.InstallAdReceiver;
import com.welvedex.mall.earn.cash.util.ApiCredentials;
import com.welvedex.mall.earn.cash.util.ApiUrls;
import com.welvedex.mall.earn.cash.util.NetworkUtil;
import com.welvedex.mall.earn.cash.util.UserSession;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Title view held in a static field; onCreate assigns it, and the navigation listener and
     * onBackPressed write to it.
     */
    public static TextView tabTitle;
    /**
     * Static so the slider Runnable in showSlides can reach it; it is assigned in onCreate before
     * any config response arrives.
     */
    private static ViewPager bannerPager;
    /**
     * The public statics below start empty or zero and are filled by server responses: coins and
     * wallet by fetchProfile, the rest by fetchConfig when its code is "1". A failed response
     * leaves the earlier values in place.
     */
    public static String coins="";
    public static double wallet =0.0;
    public static int minRedeem;
    public static String bannerAdId = "";
    public static String fullScreenAdId = "";
    public static String rewardKey = "";
    public static String instaLink = "";
    public static String youtubeLink = "";
    public static String telegramLink= "";
    public static String appVersion= "";
    public static String appVersionCode= "";
    public static String referralCode= "";
    public static String signupBonus= "";
    public static String dailyBonusAmount= "";
    /**
     * True when the stored check-in date differs from today's yyyy/MM/dd string; onResume computes
     * it again each time.
     */
    public static boolean needsDailyBonus;
    /**
     * Slider cursor and slide total; showSlides resets both, and its timer moves slidePosition
     * forward, wrapping to 0 when it reaches slideCount.
     */
    private static int slidePosition=0, slideCount=0;
    Toolbar mainToolbar;
    /**
     * Set to true once showSlides has installed an adapter; this class only logs it.
     */
    public static boolean slidesLoaded=false;

    FrameLayout adLayout;
    RecyclerView paymentProofView;
    GridView gridView;
    ImageView notificationIcon;
    TextView amountText, coinsText;
    ProgressDialog progressDialog;
    List<ShortcutItem> menuItems;
    ActivityMenuAdapter gridAdapter;
    List<SliderModel> bannerList;
    List<PaymentModel> paymentProofs;
    /**
     * Holds the last "message" from either response and is used as toast text on profile failures,
     * so a parse error before it is set shows the previous message, or an empty one.
     */
    String profileMessage="";
    /**
     * Built in onCreate and passed to startService on every resume.
     */
    Intent installReceiverIntent;
    private InterstitialAd interstitialAd;
    private AdView bannerAdView;
    public RewardedVideoAd rewardAd;
    /**
     * Created in onCreate together with its listener; fetchConfig sets its ad unit once and loads
     * it.
     */
    public com.google.android.gms.ads.InterstitialAd fullScreenAd;
    private BottomNavigationView bottomNav;
    /**
     * Device details sent with the config request: imei is filled inside getParams, the other
     * three in onCreate. Any of them stays empty if its lookup fails.
     */
    String imei="",deviceName="",hardware="",deviceId="";
    /**
     * Guards setAdUnitId so it runs only on the first config response that carries a full-screen
     * id; later responses only reload the ad.
     */
    boolean adRequested = false;

    //Admob
    private void loadBannerAd(String bannerAd) {
        // Runs only for a non-empty unit id. Nothing is removed from adLayout first, so each
        // successful config response appends one more smart-banner view.
        if (!bannerAd.equals("")){
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
        adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        adView.setAdUnitId(bannerAd);
        adLayout.addView(adView);
        AdRequest c = new AdRequest.Builder().build();
        adView.loadAd(c);
        // Every override forwards to the superclass; only e() also records an ad event through
        // ApiCredentials.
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
                ApiCredentials.recordAdEvent(getApplicationContext());
            }
        });
    }
    }
    //Facebook ads
    private void loadFacebookBanner() {
        // Builds an Audience Network 50dp banner from the Banner string resource and places it in
        // banner_container; onCreate calls it after AudienceNetworkAds.initialize.
        bannerAdView = new AdView(this, getResources().getString(R.string.Banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout ad =findViewById(R.id.banner_container);
        ad.addView(bannerAdView);
        bannerAdView.loadAd();
    }
    private void loadFacebookInterstitial() {
        // Loads an Audience Network interstitial. onAdLoaded shows it at once, so it appears once
        // per onCreate without any user action; the other callbacks only log.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.Fullscreen));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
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
                interstitialAd.show();
            }
            @Override
            public void onAdClicked(Ad ad) {
                Log.d("Homepage.this", "Interstitial ad clicked!");
            }
            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("Homepage.this", "Interstitial ad impression logged!");
            }
        };
        interstitialAd.setAdListener(interstitialAdListener);
        interstitialAd.loadAd();

    }
    private String todayDate(){
        // The pattern zero-pads month and day. onResume compares the result with UserSession's
        // stored check-in date by string equality, so both must use the same pattern and the
        // default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Date resultdate = new Date();
        return sdf.format(resultdate);
    }
    //Admob rewarded video
    private void loadRewardAd(){
        // Does nothing until fetchConfig has created rewardAd, and uses the config's rewardKey as
        // the ad unit.
        if (rewardAd!=null){
            rewardAd.loadAd(rewardKey, new AdRequest.Builder().build());
        }
    }
    //Admob full screen
    private void loadFullScreenAd(){
        // fullScreenAd exists from onCreate on; its ad unit must already have been set by
        // fetchConfig before this load.
        if (fullScreenAd!=null){
            fullScreenAd.loadAd(new AdRequest.Builder().build());
        }
    }
    /**
     * Every 2.5 s it scrolls the proof list one position further, using a counter held in a
     * one-element array because the anonymous Runnable can capture only effectively final locals.
     * With 3 proofs the ticks scroll to 1, 2 and 3; when the counter reaches 3 the method calls
     * itself, which starts a new chain from 0, and after another 2.5 s that chain scrolls back to
     * position 1.
     */
    public void autoScrollProofs(List<PaymentModel> paymentProofList)
    {
        final Handler handler = new Handler();
        final int[] i = {0};
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (i[0] < paymentProofList.size())
                {
                    paymentProofView.smoothScrollToPosition(++i[0]);
                    handler.postDelayed(this, 2500);
                }
                else
                {
                    autoScrollProofs(paymentProofList);               }
            }
        }, 2500);
    }
    /**
     * Installs a slider adapter for the list and starts a Timer that posts to a main-thread
     * Handler every 4 s, after a first 4 s delay. The hop through the Handler is needed because
     * the Timer thread must not touch views. With 3 slides the ticks select 0, 1 and 2; the cursor
     * then equals slideCount and wraps to 0.
     */
    public void showSlides(List<SliderModel> slideList) {
        Log.e("TAG", "showSlideImagesLoaded: "+slidesLoaded );
        slidePosition=0;
        slideCount=0;
            PagerAdapter sliderAdapter = new SliderPagerAdapter(this, slideList);
            bannerPager.setAdapter(sliderAdapter);
            sliderAdapter.notifyDataSetChanged();
            float density = getResources().getDisplayMetrics().density;
            slideCount = slideList.size();
            final Handler handler = new Handler();
            final Runnable update = new Runnable() {
                public void run() {
                    // The wrap check comes before the post-increment, so the first tick re-selects
                    // item 0 and slidePosition never passes slideCount.
                    if (slidePosition == slideCount) {
                        slidePosition = 0;
                    }
                    bannerPager.setCurrentItem(slidePosition++, true);
                }
            };
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(update);
                }
            }, 4000, 4000);
            slidesLoaded=true;
    }
    /**
     * Shows a full-width update dialog when the installed versionCode is lower than the server's
     * code; for example, installed 5 against server 6 shows it, while 6 against 6 does nothing. If
     * the package lookup fails, versionCodeCurr stays 0, so any positive server code shows the
     * dialog.
     */
    public void checkAppVersion(int versionCodeFromGCM) {
        try{
            int versionCodeCurr=0;// The installed version code
            try {
                String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                versionCodeCurr = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                Log.e("TAG", "onCreate: "+versionName+" "+versionCodeCurr);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (versionCodeCurr<versionCodeFromGCM){
                // dialog launch
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setTitle("");
                dialog.setContentView(R.layout.activity_app_version);

                Button update = (Button) dialog.findViewById(R.id.btnUpdate);
                update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // to launch in google play store
                        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        // NO_HISTORY keeps the store screen off the back stack, and NEW_DOCUMENT
                        // with MULTIPLE_TASK opens it in a task of its own.
                        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            startActivity(myAppLinkToMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                        }
                    }
                });
                dialog.show();
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Posts the stored user id to the profile URL behind the non-cancelable progress dialog; 1 is
     * Volley's POST method constant. On code "200" it parses the nested user_profile JSON string
     * and saves wallet to UserSession and to the static field. Wallet "12.5" and coin "40" display
     * as "₹ 12.5" and "Coins : 40  |". Any other code shows the server message in a toast.
     */
    public void fetchProfile() {
        progressDialog.setMessage("Please Wait.....");
        progressDialog.show();
        Request<String> stringRequest = new StringRequest(
                1, ApiUrls.profileUrl,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e("TAG", "onResponseProfileView: "+s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            profileMessage = jsonObject.getString("message");
                            switch (code) {
                                case "200":
                                    String userProfileJson = jsonObject.getString("user_profile");
                                    JSONObject userProfile = new JSONObject(userProfileJson);
                                    UserSession.setWallet(MainActivity.this,userProfile.getString("wallet"));
                                    wallet = Double.parseDouble(userProfile.getString("wallet"));
                                    coins = userProfile.getString("coin");
                                    coinsText.setText("Coins : "+coins+"  |");
                                    amountText.setText("₹ "+wallet);
                                    break;
                                default:
                                    Toast.makeText(MainActivity.this, profileMessage, Toast.LENGTH_SHORT).show();
                                    break;
                            }
                            // Every path dismisses the dialog. Success and JSON errors return
                            // early, so only the general catch falls through to the error toast at
                            // the end.
                            progressDialog.dismiss();
                            return;
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                            ToastFactory.error(MainActivity.this,profileMessage).show();
                            Log.e("TAG", "onErrorResponse1: "+e.getMessage());
                            progressDialog.dismiss();
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Log.e("TAG", "onErrorResponseJWT: "+e.getMessage());
                        }
                        ToastFactory.error(MainActivity.this,profileMessage).show();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network failures only log and dismiss the dialog; the user sees no
                        // toast.
                        Log.e("TAG", "onErrorResponse2: "+ volleyError.getMessage());
                        progressDialog.dismiss();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                // Basic authorization is the base64 of "username:password" with NO_WRAP so no line
                // break enters the header; the content type also comes from ApiCredentials.
                Map<String, String> params = new HashMap<String, String>();
                String credentials = ApiCredentials.username + ":" + ApiCredentials.password;
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(),
                        Base64.NO_WRAP);
                params.put("Authorization", auth);
                params.put("Content-Type",ApiCredentials.contentType);
                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                // The form body carries only the stored user id.
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", UserSession.getUserId(MainActivity.this));
                return params;
            }
        };
        NetworkUtil.getRequestQueue(this).add(stringRequest);
        //setting timeout for http request of 2.5 seconds
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }
    /**
     * Posts user and device details to the config URL. Code "1" fills the public statics and then,
     * in order, loads the banner ad, sets up and loads the full-screen and rewarded ads, checks
     * the app version, and fills the slider and proof list if they are still empty. Codes "2" and
     * "100" open InvalidUserActivity and finish this one; any other code only logs.
     */
    public void fetchConfig() {
        Request<String> stringRequest = new StringRequest(
                1, ApiUrls.gcmUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e("TAG", "onResponseGCM: " + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            profileMessage = jsonObject.getString("message");
                            if (code.equals("1")) {
                                // A missing key or a non-numeric min_redeem throws here and skips
                                // everything after it in this block; the catch blocks below only
                                // log the exception.
                                minRedeem = Integer.parseInt(jsonObject.getString("min_redeem"));
                                bannerAdId = jsonObject.getString("banner_ad");
                                rewardKey = jsonObject.getString("reward_key");
                                fullScreenAdId = jsonObject.getString("full_screen_ad");
                                instaLink = jsonObject.getString("insta_link");
                                youtubeLink = jsonObject.getString("youtube_link");
                                telegramLink = jsonObject.getString("telegram_link");
                                appVersion = jsonObject.getString("appversion");
                                appVersionCode = jsonObject.getString("app_version_code");
                                referralCode = jsonObject.getString("referral_code");
                                dailyBonusAmount = jsonObject.getString("daily_bonus_amt");
                                signupBonus = jsonObject.getString("signup_bonus");
                                //Banner ad
                                loadBannerAd(bannerAdId);
                                //Full Screen Ad
                                if (fullScreenAdId != null && !fullScreenAdId.equals("")) {
                                    //The ad unit can only be set once
                                    if (!adRequested) {
                                        fullScreenAd.setAdUnitId(fullScreenAdId);
                                        adRequested = true;
                                    }
                                    loadFullScreenAd();
                                }
                                //Reward Ad
                                if (rewardKey != null && !rewardKey.equals("")) {
                                    // rewardKey is also passed as the second argument to
                                    // MobileAds.initialize, and each such response fetches the
                                    // rewarded instance again before loading.
                                    MobileAds.initialize(MainActivity.this.getApplicationContext(), rewardKey);
                                    rewardAd = MobileAds.getRewardedVideoAdInstance(MainActivity.this);
                                    loadRewardAd();
                                }
                                //App Version Check
                                checkAppVersion(Integer.parseInt(appVersionCode));
                                //Banner display
                                JSONArray bannerArray = jsonObject.getJSONArray("banner");
                                // The empty checks mean only the first successful response fills
                                // the lists, so later resumes add no duplicate slides or proofs
                                // and start no extra timers or scroll chains.
                                if (bannerList.isEmpty()) {
                                    for (int i = 0; i < bannerArray.length(); i++) {
                                        JSONObject slideItem = bannerArray.getJSONObject(i);
                                        SliderModel item = new SliderModel();
                                        item.setImage(slideItem.getString("banner"));
                                        bannerList.add(item);
                                    }
                                    showSlides(bannerList);
                                }
                                //payment proof
                                JSONArray paymentProofArray = jsonObject.getJSONArray("payment_proof");
                                // Each proof takes name, amount and mobile strings; a missing key
                                // aborts the loop with some items already added, and the adapter
                                // is then never set.
                                if (paymentProofs.isEmpty()) {
                                    for (int i = 0; i < paymentProofArray.length(); i++) {
                                        JSONObject paymentProofItem = paymentProofArray.getJSONObject(i);
                                        PaymentModel paymentProof = new PaymentModel();
                                        paymentProof.setName(paymentProofItem.getString("name"));
                                        paymentProof.setAmount(paymentProofItem.getString("amount"));
                                        paymentProof.setMobile(paymentProofItem.getString("mobile"));
                                        paymentProofs.add(paymentProof);
                                    }
                                    PaymentProofAdapter paymentProofAdapter = new PaymentProofAdapter(MainActivity.this, paymentProofs);
                                    paymentProofView.setAdapter(paymentProofAdapter);
                                    paymentProofAdapter.notifyDataSetChanged();
                                    autoScrollProofs(paymentProofs);
                                }
                                Log.e("TAG", "onResponseGCM  : " + profileMessage);
                            } else if (code.equals("2")) {
                                ToastFactory.error(MainActivity.this, getResources().getString(R.string.block)).show();
                                Intent goinvalid = new Intent(MainActivity.this, InvalidUserActivity.class);
                                startActivity(goinvalid);
                                finish();
                            } else if (code.equals("100")) {
                                ToastFactory.error(MainActivity.this, getResources().getString(R.string.block)).show();
                                Intent goinvalid = new Intent(MainActivity.this, InvalidUserActivity.class);
                                startActivity(goinvalid);
                                finish();
                            } else {
                                Log.e("TAG", "onResponseGCM  : " + profileMessage);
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
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("TAG", "onErrorResponse2: " + volleyError.getMessage());
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                String creds = String.format("%s:%s", ApiCredentials.username, ApiCredentials.password);
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                params.put("Authorization", auth);
                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> volleyParams = new HashMap<String, String>();
                AdvertisingIdClient.Info advertisingId = null;
                try {
                    advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        imei = telephonyManager.getDeviceId(1).trim();
                    } else {
                        imei = telephonyManager.getDeviceId().trim();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (Exception e) {

                }
                volleyParams.put("user_id", UserSession.getUserId(MainActivity.this));
                // Appending "" turns a null token into the string "null" instead of failing.
                volleyParams.put("gcm_no", FirebaseInstanceId.getInstance().getToken() + "");
                volleyParams.put("g_id", advertisingId == null ? "" : advertisingId.getId());
                volleyParams.put("IMEI",imei);
                volleyParams.put("device_name",deviceName);
                volleyParams.put("hardware",hardware);
                volleyParams.put("device_id",deviceId);
                return volleyParams;
            }
        };

        NetworkUtil.getRequestQueue(this).add(stringRequest);
        //setting timeout for http request of 2.5 seconds
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            tabTitle.setText(tabTitle.getText().toString());
        } else {
            super.onBackPressed();
            finishAffinity();
        }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgNotification) {
            startActivity(new Intent(MainActivity.this, NotificationActivity.class));
        }
    }
    @Override
    @SuppressLint({"RestrictedApi", "WrongViewCast"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabTitle=(TextView)findViewById(R.id.txtTabname);
        // The Audience Network must be initialized before the banner and interstitial just below
        // are built.
        AudienceNetworkAds.initialize(this);
        //Facebook ads
        loadFacebookBanner();
        loadFacebookInterstitial();
        //ends

        bottomNav = findViewById(R.id.bottom_navigation);
        // Each tab sets the title and replaces rlt_frag with a new fragment pushed onto the back
        // stack. Home does the same steps in its own branch and returns early, and only the
        // earn-daily tab makes the toolbar visible again.
        bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener()
        {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                Fragment selectedFragment = null;
                switch (item.getItemId()) {
                    case R.id.nav_Wallet:
                        tabTitle.setText("WALLET");
                        selectedFragment = new WalletFragment();
                        break;
                    case R.id.nav_invite:
                        tabTitle.setText("INVITE");
                        selectedFragment = new InviteFragment();
                        break;
                    case R.id.nav_home:
                        tabTitle.setText("HOME");
                        selectedFragment = new AppListFragment();
                        FragmentTransaction homeTransaction = getSupportFragmentManager().beginTransaction();
                        homeTransaction.replace(R.id.rlt_frag, selectedFragment);
                        homeTransaction.addToBackStack(null);
                        homeTransaction.commit();
                        return true;
                    case R.id.nav_earndaily:
                        mainToolbar.setVisibility(View.VISIBLE);
                        tabTitle.setText("EARN MONEY");
                        selectedFragment = new CheckInFragment();
                        break;
                    case R.id.nav_me:
                        tabTitle.setText("ME");
                        selectedFragment = new MeFragment();
                        break;
                    // Unknown item ids leave the current fragment in place but still mark the item
                    // as selected.
                    default:
                        return true;
                }
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.rlt_frag, selectedFragment);
                transaction.addToBackStack(null);
                transaction.commit();
                return true;

            }
        });

        // The first home fragment is added without a back-stack entry, so it is the floor that
        // onBackPressed pops back to.
        AppListFragment homeFragment = new AppListFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.rlt_frag, homeFragment);
        transaction.commit();

        ImageView bannerImage = (ImageView) findViewById(R.id.imgBanner);
        installReceiverIntent = new Intent(this, InstallAdReceiver.class);

        //Toolbar related
        AppBarLayout amb = findViewById(R.id.tab_appbar_layout);
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) amb.getLayoutParams();
        AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
        lp.setBehavior(behavior);

        mainToolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(mainToolbar);
        getSupportActionBar().setElevation(0.0F);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));

        // Only fetchProfile uses it. Because it cannot be cancelled, the screen stays blocked
        // until a response or an error dismisses it.
        progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        progressDialog.setCancelable(false);
        adLayout = findViewById(R.id.ad_layout);
        amountText = (TextView) findViewById(R.id.txtAmount);
        coinsText = (TextView)findViewById(R.id.txtCoins);
        ImageView checkin = (ImageView) findViewById(R.id.imgCheckIn);
        notificationIcon = (ImageView) findViewById(R.id.imgNotification);
        Animation blinkAnimation = new AlphaAnimation(1, 0); // Change alpha from fully visible to invisible
        blinkAnimation.setDuration(1000); // duration - one second
        blinkAnimation.setInterpolator(new LinearInterpolator()); // do not alter animation rate
        blinkAnimation.setRepeatCount(Animation.INFINITE); // Repeat animation infinitely
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        notificationIcon.startAnimation(blinkAnimation);
        notificationIcon.setOnClickListener(this);

        // Four fixed shortcut entries, each a string-resource label with a drawable, shown through
        // ActivityMenuAdapter in the grid.
        menuItems = new ArrayList<ShortcutItem>();
        menuItems.add(new ShortcutItem(getResources().getString(R.string.offerpost), R.drawable.offerpost1));
        menuItems.add(new ShortcutItem(getResources().getString(R.string.offertask), R.drawable.offertask));
        menuItems.add(new ShortcutItem(getResources().getString(R.string.DailyTaskOffers), R.drawable.dailytasks));
        menuItems.add(new ShortcutItem(getResources().getString(R.string.share2), R.drawable.shareandearn));

        gridView = (GridView) findViewById(R.id.gridItemView);
        gridAdapter = new ActivityMenuAdapter(this, menuItems);
        gridView.setAdapter(gridAdapter);
        bannerPager = findViewById(R.id.bannerPager);
        paymentProofView = findViewById(R.id.paymentProofView);
        paymentProofView.setLayoutManager(new LinearLayoutManager(this));

        // The lists start empty here and fetchConfig fills them only while they are empty, so they
        // keep their contents across resumes and refill only when the activity is created again.
        bannerList = new ArrayList<SliderModel>();
        fullScreenAd = new com.google.android.gms.ads.InterstitialAd(MainActivity.this);
        paymentProofs = new ArrayList<PaymentModel>();
        paymentProofs.clear();

        //Full screen interstitial ad listener
        fullScreenAd.setAdListener(new AdListener() {
            @Override
            public void a() {
                super.a();
                finishAffinity();
            }
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
            @Override
            public void c() {
                super.c();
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
        // These are set before the first onResume, so the first config request already carries the
        // model, maker and ANDROID_ID values.
        deviceName = Build.MODEL;
        hardware = Build.MANUFACTURER;
        deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

    }

    @Override
    protected void onResume() {
        super.onResume();
        int version = Build.VERSION.SDK_INT;
        startService(installReceiverIntent);
        fetchConfig();
        fetchProfile();
        // If the stored check-in date equals today's string the flag is false; any other value,
        // including one saved in a different format, makes it true.
        needsDailyBonus =!(UserSession.getCheckInDate(MainActivity.this)).equals(todayDate());
    }


}
