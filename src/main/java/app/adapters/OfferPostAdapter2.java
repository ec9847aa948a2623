/*
 * Renders OfferPost entries as RecyclerView rows with a name, an icon, a struck-through original
 * amount, the current amount and an animated earning label, and opens DetailOfferPostActivity on
 * tap. Each bind loads the flash animation afresh and attaches it to the earning text. Unlike the
 * app lists, the detail screen receives the full image URL, built from ApiUrls.offerImageUrl and
 * the image name, rather than the bare name.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.models.OfferPost;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.activity.DetailOfferPostActivity;
import com.welvedex.mall.earn.cash.util.ApiUrls;

import java.util.List;

public class OfferPostAdapter2 extends RecyclerView.Adapter<OfferPostAdapter2.OfferViewHolder> {

    Context context;
    List<OfferPost> items;

    public OfferPostAdapter2(Context mContext, List<OfferPost> offerPosts) {
        this.context = mContext;
        this.items = offerPosts;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(OfferViewHolder holder, int position) {
        final OfferPost offerItem = items.get(position);

        // A new Animation is loaded on every bind, so rows never share animation state.
        // setAnimation schedules it for the view's next draw rather than starting it at once.
        final Animation aminat = AnimationUtils.loadAnimation(context, R.anim.flash_leave_now);
        holder.earningText.setAnimation(aminat);

        holder.nameText.setText(offerItem.getName());

        //Image url
        if (offerItem.getImage() != null && !offerItem.getImage().equals("")) {
            Log.e("TAG", "Imagemodel1: " + ApiUrls.offerImageUrl + offerItem.getImage());
            RequestCreator request = Picasso.with(context).load(ApiUrls.offerImageUrl + offerItem.getImage());
            request.placeholder(R.drawable.appicon);
            request.into(holder.offerImage);
        } else {
            Picasso.with(context).cancelRequest(holder.offerImage);
            holder.offerImage.setImageResource(R.drawable.appicon);
        }

        String old_amount = offerItem.getOriginalAmount();
        // The original amount is shown exactly as received, with no formatting.
        holder.detailText.setText(old_amount);
        // OR-ing adds the strike-through flag and keeps the view's other paint flags. Every row
        // sets it, so recycled rows stay consistent.
        holder.detailText.setPaintFlags(holder.detailText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        holder.amountText.setText(offerItem.getAmount());

        holder.clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailOfferPostActivity.class);
                intent.putExtra("id", offerItem.getId());
                intent.putExtra("name", offerItem.getName());
                intent.putExtra("details", offerItem.getDetails());
                // The full image URL is built here, so the detail screen needs no base URL of its
                // own.
                intent.putExtra("imageUrl", ApiUrls.offerImageUrl + offerItem.getImage());
                intent.putExtra("appUrl", offerItem.getAppUrl());
                context.startActivity(intent);
            }
        });


    }

    @Override
    public OfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.offerpost_adapter, parent, false);
        return new OfferViewHolder(view);
    }

    public class OfferViewHolder extends RecyclerView.ViewHolder {

        TextView nameText, earningText, amountText, detailText;
        ImageView offerImage;
        LinearLayout clickLayout;

        public OfferViewHolder(View itemView) {
            super(itemView);

            // Each id must exist in offerpost_adapter, or the bind step fails on the null view.
            offerImage = itemView.findViewById(R.id.img_offer1);
            nameText = itemView.findViewById(R.id.txtOfferName);
            earningText = itemView.findViewById(R.id.txtEarning);
            amountText = itemView.findViewById(R.id.txtOfferAmount);
            clickLayout = itemView.findViewById(R.id.appLayout);
            detailText = itemView.findViewById(R.id.txtOfferDetail);
        }
    }
}
