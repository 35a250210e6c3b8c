/*
 * Binds one GameInfo row of a game list to its views and wires the row's download button. The
 * constructor looks up the row's child views, attaches the icon-click handler and builds rounded
 * icon display options sized to screen density. bind then fills the name, info, labels, ranking
 * badge, description, icon, new flag and play text, and calls startDownload to draw the button
 * state. The bound game is kept in a shared field that startDownload and IconClickListener read,
 * so bind must receive non-null data before either runs. showProgress and hideDivider adjust the
 * row afterwards.
 */
package com.oblalio.game.download2;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.oblalio.comm.util.HtmlUtils;
import com.oblalio.game.data.model.GameButtonHolder;
import com.oblalio.game.data.model.GameInfo;
import com.oblalio.game.download.DownloadButtonHelper;
import com.oblalio.game.download.DownloadManager;
import com.oblalio.game.download.model.DownloadInfo;
import com.oblalio.game.view.NormalGameLabelView;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;

import java.util.Map;

public class GameItemHolder {

	/**
	 * Context used when startDownload draws the button and passed on by IconClickListener.
	 */
	Context context;
	/**
	 * Download manager handed to every GameButtonHolder this row builds; IconClickListener also
	 * asks it for the game's current DownloadInfo.
	 */
	DownloadManager callbacks;
	protected ViewGroup downloadBtn;
	protected View itemLayout;
	protected View progressWrap;
	private View leftNullView;
    /**
     * Last game passed to bind with non-null data; a null bind leaves it unchanged.
     */
    public GameInfo game;

    private View rankingIcon;
    private View rankingArea;
    private View rightArea;
    protected View lineView;
    protected View topLine;
    private TextView nameText;
    private TextView playDesc;
    private TextView infoText;
    private TextView rankingMark;
    private TextView descText;
    private TextView newFlag;
    private ProgressBar progressBar;
    private NormalGameLabelView labelView;
    ImageView headImage;
    
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
    
    private Map loaderParams;
    /**
     * Source label forwarded to DownloadButtonHelper.onButtonClick when the progress area is
     * clicked.
     */
    String sourceTag;
    String tag;

    public GameItemHolder(Context context, View itemView, DownloadManager btnCallback, String sourceTag, String tag) {
        this.context = context;
        this.callbacks = btnCallback;
        this.sourceTag = sourceTag;
        this.tag = tag;
        itemLayout = itemView.findViewById(R.id.red_item_game_layout);
        headImage = (ImageView) itemView.findViewById(R.id.red_item_game_head_imageV);
        nameText = (TextView) itemView.findViewById(R.id.red_item_game_name_textV);
        infoText = (TextView) itemView.findViewById(R.id.red_item_game_info_textV);
        descText = (TextView) itemView.findViewById(R.id.red_item_game_desc_textV);
        topLine = itemView.findViewById(R.id.red_top_line_view);
        lineView = itemView.findViewById(R.id.red_item_game_line_view);
        rightArea = itemView.findViewById(R.id.red_item_game_right_relat);
        downloadBtn = (ViewGroup) itemView.findViewById(R.id.red_item_game_download_btn);
        progressWrap = itemView.findViewById(R.id.pbgg_v_wrap);
        progressBar = (ProgressBar) itemView.findViewById(R.id.pbgg_pb_progress);
        rankingIcon = itemView.findViewById(R.id.red_item_game_ranking_icon);
        rankingMark = (TextView) itemView.findViewById(R.id.red_item_game_ranking_mark);
        rankingArea = itemView.findViewById(R.id.red_show_ranking_area);
        leftNullView = itemView.findViewById(R.id.red_left_null_view);
        labelView = (NormalGameLabelView) itemView.findViewById(R.id.red_item_game_listview);
        newFlag = (TextView) itemView.findViewById(R.id.red_item_game_new_flag);
        playDesc = (TextView) itemView.findViewById(R.id.red_item_game_play_desc_tv);
        // Clicks on the progress wrapper go to IconClickListener, which reads game, so bind must
        // have stored a game before the first click.
        progressWrap.setOnClickListener(new IconClickListener(this));
        imageLoader = ImageLoader.getInstance();
        int density = CommonUtils.getDensityDpi(this.context);
        // icon corner radius depends on screen density
        int roundPixel = 0;
        // Example: 480 dpi gives 46 px, exactly 320 dpi falls to the second branch and gives 24
        // px, and 160 dpi gives 12 px.
        if (density > 320) {
            roundPixel = 46;
        } else if (density >= 240) {
            roundPixel = 24;
        } else if (density < 240) {
            roundPixel = 12;
        }
        // The same default icon shows while loading, for an empty URI and on failure; images are
        // scaled exactly, cached in memory and on disk, decoded as ARGB_8888 and drawn with the
        // rounded corners computed above.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_channel_icon).showImageForEmptyUri(R.drawable.default_channel_icon).showImageOnFail(R.drawable.default_channel_icon).imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisc().bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new RoundedBitmapDisplayer(roundPixel)).build();
    }
    
    public void bind(GameInfo data, boolean showDownload, boolean showRanking) {
        // A null item only blanks the name and hides the download area; the other views keep
        // whatever an earlier bind put in them.
        if (data == null) {
        	nameText.setText("");
        	downloadBtn.setVisibility(View.GONE);
        	rightArea.setVisibility(View.GONE);
        } else {
            game = data;
            nameText.setText(Html.fromHtml(data.getName()));
            // The info line is the category name, two spaces, then the size text; String.valueOf
            // turns a null category into the text null.
            infoText.setText(new StringBuilder(String.valueOf(data.getCategoryName())).append("  ").append(data.getSizeText()).toString());
            // Labels are hidden for a null or empty list; otherwise they are set with the game id
            // and get a new LabelClickListener on each bind.
            if (data.getLabels() == null || data.getLabels().size() <= 0) {
            	labelView.setVisibility(View.GONE);
            } else {
            	labelView.setVisibility(View.VISIBLE);
            	labelView.setLabels(game.getLabels(), game.getGameId());
            	labelView.setLabelListener(new LabelClickListener(this));
            }
            // The ranking area shows only for a positive ranking when the caller asks for it;
            // leftNullView goes INVISIBLE rather than GONE, so it keeps its space.
            if (data.getRanking() <= 0 || !showRanking) {
            	rankingArea.setVisibility(View.GONE);
            	rankingMark.setVisibility(View.GONE);
            	leftNullView.setVisibility(View.INVISIBLE);
            } else {
            	rankingArea.setVisibility(View.VISIBLE);
            	rankingMark.setVisibility(View.VISIBLE);
            	leftNullView.setVisibility(View.GONE);
            	rankingMark.setText("");
                // Ranks 1 to 3 each use their own drawable and hide the text mark; any higher rank
                // shows the number in italics, so 7 becomes the HTML <i>7</i>.
                switch (data.getRanking()) {
                    case 1:
                    	rankingIcon.setBackgroundResource(R.drawable.game_ranking_one);
                    	rankingIcon.setVisibility(View.VISIBLE);
                    	rankingMark.setVisibility(View.GONE);
                        break;
                    case 2:
                    	rankingIcon.setBackgroundResource(R.drawable.game_ranking_two);
                    	rankingIcon.setVisibility(View.VISIBLE);
                    	rankingMark.setVisibility(View.GONE);
                        break;
                    case 3:
                    	rankingIcon.setBackgroundResource(R.drawable.game_ranking_three);
                    	rankingIcon.setVisibility(View.VISIBLE);
                    	rankingMark.setVisibility(View.GONE);
                        break;
                    default:
                    	rankingMark.setVisibility(View.VISIBLE);
                    	rankingIcon.setVisibility(View.GONE);
                    	rankingMark.setBackgroundResource(R.drawable.group_notify_center_read_bg);
                        String text = "<i>" + data.getRanking() + "</i>";
                        rankingMark.setText(Html.fromHtml(text));
                        break;
                }
            }
            
           
            // The description passes through HtmlUtils.decodeTextToHtml before Html.fromHtml
            // renders it.
            descText.setText(Html.fromHtml(HtmlUtils.decodeTextToHtml(data.getDescription())));
            
            if (showDownload) {
            	rightArea.setVisibility(View.VISIBLE);
            	downloadBtn.setVisibility(View.VISIBLE);
                // No DownloadInfo is supplied here; the helper gets only the manager, package
                // name, URL and game id to draw the button.
                startDownload(null);
            } else {
            	downloadBtn.setVisibility(View.GONE);
            	rightArea.setVisibility(View.GONE);
            }
            String iconUrl = data.getIconUrl();
            String lastTag = (String) headImage.getTag();
            // The icon is requested only for a non-empty URL that differs from the ImageView's
            // current tag, so a matching tag skips the reload.
            if (!TextUtils.isEmpty(iconUrl) && !iconUrl.equals(lastTag)) {
                imageLoader.displayImage(iconUrl, headImage, displayOptions, null);
            }
            if (data.isNew()) {
            	newFlag.setVisibility(View.VISIBLE);
            } else {
            	newFlag.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(data.getPlayDesc())) {
            	playDesc.setVisibility(View.VISIBLE);
            	playDesc.setText(data.getPlayDesc());
            } else {
            	playDesc.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Builds the button parameters from the bound game and passes the shared loaderParams to
     * DownloadButtonHelper; game must be non-null when this runs.
     */
    public final void startDownload(DownloadInfo info) {
        GameButtonHolder params = new GameButtonHolder();
        params.info = info;
        params.manager = callbacks;
        params.packageName = game.getPackageName();
        params.url = game.getDownloadUrl();
        params.gameId = game.getGameId();
        params.setButton(downloadBtn);
        DownloadButtonHelper.showDownloadButtonWithCache(context, params, loaderParams);
    }
    
    /**
     * Max is set before progress, so the ProgressBar measures progress against the new maximum.
     */
    public final void showProgress(int max, int progress) {
    	progressBar.setVisibility(View.VISIBLE);
    	progressBar.setMax(max);
    	progressBar.setProgress(progress);
    }
    
    public final void hideDivider() {
    	lineView.setVisibility(View.GONE);
    }
    
    public final GameInfo getGame() {
        return game;
    }
    
    public final View getDownloadButton() {
        return downloadBtn;
    }

    public final View getContentView() {
        return itemLayout;
    }
}
