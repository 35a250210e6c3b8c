package com.oblalio.message.reply.view;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.message.manager.ImageSizeLimit;
import com.oblalio.message.manager.ImageUtils;
import com.oblalio.message.model.MessageEvent;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.message.reply.ReplyActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 回复界面的图片列表
 */
public class ShowImageViewForMain extends RelativeLayout {

	Context context;
	private String[] imageUrls;
	private String[] ratios;
	String sourceTag;
	String replyId;
	private String[] sizes;
	Activity activity;
	/**
	 * urlList holds the reply's raw URLs, while loadedUrls holds the URLs actually requested,
	 * rebuilt by renderItems.
	 */
	ArrayList urlList = new ArrayList();
	ArrayList loadedUrls = new ArrayList();

	private LayoutParams itemParams;
	private android.widget.FrameLayout.LayoutParams fillParams = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

	private FrameLayout[] itemLayouts = new FrameLayout[9];
	private int gap;
	String checkedIndexes;
	private ImageLoader imageLoader;
	private static DisplayImageOptions displayOptions;

	public ShowImageViewForMain(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public ShowImageViewForMain(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public ShowImageViewForMain(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	/**
	 * 初始化View
	 */
	private void init() {
		imageLoader = ImageLoader.getInstance();
		gap = CommonUtils.dpToPx(context, 4.0F);
		if (displayOptions == null) {
			displayOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.color.uil_failure)
					.showImageForEmptyUri(R.color.uil_failure)
					.showImageOnFail(R.color.uil_failure).cacheInMemory(true)
					.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.ARGB_8888)
					.build();
		}
	}

	/**
	 * 设置数据
	 */
	public final void setData(Activity actv, ReplyMessage reply, 
			String extraContextKey) {
		String[] urls = reply.getImageUrls();
		boolean isDataExist = false;
		// Equal lengths with equal strings at every index set isDataExist, and then nothing is
		// rebuilt even if ratios or sizes changed.
		if (imageUrls != null && urls != null && imageUrls.length > 0
				&& urls.length > 0 && imageUrls.length == urls.length) {
			isDataExist = true;
			for (int n = 0; n < urls.length; n++) {
				String origin = imageUrls[n];
				String newUrl = urls[n];
				if (!origin.equals(newUrl)) {
					isDataExist = false;
					break;
				}
			}
		}
		if (!isDataExist) {
			this.activity = actv;
			this.imageUrls = reply.getImageUrls();
			this.ratios = reply.getRatios();
			this.sourceTag = extraContextKey;
			this.replyId = reply.getId();
			this.sizes = reply.getSizes();
			this.checkedIndexes = reply.getExpandedIndexes();
			
			urlList = new ArrayList();
			if (this.imageUrls != null && this.imageUrls.length > 0) {
				for (String u : this.imageUrls) {
					urlList.add(u);
				}
			} else {
				// With no pictures, the method returns before removeAllViews, so children from an
				// earlier reply are left in place.
				return;
			}
			
			// Missing ratios, or a count that differs from the URLs, are replaced by "1.78" for
			// every picture, so ratios[n] exists for each index.
			if (this.ratios == null || this.ratios.length == 0
					|| (this.ratios != null && this.ratios.length != imageUrls.length)) {
				this.ratios = new String[imageUrls.length];
				for (int n = 0; n < imageUrls.length; n++) {
					ratios[n] = "1.78";
				}
			}
			// The children are cleared because renderItems adds every frame again.
			removeAllViews();
			itemLayouts = new FrameLayout[9];
			renderItems();
		}
	}

	/**
	 * 渲染Items
	 */
	private void renderItems() {
		for (int n = 0; n < imageUrls.length; n++) {
			// Clearing at the first picture keeps loadedUrls aligned with the picture indexes.
			if (n == 0) {
				loadedUrls.clear();
			}
			// Each number in checkedIndexes is matched whole, so "12" marks only image 12.
			boolean isThisExpand = !TextUtils.isEmpty(checkedIndexes)
					&& ArticleListAdapter.containsIndex(checkedIndexes, n);
			// 宽高比
			Double deviation = Double
					.valueOf(TextUtils.isEmpty(ratios[n]) ? "1.78" : ratios[n]);
			
			ArrayList<Integer>sizes1 = ImageUtils.calcThumbSize(sizes[n], deviation);

			// Items are built once per reply, so each new reply gets frames with its own sizes.
			if (itemLayouts[n] == null) {
				if (isThisExpand) {
					// An expanded item with no size string falls back to the thumbnail size.
					if (!TextUtils.isEmpty(sizes[n])) {
						// The size string is "width&height". A NumberFormatException leaves the
						// unparsed dimension at 0.
						int origin_width = 0;
						int origin_height = 0;
						String[] strs = sizes[n].split("&");
						try {
							origin_width = Integer.valueOf(strs[0]);
							origin_height = Integer.valueOf(strs[1]);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}

						int width = origin_width;
						int height = origin_height;

						// Only width is capped. For example, "1440&900" with screenWidth 1080
						// gives 1080×675, while narrower images keep their original pixel size.
						if (origin_width > ImageUtils.screenWidth) {
							// 宽屏，缩小尺寸
							width = ImageUtils.screenWidth;
							height = (int) (width * origin_height / (origin_width * 1.0f));
						}
						itemLayouts[n] = createItem(n, width, height);
					} else {
						itemLayouts[n] = createItem(n, sizes1.get(0), sizes1.get(1));
					}
				} else {
					itemLayouts[n] = createItem(n, sizes1.get(0), sizes1.get(1));
				}
			}
			addView(itemLayouts[n]);
			View imageView = itemLayouts[n].getChildAt(0);
			if (imageView != null) {
				ImageView iv = (ImageView) imageView;

				// The URL always uses the thumbnail size, even for an expanded frame; CENTER_CROP
				// fills whatever frame size was chosen.
				int width = sizes1.get(0);
				int height = sizes1.get(1);
				int ratio = sizes1.get(2);

				if (RequestUtils.isHttpUrl(imageUrls[n])) {

					String url = ImageUtils.buildPicUrl(
							imageUrls[n], width, height, ratio);
					loadedUrls.add(url);
					// A cached bitmap is checked against the size limit and set directly, skipping
					// the loader.
					Bitmap b = ReplyActivity.sDefaultCache.getBitmap(url);
					if (b != null) {
						notifyLargeImage(b);
						iv.setImageBitmap(b);
					} else {
						imageLoader.displayImage(url, iv,	displayOptions,
								new MainImageLoadingListener(this));
					}
				} else {
					loadedUrls.add("file://" + imageUrls[n]);
					imageLoader.displayImage("file://" + imageUrls[n], iv, displayOptions);
				}
				imageView.setOnClickListener(new MainImageClickListener(this, n));
			}
			// The first picture is also fetched at jpegQuality dimensions; a ratio below 1, such
			// as "0.6", passes 1 as the long flag.
			if (n == 0) {
				Double firstdeviation = Double.valueOf(TextUtils.isEmpty(ratios[n]) ? "1.78"
								: ratios[n]);
				boolean isLong = !(firstdeviation >= 1);
				String url0 = ImageUtils.buildPicUrl(
						imageUrls[n], ImageUtils.jpegQuality,
						ImageUtils.jpegQuality, isLong ? 1 : 0);
				imageLoader
						.loadImage(url0, displayOptions, new EmptyImageLoadingListener(this));
			}
		}
	}

	/**
	 * 创建Item
	 */
	private FrameLayout createItem(int index, int width, int height) {
		// Frames take ids 20+index and images 10+index. Each frame after the first sits below the
		// frame with the id one lower, with a gap above it, so the column stacks in index order.
		int id = 20 + index;
		FrameLayout layout = new FrameLayout(context);
		layout.setId(id);
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ScaleType.CENTER_CROP);
		imageView.setId(10 + index);
		imageView.setLayoutParams(fillParams);
		layout.addView(imageView);

		itemParams = new LayoutParams(width, height);
		switch (index) {
		case 0:
			itemParams.setMargins(0, 0, 0, 0);
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			itemParams.addRule(RelativeLayout.BELOW, 20 + index - 1);
			itemParams.setMargins(0, gap, 0, 0);
			break;
		}
		itemParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		layout.setLayoutParams(itemParams);

		return layout;
	}

	/**
	 * 图片超出尺寸上限时发出通知
	 */
	static void notifyLargeImage(Bitmap b) {
		// If getMaxSize fails during class initialisation, maxSize stays 0, so any bitmap with a
		// positive side counts as over the limit.
		int maxSize = 0;
		try {
			maxSize = ImageSizeLimit.getMaxSize();
		} catch (ExceptionInInitializerError e) {
			e.printStackTrace();
		}
		// Posts only when SDK_INT is above HONEYCOMB and either side exceeds maxSize.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB
				&& (b.getWidth() > maxSize || b.getHeight() > maxSize)) {
			EventBus.getDefault().post(new MessageEvent(117, null));
		}
	}
}
