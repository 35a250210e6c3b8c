/*
 * Receives the result of loading the video cover for ReplyHeadViewImpl and sets it as the
 * background of the host's video layout. The bitmap is first cropped to ImageUtils.countI by
 * countJ, the same size the host gives that layout. A null or zero-sized result gets a plain color
 * background instead.
 */
package com.oblalio.message.reply.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.oblalio.group.dd.R;
import com.oblalio.message.manager.BitmapUtils;
import com.oblalio.message.manager.ImageUtils;
import com.oblalio.message.manager.ScaleMode;

final class HeadImageCallback implements ImageLoadingListener {

	HeadImageCallback(ReplyHeadViewImpl replyHeadViewImpl) {  this.host = replyHeadViewImpl; }
	private final ReplyHeadViewImpl host;
	
	@Override
	public void onLoadingStarted(String path, View headImage) {
	}
 
	
	@Override
	public void onLoadingFailed(String path, View headImage,
			FailReason reason) {
	}
 
	@Override
	public void onLoadingComplete(String path, View headImage,
			Bitmap bitmap) {
		// A null or zero-sized bitmap cannot be cropped, so it takes the color branch and returns
		// before any drawable is built.
		if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
 
			bitmap = BitmapUtils.cropBitmap(
					bitmap, ImageUtils.countI,
					ImageUtils.countJ, ScaleMode.CROP);
		} else {
			host.videoLayout.setBackgroundColor(host.context.getResources().getColor(R.color.color_41495d));
			return;
		}
		BitmapDrawable bd = new BitmapDrawable(bitmap);
		host.videoLayout.setBackgroundDrawable(bd);
	}
 
	@Override
	public void onLoadingCancelled(String path, View headImage) {
	}
}
