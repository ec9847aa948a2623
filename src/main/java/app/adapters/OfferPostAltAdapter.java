/*
 * Binds offer posts into the same row layout and views as OfferPostAdapter3, but builds every
 * image URL on ApiUrls.imageUrl instead of ApiUrls.offerImageUrl. Each bind sets the name, icon,
 * WebView details, struck-through offer text and amount, and attaches a flashing animation to the
 * earning label. A row click opens DetailOfferPostActivity with the id, name, details, full image
 * URL and app URL.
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

public class OfferPostAltAdapter extends RecyclerView.Adapter<OfferPostAltAdapter.OfferPostAltViewHolder>{

    List<OfferPostModel> offers;
    Context context;
    public OfferPostAltAdapter(Context cont, List<OfferPostModel> list){
        offers=list;
        context=cont;
    }

    @Override
    public int getItemCount(){
        return  offers.size();
    }

    @Override
    public void onBindViewHolder(OfferPostAltAdapter.OfferPostAltViewHolder offerPostViewHolder, final int i){

        final OfferPostModel offers1=offers.get(i);
        // The animation is loaded per bind, so rows never share one Animation instance.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.flash_leave_now);
        offerPostViewHolder.earningText.setAnimation(animation);
        offerPostViewHolder.nameText.setText(offers1.getName());
        // Only a non-null, non-empty file name is loaded, from ApiUrls.imageUrl + name, e.g.
        // "b.png" appended to that base. Otherwise the load is cancelled and the placeholder shown.
        if (offers1.getImage() !=null && !offers1.getImage().equals("")){
            // The full URL is logged at error level on each bind that has an image name.
            Log.e("TAG", "Imagemodel1: "+ApiUrls.imageUrl + offers1.getImage());
            RequestCreator request = Picasso.with(context)
                    .load(ApiUrls.imageUrl + offers1.getImage());
            request.placeholder(R.drawable.appicon);
            request.into(offerPostViewHolder.offerImage);
        } else {
            Picasso.with(context).cancelRequest(offerPostViewHolder.offerImage);
            offerPostViewHolder.offerImage.setImageResource(R.drawable.appicon);
        }

        // The details HTML is shown in the row's WebView, decoded as UTF-8.
        offerPostViewHolder.detailWebView.loadData(offers1.getDetails(), "text/html; charset=utf-8", "UTF-8");
        String offerDetail=offers1.getOfferDetail();
        offerPostViewHolder.detailText.setText(offerDetail);
        // ORing in the strike-through flag keeps the existing flags, and setting it again on a
        // recycled row changes nothing.
        offerPostViewHolder.detailText.setPaintFlags(offerPostViewHolder.detailText.getPaintFlags() |
                Paint.STRIKE_THRU_TEXT_FLAG);
        offerPostViewHolder.amountText.setText(offers1.getAmount());

        // The listener is replaced on each bind, so a recycled row opens the offer currently bound
        // to it.
        offerPostViewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Inside this listener, the Intent named i shadows the bound position i, so the
                // position cannot be reached by that name here.
                Intent i=new Intent(context, DetailOfferPostActivity.class);
                i.putExtra("id",offers1.getId());
                i.putExtra("name",offers1.getName());
                i.putExtra("details",offers1.getDetails());
                // The detail screen gets base plus file name under "imageUrl", not the bare name.
                i.putExtra("imageUrl",ApiUrls.imageUrl + offers1.getImage());
                i.putExtra("appUrl",offers1.getAppUrl());
                context.startActivity(i);

            }
        });

    }

    @Override
    public OfferPostAltAdapter.OfferPostAltViewHolder onCreateViewHolder(ViewGroup viewGroup, int i){

        // Rows are inflated from offerpost_adapter without attaching, since RecyclerView adds them
        // itself.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.offerpost_adapter,viewGroup,false);
        OfferPostAltAdapter.OfferPostAltViewHolder pvh = new OfferPostAltAdapter.OfferPostAltViewHolder(itemView);
        return pvh;
    }

    /**
     * Caches the row's views once per inflated row.
     */
    public class OfferPostAltViewHolder extends RecyclerView.ViewHolder{

        ImageView offerImage;
        TextView nameText;
        TextView earningText;
        LinearLayout layout;
        TextView detailText;
        TextView amountText;
        WebView detailWebView;

        public OfferPostAltViewHolder(View itemView){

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
