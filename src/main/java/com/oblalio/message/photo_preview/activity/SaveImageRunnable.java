/*
 * Wraps a call to PhotoPreviewActivity.savePicture for one activity and path as a Runnable.
 */
package com.oblalio.message.photo_preview.activity;

final class SaveImageRunnable implements Runnable {

    final PhotoPreviewActivity activity;
    private String path;

    public SaveImageRunnable(PhotoPreviewActivity paramMainActivity, String paramString) {
        activity = paramMainActivity;
        path = paramString;
    }

    @Override
    public final void run() {
    	PhotoPreviewActivity.savePicture(activity, path);
    }
}
