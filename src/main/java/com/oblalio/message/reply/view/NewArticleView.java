/*
 * A list view that shows a reply's article content through an ArticleListAdapter built from this
 * view, the activity and the reply. Binding stores the reply and caller context, optionally adds a
 * title header, resolves game ids to GameInfo objects and parses the attachment JSON into
 * Attachment objects. It then sets the adapter, preloads the first picture and builds one sized
 * picture URL per image into imageSizes. The public separator strings are the markers around the
 * pieces of article text.
 */
package com.oblalio.message.reply.view;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblalio.game.data.GameRepository;
import com.oblalio.game.data.model.GameInfo;
import com.oblalio.game.download.DownloadManager;
import com.oblalio.group.dd.R;
import com.oblalio.message.manager.ImageUtils;
import com.oblalio.message.model.Attachment;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.view.FullHeightListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 帖子内容列表
 */
public class NewArticleView extends FullHeightListView {

	public static String SEP_FIELD = "=#=#=";
	public static String SEP_ITEM = "####";
	public static String SEP_END = "#####";
	public static String SEP_IMAGE = "@@@@";
	public static String SEP_SIZE = "&&&&";
	/**
	 * Each group form is SEP_FIELD on both sides of a single mark; for example, SEP_ITEM_GROUP is
	 * "=#=#=" + "####" + "=#=#=".
	 */
	public static String SEP_ITEM_GROUP = "=#=#=####=#=#=";
	public static String SEP_IMAGE_GROUP = "=#=#=@@@@=#=#=";
	public static String SEP_SIZE_GROUP = "=#=#=&&&&=#=#=";
	public static final String SEP_TITLE = "=#=#=$$$$=#=#=";
	public static final String SEP_DESC = "=#=#=~~~~=#=#=";
	/** An article is cut at SEPARATOR; a piece that is one of the marks is a picture, game or link. */
	public static final String SEPARATOR = "=#=#=";
	public static final String IMAGE_MARK = "####";
	public static final String GAME_MARK = "@@@@";
	public static final String LINK_MARK = "&&&&";
	/** Stands for IMAGE_MARK where the picture is animated (ReplyMessage.getDynamicImageIndexes). */
	public static final String DYNAMIC_IMAGE_MARK = "%%%%";
	/**
	 * Static, so it is shared by all instances, and every constructor rebuilds it through
	 * initOptions with the same settings.
	 */
	static DisplayImageOptions displayOptions;
	private Context context;
	Activity activity;
	String replyKey;
	ReplyMessage replyData;
	Map extras;
	String contextKey;
	DownloadManager statsListener;
	String headerText;
	String[] imagePaths;
	String[] aspectRatios;
	String[] thumbUrls;
	ArrayList imageSizes;
	List tagList;
	List attachments;
	private ArticleListAdapter adapter;

	public NewArticleView(Context context) {
		super(context);
		this.context = context;
		initOptions();
	}

	public NewArticleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NewArticleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initOptions();
	}

	/**
	 * 初始化ImageLoader options
	 */
	private void initOptions() {
		// A transparent selector keeps rows from showing the list's press highlight.
		setSelector(R.color.transparent);
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.color.uil_failure)
				.showImageForEmptyUri(R.color.uil_failure)
				.showImageOnFail(R.color.uil_failure).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();
	}

	/**
	 * 处理reply
	 */
	public final void bindReply(ReplyMessage data, String extraKey,
			Activity actv, boolean showTitle) {
		// Passes null for both the stats listener and the extras map.
		bindReplyWithExtras(data, extraKey, actv, showTitle, null, null);
	}

	public final void bindReplyWithExtras(ReplyMessage data, String key,
			Activity actv, boolean showTitle, DownloadManager statsListener,
			Map extras) {
		replyKey = key;
		replyData = data;
		activity = actv;
		// Combines the activity's class name with its toString, which for a default
		// Object.toString includes an identity hash, so two instances of one Activity class get
		// different keys.
		contextKey = actv.getClass().getName() + actv.toString();
		this.statsListener = statsListener;
		this.extras = extras;
		// Holds the reply's expanded-index string.
		headerText = data.getExpandedIndexes();

		// Empty content hides the whole list and sets no new adapter, so refreshAdapter still
		// targets whatever adapter an earlier bind set.
		if (TextUtils.isEmpty(data.getContent())) {
			setVisibility(GONE);
		} else {
			if (showTitle) {
				TextView titleView = (TextView) LayoutInflater.from(
						getContext()).inflate(R.layout.topic_title_textview,
						this, false);
				titleView.setText(data.getTitle());
				// The header is added before setAdapter below, which older ListView versions
				// require for header views.
				addHeaderView(titleView);
			}

			aspectRatios = data.getRatios();
			imagePaths = data.getSizes();
			thumbUrls = data.getImageUrls();
			String[] tags = data.getGameIds();
			// tagList is replaced only when game ids are present; otherwise it keeps any value
			// from an earlier bind.
			if (tags != null && tags.length > 0) {
				tagList = new ArrayList();
				for (String game : tags) {
					GameInfo info = GameRepository.getGame(context, game);
					tagList.add(info);
				}
			}

			// A JSONException stops parsing, and attachments read before the failing element stay
			// in the list.
			if (!TextUtils.isEmpty(data.getAttachmentJson())) {
				try {
					JSONArray attJAry = new JSONArray(data.getAttachmentJson());
					if (attJAry.length() > 0) {
						attachments = new ArrayList();
						for (int k = 0; k < attJAry.length(); k++) {
							Attachment attachment = new Attachment(
									attJAry.getJSONObject(k));
							attachments.add(attachment);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			adapter = new ArticleListAdapter(this, actv, data);
			setAdapter(adapter);

			setVisibility(VISIBLE);

			// The first picture is preloaded and per-image URLs are built only when URLs, sizes
			// and ratios are all present.
			if (thumbUrls != null && thumbUrls.length > 0 && imagePaths != null
					&& aspectRatios != null) {
				String firstUrl = thumbUrls[0];
				boolean isLong = false;
				if (aspectRatios != null && aspectRatios.length > 0) {
					String ratioS = aspectRatios[0];
					// A missing ratio defaults to "1.78". A ratio below 1 sets isLong: "0.5" gives
					// true, while an empty ratio becomes 1.78 and gives false.
					String ratioD0 = TextUtils.isEmpty(ratioS) ? "1.78"
							: ratioS;
					Double ratio = Double.valueOf(ratioD0);
					isLong = !(ratio >= 1);
				}
				// The picture is loaded with no target view; with the options' memory and disk
				// caching on, this warms the cache for later display.
				String url0 = ImageUtils.buildPicUrl(firstUrl,
						ImageUtils.jpegQuality, ImageUtils.jpegQuality,
						isLong ? 1 : 0);
				ImageLoader.getInstance().loadImage(url0, displayOptions, null);

				// imageSizes holds URLs, one per thumbUrls entry, built from the three
				// calcThumbSize values. aspectRatios and imagePaths need at least as many entries
				// as thumbUrls.
				imageSizes = new ArrayList();
				for (int n = 0; n < thumbUrls.length; n++) {
					String ratioS = aspectRatios[n];
					String ratioD0 = TextUtils.isEmpty(ratioS) ? "1.78"
							: ratioS;
					Double ratio = Double.valueOf(ratioD0);
					ArrayList<Integer>sizes = ImageUtils.calcThumbSize(imagePaths[n],
							ratio);
					String url = ImageUtils.buildPicUrl(thumbUrls[n],
							sizes.get(0), sizes.get(1), sizes.get(2));
					imageSizes.add(url);
				}
			}

		}

	}

	/**
	 * Does nothing until a bind with non-empty content has set an adapter.
	 */
	public final void refreshAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

}
