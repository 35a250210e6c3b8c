/*
 * Holds the state of one downloaded file: id, URL, package name, save path, sizes and a status
 * code, plus a single-file flag and an updated flag that DownloadInfoDao persists. The single-file
 * flag has no column of its own: toJson packs it into a JSON string and parseJson unpacks it.
 * getStatus can rewrite the status from the sizes, so whatever reads the status sees the corrected
 * value.
 */
package com.oblalio.game.download.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载文件信息
 */
public final class DownloadInfo implements Serializable {
    
    private String downloadId; // 本地下载id
    
    private String url;        // 下载地址
    private String packageName;// 游戏包名
    private String localPath;  // 下载对象的保存路径
    
    private int totalSize;     // 下载总大小
    private int completeSize;  // 已下载完成大小
    private int status;        // 任务下载状态  0：新建任务    1、2：下载中或等待下载    3：暂停  4：下载完成
    
    /**
     * Last JSON string produced by toJson or handed to parseJson.
     */
    private String  jsonCache;
    private boolean singleFile = true;  // 该文件是否为单个文件
    private boolean updated    = false; // 对应数据库的isUpdate字段
    
    public DownloadInfo() {}
    
    /**
     * A new task starts with nothing downloaded and status 0 (new).
     */
    public DownloadInfo(String downloadId, String url, String localPath, int totalSize,
            String packageName, boolean singleFile, boolean updated) {
        this.downloadId   = downloadId;
        this.url          = url;
        this.localPath    = localPath;
        this.totalSize    = totalSize;
        this.completeSize = 0;
        this.status       = 0;
        this.packageName  = packageName;
        this.singleFile   = singleFile;
        this.updated      = updated;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final int getCompleteSize() {
        return completeSize;
    }

    public final void setCompleteSize(int completeSize) {
        this.completeSize = completeSize;
    }

    public final int getTotalSize() {
        return totalSize;
    }

    public final void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * Percent downloaded, 0 while the size is unknown.
     */
    public final int getProgress() {
        // Multiplies as a long before dividing so large sizes cannot overflow int, and the result
        // is a whole percent; for example, 512 of 2048 gives 25.
        return totalSize > 0 ? (int) (completeSize * 100L / totalSize) : 0;
    }

    public final int getStatus() {
        // Reading the status also corrects it: once completeSize equals totalSize the stored code
        // becomes 4, so a later save through DownloadInfoDao records the task as complete.
        if (totalSize == completeSize && status != 4) {
            status = 4;
        }
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final String getDownloadId() {
        return downloadId;
    }

    public final void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final String getLocalPath() {
        return localPath;
    }

    public final void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
    
    /**
     * 往Json格式中添加isSingleFile字段
     */
    public final String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("isSingleFile", singleFile);
            // The cache is refreshed only when put succeeds; otherwise the previous string is
            // returned.
            jsonCache = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonCache;
    }
    
    /**
     * 解析json，json为空或缺少isSingleFile字段时默认为单个文件
     */
    public final void parseJson(String json) {
        // The raw string is kept even if it fails to parse; on a parse error singleFile keeps its
        // earlier value.
        this.jsonCache = json;
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject obj = new JSONObject(json);
                // A missing or unusable isSingleFile value falls back to true.
                singleFile = obj.optBoolean("isSingleFile", true);
            } else {
                singleFile = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * @return 是否为单个文件
     */
    public final boolean isSingleFile() {
        return singleFile;
    }
    
    public final boolean isUpdated() {
        return updated;
    }
    
    public final void setUpdated(boolean updated) {
        this.updated = updated;
    }

}
