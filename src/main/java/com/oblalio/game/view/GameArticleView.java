/*
 * Shows a game's description as a full-height list and prepares the cover image URLs for it.
 * setGameDetail hides the view when there is no content. Otherwise it splits the comma-separated
 * ratios, types and covers, installs a GameArticleAdapter that is given this view, preloads the
 * first cover into the image cache and builds one thumbnail URL per cover into urls. urls is
 * filled only after setAdapter has run.
 */
package com.oblalio.game.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.oblalio.game.data.model.GameDetail;
import com.oblalio.group.dd.R;
import com.oblalio.message.manager.ImageUtils;
import com.oblalio.view.FullHeightListView;

import java.util.ArrayList;

/**
 * 游戏简介信息
 */
public class GameArticleView extends FullHeightListView {

    /**
     * Static and rebuilt by every init, so all instances share the most recently built options: a
     * placeholder color while loading, for empty URIs and on failure, plus memory and disk caching
     * and exact scaling.
     */
    static DisplayImageOptions displayOptions;

    public static String rowSeparator = "=#=#=####=#=#=";

    public static String itemSeparator = "####";

    public static String fieldSeparator = "=#=#=";

    private Context context;

    String[] ratios;

    String[] types;

    String[] covers;
    
    Activity activity;
    
    String className;
    
    private GameArticleAdapter adapter;
    
    ArrayList urls;

    public GameArticleView(Context context) {
        super(context);
        this.context = context;
        init();
    }
    
    public GameArticleView(Context context, AttributeSet attrs) {
        // Delegates to the three-argument constructor with default style 0.
        this(context, attrs, 0);
    }

    public GameArticleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        setSelector(R.color.transparent);
        
        displayOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.color.uil_failure).showImageForEmptyUri(R.color.uil_failure)
        .showImageOnFail(R.color.uil_failure).cacheInMemory(true)
        .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
    }

    public final void setGameDetail(Activity activity, GameDetail gameDetail) {
    	this.activity = activity;
        // activity must be non-null here, or the getClass call throws.
        className = this.activity.getClass().getSimpleName();
        String str = gameDetail.getContent();
        // Returns before any adapter is created, so an adapter from an earlier call stays in place
        // while the view is hidden.
        if (TextUtils.isEmpty(str)) {
            setVisibility(View.GONE);
            return;
        }
        
        // When ratios is empty, the three arrays keep the values from any earlier call.
        if(!TextUtils.isEmpty(gameDetail.getRatios())){
            // Limit -1 keeps trailing empty entries, so "1.5,," gives three items. covers uses the
            // default split, which drops trailing empty entries.
            ratios = gameDetail.getRatios().split(",", -1);
             types = gameDetail.getTypes().split(",", -1);
            
             covers = gameDetail.getCovers().split(",");
        }
        
		adapter = new GameArticleAdapter(this, activity, gameDetail);
        setAdapter(adapter);
        setVisibility(View.VISIBLE);
        
        if(covers != null && covers.length > 0 && types != null && ratios != null){
            String url = covers[0];
            
            int type = 0;
            if(ratios != null && ratios.length > 0){
                // An empty entry falls back to a ratio of 1.78. A ratio of 1 or more picks type 0,
                // and one below 1 (for example 0.75) picks type 1.
                double ratio = 1.78;
                if (!TextUtils.isEmpty(ratios[0])){
                    ratio = Double.valueOf(ratios[0]).doubleValue();
                }
                if(ratio >= 1){
                    type = 0;
                } else {
                    type = 1;
                }
            }

            url = ImageUtils.buildPicUrl(url, ImageUtils.default_img_width, ImageUtils.default_img_width, type);
            
            // With a null listener, this call only warms the cache with the first cover at the
            // default size.
            ImageLoader.getInstance().loadImage(url, displayOptions, null);
            
            urls = new ArrayList();
            
            for (int i = 0; i < covers.length; i++) {
                
                // Indexes types and ratios by cover position, so both need at least as many
                // entries as covers; an empty ratio falls back to "1.78". calcThumbSize returns
                // width, height and type, which are passed on in that order.
                ArrayList listInfo = ImageUtils.calcThumbSize(types[i], Double.valueOf(TextUtils.isEmpty(ratios[i]) ? "1.78" : ratios[i]).doubleValue());
                
                String look = ImageUtils.buildPicUrl(covers[i], (Integer)listInfo.get(0), (Integer)listInfo.get(1), (Integer)listInfo.get(2));
                
                urls.add(look);
            }
        }
    }
}
