package com.oblalio.home.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblalio.message.manager.ImageUtils;

/**
 * Shows a picture at the size of its view, fetching the server's copy scaled to that size.
 */
public final class ImageLoaderUtils {
    private ImageLoaderUtils() {
    }

    /**
     * width and height only go into the URL built by ImageUtils.buildScaledUrl; the loader gets
     * that URL alone.
     */
    public static void display(String url, ImageView imageView, int width, int height, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(ImageUtils.buildScaledUrl(url, width, height), imageView, options);
    }
}
