/*
 * Lists installable apps from MoreApp items. Each row shows a name, a coin reward and an icon
 * loaded by Picasso. Rows are inflated in onCreateViewHolder and filled in onBindViewHolder.
 * Tapping a row's layout opens DetailReviewAppActivity with that app's id, name, details, image
 * name, app URL and package name.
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

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.activity.DetailReviewAppActivity;
import com.welvedex.mall.earn.cash.util.ApiUrls;

import app.models.MoreApp;

import java.util.List;

public class InstallAppsAdapter extends RecyclerView.Adapter<InstallAppsAdapter.InstallAppsViewHolder>{
  List<MoreApp> apps;
  Context context;

  public InstallAppsAdapter(Context cont, List<MoreApp> list){
    apps=list;
    context=cont;
  }

  @Override
  public int getItemCount(){
    return  apps.size();
  }

  @Override
  public void onBindViewHolder(InstallAppsViewHolder installAppsViewHolder, final int position){

    final MoreApp app=apps.get(position);

    installAppsViewHolder.nameText.setText(app.getName());
    // The coin count is appended to a fixed prefix, e.g. 50 coins gives "Earn Coins 50".
    installAppsViewHolder.earnText.setText("Earn Coins "+app.getCoins());
    // Only a non-null, non-empty image name starts a load, from ApiUrls.reviewImageUrl plus the
    // name. The placeholder shows until the load finishes.
    if (app.getImage() !=null && !app.getImage().equals("")){
      RequestCreator request = Picasso.with(context)
        .load(ApiUrls.reviewImageUrl + app.getImage());
      request.placeholder(R.drawable.appicon);
      request.into(installAppsViewHolder.appImage);
    }

    installAppsViewHolder.layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // The item is read from the list again at click time, using the position captured when the
        // row was bound.
        MoreApp adapterItem = apps.get(position);
        Intent i=new Intent(context, DetailReviewAppActivity.class);
        i.putExtra("id", adapterItem.getId());
        i.putExtra("name", adapterItem.getName());
        i.putExtra("details", adapterItem.getDetails());

        i.putExtra("image", adapterItem.getImage());
        i.putExtra("appUrl", adapterItem.getAppUrl());
        i.putExtra("package", adapterItem.getPackageName());
        context.startActivity(i);

      }
    });



  }

  @Override
  public InstallAppsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i){

    // attachToRoot is false because RecyclerView attaches the row itself.
    View itemView = LayoutInflater.from(viewGroup.getContext())
      .inflate(R.layout.activity_install_apps_list,viewGroup,false);
    InstallAppsViewHolder pvh = new InstallAppsViewHolder(itemView);
    return pvh;
  }

  public class InstallAppsViewHolder extends RecyclerView.ViewHolder{

    ImageView appImage;
    TextView nameText;

    LinearLayout layout;
    TextView earnText;



    public InstallAppsViewHolder(View itemView){

      super(itemView);
      appImage=itemView.findViewById(R.id.imgApp);
      nameText=itemView.findViewById(R.id.txtAppName);
      earnText=itemView.findViewById(R.id.txtEarning);
      layout=itemView.findViewById(R.id.appLayout);

    }
  }

}
