/*
 * Supplies a fixed-order list of shortcut rows to a list widget. Each row shows a ShortcutItem's
 * title and icon and, when tapped, opens one of four screens chosen only by the row's position.
 * The list is held by reference, so its size and order at bind time decide both what is shown and
 * where each tap leads. The inflater is fetched from the context given to the constructor and is
 * shared by every row.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.models.ShortcutItem;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.activity.CheckInActivity;
import com.welvedex.mall.earn.cash.activity.OfferPostActivity;
import com.welvedex.mall.earn.cash.activity.OfferTaskActivity;
import com.welvedex.mall.earn.cash.activity.ShareActivity;

import java.util.List;

public class ActivityMenuAdapter extends BaseAdapter {

    Context context;
    List<ShortcutItem> items;
    /**
     * Static, so every instance uses the inflater from the most recent constructor call.
     */
    private static LayoutInflater inflater = null;

    public ActivityMenuAdapter(Context mContext, List<ShortcutItem> homeShortcuts) {
        this.items = homeShortcuts;
        this.context = mContext;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The row count follows the held list directly; changes to that list show up on the next
        // layout pass.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the ShortcutItem; code that needs the model reads items
        // directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so the holder only
        // groups this call's view lookups.
        MenuItemHolder holder = new MenuItemHolder();
        View view;
        view = inflater.inflate(R.layout.activity_apps_list, null);
        holder.titleText = view.findViewById(R.id.txtAppName);
        holder.iconImage = view.findViewById(R.id.imgApp);
        holder.itemLayout = view.findViewById(R.id.appLayout);

        final ShortcutItem item = items.get(position);
        holder.titleText.setText(item.getTitle());

        //Image url
        RequestCreator request = Picasso.with(context).load(item.getIcon());
        // Picasso loads the icon asynchronously and shows the bundled appicon until the image
        // arrives.
        request.placeholder(R.drawable.appicon);
        request.into(holder.iconImage);

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent;
                // The target screen depends only on position: 0 opens offer posts, 1 offer tasks,
                // 2 check-in and 3 share, while position 4 or above does nothing. Reordering the
                // list changes where each row leads.
                if (position == 0) {
                    intent = new Intent(context, OfferPostActivity.class);
                    context.startActivity(intent);
                } else if (position == 1) {
                    intent = new Intent(context, OfferTaskActivity.class);
                    context.startActivity(intent);
                } else if (position == 2) {
                    intent = new Intent(context, CheckInActivity.class);
                    context.startActivity(intent);
                } else if (position == 3) {
                    intent = new Intent(context, ShareActivity.class);
                    context.startActivity(intent);
                }
            }
        });

        return view;
    }


    public class MenuItemHolder {
        TextView titleText;
        ImageView iconImage;
        LinearLayout itemLayout;

    }
}
