/*
 * Shows a list of offer tasks, one row per OfferTaskModel, with an amount label, a name, an icon
 * and a plain-text description. onCreateViewHolder inflates a row and caches its views in
 * AppTaskViewHolder. onBindViewHolder fills those views for a position and installs the click
 * handlers. Tapping either the earn button or the whole row opens DetailAppActivity with the
 * task's fields as extras. The context passed in is used both for Picasso image loading and for
 * starting that activity.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.activity.DetailAppActivity;
import com.welvedex.mall.earn.cash.util.ApiUrls;

import app.models.OfferTaskModel;

import java.util.List;

public class AppTaskAdapter extends RecyclerView.Adapter<AppTaskAdapter.AppTaskViewHolder>{
  /**
   * The caller's list itself is kept, not a copy, so the row count follows whatever the list holds
   * when the RecyclerView asks.
   */
  List<OfferTaskModel> apps;
  Context context;

  public AppTaskAdapter(Context cont, List<OfferTaskModel> list){
    apps=list;
    context=cont;
  }

  @Override
  public int getItemCount(){
    return  apps.size();
  }

  @Override
  public void onBindViewHolder(AppTaskViewHolder appTaskViewHolder, final int i){

    final OfferTaskModel offerTaskModel =apps.get(i);
    // The amount is appended to a fixed prefix, e.g. an amount of 20 gives "Get₹ 20".
    appTaskViewHolder.amountText.setText("Get₹ "+offerTaskModel.getAmount());
    appTaskViewHolder.nameText.setText(offerTaskModel.getName());
    // An image loads only for a non-null, non-empty name, from ApiUrls.imageUrl + name. With no
    // name, a pending load is cancelled and the placeholder shown.
    if (offerTaskModel.getImage() !=null && !offerTaskModel.getImage().equals("")){
      RequestCreator request = Picasso.with(context)
        .load(ApiUrls.imageUrl + offerTaskModel.getImage());
      request.placeholder(R.drawable.appicon);
      request.into(appTaskViewHolder.appImage);
    } else {
      Picasso.with(context).cancelRequest(appTaskViewHolder.appImage);
      appTaskViewHolder.appImage.setImageResource(R.drawable.appicon);
    }

    // Html.fromHtml turns the details markup into styled text, and toString then drops the
    // styling, so the row shows only the plain words of the HTML.
    Spanned descriptionText = Html.fromHtml(offerTaskModel.getDetails());
    String description = descriptionText.toString();
    appTaskViewHolder.descriptionText.setText((description));
    // The button and row clicks send the same extras, "comefrom" = "OfferTask" included. Keep
    // both in step when adding extras.
    appTaskViewHolder.earnButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        Intent i=new Intent(context, DetailAppActivity.class);
        i.putExtra("id", offerTaskModel.getId());
        i.putExtra("name", offerTaskModel.getName());
        i.putExtra("details", offerTaskModel.getDetails());
        i.putExtra("image", offerTaskModel.getImage());
        i.putExtra("appUrl", offerTaskModel.getAppUrl());
        i.putExtra("package", offerTaskModel.getPackageName());
        i.putExtra("comefrom","OfferTask");

        context.startActivity(i);

      }
    });


    // Both listeners are set again on every bind, replacing the previous ones. A recycled row
    // therefore always opens the task now bound to it, not the one it showed before.
    appTaskViewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        Intent i=new Intent(context, DetailAppActivity.class);
        i.putExtra("id", offerTaskModel.getId());
        i.putExtra("name", offerTaskModel.getName());
        i.putExtra("details", offerTaskModel.getDetails());
        i.putExtra("image", offerTaskModel.getImage());
        i.putExtra("appUrl", offerTaskModel.getAppUrl());
        i.putExtra("package", offerTaskModel.getPackageName());
        i.putExtra("comefrom","OfferTask");

        context.startActivity(i);

      }
    });



  }

  @Override
  public AppTaskViewHolder onCreateViewHolder(ViewGroup viewGroup, int i){

    // attachToRoot is false because RecyclerView adds the row itself. Passing the parent still
    // gives the row the parent's layout params.
    View itemView = LayoutInflater.from(viewGroup.getContext())
      .inflate(R.layout.checking_adapter,viewGroup,false);
    AppTaskViewHolder pvh = new AppTaskViewHolder(itemView);
    return pvh;
  }

  /**
   * Looks up the row's views once per inflated row, so later binds need no further findViewById
   * calls.
   */
  public class AppTaskViewHolder extends RecyclerView.ViewHolder{

    ImageView appImage;
    TextView nameText;

    TextView amountText;
    Button earnButton;
    TextView descriptionText;
    RelativeLayout mainLayout;


    public AppTaskViewHolder(View itemView){

      super(itemView);
      appImage=itemView.findViewById(R.id.imgApp);
      nameText=itemView.findViewById(R.id.txtAppName);
      TextView earningText=itemView.findViewById(R.id.txtEarning);
      LinearLayout layout=itemView.findViewById(R.id.appLayout);
      amountText=itemView.findViewById(R.id.txtAppAmount);
      earnButton=itemView.findViewById(R.id.btnEarning);
      descriptionText=itemView.findViewById(R.id.txtAppDescrpt);
      mainLayout=itemView.findViewById(R.id.rlt_main);
    }
  }

}
