/*
 * Binds data into one row of a related-content list that shows two cards side by side, plus a
 * title bar, an ad banner and a change-data button. The constructor prepares the image options.
 * bindViews must run next: it looks up every view, sizes the images and stores the holder as the
 * row's tag, and most other methods use those views without null checks. Each card is filled by a
 * video, game-video or playlist binder that share sub-layouts, so each binder switches its own
 * parts on and the others off. Click listeners read context and changeButton back from this
 * holder.
 */
package com.oblalio.game.download2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.util.ClockUtils;
import com.oblalio.comm.util.DurationFormatter;
import com.oblalio.comm.util.HtmlUtils;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.comm.util.CommUtils;
import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.group.dd.R;
import com.oblalio.home.model.AdBannerItem;
import com.oblalio.home.model.LabelGroup;
import com.oblalio.home.util.CountFormatter;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.message.manager.ImageUtils;
import com.oblalio.settings.floatdialog.KeywordFilter;
import com.oblalio.settings.userinfo.model.GameVideoInfo;
import com.oblalio.view.ProgressButton;

public final class RelatedItemHolder {
    private TextView secondNumText;
    /**
     * The ImageLoader singleton; displayImage loads asynchronously into the given view with the
     * chosen options.
     */
    private ImageLoader imageLoader;
    private RelativeLayout secondTimeLayout;
    private RelativeLayout secondBdLayout;
    private TextView secondBdTitle;
    private RelativeLayout secondUpBdLayout;
    private TextView secondUpTitle;
    private TextView secondDesc;
    private View secondSpacer8;
    private View secondSpacer40;
    private RelativeLayout changeLayout;
    /**
     * Package-private so the click listeners and RelatedChangeCallback can reach resources and
     * start navigation; set once in the constructor.
     */
    Context context;
    /**
     * Used only for the ad image: 3 dp corners and EXACTLY_STRETCHED, which lets the loader scale
     * the bitmap up as well as down to the target size.
     */
    private DisplayImageOptions roundedOptions;
    /**
     * Used for every card background; its corner radius is a raw pixel count chosen in the
     * constructor from screen density.
     */
    private DisplayImageOptions displayOptions;
    /**
     * Package-private because RelatedChangeClickListener starts it and RelatedChangeCallback
     * resets it; null until bindViews runs.
     */
    ProgressButton changeButton;
    private RelativeLayout firstRightLayout;
    private TextView firstRightText;
    private LinearLayout firstBottomLayout;
    private TextView firstGameText;
    private TextView firstUpText;
    private RelativeLayout secondRightLayout;
    private TextView secondRightText;
    private LinearLayout secondBottomLayout;
    private TextView secondGameText;
    private TextView secondUpText;
    private View adLayout;
    private ImageView adImage;
    private TextView adTag;
    /**
     * Public, like titleLayout, so callers can toggle it directly; both are null until bindViews.
     */
    public View emptyView;
    public View titleLayout;
    private View secondEmptyView;
    private TextView titleName;
    private TextView moreText;
    private RelativeLayout firstHeadLayout;
    private View firstTopView;
    private ImageView firstBgImage;
    private ImageView firstColorImage;
    private TextView firstTimeText;
    private TextView firstNumText;
    private RelativeLayout firstTimeLayout;
    private RelativeLayout firstBdLayout;
    private TextView firstBdTitle;
    private RelativeLayout firstUpBdLayout;
    private TextView firstUpTitle;
    private TextView firstDesc;
    private View firstSpacer8;
    private View firstSpacer40;
    private RelativeLayout secondHeadLayout;
    private View secondTopView;
    private ImageView secondBgImage;
    private ImageView secondColorImage;
    private TextView secondTimeText;
    private String sourceName;

    public RelatedItemHolder(Context c, String sourceName) {
        context = c;
        this.sourceName = sourceName;

        // Corner radius in pixels for card images. It is 10, raised to 14 only when densityDpi is
        // above 320. For example, 480 gives 14, while exactly 320 keeps 10.
        int r = 10;
        int density = CommonUtils.getDensityDpi(c);
        if (density > 320) {
            r = 14;
        }

        // Both option sets show the uil_failure color while loading, for an empty URI and on
        // failure, and they cache in memory and on disk.
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.uil_failure)
                .showImageForEmptyUri(R.color.uil_failure)
                .showImageOnFail(R.color.uil_failure)
                .displayer(new RoundedBitmapDisplayer(r))
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();

        roundedOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.uil_failure)
                .showImageForEmptyUri(R.color.uil_failure)
                .showImageOnFail(R.color.uil_failure)
                .displayer(new RoundedBitmapDisplayer(CommonUtils.dpToPx(c, 3)))
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
    }

    /**
     * Must be called once on the inflated row before any method that touches views. The casts
     * assume each id refers to the matching widget type; otherwise a ClassCastException is thrown
     * here.
     */
    public final void bindViews(View v) {
        titleLayout = v.findViewById(R.id.game_detail_item_title_layout);
        titleName = (TextView) v.findViewById(R.id.recomm_title_name_textV);
        moreText = (TextView) v.findViewById(R.id.recomm_title_more_textV);
        emptyView = v.findViewById(R.id.game_detail_item_empty);
        secondEmptyView = v.findViewById(R.id.game_detail_item_seconde_empty);

        firstHeadLayout = (RelativeLayout) v.findViewById(R.id.id_ll_vieo_head_first_layout);
        firstTopView = v.findViewById(R.id.id_iv_home_video_gridview_top_first_view);
        firstBgImage = (ImageView) v.findViewById(R.id.related_item_game_video_first_bg);
        firstColorImage = (ImageView) v.findViewById(R.id.related_item_game_video_first_color_bg);
        firstTimeText = (TextView) v.findViewById(R.id.related_item_video_time_first_tv);
        firstNumText = (TextView) v.findViewById(R.id.related_item_video_num_first_tv);
        firstDesc = (TextView) v.findViewById(R.id.related_item_video_first_des_tv);
        firstSpacer8 = v.findViewById(R.id.id_null_first_8_view);
        firstSpacer40 = v.findViewById(R.id.id_null_first_40_view);

        secondHeadLayout = (RelativeLayout) v.findViewById(R.id.id_ll_vieo_head_seconde_layout);
        secondTopView = v.findViewById(R.id.id_iv_home_video_gridview_top_seconde_view);
        secondBgImage = (ImageView) v.findViewById(R.id.related_item_game_video_seconde_bg);
        secondColorImage = (ImageView) v.findViewById(R.id.related_item_game_video_seconde_color_bg);
        secondTimeText = (TextView) v.findViewById(R.id.related_item_video_time_seconde_tv);
        secondNumText = (TextView) v.findViewById(R.id.related_item_video_num_seconde_tv);
        secondDesc = (TextView) v.findViewById(R.id.related_item_video_seconde_des_tv);
        secondSpacer8 = v.findViewById(R.id.id_null_seconde_8_view);
        secondSpacer40 = v.findViewById(R.id.id_null_seconde_40_view);

        changeLayout = (RelativeLayout) v.findViewById(R.id.id_change_relat);
        changeButton = (ProgressButton) v.findViewById(R.id.id_change_data_info_btn);
        // The label is set once here; the button's loading state is changed later by the click
        // listener and the callback.
        changeButton.setLabelText(R.string.change_info_data);

        firstTimeLayout = (RelativeLayout) v.findViewById(R.id.related_item_bottom_first_time_relat);
        firstBdLayout = (RelativeLayout) v.findViewById(R.id.related_item_bottom_first_bd_relat);
        firstBdTitle = (TextView) v.findViewById(R.id.related_item_video_bd_title_first_tv);
        secondTimeLayout = (RelativeLayout) v.findViewById(R.id.related_item_bottom_seconde_time_relat);
        secondBdLayout = (RelativeLayout) v.findViewById(R.id.related_item_bottom_seconde_bd_relat);
        secondBdTitle = (TextView) v.findViewById(R.id.related_item_video_bd_title_seconde_tv);
        firstUpBdLayout = (RelativeLayout) v.findViewById(R.id.related_item_bottom_first_up_bd_relat);
        firstUpTitle = (TextView) v.findViewById(R.id.related_item_video_bd_up_title_first_tv);
        secondUpBdLayout = (RelativeLayout) v.findViewById(R.id.related_item_bottom_seconde_up_bd_relat);
        secondUpTitle = (TextView) v.findViewById(R.id.related_item_video_bd_up_title_seconde_tv);

        firstRightLayout =
                (RelativeLayout) v.findViewById(R.id.related_item_relat_first_right_relat);
        firstRightText = (TextView) v.findViewById(R.id.related_item_relat_first_right_tv);
        firstBottomLayout =
                (LinearLayout) v.findViewById(R.id.related_item_video_first_bottom_tv_linear);
        firstGameText = (TextView) v.findViewById(R.id.related_item_video_first_bottom_game_tv);
        firstUpText = (TextView) v.findViewById(R.id.related_item_video_first_bottom_up_tv);

        secondRightLayout =
                (RelativeLayout) v.findViewById(R.id.related_item_relat_seconde_right_relat);
        secondRightText = (TextView) v.findViewById(R.id.related_item_relat_seconde_right_tv);
        secondBottomLayout =
                (LinearLayout) v.findViewById(R.id.related_item_video_seconde_bottom_tv_linear);
        secondGameText = (TextView) v.findViewById(R.id.related_item_video_seconde_bottom_game_tv);
        secondUpText = (TextView) v.findViewById(R.id.related_item_video_seconde_bottom_up_tv);

        adLayout = v.findViewById(R.id.id_ad_layout);
        adImage = (ImageView) v.findViewById(R.id.id_ad_imageV);
        adTag = (TextView) v.findViewById(R.id.id_ad_tag);

        // The same LayoutParams object is handed to the color overlay, so both images take the
        // video width and height from ImageUtils.
        ViewGroup.LayoutParams lp = firstBgImage.getLayoutParams();
        lp.width = ImageUtils.videoImageWidth;
        lp.height = ImageUtils.videoImageHeight;
        firstBgImage.setLayoutParams(lp);
        firstColorImage.setLayoutParams(lp);
        // Only the height of the up-bd overlay is forced to the image height; its width stays as
        // inflated.
        lp = firstUpBdLayout.getLayoutParams();
        lp.height = ImageUtils.videoImageHeight;
        firstUpBdLayout.setLayoutParams(lp);

        lp = secondBgImage.getLayoutParams();
        lp.width = ImageUtils.videoImageWidth;
        lp.height = ImageUtils.videoImageHeight;
        secondBgImage.setLayoutParams(lp);
        secondColorImage.setLayoutParams(lp);
        lp = secondUpBdLayout.getLayoutParams();
        lp.height = ImageUtils.videoImageHeight;
        secondUpBdLayout.setLayoutParams(lp);

        // A fresh RelativeLayout.LayoutParams replaces the inflated one, so any rules from the
        // layout file are dropped. The image gets the ad size, with 13 dp on the left and right.
        RelativeLayout.LayoutParams adLp = new RelativeLayout.LayoutParams(ImageUtils.adImageWidth, ImageUtils.adImageHeight);
        adLp.setMargins(CommonUtils.dpToPx(context, 13), 0,
                CommonUtils.dpToPx(context, 13), 0);
        adImage.setLayoutParams(adLp);

        // Lets an adapter recover this holder from a recycled row view with getTag.
        v.setTag(this);
    }

    /**
     * Each view is null-checked, so this does nothing for views that were not found. GONE removes
     * their space from the layout.
     */
    public final void hideEmptyViews() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (firstTopView != null) {
            firstTopView.setVisibility(View.GONE);
        }
        if (secondTopView != null) {
            secondTopView.setVisibility(View.GONE);
        }
        if (titleLayout != null) {
            titleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * INVISIBLE, not GONE, keeps the second card's space in the layout; the bindSecond binders
     * make it visible again.
     */
    public final void hideSecondHead() {
        secondHeadLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Exactly one spacer per column is shown: true picks the 40 views and false picks the 8 views,
     * for both columns at once.
     */
    public final void setLongSpacerVisible(boolean b) {
        if (b) {
            firstSpacer8.setVisibility(View.GONE);
            secondSpacer8.setVisibility(View.GONE);
            firstSpacer40.setVisibility(View.VISIBLE);
            secondSpacer40.setVisibility(View.VISIBLE);
        } else {
            firstSpacer8.setVisibility(View.VISIBLE);
            secondSpacer8.setVisibility(View.VISIBLE);
            firstSpacer40.setVisibility(View.GONE);
            secondSpacer40.setVisibility(View.GONE);
        }
    }

    /**
     * Only the first column's 40 spacer changes. The height is in pixels and is written straight
     * into its existing LayoutParams.
     */
    public final void setFirstSpacerHeight(int height) {
        firstSpacer40.getLayoutParams().height = height;
        firstSpacer40.setVisibility(View.VISIBLE);
    }

    /**
     * A null ad hides the banner. Otherwise the banner stays visible only when the image URL
     * passes RequestUtils.isHttpUrl.
     */
    public final void bindAd(AdBannerItem ad) {
        if (ad == null) {
            adLayout.setVisibility(View.GONE);
        } else {
            adLayout.setVisibility(View.VISIBLE);
            if (RequestUtils.isHttpUrl(ad.getImageUrl())) {
                // The URL is rebuilt for the ad slot size, the same size bindViews gave the image
                // view.
                String imageUrl = ImageUtils.buildPicUrl(ad.getImageUrl(),
                        ImageUtils.adImageWidth,
                        ImageUtils.adImageHeight, 0);
                imageLoader.displayImage(imageUrl, adImage, roundedOptions);
            } else {
                adLayout.setVisibility(View.GONE);
            }
            // adTag follows isTagged. A tap on the banner goes through RelatedAdClickListener to
            // AppNavigator.handleHomeAction.
            adTag.setVisibility(ad.isTagged() ? View.VISIBLE : View.GONE);
            adLayout.setOnClickListener(new RelatedAdClickListener(this, ad));
        }
    }

    /**
     * Resets the title to color 474747 at 16 dip on every call, which undoes shrinkTitle, and
     * always shows both top views. titleVisible, emptyVisible and moreVisible each pick VISIBLE or
     * GONE.
     */
    public final void setTitleBar(String title, int icon, boolean titleVisible, boolean emptyVisible,
            String moreText, boolean moreVisible) {
        firstTopView.setVisibility(View.VISIBLE);
        secondTopView.setVisibility(View.VISIBLE);
        titleName.setText(title);
        titleName.setTextColor(context.getResources().getColor(R.color.color_474747));
        titleName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // -1 means no icon. setCompoundDrawables draws with the drawable's own bounds, which start
        // empty, so they are set to its minimum size first.
        if (icon != -1) {
            Drawable info_clock_d = CommUtils.getDrawableCompat(context, icon);
            info_clock_d.setBounds(0, 0, info_clock_d.getMinimumWidth(), info_clock_d.getMinimumHeight());
            titleName.setCompoundDrawables(info_clock_d, null, null, null);
        }
        if (titleVisible) {
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
        if (emptyVisible) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // The moreText parameter shadows the field, hence this.moreText for the view.
        this.moreText.setText(moreText);
        if (moreVisible) {
            this.moreText.setVisibility(View.VISIBLE);
        } else {
            this.moreText.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the more label and adds back_arrow_img through KeywordFilter.setCompoundDrawable
     * with the argument 1.
     */
    public final void setMoreLabel(String label) {
        moreText.setText(label);
        KeywordFilter.setCompoundDrawable(context, moreText, R.drawable.back_arrow_img, 1);
    }

    /**
     * Shows the change row but neither the button nor its 20 spacer.
     */
    public final void showChangeHidden() {
        changeLayout.setVisibility(View.VISIBLE);
        changeButton.setVisibility(View.GONE);
        changeLayout.findViewById(R.id.id_null_change_seconde_20_view).setVisibility(View.GONE);
    }

    /**
     * Like showChangeHidden, but keeps the 20 spacer visible.
     */
    public final void showChangeEmptyState() {
        changeLayout.setVisibility(View.VISIBLE);
        changeLayout.findViewById(R.id.id_null_change_seconde_20_view).setVisibility(View.VISIBLE);
        changeButton.setVisibility(View.GONE);
    }

    /**
     * cat and part become the position and count arguments of the refresh request, sent with the
     * label group's id; the callback receives the result.
     */
    public final void bindChangeButton(ItemCallback callback, int cat, int part, LabelGroup labelGroup) {
        changeLayout.setVisibility(View.VISIBLE);
        changeLayout.findViewById(R.id.id_null_change_seconde_20_view).setVisibility(View.VISIBLE);
        changeButton.setVisibility(View.VISIBLE);
        // The listener is attached only when RequestUtils.checkNetwork reports a connection at
        // bind time.
        if (RequestUtils.checkNetwork(context)) {
            changeButton.setOnClickListener(new RelatedChangeClickListener(this, labelGroup, cat, part,
                    callback));
        }
    }

    public final void hideChangeLayout() {
        changeLayout.setVisibility(View.GONE);
    }

    /**
     * Null-checked like hideEmptyViews; true shows the view and false removes it.
     */
    public final void setSecondEmptyVisible(boolean b) {
        if (secondEmptyView != null) {
            if (b) {
                secondEmptyView.setVisibility(View.VISIBLE);
            } else {
                secondEmptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lowers the title to 13 dip; call it after setTitleBar, which sets 16.
     */
    public final void shrinkTitle() {
        if (titleName != null) {
            titleName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        }
    }

    /**
     * The bottom row appears only when both names are non-empty. If either is null or empty, the
     * whole row is GONE; for example, a game name with an empty up name hides it.
     */
    public final void bindFirstBottom(String gameName, String upName) {
        if (!TextUtils.isEmpty(gameName) && !TextUtils.isEmpty(upName)) {
            firstBottomLayout.setVisibility(View.VISIBLE);
            firstGameText.setText(gameName+"");
            firstUpText.setText(upName+"");
        } else {
            firstBottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the first card as a plain video: image, click target, description, duration and play
     * count, with the bottom row built from the given names.
     */
    public final void bindFirstVideo(GameVideoItem item, String gameName, String upName,int position) {
        String imageUrl =
                ImageUtils.buildPicUrl(item.getImageUrl(), ImageUtils.videoImageWidth,
                        ImageUtils.videoImageHeight, 0);
        imageLoader.displayImage(imageUrl, firstBgImage, displayOptions);
        // position is handed to RelatedVideoClickListener together with the item and the
        // description view.
        firstHeadLayout.setOnClickListener(new RelatedVideoClickListener(this, item, firstDesc,position));

        // String.valueOf turns a null description into the text null. Whitespace is then collapsed
        // and the text is parsed as HTML.
        String htmlString =
                HtmlUtils.collapseWhitespace(new StringBuilder(String.valueOf(item.getDescription()))
                        .toString());
        firstDesc.setText(Html.fromHtml(htmlString));
        // Videos that item.isPlayed reports as played use grey 999999; others use 474747.
        firstDesc.setTextColor(context.getResources().getColor(item.isPlayed(context) ? R.color.color_999999 : R.color.color_474747));

        // Playlist parts are hidden and video parts shown because the same views also serve
        // bindFirstPlaylist.
        firstBdLayout.setVisibility(View.GONE);

        firstTimeLayout.setVisibility(View.VISIBLE);
        firstNumText.setVisibility(View.VISIBLE);
        firstRightLayout.setVisibility(View.GONE);
        firstUpBdLayout.setVisibility(View.GONE);

        // DurationFormatter turns the item's duration into the time label; CountFormatter formats
        // the play count.
        DurationFormatter df = new DurationFormatter(item.getDuration());
        firstTimeText.setText(new StringBuilder(String.valueOf(df.format())).toString());
        firstNumText.setText(CountFormatter.format(item.getPlayCount()));

        bindFirstBottom(gameName, upName);
    }

    /**
     * Like bindFirstVideo, except the description is plain text rather than HTML, and the bottom
     * row text is chosen by push.
     */
    public final void bindFirstGameVideo(GameVideoItem item, UserInfo userInfo, int first,
            int push) {
        String imageUrl =
                ImageUtils.buildPicUrl(item.getImageUrl(), ImageUtils.videoImageWidth,
                        ImageUtils.videoImageHeight, 0);
        imageLoader.displayImage(imageUrl, firstBgImage, displayOptions);
        firstHeadLayout.setOnClickListener(new RelatedVideoClickListener(this, item, firstDesc,
                first));

        firstDesc.setText(new StringBuilder(String.valueOf(item.getDescription())).toString());
        
        firstDesc.setTextColor(context.getResources().getColor(item.isPlayed(context) ? R.color.color_999999 : R.color.color_474747));

        firstBdLayout.setVisibility(View.GONE);

        firstTimeLayout.setVisibility(View.VISIBLE);
        firstNumText.setVisibility(View.VISIBLE);
        firstRightLayout.setVisibility(View.GONE);

        firstTimeText.setText(new StringBuilder(String.valueOf(new DurationFormatter(item.getDuration()).format())).toString());
        firstNumText.setText(CountFormatter.format(item.getPlayCount()));
        // Shown without checking the names, unlike bindFirstBottom.
        firstBottomLayout.setVisibility(View.VISIBLE);

        // push 1 shows the game name, then the nickname. push 2 shows the nickname, then the time
        // since upload. Any other value leaves both texts as they were.
        if (push == 1) {
            firstGameText.setText(TextUtils.isEmpty(item.getGameName()) ? "" : new StringBuilder(
                    String.valueOf(item.getGameName())).toString());
            // With a null userInfo, the up text is not set.
            if (userInfo != null) {
                firstUpText
                        .setText((TextUtils.isEmpty(userInfo.getNickname()) ? "" : new StringBuilder(
                                String.valueOf(userInfo.getNickname())).toString()));
            }
        } else if (push == 2) {
            if (userInfo != null) {
                firstGameText.setText(TextUtils.isEmpty(userInfo.getNickname()) ? ""
                        : new StringBuilder(String.valueOf(userInfo.getNickname())).toString());
            }
            // getTimeAgo compares the item timestamp with ClockUtils.getServerTime; getInstance is
            // called first and its result is discarded.
            long upTime = item.getTimestamp();
            ClockUtils.getInstance(context);
            String time = CommonUtils.getTimeAgo(upTime, ClockUtils.getServerTime());
            firstUpText.setText(time);
        }
    }

    /**
     * Fills the first card with a playlist. bStyle chooses between a title-and-count layout and an
     * overlay-count layout with update time.
     */
    public final void bindFirstPlaylist(GameVideoInfo gv, boolean bStyle) {
        String imageUrl =
                ImageUtils.buildPicUrl(gv.getBackground(), ImageUtils.videoImageWidth,
                        ImageUtils.videoImageHeight, 0);
        imageLoader.displayImage(imageUrl, firstBgImage, displayOptions);
        // Tapping a playlist card goes to ShareClickListener rather than
        // RelatedVideoClickListener.
        firstHeadLayout.setOnClickListener(new ShareClickListener(this, gv));

        // The playlist's bd name, not a video description, becomes the card's HTML text.
        String htmlString = HtmlUtils.collapseWhitespace(new StringBuilder(String.valueOf(gv.getBdName()))
                        .toString());
        firstDesc.setText(Html.fromHtml(htmlString));
        // When bStyle is true, the video title goes in the bd row, the count is formatted by
        // playlist_number on the right, and the display game name and up nickname go below.
        if (bStyle) {
            firstTimeLayout.setVisibility(View.GONE);
            firstBdLayout.setVisibility(View.VISIBLE);
            firstBdTitle.setText(gv.getVideoTitle());
            // 设置字体颜色
            firstDesc.setTextColor(context.getResources().getColor(R.color.color_474747));
            firstRightLayout.setVisibility(View.VISIBLE);
            firstRightText.setText(String.format(context.getString(R.string.playlist_number), gv.getBdSum()));
            firstBottomLayout.setVisibility(View.VISIBLE);
            firstGameText.setText(TextUtils.isEmpty(gv.getDisplayGameName()) ? "" : gv.getDisplayGameName());
            firstUpText.setText(TextUtils.isEmpty(gv.getUpNickname()) ? "" : new StringBuilder(String.valueOf(gv.getUpNickname())).toString());
        } else {
            // The firstUpBdLayout shown here is not hidden by bindFirstGameVideo, so a view reused
            // for it can keep it visible.
            firstTimeLayout.setVisibility(View.GONE);
            firstBdLayout.setVisibility(View.GONE);
            firstRightLayout.setVisibility(View.GONE);
            firstDesc.setTextColor(context.getResources().getColor(R.color.color_474747));

            // The count goes into the up-bd overlay as plain text. The bottom row shows the
            // display game name and the time since the last update.
            firstUpBdLayout.setVisibility(View.VISIBLE);
            firstUpTitle.setText(new StringBuilder(String.valueOf((gv.getBdSum()))).toString());

            long upTime = gv.getUpdateTimestamp();
            ClockUtils.getInstance(context);
            String time = CommonUtils.getTimeAgo(upTime, ClockUtils.getServerTime());

            firstGameText.setText(TextUtils.isEmpty(gv.getDisplayGameName()) ? "" : new StringBuilder(String.valueOf(gv.getDisplayGameName())).toString());
            firstUpText.setText(TextUtils.isEmpty(time) ? "" : new StringBuilder(String.valueOf(time)).toString());
            firstBottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirror of bindFirstVideo for the second card; it first makes the second head visible,
     * undoing hideSecondHead.
     */
    public final void bindSecondVideo(GameVideoItem item, String gameName, String upName,int seconde) {
        secondHeadLayout.setVisibility(View.VISIBLE);
        String imageUrl =
                ImageUtils.buildPicUrl(item.getImageUrl(), ImageUtils.videoImageWidth,
                        ImageUtils.videoImageHeight, 0);
        imageLoader.displayImage(imageUrl, secondBgImage, displayOptions);
        secondHeadLayout.setOnClickListener(new RelatedVideoClickListener(this, item, secondDesc,
                seconde));

        String htmlString =
                HtmlUtils.collapseWhitespace(new StringBuilder(String.valueOf(item.getDescription()))
                        .toString());
        secondDesc.setText(Html.fromHtml(htmlString));
        secondDesc.setTextColor(context.getResources().getColor(item.isPlayed(context) ? R.color.color_999999 : R.color.color_474747));

        secondBdLayout.setVisibility(View.GONE);

        // Time and count are shown because a playlist binder may have hidden them on this reused
        // view.
        secondTimeLayout.setVisibility(View.VISIBLE);

        secondNumText.setVisibility(View.VISIBLE);

        secondTimeText.setText(new DurationFormatter(item.getDuration()).format());
        secondNumText.setText(CountFormatter.format(item.getPlayCount()));

        secondRightLayout.setVisibility(View.GONE);
        secondUpBdLayout.setVisibility(View.GONE);

        // Same both-names rule as bindFirstBottom.
        bindSecondBottom(gameName, upName);
    }

    /**
     * Mirror of bindFirstPlaylist for the second card, again making the second head visible first.
     */
    public final void bindSecondPlaylist(GameVideoInfo gv, boolean bStyle) {
        secondHeadLayout.setVisibility(View.VISIBLE);
        String imageUrl =
                ImageUtils.buildPicUrl(gv.getBackground(), ImageUtils.videoImageWidth,
                        ImageUtils.videoImageHeight, 0);
        imageLoader.displayImage(imageUrl, secondBgImage, displayOptions);
        secondHeadLayout.setOnClickListener(new ShareClickListener(this, gv));

        String htmlString =
                HtmlUtils.collapseWhitespace(new StringBuilder(String.valueOf(gv.getBdName()))
                        .toString());
        secondDesc.setText(Html.fromHtml(htmlString));
        if (bStyle) {
            secondTimeLayout.setVisibility(View.GONE);

            secondBdLayout.setVisibility(View.VISIBLE);
            secondBdTitle.setText(gv.getVideoTitle());
            // 设置字体颜色
            secondDesc.setTextColor(context.getResources().getColor(R.color.color_474747));
            secondRightLayout.setVisibility(View.VISIBLE);
            secondRightText.setText(String.format(context.getString(R.string.playlist_number),
                    gv.getBdSum()));
            secondBottomLayout.setVisibility(View.VISIBLE);
            secondGameText.setText(TextUtils.isEmpty(gv.getDisplayGameName()) ? "" : new StringBuilder(String
                    .valueOf(gv.getDisplayGameName())).toString());
            secondUpText.setText(TextUtils.isEmpty(gv.getUpNickname()) ? "" : new StringBuilder(
                    String.valueOf(gv.getUpNickname())).toString());
        } else {
            secondTimeLayout.setVisibility(View.GONE);
            secondBdLayout.setVisibility(View.GONE);

            // Here the count goes to the up-bd overlay, and the bottom row shows the game name and
            // the update time.
            secondUpBdLayout.setVisibility(View.VISIBLE);
            secondUpTitle.setText(new StringBuilder(String.valueOf(gv.getBdSum())).toString());

            long upTime = gv.getUpdateTimestamp();
            ClockUtils.getInstance(context);
            String time = CommonUtils.getTimeAgo(upTime, ClockUtils.getServerTime());
            secondBottomLayout.setVisibility(View.VISIBLE);
            secondGameText.setText(TextUtils.isEmpty(gv.getDisplayGameName()) ? "" : new StringBuilder(String.valueOf(gv.getDisplayGameName())).toString());
            secondUpText.setText(TextUtils.isEmpty(time) ? "" : new StringBuilder(String.valueOf(time)).toString());
        }
    }

    /**
     * Same rule as bindFirstBottom: both names must be non-empty, or the row is GONE.
     */
    public final void bindSecondBottom(String gameName, String upName) {
        if (!TextUtils.isEmpty(gameName) && !TextUtils.isEmpty(upName)) {
            secondBottomLayout.setVisibility(View.VISIBLE);
            secondGameText.setText(new StringBuilder(String.valueOf(gameName)).toString());
            secondUpText.setText(new StringBuilder(String.valueOf(upName)).toString());
        } else {
            secondBottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Mirror of bindFirstGameVideo for the second card, showing the second head first.
     */
    public final void bindSecondGameVideo(GameVideoItem item, UserInfo userInfo, int seconde,
            int push) {
        secondHeadLayout.setVisibility(View.VISIBLE);
        String imageUrl =
                ImageUtils.buildPicUrl(item.getImageUrl(), ImageUtils.videoImageWidth,
                        ImageUtils.videoImageHeight, 0);
        imageLoader.displayImage(imageUrl, secondBgImage, displayOptions);
        secondHeadLayout.setOnClickListener(new RelatedVideoClickListener(this, item, secondDesc,
                seconde));

        secondDesc.setText(new StringBuilder(String.valueOf(item.getDescription())).toString());
        secondDesc.setTextColor(context.getResources().getColor(item.isPlayed(context) ? R.color.color_999999 : R.color.color_474747));

        secondBdLayout.setVisibility(View.GONE);

        secondTimeLayout.setVisibility(View.VISIBLE);
        secondNumText.setVisibility(View.VISIBLE);

        DurationFormatter df = new DurationFormatter(item.getDuration());
        secondTimeText.setText(df.format());
        secondNumText.setText(CountFormatter.format(item.getPlayCount()));
        secondRightLayout.setVisibility(View.GONE);
        // The bottom row is shown whatever push is.
        secondBottomLayout.setVisibility(View.VISIBLE);
        // Same push rule as the first card: 1 gives the game name and nickname, and 2 gives the
        // nickname and time since upload.
        if (push == 1) {
            secondGameText.setText(TextUtils.isEmpty(item.getGameName()) ? "" : new StringBuilder(
                    String.valueOf(item.getGameName())).toString());
            if (userInfo != null) {
                secondUpText
                        .setText((TextUtils.isEmpty(userInfo.getNickname()) ? "" : new StringBuilder(
                                String.valueOf(userInfo.getNickname())).toString()));
            }
        } else if (push == 2) {
            if (userInfo != null) {
                secondGameText.setText(TextUtils.isEmpty(userInfo.getNickname()) ? ""
                        : new StringBuilder(String.valueOf(userInfo.getNickname())).toString());
            }

            // Relative time from the item timestamp against ClockUtils.getServerTime, after the
            // same discarded getInstance call.
            long upTime = item.getTimestamp();
            ClockUtils.getInstance(context);
            String time = CommonUtils.getTimeAgo(upTime, ClockUtils.getServerTime());
            secondUpText.setText(time);
        }
    }
}
