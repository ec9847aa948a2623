/*
 * Registers a user from a form of name, email, mobile and optional referral code. A button click
 * checks for a network and validates the form. registerUser then posts to the registration URL
 * with Basic auth, a token header, and the form fields carried as claims in an HS256-signed token
 * in the payload header; the body is empty. The quoted response is unwrapped, decoded by
 * JwtDecoder and parsed as JSON. Code 200 marks the session logged in, stores the User value and
 * opens MainActivity; any other code toasts the server message, and the progress dialog is
 * dismissed on every response path.
 */
package com.welvedex.mall.earn.cash.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.util.ApiCredentials;
import com.welvedex.mall.earn.cash.util.ApiUrls;
import com.welvedex.mall.earn.cash.util.AppHelper;
import com.welvedex.mall.earn.cash.util.JwtDecoder;
import com.welvedex.mall.earn.cash.util.NetworkUtil;
import com.welvedex.mall.earn.cash.util.UserSession;

import ui.toast.style.ToastFactory;

import io.jsonwebtoken.JwtBuilder;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookRegistrationActivity extends AppCompatActivity {
    EditText nameInput;
    EditText emailInput;
    EditText mobileInput;
    EditText referralCodeInput;
    Button verifyButton;
    String verificationId;
    ProgressDialog progressDialog;
    /**
     * Last message parsed from the server; the toast for a non-200 code reads it from here, so it
     * must be set before the code is checked.
     */
    String serverMessage = "";
    CheckBox termsCheckBox;
    TextView termsText;
    TextView privacyText;
    /**
     * Volley may call getHeaders again for a retry, and each call re-signs the claims and
     * overwrites this field before it is sent.
     */
    String payload = null;
    /**
     * Phone-auth callbacks: onCodeSent keeps the verification id in a field, and a failure toasts
     * the exception text.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

        @Override
        public void onCodeSent(String verificationId,
                               PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            super.onCodeSent(verificationId, forceResendingToken);
            // The qualified this is required: the parameter shadows the field, so a bare
            // assignment would set the parameter to itself.
            FacebookRegistrationActivity.this.verificationId = verificationId;
        }

        @Override
        public void onVerificationCompleted(PhoneAuthCredential credential) {
            credential.getSmsCode();
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            Toast.makeText(getApplicationContext(), "error: " + e, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_registration);
        FirebaseAuth.getInstance();
        new AppHelper();
        termsCheckBox = (CheckBox) findViewById(R.id.checkBox1);
        termsText = (TextView) findViewById(R.id.textView2);
        privacyText = (TextView) findViewById(R.id.txtprivacy);
        termsCheckBox.setText("");
        termsText.setText(Html.fromHtml("I have read and agree to the "

                + "<a href='id.web.freelancer.example.TCActivity://Kode'>TERMS AND CONDITIONS</a>"));
        privacyText.setText(Html.fromHtml("<a href='id.web.freelancer.example.TCActivity://Kode'>Privacy Policy</a>"));

        // With no link movement method set, the anchors only style the text; taps are handled by
        // these listeners, which open the in-app terms and privacy screens.
        termsText.setClickable(true);
        termsText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(FacebookRegistrationActivity.this, TermsAndConditions.class);

                startActivity(intent);

            }
        });

        privacyText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(FacebookRegistrationActivity.this, PrivacyPolicy.class);

                startActivity(intent);

            }
        });
        Log.e("TAG", "onCreateAccessToken: " + com.facebook.accountkit.AccountKit.getCurrentAccessToken());

        // Not cancelable, so the user cannot dismiss it while a request is out; every response and
        // error path of registerUser dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        referralCodeInput = (EditText) findViewById(R.id.extReferalCode);

        nameInput = (EditText) findViewById(R.id.edt_name);
        emailInput = (EditText) findViewById(R.id.edt_Email);
        mobileInput = (EditText) findViewById(R.id.edt_MobileNumber);
        verifyButton = (Button) findViewById(R.id.btnVerifyOTP);


        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable()) {
                    if (validateInputs()) {
                        // Mobile and referral code are trimmed, while name and email are passed as
                        // typed; validateInputs checked the email only in trimmed form.
                        registerUser(mobileInput.getText().toString().trim(), referralCodeInput.getText().toString().trim(),
                                nameInput.getText().toString(), emailInput.getText().toString());
                    }
                } else {
                    ToastFactory.error(FacebookRegistrationActivity.this, "No Internet Connection").show();
                }
            }

        });

    }


    /**
     * Queues one POST and returns at once; the result arrives on the main thread in onResponse or
     * onErrorResponse. The arguments are captured by getHeaders, which turns them into signed
     * claims when Volley sends the request.
     */
    private void registerUser(final String mobile, final String referralCode, final String name, final String email) {
        progressDialog.setMessage("Please Wait.....");
        progressDialog.show();
        String url = ApiUrls.registerUrl;
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "onResponseFB: " + response);
                        try {
                            // The body is expected as a quoted string, so the first and last
                            // characters are dropped: "abc.def.ghi" with its quotes becomes
                            // abc.def.ghi. A body shorter than two characters throws
                            // StringIndexOutOfBoundsException, handled by the generic catch below.
                            String newJwt = response.substring(1, response.length() - 1);
                            newJwt = JwtDecoder.decodeJwtPayload(newJwt, FacebookRegistrationActivity.this);

                            JSONObject jsonObject = new JSONObject(newJwt);
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            serverMessage = jsonObject.getString("message");
                            Log.e("TAG", "responcemsg44: " + serverMessage + " " + code);


                            // The code is compared as text; a numeric 200 in the JSON also matches
                            // because getString converts it to a string.
                            if (code.equals("200")) {
                                UserSession.setLoggedIn(FacebookRegistrationActivity.this, true);
                                UserSession.setUser(FacebookRegistrationActivity.this, jsonObject.getString("User"));
                                Intent intent = new Intent(FacebookRegistrationActivity.this, MainActivity.class);
                                startActivity(intent);
                                // Finishing removes this screen from the back stack, so back from
                                // MainActivity does not return to the form.
                                finish();
                            } else {
                                ToastFactory.error(FacebookRegistrationActivity.this, serverMessage).show();
                            }


                            // Both the success and the server-error branch reach this dismissal
                            // and return, so the Register Fail toast at the end is skipped.
                            progressDialog.dismiss();
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastFactory.error(FacebookRegistrationActivity.this, "Register Fail").show();
                            Log.e("TAG", "onErrorResponse1: " + e.getMessage());
                            progressDialog.dismiss();
                            return;

                        } catch (Exception e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Log.e("TAG", "onErrorResponseJWT: " + e.getMessage());

                        }
                        ToastFactory.error(FacebookRegistrationActivity.this, "Register Fail").show();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        Log.e("TAG", "onErrorResponse2: " + error.getMessage());
                        ToastFactory.error(FacebookRegistrationActivity.this, "Register Fail").show();

                        progressDialog.dismiss();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();


                String creds = String.format("%s:%s", ApiCredentials.username, ApiCredentials.password);
                // NO_WRAP keeps the encoded value on one line, since a line break inside a header
                // value would break the header; credentials u:p give Basic dTpw.
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);


                params.put("Authorization", auth);

                params.put("token", ApiUrls.apiToken);
                JwtBuilder builder = Jwts.builder();

                builder.claim("mobile", mobile);

                builder.claim("referralCode", referralCode);

                builder.claim("name", name);

                builder.claim("email", email);

                // HS256 over the bytes of the secret key from UserSession; the server can check
                // the token only with the same key.
                builder.signWith(SignatureAlgorithm.HS256, UserSession.getSecretKey(getApplicationContext()).getBytes());
                String jwt = builder.compact();

                try {


                    payload = jwt;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                params.put("payload", payload);
                Log.e("TAG", "PAyload1: " + payload);
                Log.e("TAG", "Content_Type: " + ApiCredentials.contentType);

                Log.e("TAG", "getParamsCode12: " + referralCode + " : " + mobile + " : " + payload + " : " + name + " : " + email);


                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        NetworkUtil.getRequestQueue(this).add(stringRequest);

        // The first attempt times out after 20 * 125 = 2500 ms; one retry is allowed, and with a
        // backoff multiplier of 1.0 Volley adds 2500 × 1.0, giving the retry 5000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20 * 125,
                1,
                1.0f));
    }

    private boolean isValidEmail(String email) {
        String regex = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }


    /**
     * Any active network counts, whether or not it reports being connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Checks run in order and the first failure decides, so only one error is shown: name, then
     * email, then the terms box. The mobile field is not checked, and the referral code is
     * optional, since both of its branches return true.
     */
    public boolean validateInputs() {
        boolean status = false;

        if (nameInput.getText().toString().isEmpty()) {
            nameInput.requestFocus();
            nameInput.setError("Empty");
        } else if (emailInput.getText().toString().equals("") || !isValidEmail(emailInput.getText().toString().trim())) {
            status = false;
            emailInput.setError("Please Enter Valid Email Id");

        } else if (!termsCheckBox.isChecked()) {
            Toast.makeText(FacebookRegistrationActivity.this, "Please select checkbox above Terms And Condition", Toast.LENGTH_SHORT).show();

        } else if (referralCodeInput.getText().toString().isEmpty()) {
            status = true;

        } else {
            status = true;
        }
        return status;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
