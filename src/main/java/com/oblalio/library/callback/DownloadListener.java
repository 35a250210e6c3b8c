package com.oblalio.library.callback;

/**
 * Progress of a file download. update() is called once the file is complete.
 */
public interface DownloadListener {
    void onStart();

    /**
     * Longs, so sizes beyond the int range can be reported.
     */
    void onProgress(long completed, long total);

    void update();
}
