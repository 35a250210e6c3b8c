package com.oblalio.library.callback;

/**
 * Progress and result of a file upload (HttpUtil.send); tag is the object the upload was started
 * with.
 */
public interface ResultCallback {

    void onProgress(Long current, Long total, Object tag);

    /**
     * tag is the same object in all three calls of one upload.
     */
    void onSuccess(String result, Object tag);

    void onFailure(Object tag);
}
