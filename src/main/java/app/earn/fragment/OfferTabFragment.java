/*
 * Base for the offer tabs. Each subclass passes the name of one reply array to the constructor and
 * implements adapterFor to turn that array into an adapter. onCreateView inflates the list, gives
 * it a LinearLayoutManager and then calls loadOffers, which posts the user id to the products
 * endpoint through the shared request queue. When the reply arrives, the named array goes to
 * adapterFor and the result is set on the list. The tab stays empty until then and is fetched
 * again each time its view is created.
 */
package app.earn.fragment;

import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.util.ApiCredentials;
import com.welvedex.mall.earn.cash.util.ApiUrls;
import com.welvedex.mall.earn.cash.util.NetworkUtil;
import com.welvedex.mall.earn.cash.util.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A tab of NewsTabActivity: one array of the PRODUCTS reply, like ProductListFragment. */
public abstract class OfferTabFragment extends Fragment {

    /**
     * Key of the array this tab shows, fixed by the subclass, for example "cashbacks".
     */
    private final String arrayName;
    RecyclerView recyclerView;

    OfferTabFragment(String arrayName) {
        this.arrayName = arrayName;
    }

    /** The adapter that shows the items of this tab's array. */
    abstract RecyclerView.Adapter<?> adapterFor(JSONArray array) throws JSONException;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_layout, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerList);
        // Set before loadOffers, so the list can lay out as soon as the reply sets an adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        loadOffers();
        return view;
    }

    private void loadOffers() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiUrls.PRODUCTS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // The code is compared as a string. A reply with code "200" sets the adapter;
                    // any other code shows the server's message instead.
                    if (obj.getString("code").equals("200")) {
                        recyclerView.setAdapter(adapterFor(obj.getJSONArray(arrayName)));
                    } else {
                        Toast.makeText(getActivity(), obj.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A missing array, or a missing key inside an element, lands here. The list is
                    // left without an adapter and the user is shown nothing.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Toast.makeText(getActivity(), "Please Connect to the Internet And Try Again..", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String creds = ApiCredentials.username + ":" + ApiCredentials.password;
                // NO_WRAP keeps the base64 on one line because a header value can't contain a line
                // break. For example, "u:p" becomes "Basic dTpw".
                headers.put("Authorization", "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", UserSession.getUserId(getActivity()));
                return params;
            }
        };
        NetworkUtil.getRequestQueue(getActivity()).add(stringRequest);
    }
}
