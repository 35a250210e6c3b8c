/*
 * On click, builds a banner from the holder's current link (its id, its title and its HTML-decoded
 * URL) and opens it from the article view's activity. The link is read at click time, so a
 * recycled row opens the link it was bound to last.
 */
package com.oblalio.message.reply.view;

import android.view.View;

import com.oblalio.channel.game.model.GameBannerInfo;
import com.oblalio.channel.game.launcher.GameActivityStarter;
import com.oblalio.comm.util.HtmlUtils;

final class LinkItemClickListener implements View.OnClickListener {
	
	final LinkItemHolder holder;

	LinkItemClickListener(LinkItemHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		GameBannerInfo banner = new GameBannerInfo();
		banner.setId(holder.linkBean.getId());
		banner.setTitle(holder.linkBean.getTitle());
		banner.setUrl(HtmlUtils.decodeText(holder.linkBean.getUrl()));
		GameActivityStarter.start(holder.articleView.activity, banner );
	}

}
