/*
 * Fetches the list of apps the user can install to earn, then shows it in a two-column grid or
 * shows a no-data view instead. onCreateView builds the views and an empty list, then starts
 * loadApps. loadApps clears the list, shows a blocking progress dialog and posts the user id. The
 * success and error callbacks fill the list, swap which view is visible and close the dialog. Both
 * callbacks return early once the fragment has no context, leaving the views untouched.
 */
package app.earn.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.InstallEarnAdapter;
import app.models.EarnApp;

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
import com.welvedex.mall.earn.cash.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppListFragment extends Fragment {

    RecyclerView recyclerList;
   /**
    * Not cancelable, so it closes only from the callbacks in loadApps.
    */
   ProgressDialog progressDialog;
    /**
     * Refilled from the "app_list" array on each successful load and handed to a new adapter.
     */
    List<EarnApp> apps;
    InstallEarnAdapter adapter;
    TextView noDataView;
    String message;


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView=inflater.inflate(R.layout.fragment_layout_super,container,false);

        progressDialog=new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);

        apps=new ArrayList<>();
        recyclerList=(RecyclerView) rootView.findViewById(R.id.recyclerList);
        noDataView =(TextView)rootView.findViewById(R.id.tvNoData);

        // Fixed size is declared because item changes do not alter the RecyclerView's own size.
        recyclerList.setHasFixedSize(true);

        // The 2 sets the number of grid columns.
        GridLayoutManager lManager = new GridLayoutManager(getActivity(), 2);
        recyclerList.setLayoutManager(lManager);

        // Called last, after the list and views exist, because both callbacks write to them.
        loadApps();

        return rootView;
    }

    public void loadApps(){
        // Clearing first makes a reload replace the entries instead of appending to them.
        apps.clear();
        progressDialog.show();
        progressDialog.setMessage("Fetching More App");
        Request<String> earningapps=new StringRequest(Request.Method.POST, ApiUrls.appListUrl,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        Log.e("TAG","onResponseAPP: "+response);
                        // A detached fragment has no context; returning here skips every view
                        // update and leaves the dialog open.
                        if (getContext() == null) return;

                        try {

                            JSONObject object=new JSONObject(response);
                            // The result is discarded, but a reply without "message" throws here
                            // and goes to the catch.
                            object.getString("message");
                            String code=object.getString("code");
                            message=object.getString("message");
                            if(code.equals("200")) {
                              // Every entry needs all nine keys. One missing key throws
                              // JSONException, which cancels the dialog and leaves the views as
                              // they were. Entries parsed before it stay in apps.
                              JSONArray array = object.getJSONArray("app_list");
                                for(int i=0;i<array.length();i++){
                                    JSONObject eachObject = array.getJSONObject(i);
                                    EarnApp earnApp = new EarnApp();
                                    earnApp.setId(eachObject.getString("id"));
                                    earnApp.setImageUrl(eachObject.getString("image"));
                                    earnApp.setName(eachObject.getString("title"));
                                    earnApp.setDescription(eachObject.getString("description"));
                                    earnApp.setAppUrl(eachObject.getString("url"));
                                    earnApp.setAmount(eachObject.getString("total_earning"));
                                    earnApp.setPackageName(eachObject.getString("package"));
                                    // Status must be numeric or a numeric string, otherwise getInt
                                    // throws.
                                    earnApp.setStatus(eachObject.getInt("status"));
                                    earnApp.setTimerSeconds(eachObject.getString("timer"));

                                    apps.add(earnApp);
                                }
                                // A 200 reply with an empty array shows the no-data view instead
                                // of an empty grid.
                                if(apps.isEmpty()){

                                    recyclerList.setVisibility(View.GONE);
                                   noDataView.setVisibility(View.VISIBLE);
                                }else{

                                    noDataView.setVisibility(View.GONE);
                                    recyclerList.setVisibility(View.VISIBLE);
                                }

                                // A new adapter is made on every successful load, passing the
                                // literal "aff" as the third argument.
                                adapter = new InstallEarnAdapter(getContext(), apps,"aff");
                                recyclerList.setAdapter(adapter);
                                adapter.notifyDataSetChanged();

                            }

                            else{
                                // A non-200 reply hides the grid and shows the no-data view; the
                                // server message is kept in message but not shown.
                                recyclerList.setVisibility(View.GONE);
                               noDataView.setVisibility(View.VISIBLE);
                            }
                            progressDialog.dismiss();
                        } catch (JSONException e) {
                            // cancel closes the dialog like dismiss and also notifies any cancel
                            // listener.
                            progressDialog.cancel();
                            e.printStackTrace();
                            Toast.makeText(getActivity(),"Please Connect to the Internet And Try Again..", Toast.LENGTH_SHORT).show();

                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Skips the dialog and the toast once the fragment is detached.
                if (getContext() == null) return;
                progressDialog.cancel();
                error.printStackTrace();
                Toast.makeText(getActivity(),"Please Connect to the Internet And Try Again..", Toast.LENGTH_SHORT).show();

            }
        }) {


            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> headers  = new HashMap();
                // Same Basic auth header as the other requests: "username:password" encoded with
                // NO_WRAP.
                headers.put("Authorization", "Basic "+Base64.encodeToString((ApiCredentials.username+":"+ ApiCredentials.password).getBytes(),Base64.NO_WRAP));

                return headers;
            }
            @Override
            protected Map<String, String> getParams() {

                HashMap<String, String> params = new HashMap<String, String>();
                // The user id is read at send time through getActivity().
                params.put("user_id", UserSession.getUserId(getActivity()));

                return params;
            }
        };
        RequestQueue queue = NetworkUtil.getRequestQueue(getActivity());
        // A 50000 ms timeout with one retry and multiplier 1; the retry waits 50000 + 50000 =
        // 100000 ms, so the error callback can take about 150 seconds.
        earningapps.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1));

        queue.add(earningapps);


    }



}
