/*
 * Builds and fills the personal-center panel. createView inflates the layout once and keeps its
 * views; bind then fills them from a UserInfo, or a logged-out default when null, plus a list of
 * recorded videos, and attaches a fresh click listener to each row. Notification and coin counts
 * come from NotifyPrefs, the collection count from KeywordFilter, and the feedback dot from a
 * preference that FeedbackClickListener sets. createView must run before bind, which uses the
 * cached views without null checks. avatarUrl is shared with AvatarLoadListener so an avatar
 * already loaded is not requested again.
 */
package com.oblalio.settings.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.oblalio.comm.BaseActivity;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.util.ImageLoaderHelper;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.notify.center.NotifyPrefs;
import com.oblalio.settings.floatdialog.KeywordFilter;
import com.oblalio.settings.view.RecordVieoGallary;

import java.util.List;

public final class UserInfoViewHolder
{
    /** 展示图片的参数 */
    private DisplayImageOptions imageOptions;
    
    private TextView emptyText;

    private ImageView headImage;

    private TextView nameText;
    
    private View settingView;
    
    private View videoRecordView;

    private View videoMoreView;

    /** 录视频列表 */
    private RecordVieoGallary videoGallery;

    private TextView videoTitleText;

    private TextView videoMoreText;

    private View notifyView;

    private TextView notifyNumberText;

    private View feedbackView;
    
    /** 红点 */
    View feedbackRedDot;

    /** 认证标签 */
    private RelativeLayout authentLayout;

    /** 简介*/
    private TextView introduceText;
    
    /** 收藏的游戏视频就布局 */
    private View collectionView;
    
    /** 收藏游戏视频的数量 */
    private TextView collectionNumberText;
    
    /** 我的关注布局 */
    private View followView;
    
    /** 我的关注数量 */
    private TextView followNumberText;
    
    /** 盖币中心布局 */
    private View gudacoinView;
    
    /** 盖币个数 */
    private TextView gudacoinNumberText;

    private View rootView;

    private List videos;

    private UserInfo user;
    
    /** 用户当前使用的头像 */
    String avatarUrl = "";//用于保存当前头像

    /**
     * Package-visible because the click listeners start screens and check login through it.
     */
    Activity activity;
    
    private RelativeLayout totalLayout;

	private View parentView;
	
	

    public UserInfoViewHolder(Activity activity,View parentView)
    {
        this.activity = activity;
        this.parentView = parentView;
        // The app icon serves for loading, empty and failed images; results are cached in memory
        // and on disk, with NONE_SAFE scaling and ARGB_8888 bitmaps.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.weme_app_icon)
        		.showImageForEmptyUri(R.drawable.weme_app_icon)
        		.showImageOnFail(R.drawable.weme_app_icon)
        		.imageScaleType(ImageScaleType.NONE_SAFE)
        		.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
    }

    @SuppressLint("InflateParams")
    public View createView(Context context)
    {
        // Inflation happens once per holder; later calls return the same root, so one holder backs
        // exactly one row view.
        if (rootView == null)
        {
            rootView = LayoutInflater.from(context).inflate(R.layout.user_info_list_item_view, null);
            emptyText = (TextView) rootView.findViewById(R.id.game_detail_emtpy_tv);
            
            
            headImage = (ImageView) rootView.findViewById(R.id.user_info_head_img);//用户头像
            settingView = rootView.findViewById(R.id.user_info_setting_relat);//打开离线设置页面操作relat
            nameText = (TextView) rootView.findViewById(R.id.user_info_name_tv);//用户名称

            videoRecordView = rootView.findViewById(R.id.my_user_video_record);//游戏录视频的模块
            videoGallery = (RecordVieoGallary) rootView.findViewById(R.id.recordvideo_gallary);//录视频Gallary

            videoTitleText = (TextView) rootView.findViewById(R.id.recomm_title_name_textV);
            videoMoreText = (TextView) rootView.findViewById(R.id.recomm_title_more_textV);
           
            // Switches which of the two left markers is visible and replaces the more text with
            // only an arrow drawable.
            rootView.findViewById(R.id.recomm_title_left_13).setVisibility(View.GONE);
            rootView.findViewById(R.id.recomm_title_left_16).setVisibility(View.VISIBLE);
           videoMoreText.setText("");
           KeywordFilter.setCompoundDrawable(activity, videoMoreText, R.drawable.back_arrow_img, 1);
            videoMoreView = rootView.findViewById(R.id.my_user_video_record_more);

            notifyView = rootView.findViewById(R.id.user_info_notify);
            notifyNumberText = (TextView) rootView.findViewById(R.id.user_info_notify_number_tv);

            collectionView = rootView.findViewById(R.id.user_info_collection);
            collectionNumberText = (TextView) rootView.findViewById(R.id.user_info_collection_number_tv);
            
            followView = rootView.findViewById(R.id.user_info_follow);
            // The follow row is hidden here, yet bind still fills its count and attaches a
            // listener.
            followView.setVisibility(View.GONE);
            followNumberText = (TextView) rootView.findViewById(R.id.user_info_follow_number_tv);
            
            feedbackView = rootView.findViewById(R.id.user_info_feedback);
            feedbackRedDot = rootView.findViewById(R.id.user_info_feedback_red_dot);

            KeywordFilter.setCompoundDrawable(activity, videoTitleText, R.drawable.look_video_icon, 1);
            videoTitleText.setText(R.string.look_video_record);
            
            totalLayout = (RelativeLayout) rootView.findViewById(R.id.user_info_total_relat);//所有和用户相关的布局 包括头像名称 等级手动认证等的布局
            authentLayout = (RelativeLayout) rootView.findViewById(R.id.user_info_authent_relat);//认证信息布局
            introduceText = (TextView) rootView.findViewById(R.id.user_info_introduce_tv);//显示简介
            
            gudacoinView = rootView.findViewById(R.id.user_info_gudacoin_relat);
            gudacoinNumberText = (TextView) rootView.findViewById(R.id.user_info_gudacoin_notify_number_tv);
            // The empty-text view doubles as a status-bar spacer, shown only when a tinted status
            // bar with a known nonzero height is active.
            TextView header_view= this.emptyText;
          //沉浸代码 请勿随意修改
          
            if (BaseActivity.statusBarHeight != 0 && BaseActivity.isTintStatusbar) {
                	header_view.setVisibility(View.VISIBLE);
                    // New params set the height to the status bar height and drop any
                    // RelativeLayout rules from the XML, since fresh params carry none.
                    RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,BaseActivity.statusBarHeight);
                    header_view.setLayoutParams(mLayoutParams);
                
            }
            
        }
        return rootView;
    }

    /**
     * Runs on every getView, so recycled rows are bound again; views set only in one branch keep
     * their earlier state in the other.
     */
    public void bind(UserInfo user, List videos)
    {
        this.user = user;
        this.videos = videos;
        // The video section is shown only for a non-empty list; when the list is empty or null it
        // is hidden and the gallery keeps its previous videos.
        if (videos != null && videos.size() > 0)
        {
            videoRecordView.setVisibility(View.VISIBLE);
            if (this.videos != null)
            {
                videoGallery.setVideos(this.videos);
            }
        }
        else
        {
            videoRecordView.setVisibility(View.GONE);
        }
        
        if (user != null)
        {
            String url = this.user.getAvatarUrl();
            // Loads only an http URL that differs from the last one AvatarLoadListener confirmed;
            // for example, rebinding the same user after a successful load sends no request, and a
            // non-http URL leaves the current image in place.
            if (RequestUtils.isHttpUrl(url) && !avatarUrl.equals(url)) {
                ImageLoaderHelper.displayImageWithListener(headImage, url, new AvatarLoadListener(this, url));
            }
            
            nameText.setText(user.getNickname());
            
            // The collection count comes from KeywordFilter rather than from the user object; the
            // follow count comes from the user.
            int count = KeywordFilter.getCollectionSum(activity);
            collectionNumberText.setText(new StringBuilder(String.valueOf(count)).toString());
            followNumberText.setText(new StringBuilder(String.valueOf(user.getFollowCount())).toString());
            
            // Authenticated users get the badge layout; the introduction is shown when non-empty,
            // and otherwise this branch leaves its visibility untouched.
            if (user.isAuthenticated())
            {
                authentLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(user.getIntroduce()))
                {
                	introduceText.setVisibility(View.VISIBLE);
                	introduceText.setText(user.getIntroduce());
                }

            }
            else
            {
            	introduceText.setVisibility(View.GONE);
            	authentLayout.setVisibility(View.GONE);
            }
        }
        else
        {
        	// Logged-out state: default head image, the no-login text, zero counts, and the badge
        	// and introduction hidden.
        	headImage.setImageResource(R.drawable.my_user_head_defualt_icon);
        	nameText.setText(R.string.no_login_txt);
        	
        	collectionNumberText.setText("0");
        	followNumberText.setText("0");
        	authentLayout.setVisibility(View.GONE);
        	introduceText.setVisibility(View.GONE);
        }
        
        
        //设置打开下载 游戏设置，离线下载页面
        settingView.setOnClickListener(new DownGameSettingClickListener(this));
        // Listeners are created again on every bind; each holds this holder and reads its activity
        // only when clicked.
        videoMoreView.setOnClickListener(new RecordVideoListClickListener(this));

        collectionView.setOnClickListener(new GameVideoCollectionClickListener(this));
        
        followView.setOnClickListener(new MyAttentionClickListener(this));
        
        //盖币中心
        gudacoinView.setOnClickListener(new PayClickListener(this));
        
        feedbackView.setOnClickListener(new FeedbackClickListener(this));
        
        totalLayout.setOnClickListener(new MyUserInfoClickListener(this));//我的个人信息
        
         notifyView.setOnClickListener(new NotifyClickListener(this));
        
       
        // A zero badge is hidden with its text reset to "0", and any other value is shown as the
        // count; the coin badge below follows the same rule.
        int count = NotifyPrefs.getNotifyNumber(activity);
        if(count == 0)
        {
            notifyNumberText.setVisibility(View.GONE);
            notifyNumberText.setText("0");
        }
        else
        {
            notifyNumberText.setVisibility(View.VISIBLE);
            notifyNumberText.setText(new StringBuilder(String.valueOf(count)).toString());
        }
        int gudaCoinCount = NotifyPrefs.getGadaCoinNumber(activity);
        if(gudaCoinCount == 0)
        {
            gudacoinNumberText.setVisibility(View.GONE);
            gudacoinNumberText.setText("0");
        }
        else
        {
            gudacoinNumberText.setVisibility(View.VISIBLE);
            gudacoinNumberText.setText(new StringBuilder(String.valueOf(gudaCoinCount)).toString());
        }
       
        // The dot shows while the key holds no value, which lasts until FeedbackClickListener
        // stores one on the first tap.
        if (TextUtils.isEmpty(PrefUtil.getString(activity, "feedback_red_dot_statue_key"))) {//判断仅且仅首次显示红点
        	feedbackRedDot.setVisibility(View.VISIBLE);
		}else {
			feedbackRedDot.setVisibility(View.GONE);
		}
    }

}
