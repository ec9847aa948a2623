/*
 * Shows and edits the signed-in user's profile. On creation it loads the profile from the server
 * into text views and a state spinner. Small dialogs let the user change name, email, birth date,
 * gender and education, and each one writes straight into those text views. The update button
 * posts whatever the views show at that moment, so the views are the only working copy of the
 * profile and a later fetchProfile overwrites unsaved edits. Two fields carry state between
 * callbacks: selectedState, set by the spinner listener, and encodedImage, set by onActivityResult
 * and sent with every update. Facebook Audience Network and AdMob banners and interstitials are
 * set up alongside; the AdMob parts depend on MainActivity holding non-empty ad unit ids.
 */
package com.welvedex.mall.earn.cash.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.util.ApiCredentials;
import com.welvedex.mall.earn.cash.util.ApiUrls;
import com.welvedex.mall.earn.cash.util.NetworkUtil;
import com.welvedex.mall.earn.cash.util.UserSession;
import ui.toast.style.ToastFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks: every clickable row and the update button use this activity as listener,
 * and onClick dispatches on the view id.
 */
public class ProfileActivity extends AppCompatActivity implements View.OnClickListener {

    // Banner ad variable
    private AdView bannerAdView;

    /**
     * Creates a 50dp-high Facebook banner with the unit id from R.string.Banner, adds it to
     * banner_container and starts loading. It needs setContentView to have run first so that the
     * container can be found.
     */
    private void loadBannerAd() {
        bannerAdView = new AdView(this, getResources().getString(R.string.Banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(bannerAdView);
        bannerAdView.loadAd();
    }

    /**
     * Held in a field so the anonymous listener below can call show() on the same instance once
     * loading finishes.
     */
    private InterstitialAd fbInterstitialAd;

    /**
     * Builds and loads a Facebook interstitial with the unit id from R.string.Fullscreen. Nothing
     * else in the class displays it; the listener shows it itself, and failures are only logged.
     */
    private void loadInterstitialAd() {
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
                // A load failure is logged and nothing is retried, so the screen simply goes on
                // without the full-screen ad.
                Log.e("Homepage.this", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("Homepage.this", "Interstitial ad is loaded and ready to be displayed!");
                // Showing from onAdLoaded puts the ad on screen as soon as it arrives, whatever
                // the user is doing in the form at that moment.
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
     * Clickable rows; each one is routed through onClick to the dialog that edits the matching
     * text view.
     */
    LinearLayout userNameLayout,birthDateLayout,genderLayout,educationLayout,emailLayout;

    /**
     * The text views act as the editable profile: fetchProfile fills them, the dialogs overwrite
     * them, and the update button sends their text as it stands.
     */
    TextView userNameText,emailText,birthDateText,genderText,educationText,phoneText,referralCodeText;

    Button updateButton;

    /**
     * Last "message" value parsed from either request. The error toasts reuse it, so if parsing
     * fails before "message" is read, the toast shows the previous response's message or an empty
     * string.
     */
    String responseMessage="";

    /**
     * One shared progress dialog for both requests; each request's callbacks are what dismiss it.
     */
    ProgressDialog progressDialog;

    /**
     * Base64 JPEG of the last picked image, set by onActivityResult and sent as "image" with every
     * update; it stays an empty string until an image is picked.
     */
    String encodedImage="";

    Dialog dialog;

    /**
     * Overwritten with today's date each time the picker opens and used only as the picker's
     * starting date.
     */
    private int year,month,dayOfMonth;

    Date selectedDate;

    String formattedDate="";

    /**
     * Input pattern matches the string built from the picker callback; display pattern produces
     * the text shown, and later sent, as the birth date.
     */
    SimpleDateFormat inputDateFormat,displayDateFormat;

    Spinner stateSpinner;

    /**
     * selectedState follows the spinner and is what updateProfile sends; savedState is the raw
     * value from the last fetch.
     */
    String selectedState,savedState;
    /**
     * Spinner positions map one to one onto this list, with the placeholder at index 0.
     */
    ArrayList<String> states=new ArrayList<>();

    /**
     * Order matters here: setContentView must precede every findViewById, the spinner adapter and
     * the progress dialog must exist before fetchProfile uses them, and the AdMob interstitial is
     * created here so that onResume, which runs afterwards, can load it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // Facebook ads
        AudienceNetworkAds.initialize(this);
        loadBannerAd();

        loadInterstitialAd();

        stateSpinner=findViewById(R.id.spi_list);
        // This placeholder must stay first and must match the "Select State" literal checked in
        // onClick, or the update guard stops working.
        states.add("Select State");
        states.add("Andhra Pradesh");
        states.add("Arunachal Pradesh");
        states.add("Assam");
        states.add("Bihar");
        states.add("Chhattisgarh");
        states.add("Goa");
        states.add("Gujarat");
        states.add("Haryana");
        states.add("Himachal Pradesh");
        states.add("Jammu and Kashmir");
        states.add("Jharkhand");
        states.add("Karnataka");
        states.add("Kerala");
        states.add("Madhya Pradesh");
        states.add("Maharashtra");
        states.add("Manipur");
        states.add("Meghalaya");
        states.add("Mizoram");
        states.add("Nagaland");
        states.add("Odisha");
        states.add("Punjab");
        states.add("Rajasthan");
        states.add("Sikkim");
        states.add("Tamil Nadu");
        states.add("Telangana");
        states.add("Tripura");
        states.add("Uttar Pradesh");
        states.add("Uttarakhand");
        states.add("West Bengal");
        // The adapter is backed by the same states list, so indexOf on that list in fetchProfile
        // gives the matching spinner position.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, states);
        stateSpinner.setAdapter(dataAdapter);
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1,int position, long id) {
                // Android spinners report their initial selection once laid out, so this first
                // holds the placeholder. It changes again when fetchProfile calls setSelection
                // with the saved state.
                selectedState=states.get(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // The up arrow arrives as android.R.id.home in onOptionsItemSelected, which routes it
        // through onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.profileEdit));

        //progressbar
        progressDialog=new ProgressDialog(ProfileActivity.this);
        // Non-cancelable so the user cannot dismiss it while a request is running; only the
        // request callbacks close it.
        progressDialog.setCancelable(false);

        //textview
        userNameText=findViewById(R.id.txtUserName);
        emailText=findViewById(R.id.txtEmail);
        referralCodeText=findViewById(R.id.txtReferralCode);
        birthDateText=findViewById(R.id.txtBirthDate);
        genderText=findViewById(R.id.txtGender);
        educationText=findViewById(R.id.txtEducation);
        phoneText=findViewById(R.id.txtPhoneNumber);
        updateButton=findViewById(R.id.btnUpdate);

        // The referral code is copied once from the static MainActivity.referralCode; the fetched
        // profile never updates it.
        referralCodeText.setText(MainActivity.referralCode);
        userNameLayout=(LinearLayout)findViewById(R.id.lnrUserName);
        birthDateLayout=(LinearLayout)findViewById(R.id.lnrBirthDate);
        genderLayout=(LinearLayout)findViewById(R.id.lnrGender);
        educationLayout=(LinearLayout)findViewById(R.id.lnrEducation);
        emailLayout=(LinearLayout)findViewById(R.id.lnrEmail);

        userNameLayout.setOnClickListener(this);
        birthDateLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        educationLayout.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        // Runs last among the view setup steps because the response handler writes into every text
        // view and into the spinner.
        fetchProfile();

        // AdMob interstitial ad code
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        if(MainActivity.fullScreenAdId!= null && !MainActivity.fullScreenAdId.equals("")) {
            adMobInterstitial.setAdUnitId(MainActivity.fullScreenAdId);
        }
        adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void a() {
                super.a();
                // This override of a() ends the activity with finish() after calling super.
                finish();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

            }

            @Override
            public void c() {
                super.c();
                // This override of c() reports through ApiCredentials.recordAdEvent, using the
                // application context.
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
        // Runs after the interstitial setup; it does nothing unless MainActivity.bannerAdId is
        // non-empty.
        setupAdMobBanner();
    }


    /**
     * Posts the user id to ApiUrls.profileViewUrl and fills the views from the reply. The progress
     * dialog is shown before queueing and dismissed by whichever callback runs. Success requires
     * the "code" field to read "200"; any other code shows the server message in a plain toast.
     */
    public void fetchProfile(){
        progressDialog.setMessage("Please Wait.....");
        progressDialog.show();

        // 1 = POST
        StringRequest profileViewRequest = new StringRequest(StringRequest.Method.POST, ApiUrls.profileViewUrl,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG","onResponseProfileView: "+response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code=jsonObject.getString("code");
                            String message=jsonObject.getString("message");
                            responseMessage=jsonObject.getString("message");

                            if (code.equals("200")){
                                // "user_profile" is read as text and parsed a second time.
                                // Android's org.json getString returns a nested object as its JSON
                                // text, so this handles both a nested object and a string that
                                // holds an object.
                                String profileData=jsonObject.getString("user_profile");
                                JSONObject jsonObject1=new JSONObject(profileData);
                                userNameText.setText(jsonObject1.getString("name"));
                                phoneText.setText(jsonObject1.getString("mobile"));
                                birthDateText.setText(jsonObject1.getString("birthdate"));
                                educationText.setText(jsonObject1.getString("education"));
                                genderText.setText(jsonObject1.getString("gender"));
                                emailText.setText(jsonObject1.getString("email"));

                                savedState=jsonObject1.getString("state");
                                // This is an exact, case-sensitive lookup: for example, "Kerala"
                                // gives 13, because index 0 is the placeholder. Setting the
                                // selection fires the spinner listener, which updates
                                // selectedState to match.
                                int spinnerPos=states.indexOf(savedState);
                                stateSpinner.setSelection(spinnerPos);

                                // The mobile number is also stored with UserSession.saveMobile,
                                // beyond being shown here.
                                UserSession.saveMobile(ProfileActivity.this,jsonObject1.getString("mobile"));
                            }
                            else {
                                Toast.makeText(ProfileActivity.this,responseMessage,Toast.LENGTH_SHORT).show();
                            }
                            progressDialog.dismiss();
                            // Both handled paths return early, so the error toast after the try
                            // block runs only when a non-JSON exception was caught.
                            return;
                        }catch (JSONException e) {
                            e.printStackTrace();
                            // responseMessage may still hold an earlier message here, because the
                            // parse can fail before "message" is read.
                            ToastFactory.error(ProfileActivity.this,responseMessage).show();
                            Log.e("TAG","onErrorResponse1: "+e.getMessage());
                            progressDialog.dismiss();
                            return;
                        }catch (Exception e){
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Log.e("TAG","onErrorResponseJWT: "+e.getMessage());
                        }
                        ToastFactory.error(ProfileActivity.this,responseMessage).show();
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("TAG","onErrorResponse2: "+error.getMessage());
                        // Network errors are only logged, with no message shown to the user; the
                        // views keep whatever they held before.
                        progressDialog.dismiss();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                // The only body parameter is the stored user id.
                params.put("id", UserSession.getUserId(ProfileActivity.this));

                return params;
            }

            // Builds an HTTP Basic header from ApiCredentials.username and password joined by a
            // colon. NO_WRAP keeps the Base64 on one line as a header value needs, and the
            // Content-Type comes from ApiCredentials.contentType.
            public Map<String,String> getHeaders() {
                Map<String,String> params = new HashMap<>();
                String credentials = ApiCredentials.username + ":" + ApiCredentials.password;
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                params.put("Authorization", auth);
                params.put("Content-Type", ApiCredentials.contentType);
                return params;
            }
        };
        NetworkUtil.getRequestQueue(ProfileActivity.this).add(profileViewRequest);
        // One retry after the default timeout, with the timeout grown by Volley's default backoff
        // multiplier for that retry.
        profileViewRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Sends the given strings together with encodedImage and selectedState to
     * ApiUrls.profileUpdateUrl. onClick passes the text views' current text, so birthDate is
     * either the server's own text or the "dd MMM yyyy" form written by the picker.
     */
    public void updateProfile(final String name, final String birthDate, final String gender, final String education, final String email){
        progressDialog.setMessage("Please Wait.....");
        progressDialog.show();

        // 1 = POST
        StringRequest profileUpdateRequest = new StringRequest(StringRequest.Method.POST,ApiUrls.profileUpdateUrl,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG","onResponseProfileUpdate: "+response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code=jsonObject.getString("code");
                            String message=jsonObject.getString("message");
                            responseMessage=jsonObject.getString("message");

                            if (code.equals("200")){
                                ToastFactory.success(ProfileActivity.this,message).show();
                                // On success the profile is fetched again, so the views show what
                                // the server stored rather than what was typed.
                                fetchProfile();
                            }
                            else {
                                Toast.makeText(ProfileActivity.this,responseMessage,Toast.LENGTH_SHORT).show();
                            }
                            progressDialog.dismiss();
                            return;
                        }catch (JSONException e) {
                            e.printStackTrace();
                            ToastFactory.error(ProfileActivity.this,responseMessage).show();
                            Log.e("TAG","onErrorResponse1: "+e.getMessage());
                            progressDialog.dismiss();
                            return;
                        }catch (Exception e){
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Log.e("TAG","onErrorResponseJWT: "+e.getMessage());
                        }
                        // Reached only after a non-JSON exception, because both handled paths
                        // above return first.
                        ToastFactory.error(ProfileActivity.this,responseMessage).show();
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("TAG","onErrorResponse2: "+error.getMessage());
                        progressDialog.dismiss();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("id",UserSession.getUserId(ProfileActivity.this));
                params.put("name",name);
                params.put("email",email);
                params.put("birthdate",birthDate);
                params.put("gender",gender);
                params.put("education",education);
                // Empty unless an image was picked in this activity instance; a picked image is
                // sent again with every later update.
                params.put("image",encodedImage);
                // Comes from the spinner listener, not from a parameter; onClick blocks the
                // placeholder value before this runs.
                params.put("state", selectedState);

                return params;
            }

            // Unlike fetchProfile, this adds only the Authorization header and no Content-Type
            // entry.
            public Map<String,String> getHeaders() {
                Map<String,String> params = new HashMap<>();
                String credentials = ApiCredentials.username + ":" + ApiCredentials.password;
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                params.put("Authorization", auth);
                return params;
            }
        };
        NetworkUtil.getRequestQueue(ProfileActivity.this).add(profileUpdateRequest);
        profileUpdateRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }


    /**
     * Adds an AdMob SMART_BANNER to ad_layout and loads it, but only when MainActivity.bannerAdId
     * is non-empty. adContainer is assigned only inside this branch, and the listener is attached
     * after loadAd is called.
     */
    public void setupAdMobBanner() {
        if(MainActivity.bannerAdId!= null && !MainActivity.bannerAdId.equals("")) {
            adContainer = (FrameLayout) this.findViewById(R.id.ad_layout);
            com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(this);
            mAdView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            mAdView.setAdUnitId(MainActivity.bannerAdId);
            adContainer.addView(mAdView);
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().a();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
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
                    // This override of e() reports through ApiCredentials.recordAdEvent, using the
                    // application context.
                    ApiCredentials.recordAdEvent(ProfileActivity.this.getApplicationContext());
                }
            });
        }
    }



    /**
     * Edits userNameText only; nothing is sent until the update button is pressed. The input is
     * not prefilled with the current name by this code.
     */
    public void showNameDialog(){
        final Dialog dialog1 = new Dialog(ProfileActivity.this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setTitle("");
        dialog1.setContentView(R.layout.activity_update_name);
        final EditText name=dialog1.findViewById(R.id.extUserName);
        Button OkButton=dialog1.findViewById(R.id.btnSubmit);
        Button cancelButton=dialog1.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog1.dismiss();
            }
        });
        OkButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // TextUtils.isEmpty checks only for length zero, so a name made of spaces passes
                // and is written as is.
                if (TextUtils.isEmpty(name.getText().toString())) {
                    name.setError(getResources().getString(R.string.userName));
                    name.requestFocus();
                }
                else {
                    userNameText.setText(name.getText().toString());
                    dialog1.dismiss();
                }
            }
        });
        // Back and outside taps cannot close this dialog; Cancel closes it and leaves userNameText
        // unchanged.
        dialog1.setCancelable(false);
        dialog1.show();
        // Widened after show() so the dialog window spans the screen width, with its height
        // following the content.
        dialog1.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Opens a date picker that starts on today rather than on the stored birth date, and writes
     * the chosen date into birthDateText. The two formats are rebuilt on every call and shared
     * with the callback through fields.
     */
    private void showBirthDatePicker(){
        inputDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        displayDateFormat = new SimpleDateFormat("dd MMM yyyy");
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DATE);
        DatePickerDialog datePickerDialog = new DatePickerDialog(ProfileActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The picker's month is zero-based, hence the +1. For example, 5 March 2001
                // arrives as (2001, 2, 5), becomes "5/3/2001", parses with dd/MM/yyyy and is shown
                // as "05 Mar 2001", with the month abbreviation taken from the default locale.
                String selectedDateStr = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                try {
                    selectedDate = inputDateFormat.parse(selectedDateStr);
                    formattedDate = displayDateFormat.format(selectedDate);

                    birthDateText.setText(formattedDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, year, month, dayOfMonth);
        datePickerDialog.show();
    }

    /**
     * Six radio buttons, each listener unchecking the other five so that only one stays checked.
     * The checked button's label is written into educationText at once, so OK and Cancel both only
     * close the dialog and neither undoes the choice.
     */
    public void showEducationDialog(){
        Dialog dialog1 = new Dialog(ProfileActivity.this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setTitle("");
        dialog1.setContentView(R.layout.activity_update_education);

        final RadioButton radioPrimarySchool=dialog1.findViewById(R.id.radioPrimarySchool);
        final RadioButton radioMiddleSchool=dialog1.findViewById(R.id.radioMiddleSchool);
        final RadioButton radioButtonSecondary=dialog1.findViewById(R.id.radioButtonSecondary);
        final RadioButton radioButtonHigherSecondary=dialog1.findViewById(R.id.radioButtonHigherSecondary);
        final RadioButton radioButtonBatchlor=dialog1.findViewById(R.id.radioButtonBatchlor);
        final RadioButton radioButtonMaster=dialog1.findViewById(R.id.radioButtonMaster);

        radioPrimarySchool.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking the others fires their listeners with isChecked false, and those do
                // nothing, so the calls do not chain further.
                if (isChecked) {
                    radioMiddleSchool.setChecked(false);
                    radioButtonSecondary.setChecked(false);
                    radioButtonHigherSecondary.setChecked(false);
                    radioButtonBatchlor.setChecked(false);
                    radioButtonMaster.setChecked(false);
                    // The button's visible label is the value that is later sent as "education".
                    educationText.setText(radioPrimarySchool.getText().toString());
                }
            }
        });

        radioMiddleSchool.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radioPrimarySchool.setChecked(false);
                    radioButtonSecondary.setChecked(false);
                    radioButtonHigherSecondary.setChecked(false);
                    radioButtonBatchlor.setChecked(false);
                    radioButtonMaster.setChecked(false);
                    educationText.setText(radioMiddleSchool.getText().toString());
                }
            }
        });

        radioButtonSecondary.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radioPrimarySchool.setChecked(false);
                    radioMiddleSchool.setChecked(false);
                    radioButtonHigherSecondary.setChecked(false);
                    radioButtonBatchlor.setChecked(false);
                    radioButtonMaster.setChecked(false);
                    educationText.setText(radioButtonSecondary.getText().toString());
                }
            }
        });
        radioButtonHigherSecondary.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radioPrimarySchool.setChecked(false);
                    radioMiddleSchool.setChecked(false);
                    radioButtonSecondary.setChecked(false);
                    radioButtonBatchlor.setChecked(false);
                    radioButtonMaster.setChecked(false);
                    educationText.setText(radioButtonHigherSecondary.getText().toString());
                }
            }
        });

        radioButtonBatchlor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radioPrimarySchool.setChecked(false);
                    radioMiddleSchool.setChecked(false);
                    radioButtonSecondary.setChecked(false);
                    radioButtonHigherSecondary.setChecked(false);
                    radioButtonMaster.setChecked(false);
                    educationText.setText(radioButtonBatchlor.getText().toString());
                }
            }
        });

        radioButtonMaster.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radioPrimarySchool.setChecked(false);
                    radioMiddleSchool.setChecked(false);
                    radioButtonSecondary.setChecked(false);
                    radioButtonHigherSecondary.setChecked(false);
                    radioButtonBatchlor.setChecked(false);
                    educationText.setText(radioButtonMaster.getText().toString());
                }
            }
        });

        Button okButton=dialog1.findViewById(R.id.btnSubmit);
        Button cancelButton=dialog1.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog1.dismiss();
            }
        });
        // OK does the same as Cancel, because the choice was already applied when the button was
        // checked.
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog1.dismiss();
            }
        });
        // Unlike the name and email dialogs, this one can be closed with back or an outside tap.
        dialog1.setCancelable(true);
        dialog1.show();
        dialog1.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Same pattern as the education dialog with two buttons: checking one unchecks the other and
     * writes its label into genderText at once, and both buttons only dismiss.
     */
    public void showGenderDialog() {
        Dialog dialog1 = new Dialog(ProfileActivity.this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setTitle("");
        dialog1.setContentView(R.layout.activity_update_gender);
        final RadioButton radioButtonMale=dialog1.findViewById(R.id.radioButtonMale);
        final RadioButton radioButtonFemale=dialog1.findViewById(R.id.radioButtonFemale);
        radioButtonMale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radioButtonFemale.setChecked(false);
                    genderText.setText(radioButtonMale.getText().toString());
                }
            }
        });

        radioButtonFemale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radioButtonMale.setChecked(false);
                    genderText.setText(radioButtonFemale.getText().toString());
                }
            }
        });

        final Button okButton=dialog1.findViewById(R.id.btnSubmit);
        Button cancelButton=dialog1.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog1.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog1.dismiss();
            }
        });
        dialog1.setCancelable(true);
        dialog1.show();
        dialog1.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Edits emailText only after a non-empty check; there is no format check on the address.
     * Because FEATURE_NO_TITLE is requested, the "Email" title is not displayed.
     */
    public void showEmailDialog(){
        final Dialog dialog1 = new Dialog(ProfileActivity.this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setTitle("Email");
        dialog1.setContentView(R.layout.activity_update_email);
        final EditText email=(EditText)dialog1.findViewById(R.id.extEmail);
        Button OkButton=dialog1.findViewById(R.id.btnSubmit);
        Button cancelButton=dialog1.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog1.dismiss();
            }
        });
        OkButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (TextUtils.isEmpty(email.getText().toString())) {
                    email.setError(getResources().getString(R.string.email));
                    email.requestFocus();
                }
                else {
                emailText.setText(email.getText().toString());
                dialog1.dismiss();
                }
            }
        });
        // Not cancelable, so only Cancel, or OK with non-empty input, closes it.
        dialog1.setCancelable(false);
        dialog1.show();
        dialog1.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Turns a returned image into encodedImage: request code 0 reads a Bitmap from the "data"
     * extra, and request code 1 loads the bitmap behind the returned content Uri. Both compress to
     * JPEG at quality 30 and encode with Base64.DEFAULT, which inserts line breaks. No view shows
     * the image; it is only sent with the next update.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 30, byteArrayOutputStream);
                byte[] imageBytes = byteArrayOutputStream.toByteArray();
                encodedImage = Base64.encodeToString(imageBytes,Base64.DEFAULT);
                // The dialog field is dismissed only when it holds a dialog.
                if (dialog==null) {
                    return;
                }
                else {
                    dialog.dismiss();
                }
            }
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                Bitmap bitmap = null;
                try {
                    // If loading throws IOException the bitmap stays null, and the return below
                    // keeps the previous encodedImage.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bitmap == null) {
                    return;
                }
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 30, byteArrayOutputStream);
                byte[] imageBytes = byteArrayOutputStream.toByteArray();
                encodedImage = Base64.encodeToString(imageBytes,Base64.DEFAULT);
                // Logs only the encoded length, not the data.
                Log.e("TAG","onActivityResultImage: "+encodedImage.length());
                if (dialog==null) {
                    return;
                }
                else {
                    dialog.dismiss();
                }
            }
        }
    }

    /**
     * Loads the AdMob interstitial on every resume while a full-screen unit id is set. onCreate
     * has run by then, so adMobInterstitial exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // AdMob
        if (MainActivity.fullScreenAdId != null && !MainActivity.fullScreenAdId.equals(""))
        {
            loadAdMobAd();
        }
    }
    /**
     * Routes the clickable rows to their edit dialogs; the update button sends the current view
     * contents.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.lnrUserName:
                showNameDialog();
                break;
            case R.id.lnrEmail:
                showEmailDialog();
                break;
            case R.id.lnrBirthDate:
                showBirthDatePicker();
                break;
            case R.id.lnrGender:
                showGenderDialog();
                break;
            case R.id.lnrEducation:
                showEducationDialog();
                break;
            case R.id.btnUpdate:
                // When the spinner still shows the placeholder, only a toast appears. Control then
                // falls through to default and breaks, so no request is sent.
                if("Select State".equals(selectedState))
                {
                    Toast.makeText(ProfileActivity.this, "Please Select State", Toast.LENGTH_SHORT).show();
                }
                else {
                    // The views' displayed text is passed as is, including any text the server
                    // returned for fields the user never touched.
                    updateProfile(userNameText.getText().toString(), birthDateText.getText().toString(), genderText.getText().toString(), educationText.getText().toString(), emailText.getText().toString());
                    break;
                }
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar up arrow takes the same path as the back key, including the interstitial
        // check in onBackPressed.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    // AdMob interstitial ad code

    public com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * Assigned only in setupAdMobBanner, and only when a banner unit id is present.
     */
    FrameLayout adContainer;

    /**
     * Requests a fresh AdMob interstitial; the null guard covers calls made before onCreate has
     * created the object.
     */
    private void loadAdMobAd() {
        if (adMobInterstitial != null) {
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().a();
            adMobInterstitial.loadAd(adRequest);
        }
    }

    /**
     * super.onBackPressed() runs first. Then, if adMobInterstitial.a() returns true, b() is
     * called; otherwise the activity is finished explicitly.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (adMobInterstitial!=null && adMobInterstitial.a()) {
            adMobInterstitial.b();
        } else {
            finish();
        }
    }
}
