/*
 * Binds a list of CheckingModel entries into RecyclerView rows that show an amount, a name and an
 * image. Tapping a row opens DetailCheckingActivity. onCreateViewHolder inflates each row once,
 * and the holder caches its child views. onBindViewHolder then fills those views for one position
 * and installs a click listener that copies that item's fields into the launch intent. The list is
 * kept by reference, so later changes to it only appear after the usual RecyclerView notify calls.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.models.CheckingModel;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.activity.DetailCheckingActivity;
import com.welvedex.mall.earn.cash.util.ApiUrls;

import java.util.List;

public class CheckingAdapter extends RecyclerView.Adapter<CheckingAdapter.CheckingViewHolder> {

    Context context;
    List<CheckingModel> checkings;

    public CheckingAdapter(Context context, List<CheckingModel> checkings) {
        this.context = context;
        this.checkings = checkings;
    }

    @Override
    public int getItemCount() {
        // The row count is the list size, so the list given to the constructor must not be null.
        return this.checkings.size();
    }

    @Override
    public void onBindViewHolder(CheckingViewHolder holder, final int position) {

        final CheckingModel checking=checkings.get(position);

        // The amount goes after a fixed rupee prefix, so an amount of 50 shows as "Get₹ 50".
        holder.amount.setText("Get₹ " + checking.getAmount());
        holder.name.setText(checking.getName());

        // The image path is relative and is appended to ApiUrls.imageBaseUrl. A null or empty path
        // skips the Picasso request entirely.
        if (checking.getImageUrl() != null && !checking.getImageUrl().equals("")) {

            RequestCreator builder = Picasso.with(context).load(ApiUrls.imageBaseUrl + checking.getImageUrl());


            // The app icon shows while the image downloads and stays if the download does not
            // complete.
            builder.placeholder(R.drawable.appicon);
            builder.into(holder.image);
        }

        // The listener captures the item bound here, so the extras always describe the row as it
        // was last bound.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen reads these extras by key, so the key strings form its input
                // contract.
                Intent newScreen = new Intent(context, DetailCheckingActivity.class);
                newScreen.putExtra("id", checking.getId());
                newScreen.putExtra("name", checking.getName());
                newScreen.putExtra("details", checking.getDescription());
                newScreen.putExtra("image", checking.getImageUrl());
                newScreen.putExtra("appUrl", checking.getAppUrl());
                newScreen.putExtra("package", checking.getPackageName());
                context.startActivity(newScreen);
            }
        });
    }

    @Override
    public CheckingViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        View views = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.checking_adapter, viewGroup, false);

        return new CheckingViewHolder(views);
    }

    public class CheckingViewHolder extends RecyclerView.ViewHolder {
        TextView amount, name, earning;
        ImageView image;
        LinearLayout layout;

        public CheckingViewHolder(View view) {
            super(view);

            image = (ImageView) view.findViewById(R.id.imgApp);
            name = (TextView) view.findViewById(R.id.txtAppName);
            earning = (TextView) view.findViewById(R.id.txtEarning);
            amount = (TextView) view.findViewById(R.id.txtAppAmount);
            layout = (LinearLayout) view.findViewById(R.id.appLayout);
        }
    }
}
