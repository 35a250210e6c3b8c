/*
 * getView inflates a cell only when no recycled one is given, looks up its three views, and fills
 * them from the entry: a SpecialItem topic, or a GameInfo for any other entry. Every image goes
 * through Universal Image Loader with the one set of options built in the constructor, so all
 * cells share the same placeholder colour and corner rounding.
 */
package com.oblalio.home.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.oblalio.game.data.model.GameInfo;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.settings.special.bean.SpecialItem;

import java.util.List;

/**
 * Grid cells of related games and topics: an image and a name. With showDetail a game also shows
 * its category and size. A topic's image is the first of its comma-separated image URLs.
 */
public class RelatedGameAdapter extends BaseAdapter {

    private final Activity activity;

    private final List games;

    private final boolean showDetail;

    private final DisplayImageOptions iconOptions;

    public RelatedGameAdapter(Activity activity, List games, boolean showDetail, String sourceName) {
        this.activity = activity;
        this.games = games;
        this.showDetail = showDetail;
        // The failure colour fills the cell while loading, for an empty URL and on failure;
        // corners are rounded by 4 dp converted to pixels.
        iconOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.color.uil_failure)
                .showImageForEmptyUri(R.color.uil_failure).showImageOnFail(R.color.uil_failure)
                .imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new RoundedBitmapDisplayer(CommonUtils.dpToPx(activity, 4))).build();
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the grid shows no cells.
        return games == null ? 0 : games.size();
    }

    @Override
    public Object getItem(int position) {
        return games.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.home_related_game_item, parent, false);
        }
        // Views are looked up again on every call, since no holder is kept in the cell's tag.
        ImageView image = (ImageView) convertView.findViewById(R.id.related_game_item_imageV);
        TextView nameText = (TextView) convertView.findViewById(R.id.related_game_item_name_textV);
        TextView detailText = (TextView) convertView.findViewById(R.id.related_game_item_detail_textV);
        Object item = games.get(position);
        String imageUrl;
        if (item instanceof SpecialItem) {
            SpecialItem special = (SpecialItem) item;
            nameText.setText(special.getTitle());
            String urls = special.getImageUrls();
            // Only the first URL is used: "a.jpg,b.jpg" gives "a.jpg", while a null or empty
            // string gives an empty URL, which the loader shows with the empty-URI colour.
            imageUrl = TextUtils.isEmpty(urls) ? "" : urls.split(",")[0];
            // Topics never show the detail line; it is hidden here because a recycled cell may
            // still show a game's detail.
            detailText.setVisibility(View.GONE);
        } else {
            GameInfo game = (GameInfo) item;
            nameText.setText(game.getName());
            imageUrl = game.getIconUrl();
            if (showDetail) {
                detailText.setVisibility(View.VISIBLE);
                // Category and size are joined by two spaces, so "Puzzle" and "12 MB" give "Puzzle
                // 12 MB".
                detailText.setText(game.getCategoryName() + "  " + game.getSizeText());
            } else {
                detailText.setVisibility(View.GONE);
            }
        }
        ImageLoader.getInstance().displayImage(imageUrl, image, iconOptions);
        return convertView;
    }
}
