/*
 * Takes the mobile number and password and posts them to the login endpoint. On a code of "200" it
 * marks the user logged in, saves the returned User data through UserSession, opens MainActivity
 * and closes itself. A modal progress dialog covers the wait and is dismissed by both the success
 * and the error listener. The other two links only start the registration and password-reset
 * screens.
 */
package com.welvedex.mall.earn.cash.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.util.ApiCredentials;
import com.welvedex.mall.earn.cash.util.ApiUrls;
import com.welvedex.mall.earn.cash.util.NetworkUtil;
import com.welvedex.mall.earn.cash.util.UserSession;

import ui.toast.style.ToastFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs a user in with mobile number and password, and links to registration and password reset.
 */
public class LoginActivity extends AppCompatActivity {

    EditText mobileInput, passwordInput;
    Button loginButton;
    TextView registerLink, forgotPasswordLink;
    /**
     * Built once in onCreate and reused for every login attempt.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so back presses and outside taps can't close it while a request is
        // pending; only the two listeners dismiss it.
        progressDialog.setCancelable(false);

        mobileInput = (EditText) findViewById(R.id.edtMobile);
        passwordInput = (EditText) findViewById(R.id.edtPassword);
        loginButton = (Button) findViewById(R.id.btnLogin);
        registerLink = (TextView) findViewById(R.id.txtRegister);
        forgotPasswordLink = (TextView) findViewById(R.id.txtForgotPassword);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so " 9876 " is sent as "9876". The values are captured
                // as final strings for getParams.
                login(mobileInput.getText().toString().trim(), passwordInput.getText().toString().trim());
            }
        });
        registerLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
        forgotPasswordLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
            }
        });
    }

    private void login(final String mobile, final String password) {
        progressDialog.setMessage("Please Wait.....");
        progressDialog.show();
        // Method 1 is Volley's Request.Method.POST, so the map from getParams is sent as a
        // form-encoded body.
        StringRequest stringRequest = new StringRequest(1, ApiUrls.loginUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "onResponseLogin: " + response);
                        // Dismissed before parsing, so the dialog closes even when the reply isn't
                        // valid JSON.
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("code").equals("200")) {
                                // Both session writes happen before startActivity. User is passed
                                // as its JSON text via getString.
                                UserSession.setLoggedIn(LoginActivity.this, true);
                                UserSession.setUser(LoginActivity.this, jsonObject.getString("User"));
                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                // Closes the login screen, so pressing back from MainActivity
                                // doesn't return here.
                                finish();
                            } else {
                                ToastFactory.error(LoginActivity.this, jsonObject.getString("message")).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures such as timeouts are only logged. The dialog closes and the
                        // fields keep their text for another try.
                        Log.e("TAG", "onErrorResponse2: " + error.getMessage());
                        progressDialog.dismiss();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The same Basic scheme as the other requests: "user:pass" is base64-encoded on
                // one line with NO_WRAP.
                String creds = String.format("%s:%s", ApiCredentials.username, ApiCredentials.password);
                headers.put("Authorization", "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("mobile", mobile);
                params.put("password", password);
                return params;
            }
        };
        NetworkUtil.getRequestQueue(this).add(stringRequest);
        // DefaultRetryPolicy with a 2500 ms timeout, 1 retry and backoff multiplier 1.0. The
        // retry's timeout grows to 2500 + 2500 × 1.0 = 5000 ms, so a silent server gets about 7.5
        // s before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 1.0f));
    }
}
