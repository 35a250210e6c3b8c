/*
 * Handles taps in the reply management menu by matching the tapped row's label against localized
 * strings, so a row's current label, not its position, picks the action. Delete, essence, collect
 * and uncollect first need a network; has_essence does nothing.
 */
package com.oblalio.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.oblalio.group.dd.R;
import com.oblalio.message.callback.MessageParser;

final class ManagerItemClickListener implements AdapterView.OnItemClickListener {
	final TopicManagerMenu view;

	ManagerItemClickListener(TopicManagerMenu view) {
		this.view = view;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// replyItems holds the labels showReplyMenu last built, so positions match the rows on
		// screen.
		String lvContent = (String) this.view.replyItems.get(position);
		if (this.view.context.getResources().getString(R.string.delete_str)
				.equals(lvContent)) {// 删除
			if (this.view.isNetworkAvailable()) {
				this.view.showDeleteReasons();
			}
		} else if (this.view.context.getResources().getString(R.string.essence)
				.equals(lvContent)) {// 精华
			if (this.view.isNetworkAvailable()) {
				this.view.closeMenuDialog();
				this.view.showRewardMenu();
			}
		} else if (this.view.context.getResources().getString(R.string.has_essence)
				.equals(lvContent)) {// 已经精华的状态
			// do nothing
		} else if (this.view.context.getResources().getString(R.string.more_collect_tx).equals(lvContent)) {// 收藏
			// collecting is set after the request is sent and blocks further collect and uncollect
			// taps while it stays true.
			if (this.view.isNetworkAvailable() && !this.view.collecting) {
				this.view.closeMenuDialog();
				this.view.collect();
				this.view.collecting = true;
			}
		} else if (this.view.context.getResources().getString(R.string.collect_dialog_delete)
				.equals(lvContent)) {// 取消收藏
			if (this.view.isNetworkAvailable() && !this.view.collecting) {
				this.view.closeMenuDialog();
				this.view.uncollect();
			}
		} else if (this.view.context.getResources().getString(R.string.copy_str).equals(lvContent)) {// 复制
			this.view.closeMenuDialog();
			// Messages of types 3003, 3002 and 3006 get an explanatory toast instead of being
			// copied.
			if (this.view.topic.getMsgType() == 3003
					|| this.view.topic.getMsgType() == 3002
					|| this.view.topic.getMsgType() == 3006) {
				ToastDialogs.showToast(this.view.context.getApplicationContext(), this.view.context
						.getResources().getString(R.string.copy_content_show));
				return;
			}
			// Empty or null content copies nothing.
			if (!TextUtils.isEmpty(this.view.topic.getContent())) {
				MessageParser.copyText(this.view.context, this.view.topic.getContent());
			}
		}
	}
}
