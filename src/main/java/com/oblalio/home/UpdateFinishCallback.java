/*
 * One-method callback that WifiUpdateFinishReceiver calls when the download-finished broadcast
 * arrives.
 */
package com.oblalio.home;

/**
 * Wifi 下后台升级下载完成的回调
 */
public interface UpdateFinishCallback {
    public void onDownloadFinished();
}
