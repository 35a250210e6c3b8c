/*
 * Renders a horizontal row of colored, clickable tag chips from a list of GameLabel items.
 * setLabels rebuilds the row from scratch on each call. It tints each chip's shape background by
 * list position from a fixed eight-color palette, and attaches a ColorfulLabelClickListener
 * carrying the item. The LabelListener and the title are kept in package-private fields for that
 * listener.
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

public class ColorfulGameLabelView extends LinearLayout {

    private Context context;

    String title = "";

    LabelListener listener;
    
    /**
     * Cycled by list position, so the ninth label (index 8, and 8 % 8 = 0) reuses the first color.
     */
    private static final int[] colors = new int[]{
        0xFFFF546B
        , 0xFF00DEDE
        , 0xFFFFC724
        , 0xFFAF5CC4
        , 0xFF4E80CB
        , 0xFF3EE0B7
        , 0xFFF24E88
        , 0xFFFD8D42
    };

    private List items;
    
    private int padding;
    
    private int margin;
    
    /**
     * One params object is shared by every chip and gives each a 3dp margin on both sides, so
     * changing it affects all chips.
     */
    private LayoutParams layoutParams;

    public ColorfulGameLabelView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public ColorfulGameLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ColorfulGameLabelView(Context context) {
        super(context);
        this.context = context;
        init();
    }
    
    private void init() {
        padding = CommonUtils.dpToPx(context, 2.0F);
        margin = CommonUtils.dpToPx(context, 3.0F);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
        layoutParams.setMargins(margin, 0, margin, 0);
        setOrientation(LinearLayout.HORIZONTAL);
     }
    
    public final void setLabels(List items, String title) {
        this.items = items;
        this.title = title;
        removeAllViews();
        // Old chips are removed first, so null or empty input leaves an empty row.
        if (this.items == null || this.items.size() <= 0) {
            return;
        }
        for (int i = 0; i < this.items.size(); i++) {
            // Each element must be a GameLabel, or the cast throws ClassCastException.
            GameLabel item = (GameLabel) this.items.get(i);
            TextView label = new TextView(context);
            label.setLayoutParams(layoutParams);
            
            label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            label.setText(item.getName());
            label.setTextColor(0xFFFFFFFF);
            
            // Gives 6dp of horizontal padding and 2dp of vertical padding, derived from the 2dp
            // base.
            label.setPadding(padding * 3, padding, padding * 3, padding);
            label.setBackgroundResource(R.drawable.colorful_game_laebl_bg);
            // The cast requires colorful_game_laebl_bg to inflate as a GradientDrawable shape;
            // setColor then replaces its fill.
            GradientDrawable gradientDrawable = (GradientDrawable) label.getBackground();
            
            gradientDrawable.setColor(colors[ i % colors.length ]);
            label.setOnClickListener(new ColorfulLabelClickListener(this, item));
            addView(label);
        }
    }
    
    public final void setLabelListener(LabelListener listener) {
        this.listener = listener;
    }
    
}
