/*
 * Binds NewsItem entries into RecyclerView rows with an image, a title and a formatted publication
 * date, and opens NewsDetailActivity on tap. The base image and detail URLs given to the
 * constructor are put in front of each image name for loading. The same base URLs are passed
 * unchanged to the detail screen. Dates arrive as "yyyy-MM-dd HH:mm:ss" strings and are
 * reformatted for display, and the raw string is shown when parsing fails.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.icu.text.SimpleDateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.models.NewsItem;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.activity.NewsDetailActivity;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {

    Context context;
    List<NewsItem> items;
    /**
     * Both base URLs are fixed at construction and shared by every row.
     */
    String imageUrl, newsUrl;

    public NewsAdapter(FragmentActivity mContext, List<NewsItem> newsItems, String newsImageUrl, String newsDetailUrl) {
        this.context = mContext;
        this.items = newsItems;
        this.imageUrl = newsImageUrl;
        this.newsUrl = newsDetailUrl;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        final NewsItem item = items.get(position);
        Log.e("TAG", "URL "+imageUrl+item.getImage() );

        // Unlike the other adapters, this one does no empty check: the image name is always
        // appended to the base image URL.
        RequestCreator request = Picasso.with(context).load(imageUrl + item.getImage());
        request.placeholder(R.drawable.appicon);
        request.into(holder.newsImage);

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewsDetailActivity.class);
                // The detail screen gets the id, description and title plus both base URLs, not a
                // ready-built link.
                intent.putExtra("id", item.getId());
                intent.putExtra("details", item.getDescription());
                intent.putExtra("title", item.getTitle());
                intent.putExtra("IMAGE_URL", imageUrl);
                intent.putExtra("NEWS_URL", newsUrl);
                context.startActivity(intent);
            }
        });
        holder.titleText.setText(item.getTitle());
        Log.e("TAG", "onBindViewHolderDate: "+item.getAddedDate());
        String forstart = item.getAddedDate();
        // Uses the ICU SimpleDateFormat, which is available from API 24. This parser uses the
        // device's default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = simpleDateFormat.parse(forstart);
            // The display pattern gives the full month name, day, year and 12-hour time with AM/PM
            // in US English. The result is upper-cased, so the month name appears in capitals.
            SimpleDateFormat simpleDateFormats = new SimpleDateFormat("MMMM dd, yyyy, hh:mm a", Locale.US);
            SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("hh:mm a");
            String dates = simpleDateFormats.format(date).toUpperCase();
            String ftimesdate = dates + " " + simpleTimeFormat.format(date).toUpperCase();

            // Only the date-and-time string is displayed.
            holder.dateText.setText(dates);
        } catch (Exception e) {
            e.printStackTrace();
            // If parsing throws, the raw server string is shown instead.
            holder.dateText.setText(forstart);
        }

    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_news_list, parent, false);
        return new NewsViewHolder(view);
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder {

        TextView titleText, dateText;
        ImageView newsImage;
        LinearLayout itemLayout;

        public NewsViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.txtNews);
            newsImage = itemView.findViewById(R.id.imgNews);
            itemLayout = itemView.findViewById(R.id.lnrNews);
            dateText = itemView.findViewById(R.id.txtupdate);
        }
    }
}
