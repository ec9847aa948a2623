/*
 * Shows GameItem entries as rows with a name, a coin reward and an image. Tapping a row's layout
 * launches GamePlayActivity with that game's fields. onCreateViewHolder inflates
 * activity_install_apps_list_game, and the holder caches the view references. onBindViewHolder
 * fills them for each position. Images load from ApiUrls.gameImageBaseUrl plus the item's relative
 * path.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.models.GameItem;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.welvedex.mall.earn.cash.R;
import com.welvedex.mall.earn.cash.activity.GamePlayActivity;
import com.welvedex.mall.earn.cash.util.ApiUrls;

import java.util.List;

public class GameAdapter extends RecyclerView.Adapter<GameAdapter.GameViewHolder> {

    Context context;
    List<GameItem> games;

    public GameAdapter(Context context, List<GameItem> games) {

        this.context = context;
        this.games = games;
        this.games = games;
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list held since construction.
        return this.games.size();
    }

    @Override
    public void onBindViewHolder(GameViewHolder holder, final int position) {
        final GameItem game = games.get(position);

        holder.name.setText(game.getName());
        // The coin value goes after a fixed label, so 10 coins shows as "Earn Coins 10".
        holder.earning.setText("Earn Coins " + game.getCoins());

        // Null or empty paths skip loading, so no request is made for the bare base URL.
        if (game.getImageUrl() != null && !game.getImageUrl().equals("")) {

            RequestCreator builder = Picasso.with(context).load(ApiUrls.gameImageBaseUrl + game.getImageUrl());

            builder.placeholder(R.drawable.appicon);

            builder.into(holder.image);
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the id, name, details, relative image path and app URL are passed. Unlike
                // the checking and app detail screens, no package name is sent.
                Intent newScreen = new Intent(context, GamePlayActivity.class);

                newScreen.putExtra("id", game.getId());
                newScreen.putExtra("name", game.getName());
                newScreen.putExtra("details", game.getDescription());
                newScreen.putExtra("image", game.getImageUrl());
                newScreen.putExtra("appUrl", game.getAppUrl());
                context.startActivity(newScreen);
            }
        });
    }

    @Override
    public GameViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View views = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_install_apps_list_game, viewGroup, false);

        return new GameViewHolder(views);
    }

    public class GameViewHolder extends RecyclerView.ViewHolder {
        TextView earning, name;
        ImageView image;
        RelativeLayout layout;

        public GameViewHolder(View view) {
            super(view);

            image = (ImageView) view.findViewById(R.id.imgApp);
            name = (TextView) view.findViewById(R.id.txtAppName);
            earning = (TextView) view.findViewById(R.id.txtEarning);
            // The generic findViewById infers RelativeLayout from the field type. If the appLayout
            // view in this row is another type, the assignment throws ClassCastException.
            layout=view.findViewById(R.id.appLayout);
        }
    }

}
