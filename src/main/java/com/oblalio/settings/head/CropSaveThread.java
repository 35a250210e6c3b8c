/*
 * Crops, rescales and saves the PhotoCutActivity image on a background thread, then posts UI work
 * back to the activity. The cropped bitmap is resized to a width that depends on imageType,
 * keeping its aspect ratio. It is written at quality 70 to a temp path, and the activity is then
 * told to finish.
 */
package com.oblalio.settings.head;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.oblalio.library.util.BitmapUtil;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.library.util.StorageUtils;

final class CropSaveThread extends Thread {
	final PhotoCutClickListener clickListener;
	
	CropSaveThread(PhotoCutClickListener clickListener) {
		this.clickListener=clickListener;
	}
	
	public final void run() {
		try {
			clickListener.activity.resultPath=StorageUtils.getTempImagePath();
			
			clickListener.activity.previewBitmap = clickListener.activity.cropView.getCroppedBitmap();
			int i = clickListener.activity.previewBitmap.getWidth();
			// imageType 0 clamps the width between 50dp in pixels and 640, so small crops are
			// enlarged; type 1 only caps it at 984; other types keep the width.
			if (clickListener.activity.imageType == 0)
				i = Math.min(Math.max(i, CommonUtils.dpToPx(clickListener.activity.getApplicationContext(), 50.0F)), 640);
			else if (clickListener.activity.imageType == 1)
				i = Math.min(i, 984);
			
			Bitmap bitmap=clickListener.activity.previewBitmap;
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			Matrix matrix = new Matrix();
			// Example: 800x600 with i = 640 gives height (int)(0.75*640) = 480, so both scale
			// factors are 0.8.
			matrix.postScale((float) i / width, (float) (int) ((float) height / width * i) / height);
			Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
			// The source is recycled only when createBitmap returned a different bitmap.
			if (!bitmap.equals(scaledBitmap))
				BitmapUtil.recycle(bitmap);
			clickListener.activity.previewBitmap =scaledBitmap;
			if ((clickListener.activity.previewBitmap != null) && (!clickListener.activity.previewBitmap.isRecycled()))
				clickListener.activity.resultPath = BitmapUtil.saveBitmap(clickListener.activity.previewBitmap, clickListener.activity.resultPath, 70);
			else
				clickListener.activity.runOnUiThread(new SaveFailToastRunnable(this));
			// Posted after either branch; an exception skips both runnables and is only printed.
			clickListener.activity.runOnUiThread(new SaveDoneRunnable(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
