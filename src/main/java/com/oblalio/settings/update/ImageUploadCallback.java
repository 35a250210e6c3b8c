/*
 * Handles the result of one image upload for FeedbackActivity. A good reply records the returned
 * URL against the local image path in the static uploadedUrls map. It then builds and sends the
 * feedback once all images are uploaded, or else starts the next upload. Bad replies call
 * onUploadFailed.
 */
package com.oblalio.settings.update;

import android.text.TextUtils;

import com.oblalio.library.callback.ResultCallback;

import org.json.JSONObject;

final class ImageUploadCallback implements ResultCallback {
    final ImageUploadRunnable parent;

    ImageUploadCallback(ImageUploadRunnable imageUploadRunnable) {
        this.parent = imageUploadRunnable;
    }

    public final void onProgress(Long download, Long totallen, Object obj) {
    }

    public final void onSuccess(String str, Object obj) {
        try {
            FeedbackActivity.refreshImageState(this.parent.task.activity);
            if (str == null || TextUtils.isEmpty(str)) {
                FeedbackActivity.onUploadFailed(this.parent.task.activity);
                return;
            }
            JSONObject jsonObject = new JSONObject(str);
            // optInt defaults to 0, so a reply without a status is treated as success here.
            if (jsonObject.optInt("status", 0) == 0) {
                // A missing content or url key throws and lands in the catch, which reports the
                // upload as failed.
                String url = jsonObject.getJSONObject("content").getString("url").toString();
                FeedbackActivity.uploadedUrls.put(this.parent.task.activity.imagePath, url);
                this.parent.task.activity.imageUploaded = true;
                FeedbackActivity.refreshImageState(this.parent.task.activity);
                if (this.parent.task.activity.isAllImagesUploaded()) {
                    this.parent.task.activity.content = this.parent.task.activity.buildContent();
                    this.parent.task.activity.sendFeedback();
                    return;
                }
                this.parent.task.activity.uploadNextImage();
                return;
            }
            FeedbackActivity.onUploadFailed(this.parent.task.activity);
        } catch (Exception e) {
            FeedbackActivity.onUploadFailed(this.parent.task.activity);
            e.printStackTrace();
        }
    }

    /**
     * Retries through uploadNextImage while retryCount is below 3, that is at 0, 1 and 2; this
     * method does not change retryCount itself.
     */
    public final void onFailure(Object obj) {
        // Retry while fewer than three attempts were made
        if (this.parent.task.activity.retryCount < 3) {
            this.parent.task.activity.imageUploaded = false;
            this.parent.task.activity.uploadNextImage();
            return;
        }
        FeedbackActivity.onUploadFailed(this.parent.task.activity);
    }
}
