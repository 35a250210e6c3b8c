/*
 * Lists the guide image file names and builds the absolute path of one of them in the app's files
 * directory.
 */
package com.oblalio.comm;

import android.content.Context;

import java.io.File;

public final class GuideImages {
	
	/** 引导页图片资源文件名 */
	public static String[] GUIDE_IMAGES = { 
		"guide_home_title_img.png",
		"guide_my_great_god_enter_tips_img.png",
		"guide_user_level_img.png"
	};
	
	public static String getGuideImagePath(Context context) {
		// Index 2 selects the third name, "guide_user_level_img.png".
		return context.getFilesDir().getAbsolutePath() + File.separator + GUIDE_IMAGES[2];
	}
	
}
