/*
 * Renders IncomeModel records as a striped history list showing type, coins and date, with no
 * click handling. Each bind reads one record by position and sets every view, including the
 * background, so recycled rows carry nothing over from earlier items.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.models.IncomeModel;

import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.activity.IncomeHistoryActivity;

import java.util.List;

public class IncomeHistoryAdapter extends RecyclerView.Adapter<IncomeHistoryAdapter.IncomeViewHolder> {

    List<IncomeModel> incomes;

    public IncomeHistoryAdapter(IncomeHistoryActivity incomeHistoryActivity, List<IncomeModel> incomes) {

        this.incomes = incomes;
    }

    @Override
    public int getItemCount() {
        return this.incomes.size();
    }

    @Override
    public void onBindViewHolder(IncomeViewHolder incomeViewHolder, final int position) {
        final IncomeModel income = incomes.get(position);



        // Even positions get blue1 and odd positions get blue2. For example, rows 0, 2 and 4 share
        // one shade while rows 1 and 3 share the other.
        if(position%2==0)
        {
            incomeViewHolder.layout.setBackgroundResource(R.color.blue1);
        }
        else
        {
            incomeViewHolder.layout.setBackgroundResource(R.color.blue2);
        }
        // getType must not be null because equals is called on it. An empty type falls back to
        // getTypeFallback.
        if(!income.getType().equals("")) {
            incomeViewHolder.type.setText(income.getType());
        }
        else
        {
            incomeViewHolder.type.setText(income.getTypeFallback());
        }
            // The coin count goes before a fixed suffix, so 25 shows as "25 Coins".
            incomeViewHolder.coins.setText(income.getCoins() + " Coins");
            incomeViewHolder.date.setText(income.getDate());

    }

    @Override
    public IncomeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // attachToRoot is false because RecyclerView adds the row to the list itself.
        View views = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_income_history_list, viewGroup, false);

        return new IncomeViewHolder(views);
    }

    public class IncomeViewHolder extends RecyclerView.ViewHolder {
        TextView type,coins,date;
        LinearLayout layout;
        public IncomeViewHolder(View view) {
            super(view);
            type = (TextView) view.findViewById(R.id.txtType);
            coins = (TextView) view.findViewById(R.id.txtCoins);
            date = (TextView) view.findViewById(R.id.txtDate);
            layout=view.findViewById(R.id.lnrMain1);
        }
    }
}
