/*
 * Shows one article image from a path that is either an http URL or a local file. bindData first
 * checks the app-wide bitmap cache. On a miss, it loads through Universal Image Loader: the URL as
 * given for http, or a file URI for other paths. Each path has its own listener, and both
 * listeners store the finished bitmap back in the cache. createView must run before setSize or
 * bindData, because it assigns imageView.
 */
package com.oblalio.message.reply.view;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblalio.comm.WemeApplication;
import com.oblalio.comm.util.AppLog2;
import com.oblalio.comm.util.ImageLoaderHelper;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.group.dd.R;

final class ImageItemHolder implements ItemHolder {

	private ImageView imageView;
	final NewArticleView articleView;

	ImageItemHolder(NewArticleView view) {
		this.articleView = view;
	}

	@Override
	public void bindData(final Object data, final int index) {
		String path = (String) data;
		// Skips binding when the view already shows this path; a recycled view given a different
		// path is bound again.
		if (imageView.getTag() == null || !imageView.getTag().equals(path)) {

			// The tag is set before loading starts, so a second bind with the same path during the
			// load is skipped.
			imageView.setTag(path);
			if (RequestUtils.isHttpUrl(path)) {
				Bitmap bmp = WemeApplication.appDelegate.getBitmap(path);
				if (bmp != null) {
					imageView.setImageBitmap(bmp);
					AppLog2.info("position: "+index+"  imageView: "+ imageView.toString()+ "  bmp != null  bmp md5: "+bmp.toString());
				} else {
					AppLog2.info("position: "+index+"  imageView: "+ imageView.toString()+ "  bmp == null  ");
					ImageLoader.getInstance().displayImage(path, imageView,
							NewArticleView.displayOptions,
							new ImageLoadListener(this));
					

				}
			} else {
				Bitmap bmp = WemeApplication.appDelegate.getBitmap(path);
				if (bmp != null) {
					imageView.setImageBitmap(bmp);
				} else {
					ImageLoader.getInstance().displayImage(ImageLoaderHelper.getFileUri(path), imageView,
							NewArticleView.displayOptions,
							new ImageLoadFallbackListener(this));
				}
			}
		}
	}

	@Override
	public View createView(ViewGroup root, LayoutInflater inflater) {
		View itemView = inflater.inflate(R.layout.topic_imageview, root, false);
		imageView = (ImageView) itemView.findViewById(R.id.article_picture);
		return itemView;
	}

	@Override
	public void setSize(int width, int height) {
		// Changes the existing layout params object in place rather than setting new params.
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		params.width = width;
		params.height = height;
	}

}
