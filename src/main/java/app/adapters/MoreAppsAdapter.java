/*
 * Shows MoreApp entries in a RecyclerView as a name, a coin reward and an icon, and opens
 * DetailAppActivity for the tapped entry. The tap passes the entry's fields as extras using the
 * same keys as InstallAndEarnAdapter, with comefrom set to "MoreApps" so the detail screen
 * receives the list's origin. Icons come from ApiUrls.moreAppImageUrl joined with the entry's
 * image name, and the bundled appicon is the fallback.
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

import app.models.MoreApp;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.activity.DetailAppActivity;
import com.welvedex.mall.earn.cash.activity.MoreAppListActivity;
import com.welvedex.mall.earn.cash.util.ApiUrls;

import java.util.List;

public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.MoreAppViewHolder> {

    Context context;
    List<MoreApp> items;

    public MoreAppsAdapter(MoreAppListActivity mContext, List<MoreApp> moreAppList) {
        this.context = mContext;
        this.items = moreAppList;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(MoreAppViewHolder holder, int position) {

        final MoreApp model = items.get(position);

        holder.nameText.setText(model.getName());
        // The coin value is appended after the fixed "Earn Coins " prefix.
        holder.earningText.setText("Earn Coins " + model.getCoins());

        //Image url
        if (model.getImage() != null && !model.getImage().equals("")) {
            RequestCreator request = Picasso.with(context).load(ApiUrls.moreAppImageUrl + model.getImage());
            request.placeholder(R.drawable.appicon);
            request.into(holder.appImage);
        } else {
            Picasso.with(context).cancelRequest(holder.appImage);
            holder.appImage.setImageResource(R.drawable.appicon);
        }

        // The listener captures this bind's model. Because it is replaced on every bind, a
        // recycled row always opens its current entry.
        holder.clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailAppActivity.class);
                intent.putExtra("id", model.getId());
                intent.putExtra("name", model.getName());
                intent.putExtra("details", model.getDetails());
                // Only the bare image name is passed, without the base URL, whereas
                // OfferPostAdapter2 passes the full image URL.
                intent.putExtra("image", model.getImage());
                intent.putExtra("appUrl", model.getAppUrl());
                intent.putExtra("package", model.getPackageName());
                intent.putExtra("comefrom", "MoreApps");
                context.startActivity(intent);
            }
        });

    }

    @Override
    public MoreAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_install_apps_list, parent, false);
        return new MoreAppViewHolder(view);
    }

    public class MoreAppViewHolder extends RecyclerView.ViewHolder {

        TextView nameText, earningText;
        ImageView appImage;
        LinearLayout clickLayout;

        public MoreAppViewHolder(View itemView) {
            super(itemView);

            appImage = itemView.findViewById(R.id.imgApp);
            nameText = itemView.findViewById(R.id.txtAppName);
            earningText = itemView.findViewById(R.id.txtEarning);
            clickLayout = itemView.findViewById(R.id.appLayout);

        }
    }
}
