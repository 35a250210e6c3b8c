/*
 * Lets the shared download game row serve as an ItemHolder beside the other row kinds. The
 * constructor shows the top divider, hides the bottom one and sets a selector background. Rows are
 * bound through bind, which runs the base binding and then attaches a click listener. setSize and
 * bindData do nothing.
 */
package com.oblalio.message.reply.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblalio.game.data.model.GameInfo;
import com.oblalio.game.download.DownloadManager;
import com.oblalio.group.dd.R;

final class GameItemHolder extends com.oblalio.game.download2.GameItemHolder implements ItemHolder {

	final NewArticleView articleView;

	public GameItemHolder(NewArticleView view, Context context, View itemView,
			DownloadManager downloadManager, String statsTag,
			String statstype) {

		super(context, itemView, downloadManager, statsTag, statstype);

		this.articleView = view;
		topLine.setVisibility(View.VISIBLE);
		lineView.setVisibility(View.GONE);
		itemLayout.setBackgroundResource(R.drawable.shape_rectangle_line_selector);
	}

	@Override
	public View createView(ViewGroup root, LayoutInflater inflater) {
		// ArticleListAdapter does not call this; it inflates the same layout itself before
		// constructing the holder.
		return inflater.inflate(R.layout.red_item_game, root, false);
	}

	@Override
	public void setSize(int width, int height) {
		
	}

	@Override
	public void bind(GameInfo game, boolean appearSetting, boolean supportTogether) {
		super.bind(game, appearSetting, supportTogether);
		// A new listener is attached on every bind; it reads the game from this holder at click
		// time.
		itemLayout.setOnClickListener(new GameItemClickListener(this));
		
	}

	@Override
	public void bindData(Object data, int index) {
		
	}

}
