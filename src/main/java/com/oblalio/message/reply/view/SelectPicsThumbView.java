/*
 * A preview grid for up to nine chosen local pictures, followed by an add button and a text saying
 * how many more can be picked. setPaths rebuilds the children on each call, reusing the thumbnail
 * ImageViews cached in thumbs and placing them with RelativeLayout rules that refer to sibling ids
 * from 10 upward. It then places addButton and countHint after the last thumbnail and reports the
 * count to the OnIndexSelectedListener. clear empties the same list passed to setPaths, drops the
 * children and hides the view. openPicker launches the picker with the stored tag.
 */
package com.oblalio.message.reply.view;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.message.manager.ChatLauncher;
import com.oblalio.message.manager.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择后的预览
 */
public class SelectPicsThumbView extends RelativeLayout {
	Context context;
	ArrayList selectedPaths;
	String sourceTag;
	private ImageLoader imageLoader;
	private static DisplayImageOptions displayOptions;
	private int thumbMargin;
	private LayoutParams thumbParams;
	private RelativeLayout.LayoutParams countParams;
	TextView countHint;
	private OnIndexSelectedListener countListener;
	OnPathRemovedListener removeListener;
	/**
	 * The nine slots match the nine-picture limit. A slot, once created, keeps its id and layout
	 * params; only its image and click listener are set again on each setPaths call.
	 */
	private ImageView[] thumbs = new ImageView[9];
	ImageView addButton;

	public SelectPicsThumbView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public SelectPicsThumbView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public SelectPicsThumbView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	/**
	 * 设置View
	 */
	private void initViews() {
		imageLoader = ImageLoader.getInstance();
		thumbMargin = CommonUtils.dpToPx(context, 7.0F);
		// Static options are built once by the first instance and then shared by all.
		if (displayOptions == null) {
			displayOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.color.uil_failure)
					.showImageForEmptyUri(R.color.uil_failure)
					.showImageOnFail(R.color.uil_failure).cacheInMemory(true)
					.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading(true)
					.bitmapConfig(Bitmap.Config.ARGB_8888)
					.build();
		}
		addButton = new ImageView(context);
		countHint = new TextView(context);
	}

	/**
	 * 设置按钮
	 */
	public final void setAddClickListener(OnClickListener listener) {
		addButton.setOnClickListener(listener);
	}

	/**
	 * 设置图片路径
	 */
	public final void setPaths(ArrayList selectedPaths, String relateTag) {
		this.sourceTag = relateTag;
		this.selectedPaths = selectedPaths;
		if (this.selectedPaths != null) {
			removeAllViews();

			if (this.selectedPaths != null && this.selectedPaths.size() >= 0) {
				for (int n = 0; n < this.selectedPaths.size(); n++) {
					if (this.thumbs[n] == null) {
						this.thumbs[n] = new ImageView(context);
						this.thumbs[n].setScaleType(ScaleType.CENTER_CROP);
						// Ids 10 to 18 let each slot's rules point at its neighbours.
						this.thumbs[n].setId(10 + n);

						this.thumbParams = new LayoutParams(
								ImageUtils.countL, ImageUtils.countL);
						// Slots 0–4 form the first row, each right of the previous one. Slots 5–8
						// go below and left-aligned with slot n-5; for example, slot 6 (id 16)
						// sits under id 11.
						switch (n) {
						case 0:
							break;
						case 1:
						case 2:
						case 3:
						case 4:
							this.thumbParams.addRule(RelativeLayout.RIGHT_OF,
									10 + n - 1);
							this.thumbParams.setMargins(thumbMargin, 0, 0, 0);
							break;
						case 5:
						case 6:
						case 7:
						case 8:
							this.thumbParams.addRule(RelativeLayout.BELOW,
									10 + n - 5);
							this.thumbParams.addRule(
									RelativeLayout.ALIGN_LEFT, 10 + n - 5);
							this.thumbParams.setMargins(0, thumbMargin, 0, 0);
							break;
						}
						this.thumbs[n].setLayoutParams(this.thumbParams);
					}
					ImageView iv = this.thumbs[n];

					// A path with no file on disk gets the default placeholder instead of going
					// through the loader.
					File file = new File((String) this.selectedPaths.get(n));
					if(file.exists()) {
						this.imageLoader.displayImage(Uri.decode(Uri.fromFile(file).toString()), iv,
								displayOptions, new ThumbLoadingListener(this));
					} else {
						iv.setImageResource(R.drawable.feed_space_head_img_default_big);
					}

					// The listener gets the slot index so it knows which picture was tapped.
					iv.setOnClickListener(new ThumbPreviewClickListener(this, n));

					addView(this.thumbs[n]);
				}
				int count = this.selectedPaths.size();
				// end is the id of the last thumbnail and end1 is the add button's id. For
				// example, with count 3 the thumbnails are 10–12, end is 12, the add button is 13
				// and the hint is 14.
				int end = 10 + count - 1;
				int end1 = end + 1;
				// 选满9张时添加按钮隐藏, 提示文字沿用其id
				int hintId = end1 + 1;
				if (count == 9) {
					addButton.setVisibility(View.GONE);
					hintId = end1;
				} else {
					addButton.setVisibility(View.VISIBLE);
				}

				addButton.setId(end1);
				addButton.setScaleType(ScaleType.CENTER_CROP);
				this.thumbParams = new LayoutParams(ImageUtils.countL,
						ImageUtils.countL);
				// The add button follows the same grid. Below 5 it continues row one; from 5 to 8
				// it goes under slot end1-5, so count 6 gives id 16 under id 11. At 9 it gets no
				// rule but is hidden.
				if (count < 5) {
					thumbParams.addRule(RelativeLayout.RIGHT_OF,
							end);
					thumbParams.setMargins(thumbMargin, 0, 0, 0);
				} else if (count >= 5 && count < 9) {
					this.thumbParams
							.addRule(RelativeLayout.BELOW, end1 - 5);
					this.thumbParams.addRule(RelativeLayout.ALIGN_LEFT,
							end1 - 5);
					this.thumbParams.setMargins(0, thumbMargin, 0, 0);
				}
				addButton.setLayoutParams(thumbParams);
				addButton.setBackgroundResource(R.drawable.add_pic_icon);

				countParams = new RelativeLayout.LayoutParams(
						ImageUtils.countL, ImageUtils.countL);
				countHint.setId(hintId);
				countHint.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
				countHint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				countHint.setTextColor(context.getResources().getColor(R.color.color_a8a8a8));
				countHint.setMaxLines(2);
				countHint.setMaxEms(5);
				// Below 4, the hint fits in row one right of the add button. From 4 to 9 it drops
				// under hintId-5: count 4 gives hintId 15 under 10, and count 9 gives hintId 19
				// under 14.
				if (count < 4) {
					countParams.addRule(RelativeLayout.RIGHT_OF, end1);
					countParams.setMargins(thumbMargin, 0, 0, 0);
				} else if (count >= 4 && count < 9) {
					countParams.addRule(RelativeLayout.BELOW, hintId - 5);
					countParams.addRule(RelativeLayout.ALIGN_LEFT,
							hintId - 5);
					countParams.setMargins(0, thumbMargin, 0, 0);
				} else if (count == 9) {
					countParams.addRule(RelativeLayout.BELOW, hintId - 5);
					countParams.addRule(RelativeLayout.ALIGN_LEFT,
							hintId - 5);
					countParams.setMargins(0, thumbMargin, 0, 0);
				}
				countHint.setLayoutParams(countParams);
				if (count < 9) {
					// Shows the remaining allowance, 9 - count; 3 selected shows 6.
					countHint.setText("还可选" + (9 - count) + "张");
				} else {
					countHint.setText("已选9张\n达到上限");
				}
				// The listener is told the count before the add button and hint are attached.
				notifyCountChanged(count);

				addView(addButton);
				addView(countHint);
			} else if (this.selectedPaths != null && this.selectedPaths.size() == 0) {
				notifyCountChanged(0);
			}
		}
	}

	/**
	 * 跳转相册
	 */
	public final void openPicker() {
		// The view must be created with an Activity context, or this cast throws
		// ClassCastException.
		ChatLauncher.startPicker(
				(Activity) context,
				context.getClass().getName(), this.sourceTag);
	}

	/**
	 * 是否显示
	 */
	public final boolean isShowing() {
		return getVisibility() == View.VISIBLE;
	}

	/**
	 * 显示
	 */
	public final void show() {
		setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏
	 */
	public final void hide() {
		setVisibility(View.GONE);
	}

	/**
	 * 清除
	 */
	public final void clear() {
		// This empties the caller's list in place, because setPaths keeps the same reference.
		if (selectedPaths != null) {
			selectedPaths.clear();
		}
		removeAllViews();
		notifyCountChanged(0);
		setVisibility(View.GONE);// clear then hide
	}

	/**
	 * 是否为空
	 */
	public final boolean isEmpty() {
		// A null list also counts as empty.
		return selectedPaths == null || selectedPaths.isEmpty();
	}

	/**
	 * 获取已选择的图片路径
	 */
	public final List getSelectedPaths() {
		// Returns the stored list itself, the one passed to setPaths.
		return selectedPaths;
	}

	/**
	 * 通知更改图片
	 */
	private void notifyCountChanged(int count) {
		if (countListener != null) {
			countListener.onIndexChanged(count);
		}
	}

	public final void setRemoveCallback(OnPathRemovedListener listener) {
		removeListener = listener;
	}

	public final void setCountListener(OnIndexSelectedListener listener) {
		countListener = listener;
	}

}
