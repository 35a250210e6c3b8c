package com.oblalio.view;

/**
 * Receives the LevelItem when a progress bar animation ends.
 */
public interface ProgressListener {

    /**
     * 进度变化回调
     * 
     * @param progressData
     *            进度数据
     */
    void onProgress(LevelItem progressData);
}
