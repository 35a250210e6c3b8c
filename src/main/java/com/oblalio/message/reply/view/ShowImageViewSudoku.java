/*
 * Shows a reply's images as square ImageViews in rows of three inside a RelativeLayout. setData
 * stores the message's URLs and ratios, substitutes "1.78" when the ratios are missing or
 * mismatched, clears the children and calls layoutImages. layoutImages reuses one view per slot
 * and places each by rules against its neighbours' ids. It loads web images from the app bitmap
 * cache or the image loader, and loads other paths as file URIs.
 */
package com.oblalio.message.reply.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.oblalio.comm.WemeApplication;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.message.manager.ImageUtils;
import com.oblalio.message.model.ReplyMessage;

import java.util.ArrayList;

public class ShowImageViewSudoku extends RelativeLayout {

	/**
	 * Shared by all instances and built on the first init. Loading, empty and failed images all
	 * show the same placeholder colour, and results are cached in memory and on disk.
	 */
	private static DisplayImageOptions displayOptions;
	Context context;
	private RelativeLayout.LayoutParams itemLayoutParams;
	private String[] imageUrls;
	private String[] imageRatios;
	/**
	 * One view per slot, created lazily and kept with its layout params across setData calls.
	 */
	private ImageView[] imageViews = new ImageView[9];

	private ImageLoader imageLoader;

	private int spacing;
	
	ArrayList urlList = new ArrayList();
	String messageId;
	/**
	 * Built from the activity's class name and toString, so it differs between activity instances.
	 */
	String contextKey;
	String sourceId;
	Activity activity;
	
	ArrayList resolvedPaths = new ArrayList();

	public ShowImageViewSudoku(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public ShowImageViewSudoku(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public ShowImageViewSudoku(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	/**
	 * Runs from every constructor. spacing is 2dp in pixels and is used as the gap between cells.
	 */
	private void init() {
		imageLoader = ImageLoader.getInstance();

		spacing = CommonUtils.dpToPx(context, 2.0F);
		if (displayOptions == null){
			displayOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.color.uil_failure)
					.showImageForEmptyUri(R.color.uil_failure)
					.resetViewBeforeLoading(true)
					.showImageOnFail(R.color.uil_failure)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)// 柔性拉伸
					.bitmapConfig(Bitmap.Config.ARGB_8888)// 设置图片的解码类型
					.build();
		}
	}

	public final void setData(Activity act, ReplyMessage message, String sourceId) {
		String[] imageUrls = message.getImageUrls();
		String[] imageRatios = message.getImageRatios();
		String messageId = message.getMessageId();
		this.activity = act;
		this.sourceId = sourceId;
		this.imageUrls = imageUrls;
		this.messageId = messageId;
		this.contextKey = act.getClass().getName() + act.toString();
		
		// With null or empty URLs the method returns after storing them, so views from an earlier
		// call stay attached.
		if (imageUrls == null || imageUrls.length <= 0) {
			return;
		}
		
		
		urlList = new ArrayList();
		for (String url : imageUrls) urlList.add(url);
		

		// Fall back to a default ratio when the ratios are missing or don't match the images
		if (imageRatios == null || (imageRatios != null && imageRatios.length != urlList.size())) {
			// Example: with 3 URLs and 2 ratios, all three slots get "1.78", even the two that had
			// values.
			this.imageRatios = new String[urlList.size()];
			for (int i = 0; i < this.imageRatios.length; i++) {
		     	this.imageRatios[i] = "1.78";
		    }
		}else {
		    this.imageRatios = imageRatios;
		}

		// Children must be removed first because layoutImages adds the reused views again, and
		// Android refuses to add a view that still has a parent.
		removeAllViews();
		layoutImages();
	}


	private void layoutImages() {
		if (imageUrls == null || imageUrls.length <= 0) {
			return;
		}

		int imageSize = imageUrls.length;
		for (int i = 0; i < imageSize; i++) {

			if (imageViews[i] == null) {

				imageViews[i] = new ImageView(context);
				imageViews[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Slot i gets id i + 10, which the rules below use to refer to earlier slots.
				imageViews[i].setId(i + 10);
				// Both sides come from ImageUtils.scaleFactorU, so each cell is square.
				itemLayoutParams = new RelativeLayout.LayoutParams(
						ImageUtils.scaleFactorU, ImageUtils.scaleFactorU);
				// Place the views in a 3x3 grid relative to their neighbours
				switch (i) {
				case 0:
					break;
				case 1:
				case 2:
					// Example: slot 2 sits right of id 11 (slot 1) with a left gap of spacing.
					itemLayoutParams.addRule(RelativeLayout.RIGHT_OF, i - 1 + 10);
					itemLayoutParams.setMargins(spacing, 0, 0, 0);
					break;
				case 3:
				case 6:
					// Slots 3 and 6 start a row: each goes below and left-aligned with the slot
					// three back, so slot 6 sits under id 13.
					itemLayoutParams.addRule(RelativeLayout.BELOW, i - 3 + 10);
					itemLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, i - 3 + 10);
					itemLayoutParams.setMargins(0, spacing, 0, 0);
					break;
				case 4:
				case 7:
					// Example: slot 4 goes below id 11 and right of id 13. Cases 5 and 8 below
					// apply the same rules.
					itemLayoutParams.addRule(RelativeLayout.BELOW, i - 3 + 10);
					itemLayoutParams.addRule(RelativeLayout.RIGHT_OF, i - 1 + 10);
					itemLayoutParams.setMargins(spacing, spacing, 0, 0);
					break;
				case 5:
				case 8:
					itemLayoutParams.addRule(RelativeLayout.BELOW, i - 3 + 10);
					itemLayoutParams.addRule(RelativeLayout.RIGHT_OF, i - 1 + 10);
					itemLayoutParams.setMargins(spacing, spacing, 0, 0);
					break;
				default:
					break;
				}

				imageViews[i].setLayoutParams(itemLayoutParams);
			}

			// A ratio below 1 sets the flag passed to buildPicUrl, so "0.75" gives 1 and "1.78"
			// gives 0. A ratio that is not a number throws NumberFormatException.
			int isVerity = 0;
			if (Double.valueOf(imageRatios[i]) < 1) {
				isVerity = 1;
			}
			
			final ImageView item = imageViews[i];
			
			if (i == 0) resolvedPaths.clear();
			
			if(RequestUtils.isHttpUrl(imageUrls[i])){
				String finalUrl = ImageUtils.buildPicUrl(imageUrls[i], ImageUtils.defaultWidth, ImageUtils.defaultWidth, isVerity);
				resolvedPaths.add(finalUrl);
				
				// A bitmap the application already holds is shown directly. Otherwise the loader
				// fetches the image and reports to SudokuImageLoadingListener.
				Bitmap cachedBitmap = WemeApplication.appDelegate.getBitmap(finalUrl);
				
				if(cachedBitmap!=null){
					item.setImageBitmap(cachedBitmap);
				}else{
					imageLoader.displayImage(finalUrl, item, displayOptions, new SudokuImageLoadingListener(this));
				}
			}else{
				// Any URL that fails the web check is loaded as a local file path, with no
				// listener.
				resolvedPaths.add("file:///"+imageUrls[i]);
				imageLoader.displayImage("file:///" + imageUrls[i],
						imageViews[i], displayOptions);
			}
			
			// A new listener is set on each pass and carries this slot's index.
			item.setOnClickListener(new SudokuImageClickListener(this, i));
			

			addView(imageViews[i]);
		}
	}
	



}
