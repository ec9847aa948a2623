/*
 * Shows withdrawal notices, one text line per PaymentModel, and slides each row in with an
 * animation as it is bound. lastPosition records the last bound index. It starts at -1, so the
 * first bind at index 0 counts as moving forward.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.activity.MainActivity;

import app.models.PaymentModel;

import java.util.List;

public class PaymentProofAdapter extends RecyclerView.Adapter<PaymentProofAdapter.PaymentProofViewHolder>{

  List<PaymentModel> payments;
  Context context;
  int lastPosition = -1;

  /**
   * The constructor takes a MainActivity, so this adapter can be built only from that activity.
   */
  public PaymentProofAdapter(MainActivity cont,List<PaymentModel> list){
    payments=list;
    context=cont;
  }

  @Override
  public int getItemCount(){
    return  payments.size();
  }

  @Override
  public void onBindViewHolder(PaymentProofViewHolder paymentProofViewHolder, final int i){

    final PaymentModel paymentModel =payments.get(i);
    // The name and amount fill a fixed sentence, e.g. name A and amount 100 give "A successfully
    // withdraw 100 rupees."
    paymentProofViewHolder.winnerText.setText(paymentModel.getName()+" successfully withdraw "+
      paymentModel.getAmount()+" rupees.");

    Animation animation = AnimationUtils.loadAnimation(context,
      (i > lastPosition) ? R.anim.up_from_bottom
        : R.anim.up_from_bottom);
    // The animation starts on the whole row on every bind, including when scrolling back to rows
    // seen before.
    paymentProofViewHolder.itemView.startAnimation(animation);
    lastPosition = i;

  }

  @Override
  public PaymentProofViewHolder onCreateViewHolder(ViewGroup viewGroup, int i){

    View itemView = LayoutInflater.from(viewGroup.getContext())
      .inflate(R.layout.activity_payment_proof,viewGroup,false);
    PaymentProofViewHolder pvh = new PaymentProofViewHolder(itemView);
    return pvh;
  }

  public class PaymentProofViewHolder extends RecyclerView.ViewHolder{

    TextView winnerText;

    public PaymentProofViewHolder(View itemView){

      super(itemView);
      winnerText=itemView.findViewById(R.id.txtWinner);

    }
  }

}
