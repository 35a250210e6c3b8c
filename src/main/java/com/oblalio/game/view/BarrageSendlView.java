/*
 * Builds a compact barrage input row from the barrage_send layout, with an avatar, a text field
 * and a send icon. init wires each child to its own listener object that receives this view, and
 * those listeners can reach back through the package-private fields and the static helpers
 * setLoggedIn and updateSendButton. send hands trimmed text to the SendCallback given to
 * setSendCallback and then clears the field. The avatar is loaded from the stored user head URL
 * during construction, and setUserHead can replace it later.
 */
package com.oblalio.game.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblalio.aini.LoginStateUtil;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.util.ImageLoaderHelper;
import com.oblalio.group.dd.R;
import com.oblalio.view.ToastDialogs;

public class BarrageSendlView extends LinearLayout {

    Context context;
    
    private LinearLayout itemLayout;
    
    private ImageView headImage;
    
    private EditText editText;
    
    ImageView sendButton;
    
    private View sendLine;
    
    /**
     * Read from LoginStateUtil in init; the static setLoggedIn can only switch it to true, never
     * back to false.
     */
    boolean loggedIn = false;
    
    /**
     * Starts empty and is not assigned anywhere in this class; setUserHead compares against it.
     */
    String avatarUrl = "";
    
    private SendCallback callback;
    
    public BarrageSendlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public BarrageSendlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public BarrageSendlView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    static void setLoggedIn(BarrageSendlView view) {
        view.loggedIn = true;
    }
    
    private void init() {
        loggedIn = LoginStateUtil.isLoggedIn(context);
        setOrientation(LinearLayout.VERTICAL);

        // Inflated with this view as parent but with attachToRoot false, so the layout's own
        // params are resolved; the view is added explicitly after its listeners are attached.
        View view = LayoutInflater.from(context).inflate(R.layout.barrage_send,
                this, false);
        
        itemLayout = (LinearLayout) view.findViewById(R.id.barrage_item_linear);
        headImage = (ImageView) view.findViewById(R.id.barrage_send_head_img);
        editText = (EditText) view.findViewById(R.id.barrage_edt);
        sendButton = (ImageView) view.findViewById(R.id.barrage_send_btn);
        sendLine = view.findViewById(R.id.barrage_send_line);
        editText.addTextChangedListener(new BarrageTextWatcher(this));
        editText.setOnEditorActionListener(new BarrageEditorActionListener(this));
        editText.setOnTouchListener(new BarrageTouchListener(this));
        headImage.setOnClickListener(new BarrageHeadClickListener(this));
        sendButton.setOnClickListener(new BarrageSendClickListener(this));
        
        addView(view);
        
        // Must run after headImage has been found, because setUserHead writes straight into it.
        setUserHead(UserInfo.getHeadUrl(context));
    }
    
    /**
     * 显示用户头像，没有头像时显示默认图标
     * @param userHead
     */
    public final void setUserHead(String userHead) {
        
        // The default icon is shown only when both the new URL and avatarUrl are empty. A null URL
        // fails the equals test, so an empty or null URL with a non-empty avatarUrl still goes to
        // the image loader.
        if(TextUtils.isEmpty(userHead) && (TextUtils.isEmpty(avatarUrl) || avatarUrl.equals(userHead))){
            headImage.setImageResource(R.drawable.my_user_head_defualt_icon);
        } else {
            ImageLoaderHelper.displayUserHead(headImage, userHead, new HeadLoadListener(this));
        }
    }
    
    public final void send(){
        String info = editText.getText().toString().trim();
        // Input made only of whitespace trims to empty and gets the toast instead.
        if (!TextUtils.isEmpty(info)) {
            // Without a callback nothing happens, and the typed text stays in the field.
            if(callback != null){
                callback.onSend(info);
                editText.setText("");
                editText.setFocusable(true);
                editText.requestFocus();
            }
        } else {
            ToastDialogs.showToast(context, "吐槽内容不能为空");
        }
    }
    
    public final EditText getEditText() {
        return editText;
    }

    // 切换发送按钮的高亮图标
    static void updateSendButton(BarrageSendlView view, boolean highlighted) {
        // Only the icon changes; the button stays clickable either way, and send still does its
        // own empty check.
        if (view.sendButton != null) {
            if (highlighted) {
                view.sendButton.setImageResource(R.drawable.samll_full_send_focus_icon);
            } else {
                view.sendButton.setImageResource(R.drawable.samll_full_send_normal_icon);
            }
        }
    }
    
    /**
     * Only one callback is kept: a new one replaces the old, and null makes send do nothing for
     * non-empty text.
     */
    public final void setSendCallback(SendCallback callback) {
        this.callback = callback;
    }
    
}
