/*
 * Loads a list of offer products from the server and shows them in a vertical RecyclerView.
 * onCreateView inflates the layout, sets up a blocking progress dialog and the list, then calls
 * loadProducts, which posts a Volley request with Basic auth and the current user id. On a "200"
 * code the response callback turns each JSON item into an OfferPost, appends it to products and
 * attaches a new OfferPost adapter. Any other code, a JSON parse failure or a network error closes
 * the dialog and shows a toast or logs the error.
 */
package app.earn.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import app.adapters.OfferPostAdapter2;
import app.models.OfferPost;
import com.welvedex.mall.earn.cash.R;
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

public class ProductListFragment extends Fragment {

    String message;

    ProgressDialog progressDialog;
    RecyclerView recyclerView;
    OfferPostAdapter2 adapter;
    /**
     * Backing list for the adapter; it is recreated on each onCreateView, so a rebuilt view starts
     * empty and does not show items from an earlier load.
     */
    List<OfferPost> products;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_layout, container, false);

        progressDialog = new ProgressDialog(getActivity());
        // With cancel disabled, the back button cannot hide the dialog; only dismiss or cancel in
        // the response and error callbacks closes it.
        progressDialog.setCancelable(false);

        products = new ArrayList<>();

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerList);
        // The list size does not depend on item content here, so RecyclerView can skip
        // re-measuring itself when items change.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        // Runs after the dialog and RecyclerView are assigned, because the Volley callbacks use
        // both fields.
        loadProducts();

        return view;
    }

    private void loadProducts() {

        progressDialog.show();
        progressDialog.setMessage("Fetching More App");
        StringRequest stringRequest = new StringRequest(Request.Method.POST,

                ApiUrls.PRODUCTS,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "onResponseAPP: " + response);
                        // Once the fragment is detached, getContext is null, so the callback
                        // returns before touching toasts or views.
                        if (getContext() == null) return;
                        try {
                            JSONObject obj = new JSONObject(response);

                            String messege = obj.getString("message");
                            String code = obj.getString("code");

                            message = obj.getString("message");

                            // getString turns a numeric code into text, so both 200 and "200" in
                            // the JSON reach this branch.
                            if (code.equals("200")) {

                                JSONArray product_details = obj.getJSONArray("mobile & accessories");

                                // Each getString throws JSONException if a key is missing, which
                                // ends the loop. Products added before that stay in the list, but
                                // no adapter is set for them.
                                for (int i = 0; i < product_details.length(); i++) {
                                    JSONObject o = product_details.getJSONObject(i);
                                    OfferPost product = new OfferPost();
                                    product.setId(o.getString("id"));
                                    product.setImage(o.getString("image"));
                                    product.setName(o.getString("title"));
                                    product.setDetails(o.getString("description"));
                                    product.setAppUrl(o.getString("url"));
                                    product.setOriginalAmount(o.getString("actual_amount"));
                                    product.setAmount(o.getString("offer_amount"));

                                    products.add(product);
                                }

                                // A new adapter is built on every successful response, wrapping
                                // the same products list.
                                adapter = new OfferPostAdapter2(getContext(), products);
                                recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();

                            } else {
                                Toast.makeText(getContext(), "No Home & Decors Available", Toast.LENGTH_SHORT).show();
                            }
                            progressDialog.dismiss();

                        } catch (JSONException e) {
                            progressDialog.cancel();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getContext() == null) return;
                        progressDialog.cancel();
                        error.printStackTrace();
                        Toast.makeText(getActivity(), "Please Connect to the Internet And Try Again..", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String creds = String.format("%s:%s", ApiCredentials.username, ApiCredentials.password);
                // NO_WRAP keeps the Base64 output on one line; a line break inside the header
                // value would corrupt the request.
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                headers.put("Authorization", auth);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                // Sent as form-encoded POST parameters, so the server identifies the user from
                // this field.
                params.put("user_id", UserSession.getUserId(getActivity()));

                return params;
            }
        };



        RequestQueue requestQueue = NetworkUtil.getRequestQueue(getActivity());
        // Each attempt gets a 50,000 ms timeout, and the backoff multiplier of 1 keeps the timeout
        // the same on retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));
        requestQueue.add(stringRequest);

    }

}
