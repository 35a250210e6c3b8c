/*
 * List adapter over the shared rows list that a result page rebuilds. getItemViewType decides each
 * row's kind from its class, and getView inflates or reuses a layout for that kind and fills it.
 * Section rows get a click listener that reaches the page's TabChangeListener through the owner
 * field. Game rows keep a GameItemHolder as the view tag. Cover and avatar images go through
 * showImage, which uses each image view's tag to skip reloading a URL it already shows.
 */
package com.oblalio.search.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblalio.comm.AppConfig;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.util.DurationFormatter;
import com.oblalio.game.data.model.GameInfo;
import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.game.download.DownloadManager;
import com.oblalio.game.download2.GameItemHolder;
import com.oblalio.group.dd.R;
import com.oblalio.settings.userinfo.model.GameVideoInfo;

import java.util.List;

/**
 * Rows of a search result page: section titles with a "more" link, games with their download
 * button, users, programmes and videos.
 */
final class SearchRowAdapter extends BaseAdapter {

	/**
	 * A section title on the summary page; page is the result page its "more" link opens.
	 */
	static final class Section {
		final int title;
		final int page;

		Section(int title, int page) {
			this.title = title;
			this.page = page;
		}
	}

	/**
	 * View type ids. ListView needs them to lie from 0 up to one less than getViewTypeCount.
	 */
	private static final int TYPE_SECTION = 0;
	private static final int TYPE_GAME = 1;
	private static final int TYPE_USER = 2;
	private static final int TYPE_PROGRAMME = 3;
	private static final int TYPE_VIDEO = 4;

	private final Context context;
	private final List rows;
	final SearchResultFragment owner;

	SearchRowAdapter(Context context, List rows, SearchResultFragment owner) {
		this.context = context;
		this.rows = rows;
		this.owner = owner;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Five, one for each TYPE_ constant, so a recycled view is only ever handed back to a row
		// of the same type.
		return 5;
	}

	@Override
	public int getItemViewType(int position) {
		// Checks run in this order, and any row that is not a Section, GameInfo, UserInfo or
		// GameVideoInfo is treated as a video.
		Object row = rows.get(position);
		if (row instanceof Section) {
			return TYPE_SECTION;
		} else if (row instanceof GameInfo) {
			return TYPE_GAME;
		} else if (row instanceof UserInfo) {
			return TYPE_USER;
		} else if (row instanceof GameVideoInfo) {
			return TYPE_PROGRAMME;
		}
		return TYPE_VIDEO;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		Object row = rows.get(position);
		// Because of the view type, any convertView passed in was inflated by the same case, so
		// the casts and tag reads below match it.
		switch (getItemViewType(position)) {
		case TYPE_SECTION: {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.search_section_item, parent, false);
			}
			Section section = (Section) row;
			((TextView) convertView.findViewById(R.id.search_section_title_tv)).setText(section.title);
			// A new listener is set on each bind, so a recycled title view opens the page of the
			// section it now shows.
			convertView.findViewById(R.id.search_section_more_tv).setOnClickListener(
					new SectionMoreClickListener(this, section.page));
			break;
		}
		case TYPE_GAME: {
			GameItemHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.red_item_game, parent, false);
				// The holder is made once per inflated view and kept in its tag; later binds reuse
				// it from the tag.
				holder = new GameItemHolder(context, convertView,
						DownloadManager.getInstance(context.getApplicationContext()), AppConfig.CHANNEL_NAME, AppConfig.TAG);
				convertView.setTag(holder);
			} else {
				holder = (GameItemHolder) convertView.getTag();
			}
			holder.bind((GameInfo) row, true, false);
			break;
		}
		case TYPE_USER: {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.search_user_item, parent, false);
			}
			UserInfo user = (UserInfo) row;
			((TextView) convertView.findViewById(R.id.search_user_name_tv)).setText(user.getNickname());
			((TextView) convertView.findViewById(R.id.search_user_desc_tv)).setText(user.getIntroduction());
			// default_head is shown while the avatar URL is empty.
			showImage((ImageView) convertView.findViewById(R.id.search_user_avatar_iv), user.getAvatar(), R.drawable.default_head);
			break;
		}
		case TYPE_PROGRAMME: {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.video_related_item, parent, false);
			}
			GameVideoInfo programme = (GameVideoInfo) row;
			((TextView) convertView.findViewById(R.id.video_related_title_tv)).setText(programme.getBdName());
			((TextView) convertView.findViewById(R.id.video_related_game_tv)).setText(programme.getDisplayGameName());
			((TextView) convertView.findViewById(R.id.video_related_duration_tv)).setText(
					context.getString(R.string.playlist_number, programme.getBdSum()));
			// Programmes and videos share one layout but keep separate type ids. Here the duration
			// field shows the programme's count through a format string.
			showImage((ImageView) convertView.findViewById(R.id.video_related_cover_iv), programme.getBackground(), 0);
			break;
		}
		default: {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.video_related_item, parent, false);
			}
			GameVideoItem video = (GameVideoItem) row;
			((TextView) convertView.findViewById(R.id.video_related_title_tv)).setText(video.getTitle());
			((TextView) convertView.findViewById(R.id.video_related_game_tv)).setText(video.getGameName());
			((TextView) convertView.findViewById(R.id.video_related_duration_tv)).setText(
					video.getDuration() > 0 ? new DurationFormatter(video.getDuration()).format() : "");
			showImage((ImageView) convertView.findViewById(R.id.video_related_cover_iv), video.getCoverUrl(), 0);
			break;
		}
		}
		return convertView;
	}

	/**
	 * The view tag remembers the URL last requested. An empty URL cancels any pending load, sets
	 * the placeholder and clears the tag, so the next real URL loads again. The same URL as the
	 * tag is skipped, which avoids reloading while scrolling.
	 */
	private static void showImage(ImageView view, String url, int placeholder) {
		if (TextUtils.isEmpty(url)) {
			ImageLoader.getInstance().cancelDisplayTask(view);
			view.setImageResource(placeholder);
			view.setTag(null);
		} else if (!url.equals(view.getTag())) {
			ImageLoader.getInstance().displayImage(url, view);
			view.setTag(url);
		}
	}
}
