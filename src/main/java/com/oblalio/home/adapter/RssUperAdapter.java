/*
 * Each avatar card is inflated once per holder and rebound as the row scrolls. A bind sets the
 * nickname, shows or hides the update dot, loads the avatar with the shared options and replaces
 * the click listener so it opens the bound user. A null list yields no cards.
 */
package com.oblalio.home.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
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
import com.oblalio.comm.model.UserInfo;
import com.oblalio.group.dd.R;
import com.oblalio.home.HomeActivity;
import com.oblalio.settings.floatdialog.SettingsNavigator;

import java.util.List;

/**
 * The avatars of the followed uploaders, then the hot ones, in a horizontal row. A dot marks an
 * uploader with new videos; a tap opens the uploader's home.
 */
public class RssUperAdapter extends RecyclerView.Adapter<RssUperAdapter.UperHolder> {

    private final Activity activity;

    private final List upers;

    private final DisplayImageOptions headOptions;

    public RssUperAdapter(Activity activity, List upers) {
        this.activity = activity;
        this.upers = upers;
        // Avatars show the default channel icon while loading, for an empty URL and on failure.
        // They use a fixed corner radius of 100 pixels that, unlike the other strips, is not
        // converted from dp.
        headOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_channel_icon)
                .showImageForEmptyUri(R.drawable.default_channel_icon).showImageOnFail(R.drawable.default_channel_icon)
                .imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new RoundedBitmapDisplayer(100)).build();
    }

    @Override
    public UperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.home_rss_uper_item, parent, false);
        return new UperHolder(view);
    }

    @Override
    public void onBindViewHolder(UperHolder holder, int position) {
        // Every entry must be a UserInfo; any other type fails this cast.
        final UserInfo user = (UserInfo) upers.get(position);
        holder.nameText.setText(user.getNickname());
        // Set both ways on each bind, as a recycled card may still show the previous user's dot.
        holder.dotView.setVisibility(user.hasUpdate() ? View.VISIBLE : View.GONE);
        ImageLoader.getInstance().displayImage(user.getAvatar(), holder.headImage, headOptions);
        // Rebuilt on each bind so the captured user matches the card's current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsNavigator.openUserHome(activity, user.getId(), null, HomeActivity.class.getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return upers == null ? 0 : upers.size();
    }

    static final class UperHolder extends RecyclerView.ViewHolder {

        final ImageView headImage;

        final TextView nameText;

        final View dotView;

        UperHolder(View itemView) {
            super(itemView);
            headImage = (ImageView) itemView.findViewById(R.id.rss_uper_item_head_imageV);
            nameText = (TextView) itemView.findViewById(R.id.rss_uper_item_name_textV);
            // The dot is a plain View because only its visibility changes.
            dotView = itemView.findViewById(R.id.rss_uper_item_dot);
        }
    }
}
