/*
 * Shows notifications as rows, each with a date label and the notification's HTML content rendered
 * in a WebView. Each bind sets both views from the NotificationModel at that position. The context
 * passed to the constructor is not kept.
 */
package app.adapters;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvedex.mall.earn.cash.R;

import app.models.NotificationModel;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder>{

  /**
   * The caller's list is kept by reference, so getItemCount reflects its current size.
   */
  List<NotificationModel> items;
  public NotificationAdapter(Context context, List<NotificationModel> list){
    items=list;
  }

  @Override
  public int getItemCount(){
    return  items.size();
  }

  @Override
  public void onBindViewHolder(NotificationViewHolder notificationViewHolder, int position){

    NotificationModel notification=items.get(position);
    Spanned bodyText = Html.fromHtml(notification.getContent());
    String body = bodyText.toString();
    // The date string is shown as stored, after a "Date: " prefix.
    notificationViewHolder.dateText.setText("Date: "+notification.getDate());
    // With a null base URL, relative links or images in the HTML have no page to resolve against.
    // The content is read as UTF-8 HTML.
    notificationViewHolder.contentView.loadDataWithBaseURL(null, notification.getContent(), "text/html", "UTF-8", null);

  }

  @Override
  public NotificationViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType){

    View itemView = LayoutInflater.from(viewGroup.getContext())
      .inflate(R.layout.activity_notification_list_bg,viewGroup,false);
    NotificationViewHolder pvh = new NotificationViewHolder(itemView);
    return pvh;
  }

  public class NotificationViewHolder extends RecyclerView.ViewHolder{

    TextView dateText;

    WebView contentView;
    public NotificationViewHolder(View itemView){
      super(itemView);
      dateText=itemView.findViewById(R.id.txtDate);
      contentView=itemView.findViewById(R.id.webView);

    }

  }

}
