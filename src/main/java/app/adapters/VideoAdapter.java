/*
 * Shows each VideoItem in a list row with its title and thumbnail, and gives the row two taps.
 * Tapping the row posts an earn request for the video and then opens its URL. Tapping the share
 * icon sends a text with a per-user link built from VideoActivity.videoUrl, the video id and the
 * session user id. The earn reply comes back asynchronously and only shows a toast, so the stored
 * context must still be able to show one when it arrives. The video list is shared with the caller
 * rather than owned here.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.models.VideoItem;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.activity.VideoActivity;
import com.welvedex.mall.earn.cash.util.ApiCredentials;
import com.welvedex.mall.earn.cash.util.ApiUrls;
import com.welvedex.mall.earn.cash.util.NetworkUtil;
import com.welvedex.mall.earn.cash.util.UserSession;

import ui.toast.style.ToastFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {

    /**
     * Held by reference from the constructor, so the row count and contents always follow the
     * caller's list.
     */
    List<VideoItem> videos;

    Context context;
    /**
     * Holds the message of the most recent earn reply; each reply overwrites it.
     */
    String responseMessage="";

    /**
     * The activity is stored as a plain Context and is used for Picasso, the session lookups,
     * toasts and startActivity.
     */
    public VideoAdapter(VideoActivity context, List<VideoItem> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(VideoHolder videoHolder, int i) {

        // The item is final because both click listeners below capture it; each bind replaces the
        // listeners, so a recycled holder acts on its newest item.
        final VideoItem videoItem = videos.get(i);
        videoHolder.titleView.setText(videoItem.getTitle());
        // When the image is null or empty no load is started, so the ImageView keeps whatever it
        // last showed.
        if(videoItem.getImage()!=null&& !videoItem.getImage().equals("")) {
            // The image field is appended to imageBaseUrl as given; for example "v1.jpg" loads
            // imageBaseUrl + "v1.jpg", with the app icon shown until it arrives.
            RequestCreator requestCreator = Picasso.with(context).load(ApiUrls.imageBaseUrl+videoItem.getImage());
            requestCreator.placeholder(R.drawable.appicon);
            requestCreator.into(videoHolder.thumbnail);
        }

        videoHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Rows with a null or empty URL ignore the tap entirely, so no earn request is
                // sent for them.
                if(videoItem.getUrl()!=null&& !videoItem.getUrl().equals("")) {
                    // The earn request is only queued here; the browser or player opens at once,
                    // and its toast appears later when the reply comes in.
                    earnCoinsForVideo(videoItem.getId());
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videoItem.getUrl())));

                }
            }
        });
        videoHolder.shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.e("TAG", "onClickShare: "+VideoActivity.videoUrl+videoItem.getId()+"/"+ UserSession.getUserId(context));
                final byte[] authEncBytes =Base64.encode(videoItem.getId().getBytes(), Base64.DEFAULT);
                final byte[] userEncBytes =Base64.encode(UserSession.getUserId(context).getBytes(), Base64.DEFAULT);


                // The share text is built from the app name, a per-user link and a store link that
                // carries the running package name.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String subject = context.getResources().getString(R.string.app_name);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                String body="\n "+context.getResources().getString(R.string.app_name)+" :  Share Video Link To Earn Coins.\n";
                // For video id "12" and user id "7" the link reads videoUrl + "12/7", so the
                // receiver can tell both the video and the sharer apart.
                String videoLink = "\n\n"+VideoActivity.videoUrl+videoItem.getId()+"/"+ UserSession.getUserId(context);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, body + videoLink +
                        "\n\nDownload PTJ App Now For News & Earning : " +
                        "\n\n"+"https://play.google.com/store/apps/details?id=" + context.getApplicationContext().getPackageName());
                // The chooser lets the user pick the target app, titled with the literal "choose
                // one".
                context.startActivity(Intent.createChooser(sharingIntent, "choose one"));
            }
        });

    }


    /**
     * Posts user_id and video_id to the earn endpoint. A parsed reply shows its message, as a
     * success for code "200" and as an error otherwise; a reply that fails to parse shows the
     * app's error text.
     */
    public void earnCoinsForVideo(final String videoId){

        Request<String> earnCoins=new StringRequest(Request.Method.POST, ApiUrls.videoEarnUrl,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        // The raw reply is logged at error level before parsing.
                        Log.e("TAG","onResponseVideoEarn: "+response);
                        try {

                            JSONObject object=new JSONObject(response);
                            // The code is read as a string, so a numeric 200 in the JSON also
                            // matches "200" below.
                            String code=object.getString("code");
                            String message=object.getString("message");
                            responseMessage =object.getString("message");
                            if (code.equals("200")) {
                                ToastFactory.success(context, responseMessage).show();
                            } else {
                                ToastFactory.error(context, responseMessage).show();
                            }

                        } catch (JSONException e) {
                            // A reply that is not JSON, or that lacks code or message, ends here
                            // and shows the connection error toast.
                            e.printStackTrace();
                            Log.e("TAG","onErrorResponse1: "+e.getMessage());
                            ToastFactory.error(context, "Please Connect to the Internet And Try Again..").show();

                        } catch (Exception e) {
                            // Any other failure is only logged, with no toast.
                            e.printStackTrace();
                            Log.e("TAG","onErrorResponseJWT: "+e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and timeouts are only logged; the user sees no message.
                Log.e("TAG","onErrorResponse2: "+error.getMessage());
            }
        }) {


            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> headers  = new HashMap();
                // Basic auth over "username:password" with NO_WRAP so no newline ends up in the
                // header; for example "u:p" becomes "Basic dTpw".
                headers.put("Authorization", "Basic "+Base64.encodeToString((ApiCredentials.username+":"+ ApiCredentials.password).getBytes(),Base64.NO_WRAP));

                return headers;
            }
            @Override
            protected Map<String, String> getParams() {

                HashMap<String, String> params = new HashMap<String, String>();
                // StringRequest sends these pairs form-encoded in the POST body.
                params.put("user_id",UserSession.getUserId(context));
                params.put("video_id",videoId);
                return params;
            }
        };

        // The shared queue comes from NetworkUtil using the adapter's context.
        RequestQueue queue = NetworkUtil.getRequestQueue(context);
        queue.add(earnCoins);

        // set earnCoins retry policy
        earnCoins.setRetryPolicy(new DefaultRetryPolicy(2500,1,1));
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_video_list,viewGroup,false);
        return new VideoHolder(view);
    }

    /**
     * Looks up the four child views once per holder so binding does not search the tree again.
     */
    public class VideoHolder extends RecyclerView.ViewHolder{

        TextView titleView;
        ImageView thumbnail,shareView;
        RelativeLayout layout;

        public VideoHolder(View itemView) {
            super(itemView);
            // The cast requires lnrVideo to be a RelativeLayout in the row layout; any other type
            // throws ClassCastException here.
            layout = (RelativeLayout) itemView.findViewById(R.id.lnrVideo);
            titleView = (TextView) itemView.findViewById(R.id.txtVideo);
            thumbnail = (ImageView) itemView.findViewById(R.id.imgVideos);
            shareView = (ImageView) itemView.findViewById(R.id.imgShare);
        }
    }
}
