/*
 * Plain holder for one download thread's byte range, from startPos to endPos, and how much of it
 * is done, tied to its file by url. ThreadLoadInfoDao stores it keyed by url and threadId.
 */
package com.oblalio.game.download.model;

/**
 * 下载线程详情，方便断点续传
 */
public final class ThreadLoadInfo {
    
    private int threadId;   // 线程Id
    private int startPos;   // 开始位置
    private int endPos;     // 结束位置 
    private int completeSize;
    private String url;
    
    public ThreadLoadInfo() {}

    /**
     * A new range starts with nothing downloaded; completeSize changes later through the setter or
     * is read back from the database.
     */
    public ThreadLoadInfo(int threadId, int startPos, int endPos, String url) {
        this.threadId = threadId;
        this.startPos = startPos;
        this.endPos = endPos;
        this.completeSize = 0;
        this.url = url;
    }

    public final int getThreadId() {
        return threadId;
    }

    public final void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    public final int getStartPos() {
        return startPos;
    }

    public final void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    public final int getEndPos() {
        return endPos;
    }

    public final void setEndPos(int endPos) {
        this.endPos = endPos;
    }

    public final int getCompleteSize() {
        return completeSize;
    }

    public final void setCompleteSize(int completeSize) {
        this.completeSize = completeSize;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
