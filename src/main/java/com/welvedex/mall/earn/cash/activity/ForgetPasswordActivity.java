/*
 * Sends a password-reset request for a mobile number. A click on the send button checks the
 * network and the number's length, then sendPasswordRequest posts the number as a form field with
 * a Basic auth header. The response is parsed as plain JSON, without the quote-stripping and token
 * decoding the other screens use. Code "1" opens a confirmation dialog whose OK button opens
 * LoginActivity and closes this screen; any other code toasts the server's message.
 */
package com.welvedex.mall.earn.cash.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;

import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.util.ApiCredentials;
import com.welvedex.mall.earn.cash.util.ApiUrls;
import com.welvedex.mall.earn.cash.util.NetworkUtil;

import ui.toast.style.ToastFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends AppCompatActivity implements View.OnClickListener {


    Button sendButton;
    EditText mobileInput;
    ProgressDialog progressDialog;
    /**
     * Keeps the last message across requests; a parse failure toasts whatever an earlier response
     * left here.
     */
    String serverMessage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.forgotPasssword));

        ImageView img_splash = (ImageView) findViewById(R.id.img_splash);
        Picasso.with(this).load(R.drawable.appicon).into(img_splash);

        // Must run before the listener is set below, since initViews assigns sendButton.
        initViews();

        sendButton.setOnClickListener(this);
    }

    private void initViews() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        // Replaced by the Please Wait text each time a request starts.
        progressDialog.setMessage("Loading");
        sendButton = (Button) findViewById(R.id.btn_send_password);
        mobileInput = (EditText) findViewById(R.id.edt_mobile);
    }


    /**
     * Queues one POST and returns; the non-cancelable dialog covers the screen until onResponse or
     * onErrorResponse dismisses it.
     */
    private void sendPasswordRequest(final String mobile) {


        progressDialog.setMessage("Please Wait.....");
        progressDialog.show();
        String url = ApiUrls.forgotPasswordUrl;
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "onResponseForgetPass: " + response);
                        try {
                            // The raw body is parsed directly, so a body wrapped in quotes or
                            // carried as a token fails here with JSONException.
                            JSONObject obj = new JSONObject(response);

                            String code = obj.getString("code");
                            String message = obj.getString("message");
                            serverMessage = obj.getString("message");

                            // Success is the text "1" here, not "200" as in the other screens.
                            if (code.equals("1")) {

                                showConfirmationDialog();

                                } else {
                                    ToastFactory.error(ForgetPasswordActivity.this, serverMessage).show();
                                }


                            // Dismissal follows the dialog or toast, and the return skips the
                            // toast after the catch blocks.
                            progressDialog.dismiss();
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastFactory.error(ForgetPasswordActivity.this, serverMessage).show();
                            Log.e("TAG", "onErrorResponse1: " + e.getMessage());
                            progressDialog.dismiss();

                        } catch (Exception e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Log.e("TAG", "onErrorResponseJWT: " + e.getMessage());

                        }
                        ToastFactory.error(ForgetPasswordActivity.this, serverMessage).show();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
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
                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("mobile", mobile);

                return params;
            }
        };
        NetworkUtil.getRequestQueue(this).add(stringRequest);

        // 2500 ms for the first attempt and, with multiplier 1.0, 5000 ms for the single retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20 * 125,
                1,
                1.0f));
    }

    /**
     * Shows a dialog that cannot be cancelled, so OK is the only way out; the layout is applied
     * after show(), so the dialog spans the screen width and its height wraps the content.
     */
    public void showConfirmationDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setTitle("");
        dialog.setContentView(R.layout.activity_forget_confirmation);
        Button actionOK = (Button) dialog.findViewById(R.id.btnOK);
        actionOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ForgetPasswordActivity.this, LoginActivity.class);
                startActivity(intent);
                // Finishing this screen keeps back from LoginActivity from returning to the reset
                // form.
                finish();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_password:
                if (NetworkUtil.isNetworkAvailable(this)) {
                    mobileInput.getText().toString();
                    // Only the trimmed length is checked: 9 characters fail and 10 or more pass,
                    // whatever the characters are.
                    if (mobileInput.getText().toString().trim().length() < 10) {
                        mobileInput.requestFocus();
                        mobileInput.setError("Enter 10 digit mobile number");
                    } else {
                        if (!mobileInput.getText().toString().trim().equals("")) {
                            sendPasswordRequest(mobileInput.getText().toString().trim());
                        } else {
                            mobileInput.requestFocus();
                            mobileInput.setError("Enter mobile_number");
                        }
                    }
                } else {
                    ToastFactory.error(this, "Please check your internet connection").show();
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }
}
