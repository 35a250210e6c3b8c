/*
 * Holds plain data for one image folder: its cover path, name, image count and file paths.
 */
package com.oblalio.message.picselector.model;

import java.util.ArrayList;

// 图片文件夹信息
public final class ImageFolderInfo {
	public String path = null;

	public String folderName = null;

	public int imageCount = 0;

	public ArrayList filePaths = new ArrayList();

	@Override
	public String toString() {
		return "ImageFolderInfo [path=" + path + ", pisNum=" + imageCount
				+ ", file_name=" + folderName + ", filePathes=" + filePaths
				+ "]";
	}

}
