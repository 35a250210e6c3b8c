/*
 * Uploads the first path of its array via CommUtils.uploadFile, with ImageUploadCallback handling
 * the result.
 */
package com.oblalio.settings.update;

import com.oblalio.comm.util.CommUtils;

final class ImageUploadRunnable implements Runnable {
    private final String[] commi_image_paths;
    final ImageEncodeTask task;

    ImageUploadRunnable(ImageEncodeTask imageEncodeTask, String[] imagePaths) {
        this.task = imageEncodeTask;
        this.commi_image_paths = imagePaths;
    }

    public final void run() {
        // ImageEncodeTask always passes a one-element array, so index 0 is the only path.
        CommUtils.uploadFile(this.commi_image_paths[0], new ImageUploadCallback(this));
    }
}
