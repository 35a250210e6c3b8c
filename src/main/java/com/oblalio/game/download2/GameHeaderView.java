/*
 * Builds the game detail header from its layout and fills it from a GameInfo in bind. bind creates
 * a fresh GameButtonHolder for the game, tied to the DownloadManager singleton. refreshButton
 * repaints the download button from a given DownloadInfo or from the manager's current one. Clicks
 * on the play and download buttons, and the view's attach state changes, go to three helper
 * listeners that each receive this header.
 */
package com.oblalio.game.download2;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalio.comm.util.ImageLoaderHelper;
import com.oblalio.game.data.model.GameButtonHolder;
import com.oblalio.game.data.model.GameDetail;
import com.oblalio.game.data.model.GameInfo;
import com.oblalio.game.download.DownloadButtonHelper;
import com.oblalio.game.download.DownloadManager;
import com.oblalio.game.download.model.DownloadInfo;
import com.oblalio.game.view.NormalGameLabelView;
import com.oblalio.group.dd.R;

/**
 * Header of the game detail page: icon, name, category and size, labels, the download button and
 * the play button of the game's video.
 */
public final class GameHeaderView {

	final Activity activity;
	final HeaderActionListener listener;
	private final View view;
	final ImageView iconView;
	private final TextView nameView;
	private final TextView infoView;
	private final NormalGameLabelView labelView;
	private final ViewGroup downloadButton;
	private final View playButton;
	private final View barrageView;
	GameButtonHolder buttonHolder;

	public GameHeaderView(Activity activity, HeaderActionListener listener) {
		this.activity = activity;
		this.listener = listener;
		// Inflated with no parent, so the caller places getView into its own container.
		view = LayoutInflater.from(activity).inflate(R.layout.game_detail_header, null);
		iconView = (ImageView) view.findViewById(R.id.game_header_icon);
		nameView = (TextView) view.findViewById(R.id.game_header_name);
		infoView = (TextView) view.findViewById(R.id.game_header_info);
		labelView = (NormalGameLabelView) view.findViewById(R.id.game_header_labels);
		downloadButton = (ViewGroup) view.findViewById(R.id.game_header_download_btn);
		playButton = view.findViewById(R.id.game_header_play_btn);
		barrageView = view.findViewById(R.id.game_header_barrage_space);
		playButton.setOnClickListener(new HeaderPlayClickListener(this));
		downloadButton.setOnClickListener(new HeaderDownloadClickListener(this));
		view.addOnAttachStateChangeListener(new HeaderDownloadListener(this));
	}

	public final void bind(GameInfo game) {
		// The game name may hold HTML markup, which is shown as styled text.
		nameView.setText(Html.fromHtml(game.getGameName()));
		infoView.setText(game.getCategoryName() + "  " + game.getSizeText());
		if (game.getLabels() == null || game.getLabels().isEmpty()) {
			labelView.setVisibility(View.GONE);
		} else {
			labelView.setVisibility(View.VISIBLE);
			labelView.setLabels(game.getLabels(), game.getGameId());
		}
		// Without an icon url, the image view keeps whatever it showed before.
		if (!TextUtils.isEmpty(game.getIconUrl())) {
			ImageLoaderHelper.displayChannelIcon(iconView, game.getIconUrl());
		}
		// Only a GameDetail with a non-empty video url shows the play button.
		boolean hasVideo = game instanceof GameDetail && !TextUtils.isEmpty(((GameDetail) game).getVideoUrl());
		playButton.setVisibility(hasVideo ? View.VISIBLE : View.GONE);

		// A new holder for each bind, so no state of a previously bound game carries over;
		// refreshButton(null) then takes the state from the manager.
		buttonHolder = new GameButtonHolder();
		buttonHolder.manager = DownloadManager.getInstance(activity);
		buttonHolder.gameId = game.getGameId();
		buttonHolder.packageName = game.getPackageName();
		buttonHolder.url = game.getDownloadUrl();
		buttonHolder.fileSize = game.getFileSize();
		buttonHolder.setButton(downloadButton);
		refreshButton(null);
	}

	/**
	 * False before bind, for a bound game without an id, and for a null gameId.
	 */
	final boolean isBoundTo(String gameId) {
		return buttonHolder != null && buttonHolder.gameId != null && buttonHolder.gameId.equals(gameId);
	}

	/**
	 * Repaints the download button from the manager's state of the game.
	 */
	final void refreshButton(DownloadInfo info) {
		// Does nothing before bind; a null info means the manager's current record, which is
		// itself null for a game never downloaded.
		if (buttonHolder != null) {
			buttonHolder.info = info != null ? info : buttonHolder.manager.getDownloadInfo(buttonHolder.gameId);
			DownloadButtonHelper.showDownloadButton(activity, buttonHolder);
		}
	}

	public final View getView() {
		return view;
	}

	public final View getBarrageView() {
		return barrageView;
	}
}
