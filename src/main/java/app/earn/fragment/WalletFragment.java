/*
 * Shows the user's wallet balance and coin count, lets them pick one of six fixed redeem options,
 * and opens the redeem, history and rules screens. onCreateView binds all views and listeners,
 * then starts two independent Volley POSTs. loadWalletProfile fills the balance fields and also
 * writes MainActivity.wallet and MainActivity.coins. loadRedeemOptions fills three parallel lists
 * and the six slot labels. The slot click handlers read those lists and walletAmount, and record
 * the choice in selectedAmount, which the redeem button forwards to RedeemActivity.
 */
package app.earn.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.activity.IncomeHistoryActivity;
import com.welvedex.mall.earn.cash.activity.MainActivity;
import com.welvedex.mall.earn.cash.activity.RedeemActivity;
import com.welvedex.mall.earn.cash.activity.RedeemHistoryActivity;
import com.welvedex.mall.earn.cash.activity.RulesActivity;
import com.welvedex.mall.earn.cash.util.ApiCredentials;
import com.welvedex.mall.earn.cash.util.ApiUrls;
import com.welvedex.mall.earn.cash.util.NetworkUtil;
import com.welvedex.mall.earn.cash.util.UserSession;
import ui.toast.style.ToastFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletFragment extends Fragment {

    /**
     * Labels come in pairs per slot: amountLabelN shows the rupee amount and coinsLabelN the coin
     * cost of option N, matching offerLayoutN.
     */
    TextView amountLabel1, coinsLabel1, amountLabel2, coinsLabel2, amountLabel3, coinsLabel3, amountLabel4, coinsLabel4, amountLabel5, coinsLabel5, amountLabel6, coinsLabel6, totalCoinsText, walletAmountText, rulesText;

    LinearLayout offerLayout1, offerLayout2, offerLayout3, offerLayout4, offerLayout5, offerLayout6;

    Button redeemButton, redeemHistoryButton, incomeHistoryButton;

    /**
     * offerAmountN holds the parsed rupee amount of option N. walletAmount is the balance
     * truncated to whole rupees, so 149.75 becomes 149. Both stay 0 until their responses arrive.
     */
    int offerAmount1, offerAmount2, offerAmount3, offerAmount4, offerAmount5, offerAmount6, walletAmount;

    /**
     * Holds the title of the last tapped option; it stays empty if the user never taps a slot
     * before pressing redeem.
     */
    String selectedAmount = "";

    /**
     * Parallel lists: index i in each one describes the same redeem entry from the server's
     * "allredeem" array, in server order.
     */
    List<String> amountList, coinList, redeemValueList;


    String message;

    ProgressDialog progressDialog;

    Boolean isInternetPresent = true;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.wallet_fragment, container, false);

        progressDialog = new ProgressDialog(getActivity());


        offerLayout1 = (LinearLayout) view.findViewById(R.id.lnr_offer1);
        offerLayout2 = (LinearLayout) view.findViewById(R.id.lnr_offer2);
        offerLayout3 = (LinearLayout) view.findViewById(R.id.lnr_offer3);
        offerLayout4 = (LinearLayout) view.findViewById(R.id.lnr_offer4);
        offerLayout5 = (LinearLayout) view.findViewById(R.id.lnr_offer5);
        offerLayout6 = (LinearLayout) view.findViewById(R.id.lnr_offer6);

        amountLabel1 = (TextView) view.findViewById(R.id.txt11);
        coinsLabel1 = (TextView) view.findViewById(R.id.txt12);
        amountLabel2 = (TextView) view.findViewById(R.id.txt21);
        coinsLabel2 = (TextView) view.findViewById(R.id.txt22);
        amountLabel3 = (TextView) view.findViewById(R.id.txt31);
        coinsLabel3 = (TextView) view.findViewById(R.id.txt32);
        amountLabel4 = (TextView) view.findViewById(R.id.txt41);
        coinsLabel4 = (TextView) view.findViewById(R.id.txt42);
        amountLabel5 = (TextView) view.findViewById(R.id.txt51);
        coinsLabel5 = (TextView) view.findViewById(R.id.txt52);
        amountLabel6 = (TextView) view.findViewById(R.id.txt61);
        coinsLabel6 = (TextView) view.findViewById(R.id.txt62);


        totalCoinsText = (TextView) view.findViewById(R.id.txtCoins);
        walletAmountText = (TextView) view.findViewById(R.id.txtAmount);
        rulesText = (TextView) view.findViewById(R.id.tvRules);

        coinList = new ArrayList<>();
        amountList = new ArrayList<>();
        redeemValueList = new ArrayList<>();


        redeemButton = (Button) view.findViewById(R.id.btnredeem);
        redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), RedeemActivity.class);
                // The chosen amount travels as the "Ramount" extra; an empty string reaches
                // RedeemActivity when no slot was selected.
                intent.putExtra("Ramount", selectedAmount);
                startActivity(intent);
            }
        });

        redeemHistoryButton = (Button) view.findViewById(R.id.btnReedemHistory);
        incomeHistoryButton = (Button) view.findViewById(R.id.btnIncomeHistory);

        redeemHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), RedeemHistoryActivity.class);
                startActivity(intent);

            }
        });

        incomeHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), IncomeHistoryActivity.class);
                startActivity(intent);

            }
        });

        rulesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), RulesActivity.class);
                startActivity(intent);

            }
        });


       // Both requests are sent before the slot listeners below are set. Volley delivers responses
       // on the main thread, and this method is already running there, so the listeners are in
       // place before any callback can run.
       loadWalletProfile();
        loadRedeemOptions();


        // Each slot handler follows the same pattern: it returns early if the options list is too
        // short, highlights its own layout with edit_round_bg3, resets the other five to
        // edit_round_bg4, and stores its option's title.
        offerLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before loadRedeemOptions succeeds, amountList is empty, so a tap here does
                // nothing instead of throwing on get(0).
                if (amountList.isEmpty()) return;

                  selectedAmount = amountList.get(0);

                offerLayout1.setBackgroundResource(R.drawable.edit_round_bg3);
                offerLayout2.setBackgroundResource(R.drawable.edit_round_bg4);
                offerLayout3.setBackgroundResource(R.drawable.edit_round_bg4);
                offerLayout4.setBackgroundResource(R.drawable.edit_round_bg4);
                offerLayout5.setBackgroundResource(R.drawable.edit_round_bg4);
                offerLayout6.setBackgroundResource(R.drawable.edit_round_bg4);

            }
        });

        offerLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A size check of N guards amountList.get(N-1) below; for example, if the server
                // returned only one option, this slot ignores taps.
                if (amountList.size() < 2) return;

                // The comparison is in whole rupees: a 99.9 balance truncates to 99, so a 100
                // option shows the toast.
                if (walletAmount < offerAmount2) {

                    Toast.makeText(getActivity(),"Insufficiant Amount",Toast.LENGTH_SHORT).show();
                }
                offerLayout1.setBackgroundResource(R.drawable.edit_round_bg4);
                offerLayout2.setBackgroundResource(R.drawable.edit_round_bg3);
                offerLayout3.setBackgroundResource(R.drawable.edit_round_bg4);
                offerLayout4.setBackgroundResource(R.drawable.edit_round_bg4);
                offerLayout5.setBackgroundResource(R.drawable.edit_round_bg4);
                offerLayout6.setBackgroundResource(R.drawable.edit_round_bg4);

                selectedAmount = amountList.get(1);

            }
        });

        offerLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (amountList.size() < 3) return;

                if (walletAmount < offerAmount3) {

                    Toast.makeText(getActivity(),"Insufficiant Amount",Toast.LENGTH_SHORT).show();
                }

                offerLayout1.setBackgroundResource(R.drawable.edit_round_bg4);
                offerLayout2.setBackgroundResource(R.drawable.edit_round_bg4);
                offerLayout3.setBackgroundResource(R.drawable.edit_round_bg3);
                offerLayout4.setBackgroundResource(R.drawable.edit_round_bg4);
                offerLayout5.setBackgroundResource(R.drawable.edit_round_bg4);
                offerLayout6.setBackgroundResource(R.drawable.edit_round_bg4);

                selectedAmount = amountList.get(2);

            }
        });

        offerLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (amountList.size() < 4) return;

                if (walletAmount < offerAmount4) {

                    Toast.makeText(getActivity(),"Insufficiant Amount",Toast.LENGTH_SHORT).show();
                }

                offerLayout1.setBackgroundResource(R.drawable.edit_round_bg4);
                offerLayout2.setBackgroundResource(R.drawable.edit_round_bg4);
                offerLayout3.setBackgroundResource(R.drawable.edit_round_bg4);
                offerLayout4.setBackgroundResource(R.drawable.edit_round_bg3);
                offerLayout5.setBackgroundResource(R.drawable.edit_round_bg4);
                offerLayout6.setBackgroundResource(R.drawable.edit_round_bg4);

                selectedAmount = amountList.get(3);

            }
        });

        offerLayout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (amountList.size() < 5) return;

                if (walletAmount < offerAmount5) {

                    Toast.makeText(getActivity(),"Insufficiant Amount",Toast.LENGTH_SHORT).show();
                }

                offerLayout1.setBackgroundResource(R.drawable.edit_round_bg4);
                offerLayout2.setBackgroundResource(R.drawable.edit_round_bg4);
                offerLayout3.setBackgroundResource(R.drawable.edit_round_bg4);
                offerLayout4.setBackgroundResource(R.drawable.edit_round_bg4);
                offerLayout5.setBackgroundResource(R.drawable.edit_round_bg3);
                offerLayout6.setBackgroundResource(R.drawable.edit_round_bg4);

                selectedAmount = amountList.get(4);

            }
        });

        offerLayout6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (amountList.size() < 6) return;

                if (walletAmount < offerAmount6) {

                    Toast.makeText(getActivity(),"Insufficiant Amount",Toast.LENGTH_SHORT).show();
                }

                offerLayout1.setBackgroundResource(R.drawable.edit_round_bg4);
                offerLayout2.setBackgroundResource(R.drawable.edit_round_bg4);
                offerLayout3.setBackgroundResource(R.drawable.edit_round_bg4);
                offerLayout4.setBackgroundResource(R.drawable.edit_round_bg4);
                offerLayout5.setBackgroundResource(R.drawable.edit_round_bg4);
                offerLayout6.setBackgroundResource(R.drawable.edit_round_bg3);

                selectedAmount = amountList.get(5);

            }
        });

        return view;
    }

    /**
     * Fetches the redeem options with Basic auth and an empty body, and fills the three parallel
     * lists. It also sets the six slot labels and the parsed offerAmount fields. It shares
     * progressDialog with loadWalletProfile.
     */
    private void loadRedeemOptions() {

        progressDialog.setMessage("Please Wait.....");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                ApiUrls.REDEEM_OPTIONS,


                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("TAG", "onresponceEarn: " + response);
                        try {
                            JSONObject j = new JSONObject(response);

                            String status_code = j.getString("code");
                            String status_msg = j.getString("message");

                            message = j.getString("message");

                            // The code is compared as text; any value other than "200" shows an
                            // error toast and leaves the lists and labels untouched.
                            if (status_code.equals("200")) {


                                JSONArray arr = j.getJSONArray("allredeem");

                                // Entries are appended, not replaced, so the slot indexes line up
                                // only while the lists start empty, as they do after onCreateView.
                                for (int i = 0; i < arr.length(); i++) {

                                    JSONObject obj = arr.getJSONObject(i);
                                    amountList.add(obj.getString("title"));
                                    coinList.add(obj.getString("coin"));
                                    redeemValueList.add(obj.getString("redeem1"));
                                }


                                // The six fixed slots assume at least six entries. Fewer throws
                                // IndexOutOfBoundsException, which the generic catch below
                                // handles, so the labels and amounts from that point on are left
                                // unset.
                                coinsLabel1.setText(coinList.get(0) + " Coins");
                                coinsLabel2.setText(coinList.get(1) + " Coins");
                                coinsLabel3.setText(coinList.get(2) + " Coins");
                                coinsLabel4.setText(coinList.get(3) + " Coins");
                                coinsLabel5.setText(coinList.get(4) + " Coins");
                                coinsLabel6.setText(coinList.get(5) + " Coins");

                                amountLabel1.setText("Rs. " + amountList.get(0));
                                amountLabel2.setText("Rs. " + amountList.get(1));
                                amountLabel3.setText("Rs. " + amountList.get(2));
                                amountLabel4.setText("Rs. " + amountList.get(3));
                                amountLabel5.setText("Rs. " + amountList.get(4));
                                amountLabel6.setText("Rs. " + amountList.get(5));

                                // Titles must be plain integers such as "100". A title like
                                // "100.50" throws NumberFormatException, which the generic catch
                                // handles, so the remaining offerAmount fields keep their earlier
                                // values.
                                offerAmount1 = Integer.parseInt(amountList.get(0));
                                offerAmount2 = Integer.parseInt(amountList.get(1));
                                offerAmount3 = Integer.parseInt(amountList.get(2));
                                offerAmount4 = Integer.parseInt(amountList.get(3));
                                offerAmount5 = Integer.parseInt(amountList.get(4));
                                offerAmount6 = Integer.parseInt(amountList.get(5));

                            } else {
                                ToastFactory.error(getActivity(), "Error").show();
                            }
                            progressDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("TAG", "onErrorResponse1: "+e.getMessage());
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Log.e("TAG", "onErrorResponseJWT: "+ message);

                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Log.e("TAG", "onErrorResponse2: "+error.getMessage());
                        progressDialog.dismiss();
                    }

                }

        ) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String creds = String.format("%s:%s", ApiCredentials.username, ApiCredentials.password);
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                headers.put("Authorization", auth);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {

                // No parameters are sent; the request relies only on the Authorization header.
                Map<String, String> params = new HashMap<String, String>();

                return params;

            }

        };


        RequestQueue requestQueue = NetworkUtil.getRequestQueue(getActivity());
        requestQueue.add(stringRequest);
        // Each attempt gets a 2,500 ms timeout, and the multiplier of 1 keeps it the same on each
        // retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(2500, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));


    }



    /**
     * Fetches the current user's profile, shows the coin count and balance, and stores them in
     * MainActivity's static fields, where other code can read them.
     */
    public void loadWalletProfile() {

        progressDialog.setMessage("Please Wait.....");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                ApiUrls.USER_PROFILE,


                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("TAG", "onResponseProfileView: " +response);
                        try {

                            JSONObject j = new JSONObject(response);

                            String status_code = j.getString("code");
                            String status_msg = j.getString("message");

                            message = j.getString("message");

                            if (status_code.equals("200")) {

                                // The user_profile value is read as text and parsed again; if it
                                // is a nested object, getString returns its JSON text, so both an
                                // embedded object and a JSON-encoded string work.
                                String user_profile = j.getString("user_profile");
                                JSONObject user_profile_objcet= new JSONObject(user_profile);
                                // The wallet value must parse as a number; otherwise
                                // NumberFormatException goes to the generic catch, and the static
                                // fields and labels are left unchanged.
                                MainActivity.wallet= Double.parseDouble(user_profile_objcet.getString("wallet"));
                                MainActivity.coins=  user_profile_objcet.getString("coin");



                                totalCoinsText.setText(MainActivity.coins);
                                // Concatenating the double prints its Java form, so a balance of
                                // 150 shows as "₹ 150.0".
                                walletAmountText.setText("₹ " +MainActivity.wallet);
                                // The cast drops the fraction, so 249.99 becomes 249; the slot
                                // handlers compare against this value.
                                walletAmount= (int) MainActivity.wallet;
                                Log.e("TAG", "txtAmount: "+walletAmount );

                            } else {
                                // A non-"200" code shows the server's own message text.
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                            progressDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("TAG", "onErrorResponse1: " +e.getMessage());
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Log.e("TAG", "onErrorResponseJWT: " +e.getMessage());

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("TAG", "onErrorResponse2: " +error.getMessage());
                        progressDialog.dismiss();
                    }

                }

        ) {

            @Override
            public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                String creds = String.format("%s:%s",ApiCredentials.username,ApiCredentials.password);
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                headers.put("Authorization", auth);
                // Unlike the redeem options request, this one also sends a Content-Type header,
                // whose value comes from ApiCredentials.contentType.
                headers.put("Content-Type", ApiCredentials.contentType);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                // The profile endpoint takes the user under the key "id", not "user_id".
                params.put("id", UserSession.getUserId(getActivity()));

                return params;

            }

        };


        RequestQueue requestQueue = NetworkUtil.getRequestQueue(getActivity());
        requestQueue.add(stringRequest);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(2500, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));

    }

}
