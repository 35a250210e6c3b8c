/*
 * Carries either a count of selected pictures or, with count set to -1, one picked path.
 */
package com.oblalio.message.event;

/**
 * 图片选择事件: 已选张数, 或单选模式下选中的一张图片 (count 为 -1)
 */
public class PicSelectEvent {

	public int count;

	public String path;

	public PicSelectEvent(int count) {
		this.count = count;
	}

	public PicSelectEvent(String path) {
		this.count = -1;
		this.path = path;
	}
}
