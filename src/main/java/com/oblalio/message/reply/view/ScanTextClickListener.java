/*
 * Opens the picture viewer on a dynamic image row, with the same request as the plain image
 * listener except that the dynamic image indexes come from the reply data. The start index is the
 * row's ordinal among image and dynamic image rows, and the full thumbnail list is sent.
 */
package com.oblalio.message.reply.view;

import android.view.View;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.message.model.ScanRequest;
import com.oblalio.message.model.ScanSource;
import com.oblalio.message.manager.ChatLauncher;

import java.util.ArrayList;
import java.util.Arrays;

/********* 查看原图监听器 *******/
final class ScanTextClickListener implements View.OnClickListener {
	
	private final int position;
	final ArticleListAdapter adapter;

	ScanTextClickListener(ArticleListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		ArrayList<String> thumbUrls = new ArrayList<String>();
		thumbUrls.addAll(Arrays.asList(adapter.articleView.thumbUrls));
		int nn=-1;
		for (int i = 0; i <= position; i++) {
			if (adapter.getItemViewType(i) == 0 || adapter.getItemViewType(i) == 4) {
				nn++;
			}
		}
		ScanRequest request = new ScanRequest(UserInfo.getUserId(adapter.context), thumbUrls, new ArrayList<String>(), ScanSource.SCAN_PIC_FROM_NORMAL, nn, adapter.articleView.replyKey);
		request.setImageSizes(adapter.articleView.imageSizes);
		request.setDynamicImageIndexes(adapter.articleView.replyData.getDynamicImageIndexes());
		ChatLauncher.openPictureViewer(adapter.articleView.activity, request);
	}

}
