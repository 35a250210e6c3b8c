/*
 * Sets up a horizontal row for platform icons. init takes the shared ImageLoader instance and
 * builds display options that round bitmap corners to 6dp, show a placeholder color while loading,
 * for empty URIs and on failure, and cache in memory and on disk. items and selectedItems start as
 * empty lists, and spacing is computed as 8dp. Only the two XML-inflation constructors exist, so
 * the class has no constructor that takes just a Context.
 */
package com.oblalio.game.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;

import java.util.ArrayList;

public class PlatformIconGallary extends LinearLayout {
    private Context context;

    private ImageLoader imageLoader;

    private DisplayImageOptions displayOptions;

    private ArrayList items = new ArrayList();

    private ArrayList selectedItems = new ArrayList();
    
    private int iconRadius;

    private int spacing;
    
    public PlatformIconGallary(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public PlatformIconGallary(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        imageLoader = ImageLoader.getInstance();
        
        // The radius is computed before the options are built, because RoundedBitmapDisplayer
        // takes it at construction.
        iconRadius = CommonUtils.dpToPx(context, 6.0F);
        displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.color.uil_failure).showImageForEmptyUri(R.color.uil_failure)
            .showImageOnFail(R.color.uil_failure).displayer(new RoundedBitmapDisplayer(iconRadius)).imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
            .cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
        
        spacing = CommonUtils.dpToPx(context, 8.0F);
        setOrientation(LinearLayout.HORIZONTAL);
    }

}
