/*
 * Share panel for a full-screen video. It inflates five share targets and gives each one a click
 * listener holding this view. setShareInfo stores the Activity and profile and derives the share
 * link, image and title from the profile; the listeners can read these through the package-private
 * fields. Until setShareInfo is called, the link and title stay empty and the image is the default
 * one.
 */
package com.oblalio.game.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.oblalio.aini.oauth.model.OAuthProfile;
import com.oblalio.comm.AppConfig;
import com.oblalio.group.dd.R;
import com.oblalio.message.manager.ImageUtils;

public class FullVideoSharelView extends LinearLayout {

    Activity activity;
    
    private Context context;
    
    OAuthProfile shareInfo;
    
    String shareUrl = "";
    
    /**
     * Default picture built from AppConfig.API_URL, used until an avatar URL is supplied.
     */
    String shareImage = AppConfig.API_URL + "pic.x/duoduo_wechat_share.png";
    
    /**
     * Static, so one value is shared by every instance; nothing in this class assigns it.
     */
    public static String shareText = "";
    
    String shareTitle = "";
    
    public FullVideoSharelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public FullVideoSharelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public FullVideoSharelView(Context context) {
        super(context);
        this.context = context;
        init();
    }
    
    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        // Inflated without a parent, so the root's layout_ attributes are ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.video_full_share_view, null);
        view.findViewById(R.id.share_weixinf_linear).setOnClickListener(new ShareWeixinClickListener(this));
        view.findViewById(R.id.share_weixinfr_linear).setOnClickListener(new ShareWeixinFriendClickListener(this));
        view.findViewById(R.id.share_qq_linear).setOnClickListener(new ShareQqClickListener(this));
        view.findViewById(R.id.share_qq_space_linear).setOnClickListener(new ShareQqZoneClickListener(this));
        view.findViewById(R.id.share_copy_like_linear).setOnClickListener(new ShareCopyClickListener(this));
        addView(view);
    }
    
    
    public final void setShareInfo(Activity activity, OAuthProfile shareInfo) {
        this.activity = activity;
        this.shareInfo = shareInfo;

        // With a null profile or a null userId, only activity and shareInfo change; the link,
        // image and title keep their earlier values.
        if(shareInfo != null && shareInfo.getUserId() != null){
            // The getUserId value is used as a URL. A value that already has a query, such as
            // page?id=5, becomes page?id=5&v_share=1; otherwise ?v_share=1 starts the query.
            if(shareInfo.getUserId().contains("?")){
                shareUrl = shareInfo.getUserId() + "&v_share=1";
            } else {
                shareUrl = shareInfo.getUserId() + "?v_share=1";
            }
            if (!TextUtils.isEmpty(shareInfo.getAvatarUrl())) {
                // The avatar is requested through buildPicUrl at 60 by 60 with mode 1.
                shareImage = ImageUtils.buildPicUrl(shareInfo.getAvatarUrl(), 60, 60, 1);
            } else {
                shareImage = AppConfig.API_URL + "pic.x/duoduo_wechat_share.png";
            }
            // The title is the profile's getAccessToken value followed by a fixed suffix.
            shareTitle = shareInfo.getAccessToken() + "- 咕哒：高品质の游戏实况视频！";
        }
    }
}
