package com.oblalio.video.model;

/**
 * One row of the offline cache list: the task's name, cover and state, how far it has been
 * fetched (percent) and how far it has been watched (ms).
 */
public final class CacheItem {

	private String id;
	private String name;
	private String coverUrl;
	private int status;
	/**
	 * Percent, 0 to 100, as shown on the row's progress bar.
	 */
	private int progress;
	/**
	 * Watch position in ms; 0 shows the row as just finished.
	 */
	private long record;

	public CacheItem() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public long getRecord() {
		return record;
	}

	public void setRecord(long record) {
		this.record = record;
	}
}
