/*
 * Serializable record of one picture upload: local path, ratio, wh, upload mode, md5 and url, each
 * with a plain getter and setter. UploadPicManager copies these six fields to and from the columns
 * of the UploadPicInfo table, using md5 as the lookup key.
 */
package com.oblalio.comm.upload;

import java.io.Serializable;

public final class UploadPicInfo implements Serializable {

    private String localPath;
    private String ratio;
    private String wh;
    /**
     * findUploadInfo compares this with >= and prefers the largest value, so a higher mode ranks
     * above a lower one for the same md5.
     */
    private int    uploadMode;
    /**
     * saveOrUpdate stores nothing when this is null or empty, because it is the key that decides
     * between insert and update.
     */
    private String md5;
    private String url;

    public final String getLocalPath() {
        return localPath;
    }

    public final void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public final String getRatio() {
        return ratio;
    }

    public final void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public final String getWh() {
        return wh;
    }

    public final void setWh(String wh) {
        this.wh = wh;
    }

    public final int getUploadMode() {
        return uploadMode;
    }

    public final void setUploadMode(int uploadMode) {
        this.uploadMode = uploadMode;
    }

    public final String getMd5() {
        return md5;
    }

    public final void setMd5(String md5) {
        this.md5 = md5;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

}
