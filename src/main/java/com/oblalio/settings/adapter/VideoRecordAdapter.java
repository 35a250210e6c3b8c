/*
 * Lists watched videos grouped under time headers. listType 1 shows watch progress and a time-ago
 * label, while listType 2 shows view count, duration and a ready-made time text. Each row works
 * out the time-span level of its watch time and compares it with the previous row's level. The
 * header appears on the first row and wherever the level changes. Clicks go to a new
 * VideoItemClickListener bound to that row's item.
 */
package com.oblalio.settings.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.oblalio.comm.util.ClockUtils;
import com.oblalio.comm.util.CommUtils;
import com.oblalio.comm.util.DurationFormatter;
import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.group.dd.R;
import com.oblalio.home.util.CountFormatter;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.message.manager.ImageUtils;
import com.oblalio.settings.floatdialog.KeywordFilter;

import java.util.List;

public final class VideoRecordAdapter extends BaseAdapter {
	/**
	 * Holds GameVideoItem entries. A null list counts as empty in getCount, but getItem and
	 * getView expect a list.
	 */
	private List items;

	private LayoutInflater inflater;

	private ImageLoader imageLoader;

	private DisplayImageOptions imageOptions;

	/**
	 * These must stay compile-time constants because the switch in getView uses them as case
	 * labels. They are compared with the result of KeywordFilter.getTimeSpanLevel.
	 */
	private final int nowLabelType = 1;

	private final int weekLabelType = 2;

	private final int earlierLabelType = 3;

	/**
	 * Header texts for the three levels, read from resources in the constructor.
	 */
	private String nowText = "";

	private String weekText = "";

	private String earlierText = "";

	Activity activity;

	/**
	 * Recomputed on every getCount call.
	 */
	private int itemCount = 0;

	/**
	 * Selects the row style: 1 for progress rows, 2 for view-count rows.
	 */
	private int listType = 1;

	public VideoRecordAdapter(Activity activity, List items,
			int type) {
		this.activity = activity;
		this.items = items;
		inflater = LayoutInflater.from(activity);
		// A 2 dp radius converted to pixels for the rounded cover corners.
		int picRoundedPixels = CommonUtils.dpToPx(activity, 2.0F);
		imageLoader = ImageLoader.getInstance();
		listType = type;

		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.color.uil_failure)
				.showImageForEmptyUri(R.color.uil_failure)
				.showImageOnFail(R.color.uil_failure)
				.displayer(new RoundedBitmapDisplayer(picRoundedPixels))
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
		nowText = activity.getResources().getString(R.string.look_video_now);
		weekText = activity.getResources().getString(R.string.look_video_week);
		earlierText = activity.getResources().getString(
				R.string.look_video_earlier);
	}

	/**
	 * Replaces the list without redrawing, so the caller must then call notifyDataSetChanged.
	 */
	public final void setItems(List items) {
		this.items = items;
	}

	@Override
	public final int getCount() {
		itemCount = items == null ? 0 : items.size();
		return itemCount;
	}

	public final void setItemProgress(int position, long progress) {
		// Does nothing on a null or empty list, so position must be a valid index.
		if (items != null && items.size() > 0)
			((GameVideoItem) items.get(position)).setProgress(progress);
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		VideoRecordViewHolder holder;
		// Setup that does not depend on the item happens once, at inflation. That covers the title
		// colour, the 12 dp size, the hidden more text and, for listType 2, the visible duration
		// and view-count icon.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.recordvideo_item, parent, false);
			holder = new VideoRecordViewHolder(this);
			holder.titleLayout = ((LinearLayout) convertView
					.findViewById(R.id.record_video_title_linear));
			holder.titleText = ((TextView) convertView
					.findViewById(R.id.recomm_title_name_textV));
			holder.moreText = ((TextView) convertView
					.findViewById(R.id.recomm_title_more_textV));
			holder.titleTop = convertView
					.findViewById(R.id.record_video_title_top);
			holder.titleText.setTextColor(activity.getResources().getColor(
					R.color.color_999999));
			holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
			holder.moreText.setVisibility(View.GONE);
			holder.itemLayout = ((LinearLayout) convertView
					.findViewById(R.id.recordvideo_item_linear));
			holder.statusText = ((TextView) convertView
					.findViewById(R.id.record_video_statu_tx));
			holder.coverImage = ((ImageView) convertView
					.findViewById(R.id.record_video_img));
			holder.nameText = ((TextView) convertView
					.findViewById(R.id.record_video_name_tv));
			holder.bottomLayout = ((LinearLayout) convertView
					.findViewById(R.id.record_video_bottom_tv_linear));
			holder.bottomGameText = ((TextView) convertView
					.findViewById(R.id.record_video_bottom_game_tv));
			holder.bottomTimeText = ((TextView) convertView
					.findViewById(R.id.record_video_bottom_time_tv));
			holder.timeText = ((TextView) convertView
					.findViewById(R.id.record_video_time_tx));

			// This styling is applied only at inflation, so a recycled view keeps the style chosen
			// for this adapter's listType.
			if (2 == listType) {
				holder.timeText.setVisibility(View.VISIBLE);
				// view-count icon on the left of the status text
				int padding = CommonUtils.dpToPx(activity, 2.0F);
				Drawable drawable = CommUtils.getDrawableCompat(activity,
						R.drawable.video_look_number_icon);
				// Compound drawables need explicit bounds, so the icon's own minimum size is used.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				holder.statusText.setCompoundDrawablePadding(padding);
				holder.statusText.setCompoundDrawables(drawable, null, null, null);
			}

			convertView.setTag(holder);
		} else
			holder = (VideoRecordViewHolder) convertView.getTag();

		GameVideoItem item = (GameVideoItem) items
				.get(position);
		// The cover URL is rewritten to thumbnail size before loading.
		String str = ImageUtils.buildPicUrl(
				item.getCoverUrl(),
				ImageUtils.thumbnailWidth,
				ImageUtils.thumbnailHeight, 0);

		imageLoader.displayImage(str, holder.coverImage,
				imageOptions);
		// String.valueOf turns a null name into the text null.
		holder.nameText.setText(new StringBuilder(String.valueOf(item
				.getName())).toString());
		holder.bottomGameText.setText(item.getGameName());

		int type = 0;
		boolean showTitle = false;
		// The first row always shows its header and the top spacer.
		if (position == 0) {
			holder.titleTop.setVisibility(View.VISIBLE);
			showTitle = true;
			long watchTime = item.getWatchTime();
			ClockUtils.getInstance(activity);
			type = KeywordFilter.getTimeSpanLevel(watchTime, ClockUtils.getServerTime());
		} else {
			// Both levels are computed against the current server time. For example, a row at
			// level 2 after a row at level 1 shows the week header with the top spacer hidden.
			long watchTime = item.getWatchTime();
			ClockUtils.getInstance(activity);
			type = KeywordFilter.getTimeSpanLevel(watchTime, ClockUtils.getServerTime());
			GameVideoItem item2 = (GameVideoItem) items
					.get(position - 1);
			long previousWatchTime = item2.getWatchTime();
			ClockUtils.getInstance(activity);
			int type2 = KeywordFilter.getTimeSpanLevel(previousWatchTime,
					ClockUtils.getServerTime());
			if (type != type2) {
				showTitle = true;
				holder.titleTop.setVisibility(View.GONE);
			}
		}

		// Levels 1, 2 and 3 pick the now, week and earlier texts.
		if (showTitle) {
			holder.titleLayout.setVisibility(View.VISIBLE);
			switch (type) {
			case nowLabelType:
				holder.titleText.setText(nowText);
				break;
			case weekLabelType:
				holder.titleText.setText(weekText);
				break;
			case earlierLabelType:
				holder.titleText.setText(earlierText);
				break;
			default:
				break;
			}
		} else
			holder.titleLayout.setVisibility(View.GONE);

		// listType 1 builds the bottom time from watchTime, and a watchTime of 0 hides it. Other
		// types show getTimeText unchanged and hide the view when that text is empty.
		if (1 == listType) {
			if (item.getWatchTime() == 0)
				holder.bottomTimeText.setVisibility(View.GONE);
			else {
				holder.bottomTimeText.setVisibility(View.VISIBLE);
				long watchTime = item.getWatchTime();
				ClockUtils.getInstance(activity);
				String date = CommonUtils.getTimeAgo(watchTime,
						ClockUtils.getServerTime());
				// The time-ago text gets a fixed suffix appended.
				holder.bottomTimeText.setText(new StringBuilder(String
						.valueOf(date)).append("观看").toString());
			}
		} else if (TextUtils.isEmpty(item.getTimeText()))
			holder.bottomTimeText.setVisibility(View.GONE);
		else {
			holder.bottomTimeText.setVisibility(View.VISIBLE);
			holder.bottomTimeText.setText(item.getTimeText());
		}

		// listType 1 shows the played share of the duration. listType 2 shows the formatted view
		// count, with the duration in timeText.
		if (1 == listType)
			holder.statusText.setText(KeywordFilter.getPercent(
					item.getPlayedPosition(), item.getDuration()));
		else if (2 == listType) {
			holder.statusText
					.setText(CountFormatter.format(item.getViewCount()));
			holder.timeText.setText(new StringBuilder(String
					.valueOf(new DurationFormatter(item.getDuration())
							.format())).toString());
		}

		// A new listener is made on each bind so the click follows the item now shown, since
		// recycled rows change items.
		holder.itemLayout.setOnClickListener(new VideoItemClickListener(
				this, item));
		return convertView;
	}
}
