/*
 * Full-screen barrage composer that lets the user pick a display position, a text size and one of
 * seven colors before sending. init inflates the layout, maps each palette entry to a swatch view
 * and a selection mark, and hands this view to one listener object per control; those listeners
 * call back into selectPosition, selectSize, selectColor, send and hide. show records a position
 * and opens the keyboard. send passes trimmed text to the BarrageListener and then hides, and hide
 * reports the recorded position through onHide. The chosen options are read through the getters.
 */
package com.oblalio.game.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.view.ToastDialogs;

public class FullScreenBarrageSendlView extends LinearLayout {

    Context context;
    
    private View rootView;
    
    private ImageView positionCenterImage;
    
    private ImageView positionTopImage;
    
    private ImageView positionBottomImage;
    
    private Button bigSizeButton;
    
    private Button smallSizeButton;
    
    /**
     * Hex strings in the same order as the seven swatch ids. Index i pairs with colorViews[i] and
     * colorSelectViews[i], and colorIndex becomes i + 1.
     */
    private static final String[] colors = new String[]{
        "#FFFFFF",
        "#fe0000",
        "#f9f204",
        "#7ed321",
        "#2692ff",
        "#a936fe",
        "#e7812f"
    };
    
    /**
     * Sized from colors, so both arrays hold exactly seven slots, filled by the seven findViewById
     * pairs in init.
     */
    private View[] colorViews = new View[colors.length];
    
    private View[] colorSelectViews = new View[colors.length];
    
    private ImageView closeImage;
    
    private EditText editText;
    
    Button sendButton;
    
    private BarrageListener listener;
    
    // 位置：  1、中 、2、顶部，3、底部
    private int position = 1;
    
    // 尺寸:  1、小 、2、大
    private int size = 2;
    
    // 颜色
    private String color = colors[0];

    // 颜色序号，从 1 开始
    private int colorIndex = 1;

    // 打开时传入，关闭时回传给监听器
    private int pendingPosition = 0;
    
    public FullScreenBarrageSendlView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public FullScreenBarrageSendlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public FullScreenBarrageSendlView(Context context) {
        super(context);
        this.context = context;
        init();
    }
    
    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        // Inflated with no parent, so the root element's layout_ attributes are not applied. The
        // result is attached with addView at the end of init.
        rootView = LayoutInflater.from(context).inflate(R.layout.fullscreen_barrage_send, null);
        
        positionCenterImage = (ImageView) rootView.findViewById(R.id.barrage_position_img);
        positionTopImage = (ImageView) rootView.findViewById(R.id.barrage_position_top);
        positionBottomImage = (ImageView) rootView.findViewById(R.id.barrage_position_bottom);
        
        bigSizeButton = (Button) rootView.findViewById(R.id.barrage_big_size_btn);
        smallSizeButton = (Button) rootView.findViewById(R.id.barrage_samll_size_btn);
        
        colorViews[0] = rootView.findViewById(R.id.barrage_color_1_view);
        colorSelectViews[0] = rootView.findViewById(R.id.barrage_color_1_select_view);
        colorViews[1] = rootView.findViewById(R.id.barrage_color_2_view);
        colorSelectViews[1] = rootView.findViewById(R.id.barrage_color_2_select_view);
        colorViews[2] = rootView.findViewById(R.id.barrage_color_3_view);
        colorSelectViews[2] = rootView.findViewById(R.id.barrage_color_3_select_view);
        colorViews[3] = rootView.findViewById(R.id.barrage_color_4_view);
        colorSelectViews[3] = rootView.findViewById(R.id.barrage_color_4_select_view);
        colorViews[4] = rootView.findViewById(R.id.barrage_color_5_view);
        colorSelectViews[4] = rootView.findViewById(R.id.barrage_color_5_select_view);
        colorViews[5] = rootView.findViewById(R.id.barrage_color_6_view);
        colorSelectViews[5] = rootView.findViewById(R.id.barrage_color_6_select_view);
        colorViews[6] = rootView.findViewById(R.id.barrage_color_7_view);
        colorSelectViews[6] = rootView.findViewById(R.id.barrage_color_7_select_view);
        
        closeImage = (ImageView) rootView.findViewById(R.id.barrage_full_send_close);
        editText = (EditText) rootView.findViewById(R.id.barrage_edt);
        sendButton = (Button) rootView.findViewById(R.id.barrage_send_btn);
        
        editText.addTextChangedListener(new FullScreenTextWatcher(this));
        editText.setOnEditorActionListener(new FullScreenEditorActionListener(this));
        sendButton.setOnClickListener(new FullScreenSendClickListener(this));
        positionCenterImage.setOnClickListener(new PositionImgClickListener(this));
        positionTopImage.setOnClickListener(new PositionTopClickListener(this));
        positionBottomImage.setOnClickListener(new PositionBottomClickListener(this));
        bigSizeButton.setOnClickListener(new BigSizeClickListener(this));
        smallSizeButton.setOnClickListener(new SmallSizeClickListener(this));
        
        // Each swatch listener carries its own index, which selectColor uses to match a color and
        // a selection mark.
        for (int i = 0; i < colorViews.length; i++) {
            colorViews[i].setOnClickListener(new ColorClickListener(this, i));
        }
        
        closeImage.setOnClickListener(new FullScreenCloseClickListener(this));
        // A click listener on the outer view itself, separate from the one on the close icon.
        setOnClickListener(new FullScreenRootClickListener(this));
        addView(rootView);
    }
    
    public final void send() {
        String info = editText.getText().toString().trim();
        if (!TextUtils.isEmpty(info)) {
            // With no listener, the text is kept and the view stays as it is.
            if(listener != null){
                // onSend runs before hide, so the field still holds the text when the listener is
                // called; hide then clears the field and reports the pending position.
                listener.onSend(info);
                hide();
            }
        } else {
            ToastDialogs.showToast(context, "吐槽内容不能为空");
        }
    }
    
    public final void hide() {
        // Casts context to Activity, so the view must be built with an Activity context or hide
        // throws ClassCastException.
        CommonUtils.hideSoftInput((Activity)context);
        setVisibility(GONE);
        editText.setText("");
        if(listener != null){
            // Passes back the value stored by show, or 0 if show was never called.
            listener.onHide(pendingPosition);
        }
    }
    
    /**
     * Does not change visibility itself; it only stores the position for hide and requests the
     * soft keyboard for the text field.
     */
    public final void show(int position) {
        this.pendingPosition = position;
        CommonUtils.showSoftInput2(context, editText);
    }
    
    /**
     * Restores the same defaults as the field initializers: center position, big size, the first
     * color ("#FFFFFF", colorIndex 1) and an empty field. The listener is not notified.
     */
    public final void reset() {
       selectPosition(1);
       setSizeSelected(true);
       selectColor(0);
       editText.setText("");
    }
        
    /**
     * 设定位置
     */
    final void selectPosition(int position) {
        // Each icon is set independently, so a value other than 1, 2 or 3 shows all three
        // unselected but is still stored in position.
        if(position == 1) {
            positionCenterImage.setImageResource(R.drawable.barrage_position_select_icon);
        } else {
            positionCenterImage.setImageResource(R.drawable.barrage_position_icon);
        }
        
        if(position == 2) {
            positionTopImage.setImageResource(R.drawable.barrage_position_top_select_icon);
        } else {
            positionTopImage.setImageResource(R.drawable.barrage_position_top_icon);
        }
        
        if(position == 3) {
            positionBottomImage.setImageResource(R.drawable.barrage_position_bottom_select_icon);
        } else {
            positionBottomImage.setImageResource(R.drawable.barrage_position_bottom_icon);
        }
        this.position = position;
    }

    // 切换发送按钮的可用样式
    static void updateSendButton(FullScreenBarrageSendlView view, boolean enabled) {
        // The enabled style uses the send background with white text, and the disabled style uses
        // the normal background with color_999999 text. Clickability is not changed.
        if (view.sendButton != null) {
            if (enabled) {
                view.sendButton.setBackgroundResource(R.drawable.barrage_send_btn_shape_bg);
                view.sendButton.setTextColor(view.context.getResources().getColor(R.color.white));
            } else {
                view.sendButton.setBackgroundResource(R.drawable.barrage_btn_normal_shape_bg);
                view.sendButton.setTextColor(view.context.getResources().getColor(R.color.color_999999));
            }
        }
    }

    /**
     * A static package-level entry point, so size listeners can reach the private setSizeSelected.
     */
    static void selectSize(FullScreenBarrageSendlView view, boolean isBig) {
        view.setSizeSelected(isBig);
    }
    
    /**
     * @param isBig true 就是大弹幕，false 就是小弹幕
     */
    private void setSizeSelected(boolean isBig) {
        // The selected button gets the highlighted background and color_ff6247 text, and the other
        // gets the normal background and white text. size becomes 2 for big and 1 for small.
        if(isBig) {
            bigSizeButton.setBackgroundResource(R.drawable.barrage_btn_size_select_shape_bg);
            smallSizeButton.setBackgroundResource(R.drawable.barrage_btn_size_normal_shape_bg);
            
            bigSizeButton.setTextColor(context.getResources().getColor(R.color.color_ff6247));
            smallSizeButton.setTextColor(context.getResources().getColor(R.color.white));
            size = 2;
        } else {
            bigSizeButton.setBackgroundResource(R.drawable.barrage_btn_size_normal_shape_bg);
            smallSizeButton.setBackgroundResource(R.drawable.barrage_btn_size_select_shape_bg);
            
            bigSizeButton.setTextColor(context.getResources().getColor(R.color.white));
            smallSizeButton.setTextColor(context.getResources().getColor(R.color.color_ff6247));
            size = 1;
        }
    }
    
    /**
     * Shows only the mark at index and stores that color and its 1-based number. An index outside
     * 0 to 6 hides every mark and leaves color and colorIndex unchanged. Example: index 3 stores
     * "#7ed321" with colorIndex 4.
     */
    final void selectColor(int index) {
        for (int i = 0; i < colorViews.length; i++) {
            if(index == i){
                color = colors[i];
                colorIndex = i + 1;
                colorSelectViews[i].setVisibility(View.VISIBLE);
            } else {
                colorSelectViews[i].setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * 1 means center, 2 top and 3 bottom, as set by selectPosition.
     */
    public final int getPosition() {
        return position;
    }
    
    /**
     * 1 means small and 2 big, as set by setSizeSelected.
     */
    public final int getSize() {
        return size;
    }
    
    public final String getColor(){
        return color;
    }
    
    /**
     * 1-based: 1 for the first swatch ("#FFFFFF") through 7 for the last ("#e7812f").
     */
    public final int getColorIndex() {
        return colorIndex;
    }
    
    
    public final void setBarrageListener(BarrageListener listener) {
        this.listener = listener;
    }
    
}
