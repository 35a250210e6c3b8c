/*
 * Holds one cache task. Its id, type, name, cover, source url and local path are fixed at
 * construction. Its status and byte counts change as the task runs. Status starts at 0,
 * STATUS_WAITING, because the constructor leaves it unset.
 */
package com.oblalio.video.model;

/**
 * One offline cache task: a video (type 1) or a piece of music (type 2) being saved to the
 * device, as stored in the videoDownloadTask table.
 */
public final class DownloadTask {

	public static final int TYPE_VIDEO = 1;
	public static final int TYPE_MUSIC = 2;

	/** Waiting to start. */
	public static final int STATUS_WAITING = 0;
	/** Being fetched. */
	public static final int STATUS_RUNNING = 1;
	public static final int STATUS_PAUSED = 2;
	public static final int STATUS_FINISHED = 3;
	public static final int STATUS_FAILED = 4;

	private String id;
	private int type;
	private String name;
	private String coverUrl;
	private String url;
	private String localPath;
	private int status;
	/**
	 * Both counts stay 0 until setSizes is called.
	 */
	private long totalSize;
	private long completeSize;

	public DownloadTask(String id, int type, String name, String coverUrl, String url, String localPath) {
		this.id = id;
		this.type = type;
		this.name = name;
		this.coverUrl = coverUrl;
		this.url = url;
		this.localPath = localPath;
	}

	public String getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public String getUrl() {
		return url;
	}

	public String getLocalPath() {
		return localPath;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public long getCompleteSize() {
		return completeSize;
	}

	/**
	 * Sets the fetched and total byte counts together in one call.
	 */
	public void setSizes(long completeSize, long totalSize) {
		this.completeSize = completeSize;
		this.totalSize = totalSize;
	}
}
