package com.oblalio.comm.util;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.c.a.b.f_2;
import com.oblalio.group.dd.R;
import com.oblalio.message.manager.ImageUtils;

import java.io.File;

/**
 * Each display method builds its option set lazily the first time it is called and then reuses it.
 * Creation is unsynchronised, so a race may build it twice.
 */
public final class ImageLoaderHelper {

    private static com.c.a.a.a.b.a_2 imageCache = null;

    /**
     * The cache is created once under the class lock.
     */
    public static synchronized com.c.a.a.a.b.a_2 getImageCache() {

        if (null == imageCache) {
            imageCache = new com.c.a.a.a.b.b_2();
        }

        return imageCache;
    }

    private static com.c.a.b.f.a_2 loadingListener = new FadeInImageListener();

    private static d_2 defaultOptions = null;

    public static void displayImage(ImageView imageView, String uri) {

        // The loader is a shared singleton and must be set up before these helpers are called.
        f_2 imageLoader = f_2.a();

        if (defaultOptions == null) {
            defaultOptions = new e_2()
                    .a(new com.c.a.b.c.c(5))
                    .a(true).b()
                    .a(Bitmap.Config.ARGB_8888)
                    .a(com.c.a.b.a.e.EXACTLY_STRETCHED)
                    .e();
        }

        // Uses FadeInImageListener, so each uri fades in only on its first successful load.
        imageLoader.a(uri, imageView,
                defaultOptions, loadingListener);
    }

    private static d_2 failureOptions = null;

    public static void displayImageWithListener(ImageView imageView, String uri,
                                                com.c.a.b.f.a_2 listener) {

        f_2 imageLoader = f_2.a();

        if (failureOptions == null) {
            failureOptions = new e_2()
                    .a(R.color.uil_failure)
                    .b(R.color.uil_failure)
                    .c(R.color.uil_failure)
                    .a(true).b()
                    .a().c()
                    .a(Bitmap.Config.ARGB_8888)
                    .e();
        }

        // The caller's listener replaces the fade-in listener.
        imageLoader.a(uri, imageView, failureOptions, listener);
    }

    private static d_2 channelIconOptions = null;

    public static void displayChannelIcon(ImageView imageView, String uri) {

        f_2 imageLoader = f_2.a();

        if (channelIconOptions == null) {
            channelIconOptions = new e_2()
                    .a(R.drawable.default_channel_icon)
                    .b(R.drawable.default_channel_icon)
                    .c(R.drawable.default_channel_icon)
                    .a(new com.c.a.b.c.c(ImageUtils.getMaxCount(43)))
                    .a(true).b()
                    .a(Bitmap.Config.ARGB_8888)
                    .a(com.c.a.b.a.e.EXACTLY_STRETCHED)
                    .e();
        }

        imageLoader.a(uri, imageView, channelIconOptions, loadingListener);
    }

    private static d_2 userHeadOptions = null;

    public static void displayUserHead(ImageView imageView,
                                       String uri, com.c.a.b.f.a_2 listener) {

        f_2 imageLoader = f_2.a();

        if (userHeadOptions == null) {
            userHeadOptions = new e_2()
                    .a(R.drawable.my_user_head_defualt_icon)
                    .b(R.drawable.my_user_head_defualt_icon)
                    .c(R.drawable.my_user_head_defualt_icon)
                    .a(new com.c.a.b.c.c(500))
                    .a(true).b()
                    .a(Bitmap.Config.ARGB_8888)
                    .a(com.c.a.b.a.e.EXACTLY_STRETCHED)
                    .e();
        }

        imageLoader.a(uri, imageView, userHeadOptions, listener);
    }

    private static d_2 defaultHeadOptions = null;

    public static void displayDefaultHead(ImageView imageView, String uri) {

        f_2 imageLoader = f_2.a();

        if (defaultHeadOptions == null) {
            defaultHeadOptions = new e_2()
                    .a(R.drawable.default_head)
                    .b(R.drawable.default_head)
                    .c(R.drawable.default_head)
                    .a(new com.c.a.b.c.c(500))
                    .a(true).b()
                    .a(Bitmap.Config.ARGB_8888)
                    .a(com.c.a.b.a.e.EXACTLY_STRETCHED)
                    .e();
        }

        // Passes no listener, so there is no fade-in.
        imageLoader.a(uri, imageView, defaultHeadOptions, null);
    }

    private static d_2 displayOptionsE = null;

    private static d_2 displayOptionsF = null;

    private static d_2 displayOptionsG = null;

    private static d_2 displayOptionsI = null;

    private static d_2 displayOptionsL = null;

    private static d_2 displayOptionsM = null;

    private static d_2 displayOptionsN = null;

    private static d_2 displayOptionsO = null;

    private static d_2 displayOptionsP = null;

    public static final String getFileUri(String path) {
        return Uri.decode(Uri.fromFile(new File(path)).toString());
    }
}
