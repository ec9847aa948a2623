/*
 * Sends a redeem request for the amount the caller passed in, paid to the number typed on this
 * screen. onCreate stores the "Ramount" extra in amount and shows it, and the button passes the
 * typed number to sendRedeem. sendRedeem posts user id, amount and number with Basic auth through
 * the shared Volley queue, behind a dialog the user cannot dismiss. A "200" code shows the
 * server's message in a green toast and closes the screen; any other code shows it in red and
 * leaves the form for another try.
 */
package com.welvedex.mall.earn.cash.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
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

/** Redeems the amount chosen in the wallet tab ("Ramount") to the payment number the user gives. */
public class RedeemActivity extends AppCompatActivity {

    TextView amountText;
    EditText numberEdit;
    Button redeemButton;
    ProgressDialog progressDialog;
    /**
     * Set once from the intent in onCreate and read later by getParams; with no "Ramount" extra it
     * stays null and the label reads "₹ null".
     */
    String amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);
        getSupportActionBar().setTitle("Redeem");

        amount = getIntent().getStringExtra("Ramount");

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        amountText = (TextView) findViewById(R.id.txtRedeemAmount);
        numberEdit = (EditText) findViewById(R.id.edtPaytmNo);
        redeemButton = (Button) findViewById(R.id.btnRedeem);

        amountText.setText("₹ " + amount);
        redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is sent as typed, so an empty field goes out as an empty string.
                sendRedeem(numberEdit.getText().toString());
            }
        });
    }

    private void sendRedeem(final String number) {
        progressDialog.setMessage("Please Wait.....");
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, ApiUrls.redeemUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "onResponseRedeem: " + response);
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            // Both keys are read before the branch, so a body lacking "message"
                            // throws into the catch even when the code is "200", and no toast
                            // appears.
                            String message = jsonObject.getString("message");
                            if (code.equals("200")) {
                                ToastFactory.success(RedeemActivity.this, message).show();
                                // Closing the screen returns the user to whatever screen opened
                                // it.
                                finish();
                            } else {
                                ToastFactory.error(RedeemActivity.this, message).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(RedeemActivity.this, "Please Connect to the Internet And Try Again..", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String auth = ApiCredentials.username + ":" + ApiCredentials.password;
                headers.put("Authorization", "Basic " + Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", UserSession.getUserId(RedeemActivity.this));
                params.put("amount", amount);
                params.put("paytm_no", number);
                return params;
            }
        };
        // The first attempt times out after 50000 ms, and one retry is allowed. Volley grows the
        // timeout by the multiplier on each retry, so with 1.0f the retry waits 100000 ms, about
        // two and a half minutes in all before the error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        NetworkUtil.getRequestQueue(this).add(request);
    }
}
