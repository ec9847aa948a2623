/*
 * Shows CashbackItem offers as rows with a name, an image, a struck-through detail text, an amount
 * and a flashing earning label. Tapping a row opens DetailOfferPostActivity. onCreateViewHolder
 * inflates offerpost_adapter, the holder caches its views, and onBindViewHolder fills them for one
 * position. Unlike the other adapters, this one passes a full image URL under "imageUrl" instead
 * of the relative path under "image".
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.models.CashbackItem;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.activity.DetailOfferPostActivity;
import com.welvedex.mall.earn.cash.util.ApiUrls;

import java.util.List;

public class OfferPostAdapter extends RecyclerView.Adapter<OfferPostAdapter.OfferPostViewHolder> {

    Context context;
    List<CashbackItem> offers;

    public OfferPostAdapter(Context context, List<CashbackItem> offers) {

        this.context = context;
        this.offers = offers;

    }

    @Override
    public int getItemCount() {
        return this.offers.size();
    }

    @Override
    public void onBindViewHolder(OfferPostViewHolder offerPostViewHolder, final int position) {
        final CashbackItem offer = offers.get(position);

        // A new flash animation is loaded and attached on every bind, so each newly bound row
        // plays it afresh.
        offerPostViewHolder.earning.setAnimation(AnimationUtils.loadAnimation(context, R.anim.flash_leave_now));

        offerPostViewHolder.name.setText(offer.getName());

        if (offer.getImageUrl() != null && !offer.getImageUrl().equals("")) {

            Log.e("TAG", "Imagemodel1: " + ApiUrls.imageBaseUrl + offer.getImageUrl());

            // Images come from ApiUrls.offerImageBaseUrl. Rows without a path make no request.
            RequestCreator builder = Picasso.with(context).load(ApiUrls.offerImageBaseUrl + offer.getImageUrl());

            builder.placeholder(R.drawable.appicon);

            builder.into(offerPostViewHolder.image);
        }

        String bene = offer.getDetailText();
        offerPostViewHolder.detail.setText(bene);
        // OR-ing in the strike-through flag keeps the existing paint flags. Nothing clears it, so
        // every detail text shows struck through.
        offerPostViewHolder.detail.setPaintFlags(offerPostViewHolder.detail.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        offerPostViewHolder.amount.setText(offer.getAmount());

        // The listener captures the offer bound here, so the extras match the row's current item.
        offerPostViewHolder.appLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent newScreen = new Intent(context, DetailOfferPostActivity.class);
                newScreen.putExtra("id", offer.getId());
                newScreen.putExtra("name", offer.getName());
                newScreen.putExtra("details", offer.getDescription());
                // The base URL is prefixed here even when the path is null or empty, unlike the
                // guarded load above.
                newScreen.putExtra("imageUrl", ApiUrls.offerImageBaseUrl + offer.getImageUrl());
                newScreen.putExtra("appUrl", offer.getAppUrl());
                context.startActivity(newScreen);
            }
        });
    }

    @Override
    public OfferPostViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // attachToRoot is false because RecyclerView attaches each inflated row itself.
        View views = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.offerpost_adapter, viewGroup, false);

        return new OfferPostViewHolder(views);

    }

    public class OfferPostViewHolder extends RecyclerView.ViewHolder {
        TextView amount, name, earning, detail;
        ImageView image;
        LinearLayout appLayout;

        public OfferPostViewHolder(View view) {
            super(view);

            // These ids must exist in offerpost_adapter, or the bind calls on the returned null
            // views throw NullPointerException.
            image = (ImageView) view.findViewById(R.id.img_offer1);
            name = (TextView) view.findViewById(R.id.txtOfferName);
            amount = (TextView) view.findViewById(R.id.txtOfferAmount);
            earning = (TextView) view.findViewById(R.id.txtEarning);
            appLayout=view.findViewById(R.id.appLayout);
            detail=view.findViewById(R.id.txtOfferDetail);
        }
    }
}
