/*
 * Builds one set of image options in the constructor and reuses it for every card. Each bind
 * unwraps the entry to a GameInfo, fills in the name and icon, and replaces the click listener so
 * that it carries that game's id.
 */
package com.oblalio.home.adapter;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.oblalio.channel.game.model.GameItem;
import com.oblalio.channel.game.util.GameNavigator;
import com.oblalio.game.data.model.GameInfo;
import com.oblalio.group.dd.R;
import com.oblalio.home.bean.GameItemBean;
import com.oblalio.library.util.CommonUtils;

import java.util.List;

/**
 * The horizontal strip of top and recommended games above the treasure-box list. A tap opens the
 * game's detail screen.
 */
public class RecommendGameAdapter extends RecyclerView.Adapter<RecommendGameAdapter.GameHolder> {

    private final FragmentActivity activity;

    private final List games;

    private final DisplayImageOptions iconOptions;

    public RecommendGameAdapter(FragmentActivity activity, List games) {
        this.activity = activity;
        this.games = games;
        // The default channel icon stands in while loading, for an empty URL and on failure.
        // Images are decoded to the view's exact size, kept in the memory cache and drawn with
        // corners rounded by 12 dp converted to pixels for the screen's density.
        iconOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_channel_icon)
                .showImageForEmptyUri(R.drawable.default_channel_icon).showImageOnFail(R.drawable.default_channel_icon)
                .imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new RoundedBitmapDisplayer(CommonUtils.dpToPx(activity, 12))).build();
    }

    @Override
    public GameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.home_recommend_game_item, parent, false);
        return new GameHolder(view);
    }

    @Override
    public void onBindViewHolder(GameHolder holder, int position) {
        Object entry = games.get(position);
        // Entries may be GameItemBean wrappers or bare GameInfo objects; any other type fails this
        // cast.
        final GameInfo game = entry instanceof GameItemBean ? ((GameItemBean) entry).getGame() : (GameInfo) entry;
        holder.nameText.setText(game.getName());
        ImageLoader.getInstance().displayImage(game.getIconUrl(), holder.iconImage, iconOptions);
        // The listener is set on every bind because holders are recycled, and it captures this
        // position's game, so a reused card never opens the game it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the game id is filled in; the navigator gets nothing else about the game
                // besides the two fixed arguments.
                GameItem item = new GameItem();
                item.setGameId(game.getGameId());
                GameNavigator.open(activity, item, 5, true);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the strip shows no cards instead of failing.
        return games == null ? 0 : games.size();
    }

    static final class GameHolder extends RecyclerView.ViewHolder {

        final ImageView iconImage;

        final TextView nameText;

        GameHolder(View itemView) {
            super(itemView);
            iconImage = (ImageView) itemView.findViewById(R.id.recommend_game_item_icon_imageV);
            nameText = (TextView) itemView.findViewById(R.id.recommend_game_item_name_textV);
        }
    }
}
