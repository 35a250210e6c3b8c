/*
 * Full-screen picture viewer. It reads the ScanRequest from the Intent, pages through its urls or
 * paths with a ViewPager, and keeps an "n/total" label in step through PreviewPageChangeListener.
 * Saving runs on a worker thread. The worker copies the local file, or the loader's disk-cached
 * copy of a url, into a folder under the public Pictures directory. It stores the result in
 * savedPath and messages the handler, and handleUiMessage reports that result with a toast.
 */
package com.oblalio.message.photo_preview.activity;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.oblalio.comm.BaseActivity;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.group.dd.R;
import com.oblalio.message.model.ScanRequest;
import com.oblalio.message.model.ScanSource;
import com.oblalio.view.ToastDialogs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 看大图: 左右翻页, 单击关闭, 长按保存到相册
 */
public class PhotoPreviewActivity extends BaseActivity {

	/** The ScanRequest (Serializable) that ChatLauncher puts in the Intent. */
	public static final String EXTRA_REQUEST = "scan_request";

	ViewGroup pagerContainer;

	int currentPosition;

	String previewSource;

	ImageLoader imageLoader;

	DisplayImageOptions displayOptions;

	ImageLoadingListener loadingListener = new SimpleImageLoadingListener();

	ViewPager viewPager;

	TextView indexText;

	ArrayList paths = new ArrayList();

	/** Where the last save went, or null when it failed; read by handleUiMessage. */
	String savedPath;

	private final Handler handler = new PreviewHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_preview_activity);
		int startPosition = 0;
		ScanRequest request = (ScanRequest) getIntent().getSerializableExtra(EXTRA_REQUEST);
		if (request != null) {
			if (request.getUrls() != null) {
				paths.addAll(request.getUrls());
			}
			startPosition = request.getPosition();
			// The big-avatar source gets its own fixed tag; other sources use the enum name, and a
			// null source leaves previewSource null.
			if (request.getSource() == ScanSource.SCAN_USER_BIG_HEAD_PIC) {
				previewSource = "detai_info_head_scan_picture";
			} else if (request.getSource() != null) {
				previewSource = request.getSource().name();
			}
		}
		imageLoader = ImageLoader.getInstance();
		// Loading, empty and failed states all show the same placeholder, and the disk cache is
		// what savePicture copies urls from.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.pic_grid_default_img)
				.showImageForEmptyUri(R.drawable.pic_grid_default_img)
				.showImageOnFail(R.drawable.pic_grid_default_img)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		viewPager = (ViewPager) findViewById(R.id.photo_preview_pager);
		indexText = (TextView) findViewById(R.id.photo_preview_index_tv);
		viewPager.setAdapter(new PreviewPagerAdapter(this, paths));
		viewPager.addOnPageChangeListener(new PreviewPageChangeListener(this));
		// Position 0 is the pager's default, so only 1 to size-1 is applied; an out-of-range start
		// falls back to the first page.
		if (startPosition > 0 && startPosition < paths.size()) {
			viewPager.setCurrentItem(startPosition, false);
		}
		// Sets the label for the first page directly, so it does not depend on a page-change
		// callback.
		showIndex(viewPager.getCurrentItem());
	}

	final void showIndex(int position) {
		// Example: position 2 of 5 shows "3/5"; with zero or one picture the label is blank.
		if (paths.size() > 1) {
			indexText.setText((position + 1) + "/" + paths.size());
		} else {
			indexText.setText("");
		}
	}

	static void onPhotoTap(PhotoPreviewActivity activity) {
		activity.finish();
	}

	/**
	 * Saves the page on screen, off the UI thread.
	 */
	void saveCurrentPicture() {
		int position = viewPager.getCurrentItem();
		if (position < 0 || position >= paths.size()) {
			return;
		}
		new Thread(new SaveImageRunnable(this, (String) paths.get(position))).start();
	}

	/**
	 * Copies the local file, or the loader's cached copy of a url, into the gallery folder, then
	 * lets the UI thread report it.
	 */
	static void savePicture(PhotoPreviewActivity activity, String path) {
		File source = null;
		// A url is saved only if it is already in the loader's disk cache, and nothing is
		// downloaded here; otherwise source stays null and the save reports failure.
		if (RequestUtils.isHttpUrl(path)) {
			if (activity.imageLoader.isInited()) {
				source = DiskCacheUtils.findInCache(path, activity.imageLoader.getDiskCache());
			}
		} else if (path != null) {
			source = new File(path);
		}
		String target = null;
		if (source != null && source.exists()) {
			File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "weme");
			if (folder.exists() || folder.mkdirs()) {
				// The name comes from the current time and always ends in .jpg, whatever the
				// source format.
				File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
				if (copy(source, file)) {
					target = file.getAbsolutePath();
				}
			}
		}
		// savedPath is set before the message is sent, so the handler sees this save's result.
		activity.savedPath = target;
		// The handler was created with the activity on the UI thread, so the report runs there and
		// not on the worker.
		activity.handler.sendEmptyMessage(1);
	}

	private static boolean copy(File from, File to) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(from);
			out = new FileOutputStream(to);
			byte[] buffer = new byte[8192];
			int count;
			// read returns -1 at the end; a non-empty buffer never gives 0, so the loop ends only
			// at end of file.
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	void handleUiMessage() {
		if (savedPath != null) {
			// Makes the gallery index the new file so it appears without a rescan.
			MediaScannerConnection.scanFile(this, new String[] { savedPath }, null, null);
			ToastDialogs.showToast(this, getString(R.string.save_success_show));
		} else {
			ToastDialogs.showToast(this, getString(R.string.save_fail_show));
		}
	}
}
