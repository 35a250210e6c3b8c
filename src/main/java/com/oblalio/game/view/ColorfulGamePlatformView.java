/*
 * Renders a horizontal row of platform chips with white text from GameLabel items, with no click
 * handling. setPlatforms clears the row and adds one chip per item. Each chip's shape background
 * comes from an eight-color palette chosen by the item's numeric id rather than its position, so
 * the same platform gets the same color in any list.
 */
package com.oblalio.game.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalio.game.data.entity.GameLabel;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;

import java.util.List;

public class ColorfulGamePlatformView extends LinearLayout {

    private Context context;


    private static final int[] colors = new int[] {
            0xFFB3D465
            , 0xFF5FC6F7
            , 0xFFF8B551
            , 0xFF8C97CB
            , 0xFF67DA9F
            , 0xFFFF7474
            , 0xFFF24E88
            , 0xFFFD8D42
    };

    private List items;

    private int padding;
    
    private int margin;
    
    private LayoutParams layoutParams;

    public ColorfulGamePlatformView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public ColorfulGamePlatformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ColorfulGamePlatformView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        padding = CommonUtils.dpToPx(context, 2.0F);
        margin = CommonUtils.dpToPx(context, 3.0F);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
        // Only a right margin is set, 6dp (twice the 3dp base), so the first chip sits flush with
        // the left edge.
        layoutParams.setMargins(0, 0, margin * 2, 0);
        setOrientation(LinearLayout.HORIZONTAL);
     }
    
    public final void setPlatforms(List items) {
        this.items = items;
        removeAllViews();
        // Clearing runs before the null check, so null or empty input empties the row.
        if (this.items == null || this.items.size() <= 0) {
            return;
        }
        for (int i = 0; i < this.items.size(); i++) {
            GameLabel item = (GameLabel) this.items.get(i);
            TextView label = new TextView(context);
            label.setLayoutParams(layoutParams);
            
            label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            label.setText(item.getName());
            label.setTextColor(0xFFFFFFFF);
            
            // Gives 4dp of horizontal padding and 2dp of vertical padding.
            label.setPadding(padding * 2, padding, padding * 2, padding);
            label.setBackgroundResource(R.drawable.colorful_game_platform_bg);
            GradientDrawable gradientDrawable = (GradientDrawable) label.getBackground();
            
            // Ids count from 1: id 1 picks index 0, id 3 picks 0xFFF8B551, and id 9 gives 8 % 8 =
            // 0, wrapping to the first color. An id below 1 gives a negative remainder, which is
            // not a valid array index.
            int color = Integer.valueOf(item.getId()).intValue() - 1;
            
            gradientDrawable.setColor(colors[ color % colors.length ]);
            addView(label);
        }
    }
}
