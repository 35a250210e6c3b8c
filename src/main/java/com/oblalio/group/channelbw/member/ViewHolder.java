/*
 * Row view cache for BwMemberAdapter. getView fills these fields once when a row is inflated and
 * stores the holder as the row's tag, so recycled rows are rebound without looking up their views
 * again.
 */
package com.oblalio.group.channelbw.member;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 视图对象
 */
final class ViewHolder {
	final BwMemberAdapter adapter;
	/** top分隔线 */
	View dividerTop;
	/** 编辑 */
	TextView editLabel;
	/** itemLayout */
	LinearLayout itemLayout;
	/** 整个头像 */
	ImageView headImage;
	/** 用户名称 */
	TextView nameText;
	/** 官方词汇 */
	TextView officialStatus;
	/** 勋章图标 */
	ImageView medalImage;
	/** 描述信息 */
	TextView descriptionText;
	/** 在线还是离开状态 */
	TextView onlineText;
	/** 勋章图片 */
	ImageView medalPhoto;
	/** 分隔线 */
	View divider;

	ViewHolder(final BwMemberAdapter a) {
		adapter = a;
	}
}
