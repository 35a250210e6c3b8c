/*
 * RecyclerView row for one related video. The constructor finds the row's views, attaches click
 * and touch listeners that read this holder's context, callback, titleText and videoItem fields,
 * and prepares the image settings. bind then writes the duration, the title with its viewed
 * colour, an info line, the play count and a resized cover into those views. The image loader and
 * its options are static, so rows built after the first reuse them.
 */
package com.oblalio.home.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.util.ClockUtils;
import com.oblalio.comm.util.DurationFormatter;
import com.oblalio.group.dd.R;
import com.oblalio.home.bean.RelatedVideoInfo;
import com.oblalio.home.util.CountFormatter;
import com.oblalio.home.fragment.OnTabChangeListener;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.message.manager.ImageUtils;

public final class RelatedVideoHolder extends RecyclerView.ViewHolder {

    Context context;

    private View itemView;

    /**
     * Shared by all instances and set by the first constructor call together with imageOptions;
     * the null check on this field guards both.
     */
    private static ImageLoader imageLoader;

    private static DisplayImageOptions imageOptions;

    private ImageView coverImage;

    private TextView timeText;

    private TextView numberText;

    private TextView infoText;

    /**
     * Cover size in pixels, 118 by 67 dp, passed with the cover URL to ImageUtils.buildPicUrl; at
     * a density of 2.0 that is 236 by 134.
     */
    private int coverWidth;

    private int coverHeight;

    /**
     * Chooses the info line format in bind: 2 shows the user's nickname, 0 shows the game name,
     * and any other value leaves the info text as it was.
     */
    private int layoutType;

    OnTabChangeListener callback;

    /**
     * Last item that passed bind's checks; the click listener reads the video id from it.
     */
    RelatedVideoInfo videoItem;

    public RelatedVideoHolder(Context context, View itemView, OnTabChangeListener callback, int layoutType) {
        super(itemView);

        this.context = context;
        this.itemView = itemView;
        this.callback = callback;
        this.layoutType = layoutType;
        this.coverImage = (ImageView) itemView.findViewById(R.id.related_item_game_video_first_bg);
        this.timeText = (TextView) itemView.findViewById(R.id.related_item_video_time_first_tv);
        this.titleText = (TextView) itemView.findViewById(R.id.related_item_video_first_des_tv);
        this.numberText = (TextView) itemView.findViewById(R.id.related_item_video_number_first_tv);
        this.infoText = (TextView) itemView.findViewById(R.id.related_item_bottom_info_tv);

        this.itemView.setOnClickListener(new RelatedVideoClickListener(this));
        this.itemView.setOnTouchListener(new RelatedVideoTouchListener(this));

        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
            // Cover corners are rounded by 2 dp, and loading, empty URL and failure all show the
            // same colour.
            int cornerPixel = CommonUtils.dpToPx(this.context, 2);
            imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.color.uil_failure).showImageForEmptyUri(R.color.uil_failure).showImageOnFail(R.color.uil_failure)
                    .displayer(new RoundedBitmapDisplayer(cornerPixel)).imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.ARGB_8888).build();
        }
        this.coverWidth = CommonUtils.dpToPx(this.context, 118);
        this.coverHeight = CommonUtils.dpToPx(this.context, 67);
    }

    TextView titleText;

    public void bind(RelatedVideoInfo item) {

        // A null item or a missing inner video item returns before anything is stored, so
        // videoItem keeps its earlier value.
        if (item == null || item.getVideoItem() == null) {
            return;
        }
        this.videoItem = item;
        itemView.setPadding(CommonUtils.dpToPx(this.context, 8), 0, 0, 0);

        // 时间
        DurationFormatter durationformatter = new DurationFormatter(item.getVideoItem().getDuration());
        timeText.setText("" + durationformatter.format());

        // 标题
        titleText.setText("" + item.getVideoItem().getTitle());
        // Viewed videos use grey 999999 and others the darker 474747, the same grey the click
        // listener applies on tap.
        titleText.setTextColor(this.context.getResources().getColor(item.getVideoItem().isViewed(context) ? R.color.color_999999 : R.color.color_474747));

        // item底部的信息(名称+发布时间)
        long millis = item.getVideoItem().getPublishTime();
        // Called only for its effect, as its result is ignored, before the publish time is turned
        // into elapsed text against ClockUtils.getServerTime().
        ClockUtils.getInstance(context);
        String publishTime = CommonUtils.getTimeAgo(millis, ClockUtils.getServerTime());

        if (layoutType == 2) {
            UserInfo comment = item.getUser();
            String uperInfo = "";
            if (comment != null) {
                // With a user the line reads "nickname · publishTime"; with no user only the
                // publish time is shown.
                uperInfo = comment.getNickname() + " · ";
            }
            infoText.setText(uperInfo + publishTime);
        } else if (layoutType == 0) {
            // 从游戏详情跳转过来
            infoText.setText(item.getVideoItem().getGameName() + " · " + publishTime);
        }

        // Skipped when the row layout has no number view; the count text comes from
        // CountFormatter.
        if (numberText != null) {
            numberText.setText(CountFormatter.format(item.getVideoItem().getPlayCount()));
        }
        String coverUrl = ImageUtils.buildPicUrl(item.getVideoItem().getCoverUrl(), this.coverWidth, this.coverHeight, 0);

        imageLoader.displayImage(coverUrl, coverImage, imageOptions);

    }

}
