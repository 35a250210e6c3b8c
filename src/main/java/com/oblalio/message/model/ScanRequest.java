/*
 * Carries everything the picture viewer needs in one Serializable object: the picture list, a
 * second list of loaded urls, the start position, the source, a tag, and optional extras set after
 * construction. Both constructors copy the given lists into their own lists, and the getters hand
 * out those internal lists themselves. The first constructor delegates to the second and always
 * makes the request not deletable.
 */
package com.oblalio.message.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the picture viewer shows: the pictures (urls or local paths), the one to start at and
 * where it was opened from.
 */
public class ScanRequest implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String ownerId;
	private final ArrayList<String> urls = new ArrayList<String>();
	private final ArrayList<String> loadedUrls = new ArrayList<String>();
	private final ScanSource source;
	private final boolean deletable;
	private final int position;
	private String tag;
	private String sourceTag = "";
	private String dynamicImageIndexes = "";
	private String extra = "";
	private ArrayList imageSizes;
	private Serializable replyMessage;

	/**
	 * Delegates with deletable false, then copies loadedUrls; a null list leaves it empty.
	 */
	public ScanRequest(String ownerId, List urls, List loadedUrls, ScanSource source, int position, String tag) {
		this(ownerId, urls, source, false, position, tag);
		if (loadedUrls != null) {
			this.loadedUrls.addAll(loadedUrls);
		}
	}

	public ScanRequest(String ownerId, List paths, ScanSource source, boolean deletable, int position, String tag) {
		this.ownerId = ownerId;
		// A null list gives an empty url list, so readers never see null from getUrls.
		if (paths != null) {
			this.urls.addAll(paths);
		}
		this.source = source;
		this.deletable = deletable;
		this.position = position;
		this.tag = tag;
	}

	public String getOwnerId() {
		return ownerId;
	}

	/**
	 * Returns the internal list itself, so a caller's changes show in this request.
	 */
	public List<String> getUrls() {
		return urls;
	}

	public List<String> getLoadedUrls() {
		return loadedUrls;
	}

	public ScanSource getSource() {
		return source;
	}

	public boolean isDeletable() {
		return deletable;
	}

	public int getPosition() {
		return position;
	}

	public String getTag() {
		return tag;
	}

	public String getSourceTag() {
		return sourceTag;
	}

	public void setSourceTag(String sourceTag) {
		this.sourceTag = sourceTag;
	}

	public String getDynamicImageIndexes() {
		return dynamicImageIndexes;
	}

	public void setDynamicImageIndexes(String dynamicImageIndexes) {
		this.dynamicImageIndexes = dynamicImageIndexes;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public ArrayList getImageSizes() {
		return imageSizes;
	}

	public void setImageSizes(ArrayList imageSizes) {
		this.imageSizes = imageSizes;
	}

	public Serializable getReplyMessage() {
		return replyMessage;
	}

	/**
	 * A value that is not Serializable is stored as null, so serialising the request into an
	 * Intent cannot fail on this field.
	 */
	public void setReplyMessage(Object replyMessage) {
		this.replyMessage = replyMessage instanceof Serializable ? (Serializable) replyMessage : null;
	}
}
