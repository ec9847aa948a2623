/*
 * Binds GroupMember records into RecyclerView rows that show a name, a shortened mobile number and
 * an approval status label. Rows are inflated once in onCreateViewHolder and refilled in
 * onBindViewHolder as they scroll back into view. The status label is reset on every bind because
 * holders are reused across members.
 */
package app.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.models.GroupMember;

import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.activity.MyGroupActivity;

import java.util.List;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupViewHolder> {

    Context context;
    List<GroupMember> items;

    public GroupAdapter(MyGroupActivity mContext, List<GroupMember> members) {
        this.context = mContext;
        this.items = members;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {

        // fill data here
        final GroupMember item = items.get(position);
        String number = item.getMobile();
        // Keeps at most the first six characters. For example, "9876543210" becomes "987654" and
        // is shown as "987654****", while "12345" stays whole and becomes "12345****". A null
        // mobile throws here.
        String visibleDigits = number.substring(0, Math.min(6, number.length()));

        holder.nameText.setText(item.getName());
        Log.e("TAG", "onBindViewHolder: "+ item.getStatus());
        // show only the first digits of the number
        holder.numberText.setText(visibleDigits + "****");
        // Cleared first because holders are recycled. A null status, or any value other than "0"
        // or "1", leaves the label empty.
        holder.statusText.setText("");
        if(item.getStatus() != null) {
            // Status is compared as a string: "0" maps to the pending text and "1" to the approved
            // text, both read from resources.
            if (item.getStatus().equals("0")) {
                holder.statusText.setText(context.getResources().getString(R.string.pending));
            } else if (item.getStatus().equals("1")) {
                holder.statusText.setText(context.getResources().getString(R.string.approved));
            }
        }

    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_group_list, parent, false);
        return new GroupViewHolder(view);
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {

        TextView nameText, numberText, statusText;
        ImageView nextImg;
        public GroupViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.txtName);
            numberText = itemView.findViewById(R.id.txtNumber);
            statusText = itemView.findViewById(R.id.txtStatus);
            nextImg = itemView.findViewById(R.id.imgNext);
        }
    }
}
