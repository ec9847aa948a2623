/*
 * Lists redeem requests. Each row shows a status label with the amount, a number and a reformatted
 * date. onBindViewHolder picks the label from the status code and converts the stored timestamp
 * before display. Rows are inflated once, with their views cached in RedeemHistoryViewHolder.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvedex.mall.earn.cash.R;

import app.models.RedeemModel;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RedeemHistoryAdapter extends RecyclerView.Adapter<RedeemHistoryAdapter.RedeemHistoryViewHolder>{

    List<RedeemModel> history;

    public RedeemHistoryAdapter(Context cont, List<RedeemModel> list){
        history=list;
    }

    @Override
    public int getItemCount(){
        return  history.size();
    }

    @Override
    public void onBindViewHolder(RedeemHistoryViewHolder historyViewHolder, int i){

        RedeemModel  model= history.get(i);
        // The status must be non-null, since equals is called on it. "0" shows Pending and "1"
        // shows Approved, and any other value shows Reject. For example, status "1" with amount 50
        // gives "Approved: ₹50".
        if(model.getStatus().equals("0")){
            historyViewHolder.amountText.setText("Pending: ₹"+model.getAmount());
        }else if(model.getStatus().equals("1")){
            historyViewHolder.amountText.setText("Approved: ₹"+model.getAmount());
        }else{
            historyViewHolder.amountText.setText("Reject: ₹"+model.getAmount());
        }

        // The number is shown exactly as stored.
        historyViewHolder.numberText.setText(model.getNumber());
        // This reorders a year-first timestamp into a day-first one with the same time part. Both
        // formats use the default time zone, so the time of day is unchanged. A date of another
        // form is shown as stored. New format objects are made per bind because SimpleDateFormat
        // is not thread-safe.
        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String original=model.getDate();
        Date date = null;
        // A parse failure only prints the stack trace and leaves date null, which selects the raw
        // string below.
        try {
            date = originalFormat.parse(original);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // After a successful parse, the same instant is printed day first. Otherwise the stored
        // text is shown unchanged.
        String formattedDate = date == null ? original : targetFormat.format(date);
        historyViewHolder.dateText.setText(formattedDate);
    }

    @Override
    public RedeemHistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i){

        // attachToRoot is false because RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.redeemhistoryadapter, viewGroup, false);
        RedeemHistoryViewHolder pvh = new RedeemHistoryViewHolder(itemView);
        return pvh;
    }

    public class RedeemHistoryViewHolder extends RecyclerView.ViewHolder {
        TextView amountText;
        TextView numberText;
        TextView dateText;


        public RedeemHistoryViewHolder(View itemView) {

            super(itemView);
            amountText = itemView.findViewById(R.id.txtamount);

            numberText = itemView.findViewById(R.id.txtpaytmnumber);
            dateText = itemView.findViewById(R.id.txtDate);

        }
    }
}
