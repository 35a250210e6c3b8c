/*
 * Supplies the preview ViewPager with one zoomable PhotoView per image path, loading each image
 * through the activity's image loader and attaching tap and long-press handlers. The adapter reads
 * and writes PhotoPreviewActivity's fields directly: it records the pager container on first use
 * and the position of each page it builds.
 */
package com.oblalio.message.photo_preview.activity;

import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.oblalio.comm.util.RequestUtils;
import com.oblalio.message.photo_preview.PhotoView;

import java.io.File;
import java.util.ArrayList;

final class PreviewPagerAdapter extends PagerAdapter  {

	final PhotoPreviewActivity activity;
	private ArrayList paths;

	public PreviewPagerAdapter(PhotoPreviewActivity paramMainActivity, ArrayList path) {
		activity = paramMainActivity;
		paths = path;
	}

	public final void setPaths(ArrayList path) {
		paths = path;
	}

	@Override
	public final int getCount() {
		// A null path list yields zero pages, so setPaths(null) empties the pager.
		if (paths != null) {
			return paths.size();
		}
		return 0;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		boolean bool;
		if (view == (View) object){
			bool = true;
		} else{
			bool = false;
		}

		return bool;
	}

	@Override
	public final Object instantiateItem(ViewGroup viewp, int pos) {
		if (activity.pagerContainer==null) {
			activity.pagerContainer= viewp;
		}

		String imgPath = (String)paths.get(pos);//当前页的图片路径
		// Overwritten each time a page is built, so it holds the position of the last page
		// instantiated.
		activity.currentPosition= pos;
		PhotoView img = new PhotoView(viewp.getContext());
		img.setTag(Integer.valueOf(pos));
		// There are three load routes. That source string loads without the loading listener. An
		// http URL goes to the loader as given. Any other path is treated as a local file: it is
		// turned into a file URI and then URL-decoded, so characters such as spaces stay literal
		// instead of percent-encoded.
		if (activity.previewSource!=null && activity.previewSource.equals("detai_info_head_scan_picture")) {
			activity.imageLoader.displayImage(imgPath, img, activity.displayOptions);
		} else {
			if (RequestUtils.isHttpUrl(imgPath)) {
				activity.imageLoader.displayImage(imgPath, img, activity.displayOptions, activity.loadingListener);
			} else {
				File ff = new File(imgPath);
				Uri uri = Uri.fromFile(ff);
				String uriStr = Uri.decode(uri.toString());
				activity.imageLoader.displayImage(uriStr, img, activity.displayOptions, activity.loadingListener);
			}
		}
		img.setTapListener(new PreviewTapCallback(this));
		img.setOnLongClickListener(new PreviewLongClickListener(this));
		viewp.addView(img, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return img;
	}

	@Override
	public final void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject) {
		((ViewPager)paramViewGroup).removeView((View)paramObject);
	}
}
