/*
 * Shows images through the shared Universal Image Loader instance, with one method per style:
 * plain rounded images, a color placeholder with a caller listener, channel icons, user heads and
 * default heads. Each style's DisplayImageOptions is built on its first use and reused afterwards.
 * Every style caches in memory and on disk with ARGB_8888 bitmaps. Only displayImage and
 * displayChannelIcon attach the shared fade-in listener.
 */
package com.oblalio.comm.util;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.oblalio.group.dd.R;
import com.oblalio.message.manager.ImageUtils;

import java.io.File;

public final class ImageLoaderHelper {

    private static FileNameGenerator imageCache = null;

    /**
     * Lazily creates one MD5 file name generator; the method is synchronized, so concurrent first
     * calls still get a single instance.
     */
    public static synchronized FileNameGenerator getImageCache() {

        if (null == imageCache) {
            imageCache = new Md5FileNameGenerator();
        }

        return imageCache;
    }

    /**
     * Shared by displayImage and displayChannelIcon. The URIs it remembers are static, so an image
     * fades in once per process, whichever view shows it.
     */
    private static ImageLoadingListener loadingListener = new FadeInImageListener();

    private static DisplayImageOptions defaultOptions = null;

    public static void displayImage(ImageView imageView, String uri) {

        ImageLoader imageLoader = ImageLoader.getInstance();

        // Built on the first call and reused after that. The corner radius is 5 pixels, and
        // EXACTLY_STRETCHED scales the bitmap to the target size even when that means enlarging
        // it.
        if (defaultOptions == null) {
            defaultOptions = new DisplayImageOptions.Builder()
                    .displayer(new RoundedBitmapDisplayer(5))
                    .cacheInMemory(true).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .build();
        }

        imageLoader.displayImage(uri, imageView,
                defaultOptions, loadingListener);
    }

    private static DisplayImageOptions failureOptions = null;

    public static void displayImageWithListener(ImageView imageView, String uri,
                                                ImageLoadingListener listener) {

        ImageLoader imageLoader = ImageLoader.getInstance();

        if (failureOptions == null) {
            // A color resource stands in while loading, for an empty URI and on failure, and
            // resetViewBeforeLoading clears a recycled view first. No displayer or scale type is
            // set, so the library defaults apply.
            failureOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.color.uil_failure)
                    .showImageForEmptyUri(R.color.uil_failure)
                    .showImageOnFail(R.color.uil_failure)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .resetViewBeforeLoading(true)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .build();
        }

        imageLoader.displayImage(uri, imageView, failureOptions, listener);
    }

    private static DisplayImageOptions channelIconOptions = null;

    public static void displayChannelIcon(ImageView imageView, String uri) {

        ImageLoader imageLoader = ImageLoader.getInstance();

        if (channelIconOptions == null) {
            // The default channel drawable covers every state before the image loads; the corner
            // radius comes from ImageUtils.getMaxCount(43).
            channelIconOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_channel_icon)
                    .showImageForEmptyUri(R.drawable.default_channel_icon)
                    .showImageOnFail(R.drawable.default_channel_icon)
                    .displayer(new RoundedBitmapDisplayer(ImageUtils.getMaxCount(43)))
                    .cacheInMemory(true).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .build();
        }

        imageLoader.displayImage(uri, imageView, channelIconOptions, loadingListener);
    }

    private static DisplayImageOptions userHeadOptions = null;

    public static void displayUserHead(ImageView imageView,
                                       String uri, ImageLoadingListener listener) {

        ImageLoader imageLoader = ImageLoader.getInstance();

        if (userHeadOptions == null) {
            // A 500-pixel corner radius fully rounds any view up to 1000 pixels across, so square
            // heads are drawn as circles.
            userHeadOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.my_user_head_defualt_icon)
                    .showImageForEmptyUri(R.drawable.my_user_head_defualt_icon)
                    .showImageOnFail(R.drawable.my_user_head_defualt_icon)
                    .displayer(new RoundedBitmapDisplayer(500))
                    .cacheInMemory(true).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .build();
        }

        // The caller's listener replaces the fade-in listener, so no fade happens here unless that
        // listener does it.
        imageLoader.displayImage(uri, imageView, userHeadOptions, listener);
    }

    private static DisplayImageOptions defaultHeadOptions = null;

    public static void displayDefaultHead(ImageView imageView, String uri) {

        ImageLoader imageLoader = ImageLoader.getInstance();

        if (defaultHeadOptions == null) {
            defaultHeadOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_head)
                    .showImageForEmptyUri(R.drawable.default_head)
                    .showImageOnFail(R.drawable.default_head)
                    .displayer(new RoundedBitmapDisplayer(500))
                    .cacheInMemory(true).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .build();
        }

        // No listener is passed, so default heads never fade in.
        imageLoader.displayImage(uri, imageView, defaultHeadOptions, null);
    }

    private static DisplayImageOptions displayOptionsE = null;

    private static DisplayImageOptions displayOptionsF = null;

    private static DisplayImageOptions displayOptionsG = null;

    private static DisplayImageOptions displayOptionsI = null;

    private static DisplayImageOptions displayOptionsL = null;

    private static DisplayImageOptions displayOptionsM = null;

    private static DisplayImageOptions displayOptionsN = null;

    private static DisplayImageOptions displayOptionsO = null;

    private static DisplayImageOptions displayOptionsP = null;

    public static final String getFileUri(String path) {
        return Uri.decode(Uri.fromFile(new File(path)).toString());
    }
}
