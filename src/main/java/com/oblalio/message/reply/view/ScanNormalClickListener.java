/*
 * Opens the picture viewer on a plain image row, which the adapter gives a new instance on each
 * getView. It sends every thumbnail URL, not only this row's, along with the user id, the reply
 * key and the image sizes. The clicked row's position becomes an image ordinal by counting image
 * and dynamic image rows up to it. The dynamic image indexes are taken from the article view's
 * headerText.
 */
package com.oblalio.message.reply.view;

import android.view.View;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.message.model.ScanRequest;
import com.oblalio.message.model.ScanSource;
import com.oblalio.message.manager.ChatLauncher;

import java.util.ArrayList;
import java.util.Arrays;

final class ScanNormalClickListener implements View.OnClickListener {
	
	private final int position;
	final ArticleListAdapter adapter;

	ScanNormalClickListener(ArticleListAdapter adapter, int position) {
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
		// nn is the same ordinal the adapter used to pick this row's thumb URL, so the viewer
		// opens on the image that was tapped.
		ScanRequest request = new ScanRequest(UserInfo.getUserId(adapter.context), thumbUrls, new ArrayList<String>(), ScanSource.SCAN_PIC_FROM_NORMAL, nn, adapter.articleView.replyKey);
		request.setImageSizes(adapter.articleView.imageSizes);
		request.setDynamicImageIndexes(adapter.articleView.headerText);
		ChatLauncher.openPictureViewer(adapter.articleView.activity, request);
		
	}

}
