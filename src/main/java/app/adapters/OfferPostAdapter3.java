/*
 * Lists offer posts from OfferPostModel items. Each row shows a name, an icon, an HTML detail
 * block in a WebView, a struck-through offer text and an amount. onBindViewHolder fills the cached
 * views of OfferPostViewHolder and sets a row click that opens DetailOfferPostActivity. Both the
 * row icon URL and the image URL sent on click are built on ApiUrls.offerImageUrl.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.activity.DetailOfferPostActivity;
import com.welvedex.mall.earn.cash.util.ApiUrls;

import app.models.OfferPostModel;

import java.util.List;

public class OfferPostAdapter3 extends RecyclerView.Adapter<OfferPostAdapter3.OfferPostViewHolder>{
    List<OfferPostModel> offers;
    Context context;
    public OfferPostAdapter3(Context cont, List<OfferPostModel> list){
        offers=list;
        context=cont;

    }

    @Override
    public int getItemCount(){
        return  offers.size();
    }

    @Override
    public void onBindViewHolder(OfferPostViewHolder offerPostViewHolder, final int position){

        final OfferPostModel offers1=offers.get(position);
        // A fresh animation is loaded on every bind and attached to the earning label with
        // setAnimation, so each bound row gets its own instance.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.flash_leave_now);
        offerPostViewHolder.earningText.setAnimation(animation);
        offerPostViewHolder.nameText.setText(offers1.getName());
        // A load runs only for a non-null, non-empty file name. The URL is base plus name, e.g.
        // offerImageUrl + "a.png". With no name, the load is cancelled and the placeholder shown.
        if (offers1.getImage() !=null && !offers1.getImage().equals("")){
            // Logs the full image URL at error level, under the tag "TAG", on every bind that has
            // an image name.
            Log.e("TAG", "Imagemodel1: "+ApiUrls.offerImageUrl + offers1.getImage());
            RequestCreator request = Picasso.with(context)
                    .load(ApiUrls.offerImageUrl + offers1.getImage());
            request.placeholder(R.drawable.appicon);
            request.into(offerPostViewHolder.offerImage);
        } else {
            Picasso.with(context).cancelRequest(offerPostViewHolder.offerImage);
            offerPostViewHolder.offerImage.setImageResource(R.drawable.appicon);
        }

        // loadData renders the details string as UTF-8 HTML inside the row's WebView.
        offerPostViewHolder.detailWebView.loadData(offers1.getDetails(), "text/html; charset=utf-8", "UTF-8");
        String offerDetail=offers1.getOfferDetail();
        offerPostViewHolder.detailText.setText(offerDetail);
        // The strike-through flag is ORed into the existing paint flags. Other flags are kept, and
        // repeated binds on a recycled row leave it set just once.
        offerPostViewHolder.detailText.setPaintFlags(offerPostViewHolder.detailText.getPaintFlags() |
                Paint.STRIKE_THRU_TEXT_FLAG);
        offerPostViewHolder.amountText.setText(offers1.getAmount());

        // The listener is replaced on each bind, so a recycled row opens the offer currently bound
        // to it.
        offerPostViewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i=new Intent(context, DetailOfferPostActivity.class);
                i.putExtra("id",offers1.getId());
                i.putExtra("name",offers1.getName());
                i.putExtra("details",offers1.getDetails());
                // Unlike the row icon, which receives only the loaded image, the detail screen
                // receives the full URL (base plus file name) under the key "imageUrl".
                i.putExtra("imageUrl",ApiUrls.offerImageUrl + offers1.getImage());
                i.putExtra("appUrl",offers1.getAppUrl());
                context.startActivity(i);

            }
        });



    }

    @Override
    public OfferPostViewHolder onCreateViewHolder(ViewGroup viewGroup, int i){

        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.offerpost_adapter,viewGroup,false);
        OfferPostViewHolder pvh = new OfferPostViewHolder(itemView);
        return pvh;
    }

    /**
     * Resolves each view of the offer row once, when the row is inflated.
     */
    public class OfferPostViewHolder extends RecyclerView.ViewHolder{

        ImageView offerImage;
        TextView nameText;
        TextView earningText;
        LinearLayout layout;
        TextView detailText;
        TextView amountText;
        WebView detailWebView;

        public OfferPostViewHolder(View itemView){

            super(itemView);
            offerImage=itemView.findViewById(R.id.img_offer1);
            nameText=itemView.findViewById(R.id.txtOfferName);
            earningText=itemView.findViewById(R.id.txtEarning);
            layout=itemView.findViewById(R.id.appLayout);
            detailText=itemView.findViewById(R.id.txtOfferDetail);
            amountText=itemView.findViewById(R.id.txtOfferAmount);
            detailWebView=itemView.findViewById(R.id.wvAmountDetail);
        }
    }

}
