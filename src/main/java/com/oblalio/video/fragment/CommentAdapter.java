/*
 * Adapter for the comment list over a List of VideoComment objects that the fragment owns and
 * changes; rows are inflated once and refilled on each bind, with the relative time measured
 * against the server time from ClockUtils.
 */
package com.oblalio.video.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblalio.comm.util.ClockUtils;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.video.model.VideoComment;

import java.util.List;

/**
 * Comment rows: avatar, nickname, how long ago, and the text.
 */
final class CommentAdapter extends BaseAdapter {
	private final Context context;
	private final List items;

	CommentAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.video_comment_item, parent, false);
		}
		VideoComment comment = (VideoComment) items.get(position);
		((TextView) convertView.findViewById(R.id.video_comment_name_tv)).setText(comment.getNickname());
		((TextView) convertView.findViewById(R.id.video_comment_content_tv)).setText(comment.getContent());
		// The returned instance is unused; the call comes before the static getServerTime reads
		// the time.
		ClockUtils.getInstance(context);
		String time = CommonUtils.getTimeAgo(comment.getTime(), ClockUtils.getServerTime());
		((TextView) convertView.findViewById(R.id.video_comment_time_tv)).setText(time == null ? "" : time);
		ImageView avatar = (ImageView) convertView.findViewById(R.id.video_comment_avatar_iv);
		// The view's tag remembers the url last loaded into it, so a reused row with the same
		// avatar is not reloaded; an empty url leaves whatever image the reused view already had.
		if (!TextUtils.isEmpty(comment.getAvatar()) && !comment.getAvatar().equals(avatar.getTag())) {
			ImageLoader.getInstance().displayImage(comment.getAvatar(), avatar);
			avatar.setTag(comment.getAvatar());
		}
		return convertView;
	}
}
