/*
 * Collects mobile, name, email and password, checks them on the device and posts them with a
 * device IMEI to the register endpoint. The submit click runs a chain of checks that stops at the
 * first failing field; only when all pass does submitRegistration build the Volley request. Its
 * getParams reads the fields and the IMEI when Volley builds the request body. The response
 * callback shows the server message and, on code "200", opens LoginActivity. The progress dialog
 * is shared between submitRegistration and its callbacks and is dismissed on every path.
 */
package com.welvedex.mall.earn.cash.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.util.ApiCredentials;
import com.welvedex.mall.earn.cash.util.ApiUrls;
import com.welvedex.mall.earn.cash.util.NetworkUtil;

import ui.toast.style.ToastFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {
    EditText mobileField, emailField, passwordField, confirmPasswordField, nameField;
    Button submitButton;
    TextView loginLink;
    String responseMessage;
    ProgressDialog progressDialog;
    /**
     * Starts empty and stays empty when the device-id lookup throws, so the server then receives
     * an empty IMEI.
     */
    String imei = "";

    private void submitRegistration() {

        progressDialog.setMessage("Please Wait.....");
        progressDialog.show();
        Request<String> stringRequest = new StringRequest(Request.Method.POST, ApiUrls.REGISTER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("TAG", "onResponseOTP: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    responseMessage = jsonObject.getString("message");
                    // On "200" the login screen opens without finishing this one, so pressing back
                    // returns to the filled-in form.
                    if (code.equals("200")) {
                        ToastFactory.success(RegisterActivity.this, responseMessage).show();
                        Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                        startActivity(intent);

                    } else {
                        ToastFactory.error(RegisterActivity.this, responseMessage).show();
                    }
                    progressDialog.dismiss();
                    // The returns skip the closing "Register Fail" toast; only the generic
                    // Exception branch falls through to it.
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastFactory.error(RegisterActivity.this, "Register Fail").show();
                    Log.e("TAG", "onErrorResponse1: " + e.getMessage());
                    progressDialog.dismiss();
                    return;
                } catch (Exception w) {
                    w.printStackTrace();
                    progressDialog.dismiss();
                    Log.e("TAG", "onErrorResponseJWT: " + w.getMessage());
                }
                ToastFactory.error(RegisterActivity.this, "Register Fail").show();
            }
        }, new Response.ErrorListener() {
            // A network or HTTP error only closes the dialog and shows the user no message.
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Log.e("TAG", "onErrorResponse2: " + error.getMessage());
                progressDialog.dismiss();


            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();

                String credentials = ApiCredentials.username + ":" + ApiCredentials.password;
                String base64EncodedCredentials = Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                headers.put("Authorization", "Basic " + base64EncodedCredentials);
                final String contentType = ApiCredentials.contentType;
                // This request also sets Content-Type, taken from ApiCredentials.contentType.
                headers.put("Content-Type", contentType);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {

                // getDeviceId(int) is API 23; it gives null on a one-SIM device and throws without the
                // phone-state permission (always from Android 10): the IMEI is then sent empty.
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                        imei = tm.getDeviceId(1).trim();
                    } else {
                        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                        imei = tm.getDeviceId().trim();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                HashMap<String, String> params = new HashMap<String, String>();

                // Every value is trimmed before sending. For example, a password typed as "abc "
                // in both fields passes the equality check on the untrimmed text and is sent as
                // "abc".
                params.put("mobile", mobileField.getText().toString().trim());
                params.put("email", emailField.getText().toString().trim());
                params.put("name", nameField.getText().toString().trim());
                params.put("password", passwordField.getText().toString().trim());
                params.put("IMEI", imei);

                return params;
            }
        };

        // Uses the activity itself as the context for the shared queue.
        RequestQueue requestQueue = NetworkUtil.getRequestQueue(this);

        requestQueue.add(stringRequest);
        // One retry, with the default timeout and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);
        // Left cancelable, so the user can dismiss the dialog while the request is pending; the
        // callbacks still call dismiss on every path.
        progressDialog = new ProgressDialog(this);
        mobileField = (EditText) findViewById(R.id.etxcontact);
        nameField = (EditText) findViewById(R.id.etxName);
        passwordField = (EditText) findViewById(R.id.etxpassword);
        loginLink = (TextView) findViewById(R.id.btnLogin);
        confirmPasswordField = (EditText) findViewById(R.id.etxpConformpassword);
        emailField = (EditText) findViewById(R.id.etxemail);
        nameField.setHighlightColor(ContextCompat.getColor(this, R.color.colourDarkBlue));
        submitButton = (Button) findViewById(R.id.btnsubmit);

        // Opens LoginActivity and finishes this screen, so pressing back from login does not
        // return here.
        loginLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // The checks run in a fixed order: mobile empty, mobile shorter than 10 characters, name,
        // email, password, confirm password, then equality. The first failure sets an error on
        // that field and focuses it. For example, "98765" is rejected as too short, while any
        // length of 10 or more passes; there is no digit or email format check.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mobileField.getText().toString())) {
                    mobileField.setError("Enter Mobile Number");
                    mobileField.requestFocus();
                } else {
                    if (mobileField.getText().toString().length() < 10) {
                        mobileField.setError("Enter 10 Digit Number");
                        mobileField.requestFocus();
                    } else {

                        if (nameField.getText().toString().length() < 1) {
                            nameField.setError("Enter Your Name");
                            nameField.requestFocus();
                        } else {

                            if (emailField.getText().toString().length() < 1) {
                                emailField.setError("Enter Your Email");
                                emailField.requestFocus();
                            } else {

                                if (passwordField.getText().toString().length() < 1) {
                                    passwordField.setError("Enter Your Password");
                                    passwordField.requestFocus();
                                } else {

                                    if (confirmPasswordField.getText().toString().length() < 1) {
                                        confirmPasswordField.setError("Enter Your Password");
                                        confirmPasswordField.requestFocus();
                                    } else {

                                        // Compares the untrimmed texts, so "abc" and "abc " fail
                                        // here even though both would be sent as "abc".
                                        if (!passwordField.getText().toString().equals(confirmPasswordField.getText().toString())) {
                                            confirmPasswordField.setError("Confirm Password is not Match");
                                            confirmPasswordField.requestFocus();
                                        } else {

                                            submitRegistration();

                                        }
                                    }

                                }
                            }

                        }
                    }
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
