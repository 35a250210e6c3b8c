/*
 * Builds a header view holding a horizontal list of uploader avatars. bindData merges subscribed
 * and popular uploaders into one list and passes it to the adapter. Paints for white text and a
 * filled background are set up once in the constructor.
 */
package com.oblalio.home.holder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;

import com.oblalio.group.dd.R;
import com.oblalio.home.adapter.RssUperAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 :UP主头像,支持左右滑动RecyclerView<br>
 */
@SuppressLint("InflateParams")
public final class RssUperHeadHolder {

	TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

	private Paint bgPaint = new Paint();

	private float textSize = 1;

	private View headView;
	private RecyclerView recyclerView;
	private RssUperAdapter adapter;
	private Activity activity;

	// list = rssed + hot
	private List data = new ArrayList();

	public RssUperHeadHolder(Activity activity) {
		this.activity = activity;
		headView = LayoutInflater.from(activity).inflate(R.layout.rss_uper_headview, null);

		textPaint.setColor(activity.getResources().getColor(R.color.white));
		// 13 sp converted to pixels with the font scale; a scaledDensity of 2.0 gives 26 px.
		textSize = 13 * activity.getResources().getDisplayMetrics().scaledDensity;
		textPaint.setTextSize(textSize);

		bgPaint.setAntiAlias(true);
		bgPaint.setColor(activity.getResources().getColor(R.color.color_ffd274));
		bgPaint.setStyle(Paint.Style.FILL);

		recyclerView = (RecyclerView) headView.findViewById(R.id.rss_uper_headview_upersView);
	}

	public View getHeadView() {
		return headView;
	}

	/**
	 * 更新数据
	 * 
	 * @param rssedUpers
	 * @param hotUpers
	 */
	public void bindData(List rssedUpers, List hotUpers) {
		// The list is emptied and refilled in place, subscribed uploaders first and then popular
		// ones. Null or empty inputs add nothing, so two nulls leave an empty list.
		data.clear();

		if (rssedUpers != null && rssedUpers.size() > 0) {
			data.addAll(rssedUpers);
		}

		if (hotUpers != null && hotUpers.size() > 0) {
			data.addAll(hotUpers);
		}

		// A new horizontal layout manager is set on every call.
		recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false));
		// The first call builds the adapter over the data field itself; later calls refill that
		// same list object and notify the adapter.
		if (adapter == null) {
			adapter = new RssUperAdapter(activity, data);
			recyclerView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

}
