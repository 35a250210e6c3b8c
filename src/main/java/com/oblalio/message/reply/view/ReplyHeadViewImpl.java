/*
 * Builds and fills the header of the reply screen: the topic's author, body, counters, tags and
 * channel strip. createView inflates the layout, looks up the child views and then calls
 * bindMessage, so bindMessage and the setters need createView to have run first. Listeners and
 * callbacks in the same package read and write this class's package-private fields, such as
 * message, isFavoring, videoLayout and activity, and call its praise, favor and delete helpers.
 * Praise and favor changes are applied to the local message at once, pushed to ReplyActivity with
 * setMainMessage, and then sent to the server through MessageApi.
 */
package com.oblalio.message.reply.view;

import com.oblalio.message.callback.MessageParser;
import de.greenrobot.event.EventBus;
import com.oblalio.message.event.ShareEvent;
import com.oblalio.message.model.MessageRecord;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.oblalio.channel.model.Channel;
import com.oblalio.comm.WemeApplication;
import com.oblalio.comm.usercache.UserInfoDb;
import com.oblalio.comm.model.BwComment;
import com.oblalio.comm.model.ChatUser;
import com.oblalio.comm.model.ExtraInfo;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.util.AppLog;
import com.oblalio.comm.util.HtmlUtils;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.game.download.DownloadManager;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.message.callback.MessageApi;
import com.oblalio.message.callback.MessageOperationRequest;
import com.oblalio.message.manager.ImageUtils;
import com.oblalio.message.manager.MessageTextUtils;
import com.oblalio.message.model.PraiseInfo;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.message.reply.ReplyActivity;
import com.oblalio.message.store.MessageStore;
import com.oblalio.message.data.TagsManager;
import com.oblalio.message.channeldb.ChannelMessageDao;
import com.oblalio.view.LevelImageView;
import com.oblalio.view.MainMsgTagsView;
import com.oblalio.view.MedalTagsView;
import com.oblalio.view.ToastDialogs;
import com.oblalio.view.TopicManagerMenu;
import com.oblalio.view.WemeTipsDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReplyHeadViewImpl implements ReplyItemRenderer {
	
	/**
	 * Recorded by recycleView just before it triggers the three-dot menu click.
	 */
	View clickedView;
	
	/* HeadView */
	private View headView;

	ArrayList replyItems;

	/* 勋章 */
	private List medalList;
	ArrayList menuItems;
	View anchorView;
	
	boolean isFirstLoad = false;

	/**
	 * Cleared by ReplyCancelPraiseCallback on both success and failure.
	 */
	boolean isFavoring = false;

	boolean isPraising = false;

	/* 删除 */
	boolean isDeleting = false;

	/* 当前回复消息MessageItem */
	ReplyMessage message;

	private BwComment bwComment;
	/* 频道 */
	Channel channel;
	
	private boolean showChannel = false;

	/* 查看顶部View */
	RelativeLayout headLayout;
	
	private View channelView;
	private TextView channelNameText;
	private ImageView channelIconImage;
	private TextView channelTopicNumText;
	/**
	 * Rebuilt from scratch on each setChannel call that shows the channel strip.
	 */
	private SpannableStringBuilder unreadSpannable;
	private ForegroundColorSpan unreadColorSpan;
	
	/* 精 */
	private View essenceLayout;
	private TextView essenceText;
	private View solvedLayout;
	
	/* 礼包 */
	private View giftLayout;
	private TextView giftText;
	
	/* 悬赏 */
	private View rewardLayout;
	private TextView rewardNumText;
	private TextView titleText;
	
	
	private LinearLayout praiseLayout ;

	/* 用户头像 */
	private ImageView userHeadImage;
	private ShowImageViewForMain showImageView;

	private NewArticleView articleView;

	/* 用户昵称 */
	private TextView nicknameText;

	/* 主题发表时间 */
	private TextView topicTimeText;

	/* 三点图片 */
	private ImageView threePointImage;

	/* 主题文本内容 */
	private TextView topicContentText;

	/* 主题扫描数量 */
	private TextView scanNumText;

	/* 主题点赞数量 */
	private TextView loveNumText;
	private ImageView loveNumImage;

	/* 主题评论数量 */
	private TextView replyNumText;
	
	/*身份*/
	private TextView identityText;
	
	/*官方头像*/
	private ImageView officialHeadImage;
	
	/*视频*/
	LinearLayout videoLayout;
	private ImageView videoPlayImage;
	
	/*标签*/
	private MainMsgTagsView mainTagsView;
	
	/*等级*/
	private LevelImageView levelImageView;
	
	/*游戏*/
	private TextView gameAreaText;
	
	/* 编辑主题，显示编辑到的时间 */
	private TextView editTimeText;
	private MedalTagsView medalTagsView;
	
	/*主题管理*/
	private LinearLayout topicManagerLayout;
	private TextView topicManagerText;
	
	/**
	 * Replaced on every bindMessage so that it always refers to the message being shown.
	 */
	TopicManagerMenu topicManagerHelper;
	/* 获取userId */
	String userId;

	/**
	 * Created on the first sendOperation and reused by later calls.
	 */
	MessageOperationRequest operationRequest;
	/* 图片展示设置 */
	DisplayImageOptions imageOptions;
	/**
	 * Configuration for avatars in bindUserInfo: default head placeholders and a corner radius of
	 * 100.
	 */
	private DisplayImageOptions headOptions;
	/**
	 * Configuration for the video cover: RGB_565, no scaling, and the failure color for every
	 * placeholder state.
	 */
	private DisplayImageOptions failOptions;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	
	private Map extraMap;

	ToastDialogs tipsView;
	MessageStore replyDataModel;

	Context context;
	// 获取ReplyActivity
	ReplyActivity activity;

	private DownloadManager gameInfo;

	private LinearLayout.LayoutParams layoutParams;
	
	/**
	 * Admin user ids taken from the channel; null when there is no channel or its admin list is
	 * empty.
	 */
	private String[] managerTags;

	/**
	 * Stores the arguments and prepares the non-view helpers only. No view exists until createView
	 * inflates the layout.
	 */
	public ReplyHeadViewImpl(ReplyActivity activity, Context context, ReplyMessage message, Channel channel,boolean showChannel,DownloadManager gameInfo,Map extraMap) {
		this.activity = activity;
		this.context = context;
		this.message = message;
		this.channel = channel;
		this.showChannel = showChannel;
		this.gameInfo = gameInfo;
		this.extraMap = extraMap;

		inflater = LayoutInflater.from(this.context);

		// ---------------------------------------------
		// 初始化
		tipsView = new ToastDialogs(activity);
		replyDataModel = new ChannelMessageDao();

		userId = UserInfo.getCurrentUserId(this.context);
		// Example: an admin list "a,b" gives {"a","b"}. A null channel or an empty list gives
		// null, and refreshManagerVisibility passes that null to containsUser.
		managerTags = (channel == null || TextUtils.isEmpty(channel.getAdminUsers()))?null:channel.getAdminUsers().split(",");
		imageLoader = ImageLoader.getInstance();
		headOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_head).showImageForEmptyUri(R.drawable.default_head).showImageOnFail(R.drawable.default_head)
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisc().bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new RoundedBitmapDisplayer(100)).build();
		failOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.color.uil_failure).showImageOnFail(R.color.uil_failure).showImageOnLoading(R.color.uil_failure).cacheInMemory(true)
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.NONE).build();
		// Configuration for the channel icon in setChannel, with a small corner radius of 10.
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_head).showImageForEmptyUri(R.drawable.default_head).showImageOnFail(R.drawable.default_head)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheInMemory(true).cacheOnDisc().bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new RoundedBitmapDisplayer(10))
				.build();

		// The video layout gets a fixed countI by countJ size, matching the crop that
		// HeadImageCallback applies to the cover bitmap.
		layoutParams = new LinearLayout.LayoutParams(ImageUtils.countI, ImageUtils.countJ);
		layoutParams.gravity = Gravity.CENTER;
	}
	
	@Override
	public final View createView(ViewGroup group, List medalItems, BwComment bwComment) {
		headView = inflater.inflate(R.layout.message_reply_listview_fragment_head, null);
		channelView = headView.findViewById(R.id.msg_reply_channel_view);
		channelIconImage = (ImageView) headView.findViewById(R.id.channel_icon_img);
		channelNameText = (TextView) headView.findViewById(R.id.channel_name_txt);
		channelTopicNumText = (TextView) headView.findViewById(R.id.channel_topic_num_txt);
		essenceLayout = (LinearLayout) headView.findViewById(R.id.msg_reply_lv_head_essence_lin);
		giftLayout = (LinearLayout) headView.findViewById(R.id.msg_reply_lv_head_gift_lin);
		rewardLayout = (LinearLayout) headView.findViewById(R.id.msg_reply_lv_head_reward_lin);
		solvedLayout = (LinearLayout) headView.findViewById(R.id.id_ll_msg_solved_item);
		
		essenceText = (TextView) headView.findViewById(R.id.msg_reply_lv_head_essence_txt);
		giftText = (TextView) headView.findViewById(R.id.msg_reply_lv_head_gift_txt);
		rewardNumText = (TextView) headView.findViewById(R.id.msg_reply_lv_head_reward_num_txt);
		
		titleText = (TextView) headView.findViewById(R.id.title);
		
		headLayout = (RelativeLayout) headView.findViewById(R.id.msg_reply_head_view_rl);
		praiseLayout = (LinearLayout) headView.findViewById(R.id.msg_reply_lv_head_praise_lin);
		userHeadImage = (ImageView) headView.findViewById(R.id.msg_reply_lv_head_user_head_img);

		showImageView = (ShowImageViewForMain) headView.findViewById(R.id.msg_reply_item_showImageView);

		articleView = (NewArticleView) headView.findViewById(R.id.msg_reply_item_textImageView);

		nicknameText = (TextView) headView.findViewById(R.id.msg_reply_lv_head_nickname_txt);
		topicTimeText = (TextView) headView.findViewById(R.id.msg_reply_lv_head_topic_time_txt);
		threePointImage = (ImageView) headView.findViewById(R.id.msg_reply_lv_head_three_point_img);
		// The three-dot image is the default menu anchor until showTitleOptions replaces it.
		anchorView = threePointImage;
		topicContentText = (TextView) headView.findViewById(R.id.msg_reply_lv_head_topic_content_txt);
		scanNumText = (TextView) headView.findViewById(R.id.msg_reply_lv_head_scan_num_txt);
		loveNumText = (TextView) headView.findViewById(R.id.msg_reply_lv_head_love_num_txt);
		loveNumImage = (ImageView) headView.findViewById(R.id.msg_reply_lv_head_love_num_img);
		replyNumText = (TextView) headView.findViewById(R.id.msg_reply_lv_head_reply_num_txt);
		identityText = (TextView) headView.findViewById(R.id.msg_reply_lv_head_identity_txt);
		officialHeadImage = (ImageView) headView.findViewById(R.id.msg_reply_lv_head_user_head_official_img);
		videoLayout = (LinearLayout) headView.findViewById(R.id.msg_reply_head_video_lin);
		videoPlayImage = (ImageView) headView.findViewById(R.id.msg_reply_head_video_play_img);
		mainTagsView = (MainMsgTagsView) headView.findViewById(R.id.msg_reply_lv_head_tags_view);
		levelImageView = (LevelImageView) headView.findViewById(R.id.msg_reply_lv_head_level_view);
		gameAreaText = (TextView) headView.findViewById(R.id.msg_reply_lv_head_game_area_txt);
		editTimeText = (TextView) headView.findViewById(R.id.msg_reply_head_item_edit_time_txt);
		medalTagsView = (MedalTagsView) headView.findViewById(R.id.msg_reply_lv_head_medal_view);
		topicManagerLayout = (LinearLayout) headView.findViewById(R.id.msg_reply_lv_head_topic_manager_lin);
		topicManagerText = (TextView) headView.findViewById(R.id.msg_reply_lv_head_topic_manager_txt);
		
		// The size is set before binding, so the video branch of bindMessage shows the layout at
		// its final size.
		videoLayout.setLayoutParams(layoutParams);

		// This must come after the lookups above, because bindMessage writes to nearly all of
		// these views.
		bindMessage(message, medalItems ,bwComment );

		// The listeners below capture this message object. A later bindMessage or setMessage
		// replaces the field but not the message these listeners hold.
		final ReplyMessage currentMessage = message;

		// 顶部View
		headLayout.setOnClickListener(new ReplyShareClickListener(this));
		// 用户头像
		userHeadImage.setOnClickListener(new ReplyItemClickListener(this, currentMessage));
		// 三点图片
		threePointImage.setOnClickListener(new ReplyMenuClickListener(this, currentMessage));
		// 点赞
		praiseLayout.setOnClickListener(new ReplyLikeClickListener(this));
		//视频
		MessageTextUtils.bindVideoView(activity,message,videoLayout,"");
		// The same video binding is applied to the layout and to the play icon, so both are wired
		// to the message's video.
		MessageTextUtils.bindVideoView(activity,message,videoPlayImage,"");
		//主题管理
		topicManagerLayout.setOnClickListener(new ReplyRefreshClickListener(this));
		channelView.setOnClickListener(new ReplyChannelClickListener(this, currentMessage));
		return headView;
	}
	
	/**
	 * 判断当前用户是否是频道管理员
	 */
	private void refreshManagerVisibility(){
		// The user id is read fresh here rather than from the userId field.
		if(MessageTextUtils.containsUser(managerTags, UserInfo.getCurrentUserId(context))){
			topicManagerLayout.setVisibility(View.VISIBLE);
		}else{
			topicManagerLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 记下点击的View并触发三点菜单
	 */
	@Override
	public final void recycleView(View v) {
		clickedView = v;
		// performClick runs the ReplyMenuClickListener that createView attached, so this opens the
		// menu as if the three dots had been tapped.
		threePointImage.performClick();
	}

	
	/*
	 * 绑定主题
	 * 
	 * @param message 当前消息
	 * 
	 * @param medalItems 勋章列表
	 * 
	 * @param bwComment 游戏区服信息
	 */
	
	@Override
	public final void bindMessage(ReplyMessage message, List medalItems, BwComment bwComment) {
		// Also used to rebind (onTopicChanged calls it). Each optional view is hidden first, so
		// nothing from the previous message stays visible.
		this.message = message;
		medalList = medalItems;
		this.bwComment = bwComment;
		topicManagerHelper = new TopicManagerMenu(activity, topicManagerLayout, topicManagerText, this.message, "ReplyActivity");
		
		// Uses the channel field given to the constructor, not a parameter.
		setChannel(channel);
		
		videoLayout.setVisibility(View.GONE);
		videoPlayImage.setVisibility(View.GONE);
		// 官方头像
		officialHeadImage.setVisibility(View.GONE);
		identityText.setVisibility(View.GONE);
		gameAreaText.setVisibility(View.GONE);
		medalTagsView.setVisibility(View.GONE);
		showImageView.setVisibility(View.GONE);
		articleView.setVisibility(View.GONE);
		topicContentText.setVisibility(View.GONE);
		editTimeText.setVisibility(View.GONE);
		refreshManagerVisibility();
		// 对content进行转化
		if (this.message != null && this.message.getContent() != null && !this.message.getContent().isEmpty()) {
			this.message.setContent(HtmlUtils.decodeText(this.message.getContent()));
		}

		// A non-empty display content takes the place of the raw content for the text views.
		String rawContent = this.message.getContent();
		String uniqueId = this.message.getUuid();
		if (!TextUtils.isEmpty(this.message.getDisplayContent()))
			rawContent = this.message.getDisplayContent();

		// 文本
		if (this.message.getMsgType() == 3001) {

			topicContentText.setVisibility(View.VISIBLE);

			MessageTextUtils.bindContentText(activity, topicContentText, rawContent, uniqueId);
		// 图片
		} else if (this.message.getMsgType() == 3002) {

			showImageView.setVisibility(View.VISIBLE);

			showImageView.setData(activity, this.message, "");

		// 图文
		} else if (this.message.getMsgType() == 3004) {

			topicContentText.setVisibility(View.VISIBLE);

			showImageView.setVisibility(View.VISIBLE);

			MessageTextUtils.bindContentText(activity, topicContentText, rawContent, uniqueId);

			showImageView.setData(activity, this.message, "");

		// 文章
		} else if (this.message.getMsgType() == 3007) {
			articleView.setVisibility(View.VISIBLE);

			articleView.bindReply(this.message, "", activity, false);

		// 带游戏信息的文章
		} else if (this.message.getMsgType() == 3008) {
			articleView.setVisibility(View.VISIBLE);

			articleView.bindReplyWithExtras(this.message, "", activity, false,gameInfo,extraMap);

		// 视频
		} else if (this.message.getMsgType() == 3005) {
			
			String path;
			// The cover comes from the channel's video icon when one is set, otherwise from a
			// fixed default address.
			if(channel != null&&!TextUtils.isEmpty(channel.getVideoIconUrl())){
				path = channel.getVideoIconUrl();
			}else{
				path = "http://cdn.example/data.x/2016/4/11/18/25/35/6/8/0/c/0/680c0fc1478a1e011a13bc8f2eba208f.jpg";
	
			}
			// The load runs asynchronously. Only HeadImageCallback handles the result, by setting
			// the video layout background; no ImageView is involved.
			imageLoader.loadImage(path , failOptions, new HeadImageCallback(this));

			videoLayout.setVisibility(View.VISIBLE);
			videoPlayImage.setVisibility(View.VISIBLE);


			// The test is on getContent, but the text shown is rawContent, which may be the
			// display content.
			if (!TextUtils.isEmpty(this.message.getContent())) {
				topicContentText.setVisibility(View.VISIBLE);

				MessageTextUtils.bindContentText(activity, topicContentText, rawContent, uniqueId);
			} else
				topicContentText.setVisibility(View.GONE);

		}
        if (TextUtils.isEmpty( this.message.getTitle()))
        	titleText.setVisibility(View.GONE);
        else {
        	titleText.setVisibility(View.VISIBLE);
        	titleText.setText(this.message.getTitle());
        }

		// 发布时间
		topicTimeText.setText(CommonUtils.formatDateTime(this.message.getCreateTime()));
		// 主题扫描数量
		scanNumText.setText(MessageTextUtils.formatCount(this.message.getScanCount()));

		// 主题评论数量
		replyNumText.setText(MessageTextUtils.formatCount(context, this.message.getReplyCount()));
		// 当前主题是否赞过了
		bindPraiseCount(this.message.getPraiseCount(), this.message.isPraised(), false);

		// 当前文本是绑定的哪一行数据，为了之后下载头像有效，防止错位
		ReplyMessage msg = this.message;

		// 初始化数据，为了ListView的复用，防止数据显示错位
		nicknameText.setText("");
		userHeadImage.setImageResource(R.drawable.default_head);
		// With no user id, the nickname stays empty and the default head image set just above
		// remains.
		if (!TextUtils.isEmpty(msg.getUserId())) {
			// 显示用户信息
			UserInfo userInfo = UserInfoDb.loadUserInfo(context, msg.getUserId());
			// A user the app has fetched is bound from the memory cache, nickname and head;
			// otherwise the local database is tried, and a network fetch only when it has no entry.
			if (null != WemeApplication.memoryCache.get(msg.getUserId())) {
				// Entries in the memory cache are ChatUser objects and are converted before
				// binding.
				bindUserInfo(((ChatUser) WemeApplication.memoryCache.get(msg.getUserId())).toUserInfo());
			} else {
				if (null != userInfo) {
					bindUserInfo(userInfo);
				} else {
					// The fetch is asynchronous, so the cleared nickname and default head show
					// until it answers.
					MessageApi.fetchUserInfo(context, msg.getUserId(), new ReplyInfoCallback(this));
				}
			}
		}

		// 精华、礼包、悬赏标记
		bindTagCounters(this.message);

		// 有标签则显示标签
		if (TagsManager.getInstance().getTags(context, this.message.getUuid()).size() > 0) {
			mainTagsView.setVisibility(View.VISIBLE);
			mainTagsView.setTags(activity, TagsManager.getInstance().getTags(context, this.message.getUuid()));
		} else {
			mainTagsView.setVisibility(View.GONE);
		}
		// Example: area names "A", "" and "B" give "A  B  ". If every name is empty, the text view
		// is shown and then hidden again.
		if (bwComment != null && bwComment.getTags() != null && !bwComment.getTags().isEmpty()) {
			String bwGameArea = "";
			for (ExtraInfo bwInfo : (List<ExtraInfo>) bwComment.getTags()) {
				if (!TextUtils.isEmpty(bwInfo.getName())) {
					bwGameArea = bwGameArea + bwInfo.getName() + "  ";
				}
			}
			gameAreaText.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(bwGameArea)) {
				gameAreaText.setText(bwGameArea);
			} else {
				gameAreaText.setVisibility(View.GONE);
			}
		} else {
			gameAreaText.setVisibility(View.GONE);
		}
		if (medalList != null && medalList.size() > 0) {
			medalTagsView.setVisibility(View.VISIBLE);
			medalTagsView.setMedals(context, medalList);
		} else {
			medalTagsView.setVisibility(View.GONE);
		}
		bindEditTime(this.message);
	}

	/**
	 * Shared by bindMessage and setMessage. Essence uses a substring test, so flags such as "1" or
	 * "10" both show it.
	 */
	private void bindTagCounters(ReplyMessage message) {

		if (message.getEssenceFlags().contains("1")) {
			essenceLayout.setVisibility(View.VISIBLE);
			essenceText.setText(message.getEssenceCount() + "");
			if (message.getEssenceCount()==0) { 
				essenceText.setText("200");
			} else {
				essenceText.setText(message.getEssenceCount() + "");
			}
		} else {
			essenceLayout.setVisibility(View.GONE);
		}

		if (message.getGiftCount() > 0) {
			giftLayout.setVisibility(View.VISIBLE);
			giftText.setText(message.getGiftCount() + "");
		} else {
			giftLayout.setVisibility(View.GONE);
		}

		// qaType 3 shows the reward count, 2 shows the solved marker, and any other value hides
		// both.
		if (message.getQaType() == 3) {
			rewardLayout.setVisibility(View.VISIBLE);
			solvedLayout.setVisibility(View.GONE);
			rewardNumText.setText(message.getRewardCount() + "");
		} else if (message.getQaType() == 2) {
			rewardLayout.setVisibility(View.GONE);
			rewardNumText.setText("");
			solvedLayout.setVisibility(View.VISIBLE);
		} else {
			rewardLayout.setVisibility(View.GONE);
			solvedLayout.setVisibility(View.GONE);
		}
	}

	void bindUserInfo(UserInfo userInfo) {
		nicknameText.setText(userInfo.getNickname());

		String path = userInfo.getAvatarPath();
		if (RequestUtils.isHttpUrl(path))
			imageLoader.displayImage(path, userHeadImage, headOptions, null);
		else
			imageLoader.displayImage("file:///" + path, userHeadImage, headOptions, null);
	}

	/**
	 * Refreshes only the counters and does nothing when message is null. The praise state comes
	 * from the argument, the scan count from praiseInfo, and the reply count from the field
	 * this.message.
	 */
	@Override
	public final void bindMessageItem(PraiseInfo praiseInfo, ReplyMessage message) {
		if (message != null) {
			bindPraiseCount(message.getPraiseCount(), message.isPraised(), false);

			// 主题扫描数量
			scanNumText.setText(MessageTextUtils.formatCount(praiseInfo.getScanCount()));

			// 主题评论数量
			replyNumText.setText(MessageTextUtils.formatCount(context, this.message.getReplyCount()));
		}
	}

	/**
	 * 点赞并提交
	 */
	void praise() {
		// The view and model change before the request is sent. ReplyPraiseCallback receives the
		// server answer.
		togglePraise(true);
		MessageApi.praiseMessage(context, message.getChannelId(), message.getTopicId(), message.getUuid(), new ReplyPraiseCallback(this));
	}

	/**
	 * 取消点赞并提交
	 */
	void cancelPraise() {
		// This is applied before the request. ReplyCancelPraiseCallback undoes it if the request
		// fails.
		togglePraise(false);
		MessageApi.cancelPraiseMessage(context, message.getChannelId(), message.getTopicId(), message.getUuid(), new ReplyCancelPraiseCallback(this));
	}

	@Override
	public final void setMessage(ReplyMessage message) {
		// A lighter rebind than bindMessage: only counters, tag markers, edit time and admin
		// visibility are updated; body, author and channel views are left as they are. A null
		// message is ignored.
		if (message != null) {
			this.message = message; 

			// 主题扫描数量
			scanNumText.setText(MessageTextUtils.formatCount(message.getScanCount()));

			// 主题评论数量
			replyNumText.setText(MessageTextUtils.formatCount(context, this.message.getReplyCount()));
			// 当前主题是否赞过了
			bindPraiseCount(message.getPraiseCount(), message.isPraised(), false);
			bindTagCounters(message);
			bindEditTime(this.message);
			refreshManagerVisibility();
		}

	}

	private void bindEditTime(ReplyMessage message) {
		// 若主题已编辑过，则显示
		long editTime = message.getEditTime();
		// An edit time of zero or less means the topic was never edited, and the line is hidden.
		editTimeText.setVisibility(editTime > 0 ? View.VISIBLE : View.GONE);
		if (editTime > 0) {
			// Both callers pass this.message, so the field and the parameter agree here.
			String editTimeWithPre = editTimeText.getContext().getResources().getString(R.string.topic_edit_time, CommonUtils.formatDateTime(this.message.getEditTime()));
			editTimeText.setText(editTimeWithPre);
		}
	}
	
	@Override
	public final void setChannel(Channel channel) {
		// The strip is shown only when a channel exists, showChannel is true and the activity's
		// source page is not "ChannelMainList".
		boolean noChannel = false;
		if( channel!= null ){
			if("ChannelMainList".equals(activity.getFromPage()))
				noChannel = true;
	
			if(showChannel && !noChannel){
          
				AppLog.logDebug("dev", "replyHeadview    unreadNum = "+channel.getMemberStatus());
				unreadColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_1abc9c));
				unreadSpannable = new SpannableStringBuilder();
				unreadSpannable.append(context.getResources().getString(R.string.message_new_top)+"  "+channel.getMemberStatus()+" ");
				// The color spans from the first space to the last space. Example: if the label
				// has no space and the status is 5, the text is label + "  5 ", and the span
				// covers the two spaces and the 5.
				unreadSpannable.setSpan(unreadColorSpan, unreadSpannable.toString().indexOf(" "), unreadSpannable.toString().lastIndexOf(" "), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				channelView.setVisibility(View.VISIBLE);
				
				// Only a positive status shows the count; zero or less clears the text.
				if(channel.getMemberStatus()> 0)
					channelTopicNumText.setText(unreadSpannable);
				else
					channelTopicNumText.setText("");
				
			    imageLoader.displayImage(channel.getChannelHeadUrl(), channelIconImage, imageOptions);
		 
			    channelNameText.setText(channel.getChannelName());
				
			}else{
				channelView.setVisibility(View.GONE);
			}
			
		}else{
			channelView.setVisibility(View.GONE);
		}
	}

	
	@Override
	public final void setEditable(boolean mode) {
		// Only stores the flag. It takes effect the next time setChannel runs, for example from
		// bindMessage.
		showChannel = mode;
	}
	
	

	/**
	 * 刷新文章视图
	 */
	@Override
	public final void refresh() {
		if (this.articleView != null) {
			this.articleView.refreshAdapter();
		}
	}
	
	public final ListView getListView() {
		// Gives null unless articleView is also a ListView.
		return articleView instanceof ListView ? (ListView) articleView : null;
	}

	/** The topic was edited: it is read again from the store and shown. */
	public final void onTopicChanged() {
		// If the store has no record for this uuid, nothing changes. Otherwise the activity is
		// updated before the header rebinds, reusing the medals and game info from the last bind.
		MessageRecord record = replyDataModel.findByUuid(context, message.getUuid());
		if (record != null) {
			ReplyMessage changed = MessageParser.toMessage(record);
			activity.setMainMessage(changed, false);
			bindMessage(changed, medalList, bwComment);
		}
	}

	/** Shares the topic (the activity answers ShareEvent). */
	public static void shareMsg() {
		EventBus.getDefault().post(new ShareEvent(""));
	}

	@Override
	public final void onResume() {
		refresh();
	}

	@Override
	public final void showTitleOptions(View anchor) {
		anchorView = anchor;
		// Opens the same menu as the three dots, but anchored at the given view.
		new ReplyMenuClickListener(this, message).onClick(anchor);
	}

	// 点赞
	@SuppressWarnings("deprecation")
	private void bindPraiseCount(int praiseCount, boolean isPraise, boolean bVdo) {
		// Example: a cancel at a count of 0 stores -1 in togglePraise, and that is shown here as
		// zero, with the count hidden.
		if (praiseCount < 0)
			praiseCount = 0;

		if (isPraise) {
			loveNumText.setTextColor(context.getResources().getColor(R.color.color_1abc9c));
			loveNumImage.setImageResource(R.drawable.msg_praise_focused);
		} else {
			loveNumText.setTextColor(context.getResources().getColor(R.color.color_555555));
			loveNumImage.setImageResource(R.drawable.msg_praise_normal);
		}

		if (praiseCount == 0) {
			loveNumText.setVisibility(View.GONE);
			loveNumText.setText("");

		} else {
			loveNumText.setVisibility(View.VISIBLE);
			loveNumText.setText(MessageTextUtils.formatPraiseCount(context, praiseCount));
		}
		// Only togglePraise and bindPraiseCountAnimated pass true, so plain rebinds never animate.
		if (bVdo) {
			Animation vocalizationAnim = AnimationUtils.loadAnimation(activity, R.anim.praise_anim);
			loveNumImage.startAnimation(vocalizationAnim);
		}
	}

	/**
	 * 带动画刷新点赞数
	 */
	void bindPraiseCountAnimated(int praiseCount, boolean isPraise) {
		bindPraiseCount(praiseCount, isPraise, true);
	}
	
	/**
	 * 点赞操作
	 */
	void togglePraise(boolean isToAdd) {
		// The count has no lower bound here; bindPraiseCount clamps it only when displaying.
		message.setPraised(isToAdd);

		if (isToAdd) {
			message.setPraiseCount(message.getPraiseCount() + 1);
		} else {
			message.setPraiseCount(message.getPraiseCount() - 1);
		}
		bindPraiseCount(message.getPraiseCount(), message.isPraised(), true);
		activity.setMainMessage(message, false);
	}

	/**
	 * 关注操作(关注和取消)
	 */
	void toggleFavor(boolean isToAdd) {
		// Updates only the model and the activity; no view in this header shows the favor state.
		if (isToAdd) {
			message.setFavored(isToAdd);
			message.setFavorCount(message.getFavorCount() + 1);
		} else {
			message.setFavored(isToAdd);
			message.setFavorCount(message.getFavorCount() - 1);
		}
		activity.setMainMessage(message, false);
	}

	/**
	 * 关注并提交
	 */
	void favor() {
		toggleFavor(true);
		// Unlike praise, this passes the activity, not the context, to MessageApi.
		MessageApi.favorMessage(activity, message.getChannelId(), message.getTopicId(), message.getUuid(), new CollectStrategyCallback(this));
	}

	/**
	 * 取消关注并提交
	 */
	void cancelFavor() {
		toggleFavor(false);
		MessageApi.cancelFavorMessage(activity, message.getChannelId(), message.getTopicId(), message.getUuid(), new CancelCollectStrategyCallback(this));
	}

	void updateFollowed(boolean followed) {
		message.setFollowed(followed);
		activity.setMainMessage(message, false);
	}

	void sendOperation(String content) {
		if (activity != null) {
			// Nothing is sent when activity is null.
			if (operationRequest == null) {
				operationRequest = new MessageOperationRequest();
			}
			operationRequest.send(activity, message.getUserId(), message.getChannelId(), message.getUuid(), message.getUuid(), content,
					new ReplyHeadTipOffCallback(this), new ReplyHeadTipOffCancelListener(this), new ResetFlagCallback(this));
		}
	}

	/**
	 * 有网络时弹出删除确认框
	 */
	void showDeleteDialog() {
		// Without a network, or while isDeleting is set, nothing happens. The flag stops a second
		// dialog opening before the first is handled.
		if (RequestUtils.checkNetwork(context) && !isDeleting) {
			isDeleting = true;
			WemeTipsDialog dialog = new WemeTipsDialog(activity,
					context.getResources().getString(R.string.delete_msg_sure_text), new ReplyActionListener(this),
					(byte) 0);
			dialog.setConfirmText(context.getResources().getString(R.string.delete_str));
			dialog.setCancelText(context.getResources().getString(R.string.set_btn_cancelbtn_text));
			dialog.show();
			// The dismiss listener is attached after show(), so it runs whenever this dialog
			// closes.
			dialog.setOnDismissListener(new ReplyDismissListener(this));
		}
	}

}
