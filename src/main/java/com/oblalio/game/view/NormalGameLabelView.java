/*
 * Renders a horizontal row of plain clickable tag chips from GameLabel items, using color_a8a8a8
 * text. setLabels clears and rebuilds the row and stores the title. Each chip's
 * NormalLabelClickListener gets this view and its item, and the LabelListener and title are kept
 * in package-private fields.
 */
package com.oblalio.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalio.game.data.entity.GameLabel;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;

import java.util.List;

public class NormalGameLabelView extends LinearLayout {

    private Context context;

    String title = "";

    LabelListener listener;

    private List items;
    
    private int padding;
    
    private int margin;
    
    private LayoutParams layoutParams;

    public NormalGameLabelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public NormalGameLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public NormalGameLabelView(Context context) {
        super(context);
        this.context = context;
        init();
    }
    
    private void init() {
        padding = CommonUtils.dpToPx(context, 2.0F);
        margin = CommonUtils.dpToPx(context, 6.0F);
        // Fixed 20dp height with wrap-content width, shared by every chip, with a 6dp right margin
        // only.
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, CommonUtils.dpToPx(context, 20.0F)); 
        layoutParams.setMargins(0, 0, margin, 0);
        setOrientation(LinearLayout.HORIZONTAL);
     }
    
    public final void setLabels(List items, String title) {
        this.items = items;
        this.title = title;
        removeAllViews();
        // Clearing happens before the check, so null or empty input leaves an empty row.
        if (this.items == null || this.items.size() <= 0) {
            return;
        }
        for (int i = 0; i < this.items.size(); i++) {
            GameLabel item = (GameLabel) this.items.get(i);
            TextView label = new TextView(context);
            label.setLayoutParams(layoutParams);
            
            // Centers the 10dp text inside the fixed 20dp height, which is taller than the text
            // plus its 2dp top and bottom padding.
            label.setGravity(Gravity.CENTER);
            label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            label.setBackgroundResource(R.drawable.game_laebl_tx_bg);
            label.setText(item.getName());
            label.setTextColor(context.getResources().getColor(R.color.color_a8a8a8));
            // Gives 6dp of horizontal padding and 2dp of vertical padding, derived from the 2dp
            // base.
            label.setPadding(padding * 3, padding, padding * 3, padding);

            label.setOnClickListener(new NormalLabelClickListener(this, item));
            addView(label);
        }
    }
    
    public final void setLabelListener(LabelListener listener) {
        this.listener = listener;
    }
    
}
