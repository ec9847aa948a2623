/*
 * Fetches the backend's list of promoted apps when the screen opens and shows it in a vertical
 * RecyclerView. onCreate builds the views, then loadMoreApps posts the signed-in user's id with
 * Basic auth through the shared Volley queue, behind a progress dialog that either listener
 * dismisses. A "200" code fills moreApps and attaches a new MoreAppsAdapter. Any other code toasts
 * the server's message, and a network error toasts a fixed reconnect hint.
 */
package com.welvedex.mall.earn.cash.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.MoreAppsAdapter;
import app.models.MoreApp;

import com.android.volley.Request;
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

/** Lists the server's more-apps list; a row opens DetailAppActivity (see MoreAppsAdapter). */
public class MoreAppListActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    /**
     * Only the success listener fills this list, which then goes to the adapter; it starts empty
     * in onCreate and is never cleared.
     */
    List<MoreApp> moreApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("More Apps");

        progressDialog = new ProgressDialog(this);
        // The user cannot dismiss the dialog, so only the response or error listener closes it.
        progressDialog.setCancelable(false);
        moreApps = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerAppList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Runs on every onCreate, so a recreated screen fetches the list again.
        loadMoreApps();
    }

    private void loadMoreApps() {
        progressDialog.setMessage("Fetching More App");
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, ApiUrls.moreAppsUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString turns a numeric 200 into "200", so either form matches, and a
                    // missing "code" key throws into the catch.
                    if (jsonObject.getString("code").equals("200")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("moreapps");
                        // Each field is read with getString, so an item lacking any of the seven
                        // keys throws and ends the loop; no adapter is set and the list stays
                        // empty.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            MoreApp moreApp = new MoreApp();
                            moreApp.setId(object.getString("id"));
                            moreApp.setName(object.getString("name"));
                            moreApp.setCoins(object.getString("coins"));
                            moreApp.setImage(object.getString("image"));
                            moreApp.setDetails(object.getString("details"));
                            moreApp.setAppUrl(object.getString("appUrl"));
                            moreApp.setPackageName(object.getString("package"));
                            moreApps.add(moreApp);
                        }
                        recyclerView.setAdapter(new MoreAppsAdapter(MoreAppListActivity.this, moreApps));
                    } else {
                        Toast.makeText(MoreAppListActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed body is only printed; the dialog is already gone, so the user
                    // sees an empty list with no message.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Please Connect to the Internet And Try Again..", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String creds = ApiCredentials.username + ":" + ApiCredentials.password;
                // NO_WRAP keeps the encoded "user:password" on one line, because a wrapped value
                // would put a newline inside the header.
                headers.put("Authorization", "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Sent form-encoded in the POST body; with no stored user this is the empty string
                // that UserSession returns.
                params.put("user_id", UserSession.getUserId(MoreAppListActivity.this));
                return params;
            }
        };
        NetworkUtil.getRequestQueue(this).add(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
