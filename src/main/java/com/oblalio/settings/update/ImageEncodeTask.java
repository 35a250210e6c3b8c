/*
 * Background step of the feedback image upload. It shrinks the activity's current image into the
 * cache directory, then hands the saved path to ImageUploadRunnable on the activity's executor. If
 * saving fails, it moves on through uploadNextImage instead.
 */
package com.oblalio.settings.update;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.oblalio.library.util.BitmapUtil;
import com.oblalio.library.util.StorageUtils;
import com.oblalio.message.manager.ImageUtils;

final class ImageEncodeTask extends AsyncTask {
    final FeedbackActivity activity;

    ImageEncodeTask(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    protected final Object doInBackground(Object... params) {
        // Shrink the picked image and store it for upload
        String path = BitmapUtil.save(ImageUtils.decodeSampledBitmap(this.activity.imagePath, 250000), StorageUtils.getCachePath(), 80);
        // An empty path means the save failed; returning null makes onPostExecute skip to the next
        // image.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return new String[]{path};
    }

    protected final void onPostExecute(Object result) {
        String[] imagePaths = (String[]) result;
        if (imagePaths == null || imagePaths.length <= 0) {
            this.activity.uploadNextImage();
        } else {
            this.activity.executor.execute(new ImageUploadRunnable(this, imagePaths));
        }
    }
}
