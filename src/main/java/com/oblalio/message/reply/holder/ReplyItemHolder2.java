/*
 * Binds one reply from the reply list into the row views it holds. bind resets every optional
 * section to hidden, then fills in the floor, the time, the praise count, the author (from memory
 * cache, local database or a network request), the quoted message, a status strip driven by the
 * send status, the reward, the medals and a body chosen by message type. The static methods take a
 * holder and carry out praise, like, report, delete and menu building on the reply last bound.
 * These methods change replyMessage and pass it back to the activity through updateReply. bind
 * must run before any of them, since they all read replyMessage, context and the views bound here.
 */
package com.oblalio.message.reply.holder;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblalio.comm.WemeApplication;
import com.oblalio.comm.model.ChatUser;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.usercache.UserInfoDb;
import com.oblalio.comm.util.ClockUtils;
import com.oblalio.comm.util.CommUtils;
import com.oblalio.comm.util.EmojiSpans;
import com.oblalio.comm.util.HtmlUtils;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.message.model.MessageRecord;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.message.callback.MessageApi;
import com.oblalio.message.callback.MessageParser;
import com.oblalio.message.callback.ReplyOperator;
import com.oblalio.message.manager.MessageConstants;
import com.oblalio.message.manager.MessageTextUtils;
import com.oblalio.message.reply.ReplyActivity;
import com.oblalio.message.reply.view.ShowImageViewSudoku;
import com.oblalio.message.store.MessageStore;
import com.oblalio.message.channeldb.ChannelMessageDao;
import com.oblalio.view.LevelImageView;
import com.oblalio.view.MedalTagsView;
import com.oblalio.view.ToastDialogs;
import com.oblalio.view.TopicManagerMenu;
import com.oblalio.view.WemeTipsDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表 Holder
 */
public final class ReplyItemHolder2 {

	/**
	 * Divider layout params, read from the divider and changed in place each time setLineStyle
	 * runs.
	 */
	private RelativeLayout.LayoutParams lineLayoutParams;
	private LinearLayout.LayoutParams imagesLayoutParams;
	private int position; // item位置
	String currentUserId;
	ArrayList menuItems; // 菜单
	
	int floorNum; // 当前楼层
	int index;
	int menuIndex;
	Context context;
	ReplyActivity activity;
	MessageStore messageStore; // 数据库保存
	TopicManagerMenu replyMenu; // 这则消息的更多菜单

	ToastDialogs operationHelper; // 操作工具类

	boolean isSending = false;
	
	boolean isReporting = false;
	
	boolean isSelfMessage; // 是否是自己发送的消息
	
	private ImageLoader imageLoader;
	
	private DisplayImageOptions displayOptions;
	
	private ForegroundColorSpan nameColorSpan;
	
	AbsoluteSizeSpan nameSizeSpan;
	
	private String atText;
	
	private String separatorText;
	
	private String picsText;
	
	private String emojiText;
	
	private String deletedText;
	
	private String userId;
	
	private ReplyMessage quoteMessageItem;
	
	ReplyMessage replyMessage;
	
	ReplyOperator replyOperator; // 举报等相关操作
	
	String topicId; // 话题ID
	
	String[] extraStrings; // 传递过来的一些值
	
	private View divider; // 分隔线
	
	RelativeLayout itemLayout; // 整个item布局
	private LinearLayout imagesEmojiLayout; // 图片和表情布局
	private RelativeLayout statusFailedLayout; // 状态布局(包括：发送失败、发送成功、正在发送)
	
	private LinearLayout quoteLayout; // 引用布局
	TextView quoteHandleText; // 展开或折叠引用的文字
	TextView quoteText; // 引用的文字
	private TextView quotePicEmojiText; // 引用的消息是图片或表情
	
	private View deleteView; // 自己发送的消息列表项删除
	private ImageView headImage; // 头像
	private LinearLayout praiseLayout; // 点赞
	private ImageView praiseImage; // 点赞图片
	private TextView praiseNumText; // 点赞数
	private ImageView emotionImage; // 表情
	private TextView statusText; // 状态文字(发送失败/点击重发、发送成功、正在发送)
	Button resendButton; // 重发按钮
	private LevelImageView levelView; // 等级视图
	private TextView gameAreaText; // 游戏区
	private MedalTagsView medalView; // 勋章布局
	private TextView nicknameText; // 昵称
	private TextView identityText; // 身份
	private TextView timeText; // 时间
	
	private TextView contentText; // 回复的内容
	private ShowImageViewSudoku replyImageView; // 回复图片布局
	
	private TextView floorNumText; // 楼层
	
	private LinearLayout rewardLayout; // 悬赏
	private TextView rewardText; // 悬赏内容
	
	private List medalList;
	
	private MessageRecord cachedMessage;
	
	boolean isCollecting = false;
	boolean isDeleting = false; // 删除确认框是否正在显示

	public ReplyItemHolder2(Context context, ReplyActivity activity, View view, String topicId, String[] extraStrings) {
		this.context = context;
		this.activity = activity;
		this.extraStrings = extraStrings;
		this.topicId = topicId;

		// Per-holder helpers: the dialog helper is tied to the activity, and quote lookups in bind
		// go through this store.
		operationHelper = new ToastDialogs(this.activity);
		messageStore = new ChannelMessageDao();
		currentUserId = UserInfo.getCurrentUserId(context);
		
		imageLoader = ImageLoader.getInstance();
		// Options built once per holder and reused for every avatar load. default_head covers the
		// loading, empty-URI and failed cases, so the head image never shows a blank or an earlier
		// user's picture while a load is pending.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_head)
				.showImageForEmptyUri(R.drawable.default_head)
				.showImageOnFail(R.drawable.default_head)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new FadeInBitmapDisplayer(100))// 设置图片渐显动画,单位:毫秒
				.build();// 创建显示配置对象
		// One span instance reused by buildQuoteSpan to colour the "@nickname : " prefix of each
		// quote.
		nameColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_555555));
		nameSizeSpan = new AbsoluteSizeSpan(16, true);
		atText = context.getResources().getString(R.string.at);
		// The colon is padded with a space on each side. buildQuoteSpan uses the full length of
		// that prefix, including both spaces, as the end of the colour span.
		separatorText = " " + context.getResources().getString(R.string.colon) + " ";
		picsText = context.getResources().getString(R.string.sended_pics);
		emojiText = context.getResources().getString(R.string.sended_emoji);
		deletedText = context.getResources().getString(R.string.content_has_deleted);
		
		// Every view is looked up once, so the row view passed in must contain all of these IDs. A
		// missing one would leave a null field and fail later in bind.
		divider = view.findViewById(R.id.msg_reply_item_line_view); // 分隔线
		itemLayout = (RelativeLayout) view.findViewById(R.id.msg_reply_item_rl);
		imagesEmojiLayout = (LinearLayout) view.findViewById(R.id.msg_reply_imgs_emoji_lin);
		praiseLayout = (LinearLayout) view.findViewById(R.id.msg_reply_lv_item_parise_lin);
		rewardLayout = (LinearLayout) view.findViewById(R.id.msg_reply_lv_item_reward_lin);
		rewardText = (TextView) view.findViewById(R.id.msg_reply_lv_item_reward_txt);
		replyImageView = (ShowImageViewSudoku) view.findViewById(R.id.msg_reply_showReplyImageView);
		headImage = (ImageView) view.findViewById(R.id.msg_reply_lv_item_head_img);
		emotionImage = (ImageView) view.findViewById(R.id.msg_reply_lv_item_emotion_img);
		deleteView = view.findViewById(R.id.msg_reply_lv_item_delete_img);
		praiseImage = (ImageView) view.findViewById(R.id.msg_reply_lv_item_parise_img);
		praiseNumText = (TextView) view.findViewById(R.id.msg_reply_lv_item_parise_num_txt);
		floorNumText = (TextView) view.findViewById(R.id.msg_reply_lv_item_topic_floor_num_txt);
		nicknameText = (TextView) view.findViewById(R.id.msg_reply_lv_item_nickname);
		identityText = (TextView) view.findViewById(R.id.msg_reply_lv_item_identity_txt);
		timeText = (TextView) view.findViewById(R.id.msg_reply_lv_item_topic_time_txt);
		contentText = (TextView) view.findViewById(R.id.msg_reply_lv_item_content_txt);
		quoteLayout = (LinearLayout) view.findViewById(R.id.msg_reply_lv_item_quote_lin);
		quotePicEmojiText = (TextView) view.findViewById(R.id.msg_reply_lv_item_quote_pic_emoji);
		quoteText = (TextView) view.findViewById(R.id.msg_reply_lv_item_quote_txt);
		quoteHandleText = (TextView) view.findViewById(R.id.msg_reply_lv_item_quote_handle_txt);
		statusFailedLayout = (RelativeLayout) view.findViewById(R.id.msg_reply_item_status_failed_rl);
		statusText = (TextView) view.findViewById(R.id.msg_reply_item_status_failed_txt);
		resendButton = (Button) view.findViewById(R.id.msg_reply_item_resend_btn);
		gameAreaText = (TextView) view.findViewById(R.id.msg_reply_lv_item_game_area_txt);
		medalView = (MedalTagsView) view.findViewById(R.id.msg_reply_lv_item_medal_view);
		levelView = (LevelImageView) view.findViewById(R.id.msg_reply_lv_item_level_view);
		
	}
	
	/** 删除确认框关闭后复位 */
	static void resetDeleting(ReplyItemHolder2 holder) {
		holder.isDeleting = false;
	}
	
	/**
	 * Type 0 gives a hairline inset 60dp from the left at 0.3dp high. Type 1 gives a full-width
	 * line at 0.6dp high. Any other value leaves the current params untouched but still sets them
	 * again.
	 */
	public final void setLineStyle(int type) {
		lineLayoutParams = (RelativeLayout.LayoutParams) divider.getLayoutParams();
		if(type == 0){
			lineLayoutParams.setMargins(CommonUtils.dpToPx(context, 60f), 0, 0, 0);
			lineLayoutParams.height = CommonUtils.dpToPx(context, 0.3f);
		}else if(type == 1){
			lineLayoutParams.setMargins(0, 0, 0, 0);
			lineLayoutParams.height = CommonUtils.dpToPx(context, 0.6f);
		}
		
		divider.setLayoutParams(lineLayoutParams);
	}
	
	//*****************************************************************
	// 设置界面数据
	//*****************************************************************

	/** 设置Item数据 */
	public final void bind(ReplyMessage replyMessage, List medalList,boolean isSelfMessage) {
		// The reply, medals and self flag are kept in fields because the static action methods
		// later read them through the holder.
		this.isSelfMessage = isSelfMessage;
		this.replyMessage = replyMessage;
		this.medalList = medalList;
		
		// Every optional section is hidden first, so that nothing from an earlier bind of this
		// holder stays visible. Only the branches below that apply turn parts back on.
		imagesEmojiLayout.setVisibility(View.GONE); // 图片布局
		replyImageView.setVisibility(View.GONE); // 九图布局
		emotionImage.setVisibility(View.GONE); // 表情图标
		statusFailedLayout.setVisibility(View.GONE); // 失败布局
		quoteLayout.setVisibility(View.GONE); // 引用布局
		contentText.setVisibility(View.GONE); // 内容布局
		gameAreaText.setVisibility(View.GONE); // 游戏区
		medalView.setVisibility(View.GONE); // 勋章
		
		/** 设置楼层 */
		floorNum = replyMessage.getFloor();
		int floor = floorNum;
		
		// Whether the floor label is visible depends only on isSelfMessage. Its text is set
		// further down according to the send status.
		if(isSelfMessage){
			floorNumText.setVisibility(View.GONE); // 我发的不显示楼层
		}else{
			floorNumText.setVisibility(View.VISIBLE);
		}
		
		// 处理特殊符号
		if(replyMessage != null && !TextUtils.isEmpty(replyMessage.getContent())){
			// The decoded content is written back into the message itself, so later uses of
			// getContent see the decoded text.
			replyMessage.setContent(HtmlUtils.decodeText(replyMessage.getContent()));
		}
		
		// Only status 0 shows the praise control and a real floor: floor 12 gives "12" followed by
		// the floor string. Any other status hides praise and shows "?" in place of the number.
		// Status -1 shows the delete control here, and the switch below sets it again.
		if (replyMessage.getSendStatus() == 0) {
			praiseLayout.setVisibility(View.VISIBLE);
			deleteView.setVisibility(View.GONE);
			floorNumText.setText(floor + context.getResources().getString(R.string.floor));
		} else {
			praiseLayout.setVisibility(View.GONE);
			if (replyMessage.getSendStatus() == -1) {
				deleteView.setVisibility(View.VISIBLE);
			} else if (replyMessage.getSendStatus() == 1) {
				deleteView.setVisibility(View.GONE);
			}
			floorNumText.setText("?" + context.getResources().getString(R.string.floor));
		}
		
		// A new menu object is created for each bind, so it always refers to the reply just bound.
		replyMenu = new TopicManagerMenu(activity,replyMessage, "ReplyActivity");
		
		long time = replyMessage.getTime();
		// Called only for its effect before the static getServerTime. The time is shown relative
		// to server time rather than the device clock.
		ClockUtils.getInstance(context);
		timeText.setText(CommonUtils.getTimeAgoDetailed(time, ClockUtils.getServerTime()));
		// The count is drawn without animation here; animation is used only when the user changes
		// the praise.
		updatePraiseView(replyMessage.getPraiseCount(), replyMessage.isPraised(), false);
		
		ReplyMessage msg = replyMessage;
		
		/** ------------------------ 优先赋值昵称和头像 ------------------------ */
		nicknameText.setText(""); // 置空昵称
		headImage.setImageResource(R.drawable.default_head); // 置空头像
		
		userId = msg.getUserId();
		if (!TextUtils.isEmpty(userId)) {
			/** 查询数据库中此用户的信息 */
			UserInfo userInfo = UserInfoDb.loadUserInfo(context, userId);
			// A user the app has fetched is in the memory cache and is shown from there, nickname
			// and head; otherwise from the local database, or else it is requested.
			if(WemeApplication.memoryCache.get(userId) != null){ // 内存中存在此用户时直接赋值
				showUserInfo(((ChatUser) WemeApplication.memoryCache.get(userId)).toUserInfo());
			}else{
				if (userInfo != null) { // 存在本地缓存的用户信息，直接赋值
					showUserInfo(userInfo);
				} else { // 本地缓存不存在，则请求用户信息
					// 取消之前的头像加载
					imageLoader.cancelDisplayTask(headImage);
					// The pending avatar load is cancelled first so it cannot land in this view.
					// The user info arrives later through the callback; onUserInfoLoaded is the
					// entry that shows it.
					MessageApi.requestUserInfo(context, userId, new UserInfoCallback(this));
				}
			}
		}
		// --------------------------- 引用消息 -------------------------------------
		if(replyMessage != null && !TextUtils.isEmpty(replyMessage.getQuoteMessageId()) 
				&& !TextUtils.isEmpty(replyMessage.getQuoteContent()) && !TextUtils.isEmpty(replyMessage.getQuoteUserId())){
			// A quote is shown only when the quoted id, content and user id are all non-empty. If
			// the quoted message is missing from the store, or reading it returns null, the
			// deleted style is shown instead.
			if(messageStore.hasMessage(context,replyMessage.getQuoteMessageId())){
				cachedMessage = messageStore.getMessage(context, replyMessage.getQuoteMessageId(), MessageConstants.REPLY_TYPE);
				
				if(cachedMessage != null){
					// Kept in a field because bindQuote reads quoteMessageItem to pick how the
					// quote is worded.
					quoteMessageItem = MessageParser.toMessage(cachedMessage);
					quoteMessageItem.setContent(HtmlUtils.decodeText(quoteMessageItem.getContent()));
					
					// For the quoted author the local database is checked before the memory cache,
					// which is the reverse of the order used for the reply's own author. If the
					// user is in neither, quoteLayout stays hidden from the reset at the top of
					// bind.
					if(UserInfoDb.hasUserInfo(context, replyMessage.getQuoteUserId())){
						showQuoteNormal(); // 显示正常样式
						bindQuote(UserInfoDb.loadUserInfo(context,replyMessage.getQuoteUserId()).getNickname());
					}else if(WemeApplication.memoryCache.get(replyMessage.getQuoteUserId()) != null){
						showQuoteNormal(); // 显示正常样式
						bindQuote(((ChatUser) WemeApplication.memoryCache.get(replyMessage.getQuoteUserId())).getNickname());
					}
				}else{
					showQuoteDeleted();
				}
			}else{
				showQuoteDeleted();
			}
		}else{
			quoteLayout.setVisibility(View.GONE);
		}
		
		// 根据状态显示不同的界面
		switch (replyMessage.getSendStatus()) { 
		// Status -1: send-highlight background, status strip with the fail icon, and the delete
		// control shown.
		case -1:
			itemLayout.setBackgroundDrawable(CommUtils.getDrawableCompat(context,R.drawable.msg_reply_send_item_bg_selector));
			statusFailedLayout.setVisibility(View.VISIBLE);
			deleteView.setVisibility(View.VISIBLE);
			statusText.setText("\u53d1\u9001\u5931\u8d25\uff0c\u70b9\u51fb\u91cd\u53d1");
			statusText.setCompoundDrawables(getStatusIcon(R.drawable.message_send_fail_icon), null, null, null);
			break;
		case 0:
			// Status 0 shows the success strip only on the user's own messages; other people's
			// replies get the plain background and no strip.
			if (isSelfMessage) {
				itemLayout.setBackgroundDrawable(CommUtils.getDrawableCompat(context,R.drawable.msg_reply_send_item_bg_selector));
				statusFailedLayout.setVisibility(View.VISIBLE);
				deleteView.setVisibility(View.GONE);
				statusText.setText("\u53d1\u9001\u6210\u529f");
				statusText.setCompoundDrawables(getStatusIcon(R.drawable.message_send_suc_icon), null, null, null);
			} else {
				itemLayout.setBackgroundDrawable(CommUtils.getDrawableCompat(context,R.drawable.msg_reply_item_bg_selector));
				statusFailedLayout.setVisibility(View.GONE);
			}
			break;
		// Status 1: status strip with the sending icon and no delete control. Any other status
		// value skips the switch and keeps the background from a previous bind.
		case 1:
			itemLayout.setBackgroundDrawable(CommUtils.getDrawableCompat(context,R.drawable.msg_reply_send_item_bg_selector));
			statusFailedLayout.setVisibility(View.VISIBLE);
			deleteView.setVisibility(View.GONE);
			statusText.setText("\u53d1\u9001\u4e2d...");
			statusText.setCompoundDrawables(getStatusIcon(R.drawable.message_sending_icon), null, null, null);
			break;
		}
		
		/** ==============设置悬赏文字============== */
		ReplyMessage countMsg = replyMessage;
		// Only a positive reward shows the reward row; zero or a negative value hides it.
		if(countMsg.getReward() > 0){
			rewardLayout.setVisibility(View.VISIBLE);
			rewardText.setText(countMsg.getReward() + "");
		}else{
			rewardLayout.setVisibility(View.GONE);
		}
		
		// New listeners are attached on every bind. Each one holds this holder and acts on
		// whatever reply was bound last.
		headImage.setOnClickListener(new HeadClickListener(this, (byte) 0)); // 头像点击
		deleteView.setOnClickListener(new DeleteClickListener(this, (byte) 0)); // 删除
		resendButton.setOnClickListener(new ResendClickListener(this, (byte) 0)); // 重发
		praiseLayout.setOnClickListener(new PraiseClickListener(this, (byte) 0));
		itemLayout.setOnLongClickListener(new ItemLongClickListener(this, (byte) 0));
		itemLayout.setOnClickListener(new ReplyClickListener(this));
		
		// Only expand state 0 lifts the line limit. Other states keep whatever maximum the quote
		// view already has.
		if(replyMessage.quoteExpandState == 0){
			quoteText.setMaxLines(Integer.MAX_VALUE);
		}
		quoteText.getViewTreeObserver().addOnPreDrawListener(new ExpandPreDrawListener(this));// 设置监听器
		quoteHandleText.setOnClickListener(new ExpandClickListener(this));
		
		if(medalList != null && medalList.size() > 0){
			medalView.setVisibility(View.VISIBLE);
			medalView.setMedals(context, medalList);
		}else{
			medalView.setVisibility(View.GONE);
		}
		
		// The body is chosen by message type. 3001 is text only, 3002 is the image grid, 3003 is
		// the emoji image with optional text, and 3004 is the image grid plus text. Any other type
		// leaves the body hidden.
		switch(replyMessage.getMsgType()){
		case 3001:
			contentText.setVisibility(View.VISIBLE);
			MessageTextUtils.showContent(context, contentText, replyMessage.getContent());
			break;
		case 3002:
			imagesEmojiLayout.setVisibility(View.VISIBLE);
			replyImageView.setVisibility(View.VISIBLE);
			
			// Type 3002 alone sets the images block's margins to zero. Because the params object
			// is changed in place, the zero margins persist for later binds of this holder.
			imagesLayoutParams = (LinearLayout.LayoutParams) imagesEmojiLayout.getLayoutParams();
			imagesLayoutParams.setMargins(0, 0, 0, 0);
			imagesEmojiLayout.setLayoutParams(imagesLayoutParams);
			
			// Casts context to Activity, so the holder must be built with an Activity context or
			// image replies throw ClassCastException.
			replyImageView.setData((Activity) context, replyMessage,"");
			break;
		case 3003:
			imagesEmojiLayout.setVisibility(View.VISIBLE);
			emotionImage.setVisibility(View.VISIBLE);
			
			if(!TextUtils.isEmpty(replyMessage.getContent())){
				contentText.setVisibility(View.VISIBLE);
				MessageTextUtils.showContent(context, contentText, replyMessage.getContent());
			}
			
			// Width 0 keeps the emoji at its layout size.
			int width = 0;
			MessageTextUtils.showEmoji(context, replyMessage.getEmotionId(), width, emotionImage);
			break;
		case 3004:
			imagesEmojiLayout.setVisibility(View.VISIBLE);
			contentText.setVisibility(View.VISIBLE);
			replyImageView.setVisibility(View.VISIBLE);
			
			replyImageView.setData((Activity) context, replyMessage,"");
			MessageTextUtils.showContent(context, contentText, replyMessage.getContent());
			
			break;
		}
		
	}
	
	/** 用户信息获取后显示 */
	static void onUserInfoLoaded(ReplyItemHolder2 holder, UserInfo info) {
		// Static entry that lets code holding only the holder show user info that has been loaded.
		holder.showUserInfo(info);
	}
	
	/** 显示用户信息 */
	private void showUserInfo(UserInfo info){
		// Cancelling and resetting first ensures an earlier avatar request cannot finish into this
		// view after the new one starts.
		imageLoader.cancelDisplayTask(headImage);
		headImage.setImageResource(R.drawable.default_head);
		
		nicknameText.setText(info.getNickname());
		
		String headLogo = info.getAvatar();
		if (!RequestUtils.isHttpUrl(headLogo)) {
			headLogo = "file:///" + headLogo;
		}
		imageLoader.displayImage(headLogo, headImage, displayOptions);
	}
	
	/** 获取状态图标 */
	private Drawable getStatusIcon(int resId){
		// Bounds are set from the drawable's minimum size because setCompoundDrawables draws with
		// the drawable's own bounds; without them the icon would have no size.
		Drawable drawable = CommUtils.getDrawableCompat(context, resId);
		drawable.setBounds(
				0,
				0,
				drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
	   return drawable;
	}
	
	/** 绑定引用 */
	private void bindQuote(String nickname){
		// Every quote starts with this prefix. With a nickname of "Ann", and one-character at and
		// colon strings, the prefix is "@Ann : ", 7 characters, and the name colour covers indexes
		// 0 to 7.
		String nick = atText + nickname + separatorText;
		int nickLen = nick.length();
		
		// The wording depends on the quoted message's type. Text quotes its content; images use
		// the "sent pictures" string in the second view; emoji appends the "sent emoji" string
		// after any content; image-plus-text fills both views. Other types leave the text from a
		// previous bind.
		switch(quoteMessageItem.getMsgType()){
		case 3001:
			quotePicEmojiText.setVisibility(View.GONE);
			
			String text = nick + quoteMessageItem.getContent();
			SpannableString textSpan = buildQuoteSpan(nickLen, text);
			quoteText.setText(textSpan);

			break;
		case 3002:
			// For image quotes the main quote line is hidden and cleared, so only the second view
			// shows the prefix and the pictures label.
			quoteText.setVisibility(View.GONE);
			quoteText.setText("");
			
			String pics = nick + picsText;
			SpannableString picsSpan = buildQuoteSpan(nickLen, pics);
			quotePicEmojiText.setText(picsSpan);
			
			break;
		case 3003:
			quoteText.setVisibility(View.VISIBLE);
			quotePicEmojiText.setVisibility(View.GONE);
			
			if (!TextUtils.isEmpty(quoteMessageItem.getContent())) {
				String emojiText2 = nick + quoteMessageItem.getContent() + this.emojiText;
				SpannableString emojiSpan2 = buildQuoteSpan(nickLen, emojiText2);
				quoteText.setText(emojiSpan2);
			}else{
				String emojiText = nick + this.emojiText;
				SpannableString emojiSpan = buildQuoteSpan(nickLen, emojiText);
				quoteText.setText(emojiSpan);
			}
			break;
		case 3004:
			SpannableString textSpan2 = buildQuoteSpan(nickLen, nick + quoteMessageItem.getContent());
			quoteText.setText(textSpan2);
			// Unlike the other cases, the pictures label here has no nickname prefix and no span.
			// Visibility comes from showQuoteNormal, which makes both views visible.
			quotePicEmojiText.setText(picsText);
			break;
		}
	}
	
	/** 显示被删除后的引用样式 */
	private void showQuoteDeleted(){
		// Sets the same size, icon, colour and spacing properties as showQuoteNormal, so switching
		// a reused row between the two styles leaves nothing over from the other style.
		quoteLayout.setVisibility(View.VISIBLE);
		quoteText.setVisibility(View.VISIBLE);
		quotePicEmojiText.setVisibility(View.GONE);
		
		quoteText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		quoteText.setCompoundDrawables(getStatusIcon(R.drawable.message_send_fail_icon), null, null, null);
		quoteText.setTextColor(context.getResources().getColor(R.color.color_a8a8a8)); // 被删除后改变字体样式
		quoteText.setText(deletedText);
		quoteText.setLineSpacing(0, 1);
	}
	
	/** 显示正常引用样式 */
	private void showQuoteNormal(){
		quoteLayout.setVisibility(View.VISIBLE);
		quoteText.setVisibility(View.VISIBLE);
		quotePicEmojiText.setVisibility(View.VISIBLE);
		
		quoteText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		quoteText.setCompoundDrawables(null, null, null, null);
		quoteText.setTextColor(context.getResources().getColor(R.color.color_ababab));
		quoteText.setLineSpacing(context.getResources().getDimensionPixelSize(R.dimen.dp_4), 1);
	}
	
	private SpannableString buildQuoteSpan(int nickLen, String text){
		// Emoji codes in the text are replaced with drawables first; the name colour is then
		// applied from index 0 to nickLen on the result.
		SpannableString quoteSpan = EmojiSpans.replaceEmojiWithDrawables(context, (CharSequence) text);
		quoteSpan.setSpan(nameColorSpan, 0, nickLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return quoteSpan;
	}
	
	static void changePraise(ReplyItemHolder2 holder, boolean isPraised) {
		// Static entry that changes the praise state locally without sending a request.
		holder.updatePraise(isPraised);
	}
	
	/**
	 * 点赞
	 * 
	 * @param isPraised
	 *            已赞
	 */
	private void updatePraise(boolean isPraised) {
		// Local update: sets the flag, moves the count by one in the matching direction, redraws
		// with the animation, and hands the changed reply to the activity through updateReply.
		this.replyMessage.setPraised(isPraised);
		if (isPraised) {
			replyMessage.setPraiseCount(replyMessage.getPraiseCount() + 1);
		} else {
			replyMessage.setPraiseCount(replyMessage.getPraiseCount() - 1);
		}
		updatePraiseView(replyMessage.getPraiseCount(), replyMessage.isPraised(), true);
		this.activity.updateReply(replyMessage,this.isSelfMessage);
	}
	
	/** 点赞并提交 */
	static void praise(ReplyItemHolder2 holder) {
		// The local state changes before the request is sent, so the count updates at once.
		// PraiseCallback receives the server's answer.
		holder.updatePraise(true);
		Context context = holder.context;
		MessageApi.requestPraise(context, holder.replyMessage.getGroupId(), holder.replyMessage.getTopicId(),
				holder.replyMessage.getMessageId(), new PraiseCallback(holder));
	}
	
	/** 取消赞并提交 */
	static void cancelPraise(ReplyItemHolder2 holder) {
		// Mirrors praise: the count drops locally first, then the cancel request is sent with its
		// own callback.
		holder.updatePraise(false);
		Context context = holder.context;
		MessageApi.requestCancelPraise(context, holder.replyMessage.getGroupId(), holder.replyMessage.getTopicId(),
				holder.replyMessage.getMessageId(), new CancelPraiseCallback(holder));
	}
	
	static void animatePraiseView(ReplyItemHolder2 holder, int praiseNumber, boolean isPraised) {
		holder.updatePraiseView(praiseNumber, isPraised, true);
	}
	
	/** 赞或取消赞的赋值 */
	void updatePraiseView(int praiseNumber, boolean isPraised,boolean isAnim) {
		// Negative counts are clamped to 0, which hides the number. Counts above 999 show the
		// praise_num_cap string instead of digits, so 1000 shows the cap text and 999 shows "999".
		praiseNumber = praiseNumber < 0 ? 0 : praiseNumber;
		if (isPraised) {
			praiseNumText.setTextColor(context.getResources().getColor(R.color.color_1abc9c));
			praiseImage.setImageResource(R.drawable.msg_praise_focused);
		} else {
			praiseNumText.setTextColor(context.getResources().getColor(R.color.color_555555));
			praiseImage.setImageResource(R.drawable.msg_praise_normal);
		}
		String dataStr = "";
		if (praiseNumber < 0 || praiseNumber > 999) {
			dataStr = context.getResources().getString(R.string.praise_num_cap);
		} else {
			dataStr = praiseNumber + "";
		}
		
		if(praiseNumber == 0){
			praiseNumText.setVisibility(View.GONE);
			praiseNumText.setText("");
		}else{
			praiseNumText.setVisibility(View.VISIBLE);
			praiseNumText.setText(dataStr);
		}
		praiseNumText.setText(dataStr);
		if (isAnim) {
			// The animation is loaded from resources on each call and played on the praise icon
			// only.
			Animation shake_anim = AnimationUtils.loadAnimation(this.activity, R.anim.praise_anim);
			praiseImage.startAnimation(shake_anim);
		}
	}

	static void changeLike(ReplyItemHolder2 holder, boolean isLiked) {
		holder.updateLikeState(isLiked);
	}

	/**
	 *  @param isLiked
	 *            true 是点赞
	 */
	private void updateLikeState(boolean isLiked) {
		// Unlike updatePraise, only the message's liked flag and count are changed, with no view
		// redraw. The activity is told through updateReply.
		this.replyMessage.setLiked(isLiked);
		if (isLiked) {
			this.replyMessage.setLikeCount(this.replyMessage.getLikeCount() + 1);
		} else {
			this.replyMessage.setLikeCount(this.replyMessage.getLikeCount() - 1);
		}
		activity.updateReply(this.replyMessage,this.isSelfMessage);
	}
	
	static void like(ReplyItemHolder2 holder) {
		// The local like is recorded before the request, in the same order as praise.
		holder.updateLikeState(true);
		MessageApi.requestLike(holder.activity, holder.replyMessage.getGroupId(), holder.replyMessage.getTopicId(),
				holder.replyMessage.getMessageId(), new LikeCallback(holder));
	}
	
	static void cancelLike(ReplyItemHolder2 holder) {
		holder.updateLikeState(false);
		MessageApi.cancelCollectReply(holder.activity, holder.replyMessage.getGroupId(), holder.replyMessage.getTopicId(),
				holder.replyMessage.getMessageId(), new CancelLikeCallback(holder));
	}
	
	static void markReported(ReplyItemHolder2 holder, boolean isReported) {
		// Only the flag on the message changes. buildMenuItems reads it to decide between the
		// "report" and "has reported" entries.
		holder.replyMessage.setReported(isReported);
		holder.activity.updateReply(holder.replyMessage, holder.isSelfMessage);
	}
	
	/** 举报这条回复 */
	static void report(ReplyItemHolder2 holder, String reason) {
		// Does nothing without an activity. The operator is created on first use and reused by
		// later reports from this holder.
		if (holder.activity != null) {
			if (holder.replyOperator == null) {
				holder.replyOperator = new ReplyOperator();
			}
			holder.replyOperator.report(holder.activity, holder.replyMessage.getUserId(), holder.replyMessage.getGroupId(),
					holder.replyMessage.getReplyKey(), holder.replyMessage.getMessageId(), reason,
					new ReportCallback(holder), new CancelFlagListener(holder), new ResetFlagCallback(holder));
		}
	}
	
	/** 联网时显示删除确认框，同一时间只显示一个 */
	static void showDeleteDialog(ReplyItemHolder2 holder) {
		// Nothing happens without a network connection, or while a delete dialog from this holder
		// is already open. isDeleting stays true until resetDeleting clears it.
		if (RequestUtils.checkNetwork(holder.context) && !holder.isDeleting) {
			holder.isDeleting = true;
			WemeTipsDialog dialog = new WemeTipsDialog(holder.activity,
					holder.context.getResources().getString(R.string.delete_msg_sure_text),
					new DeleteDialogListener(holder), (byte) 0);
			dialog.setConfirmText(holder.context.getResources().getString(R.string.delete_str));
			dialog.setCancelText(holder.context.getResources().getString(R.string.set_btn_cancelbtn_text));
			dialog.show();
			// The dismiss listener is attached after show; it is created with this holder.
			dialog.setOnDismissListener(new DismissResetListener(holder));
		}
	}
	
	/** 组装长按菜单 */
	static void buildMenuItems(ReplyItemHolder2 holder) {
		// Entries are appended to menuItems without clearing it, so the list must be emptied
		// before each call or entries will repeat. The collect entry is always first and reflects
		// the current collected state.
		if (holder.replyMessage.isCollected()) {
			holder.menuItems.add(holder.context.getResources().getString(R.string.collect_dialog_delete));
		} else {
			holder.menuItems.add(holder.context.getResources().getString(R.string.more_collect_tx));
		}
		// The report entry appears only on other users' replies. Own replies instead get the
		// delete entry at index 1, inserted after copy has been added: own gives [collect, delete,
		// copy], others give [collect, report, copy].
		if (!UserInfo.getCurrentUserId(holder.context).equals(holder.replyMessage.getUserId())) {
			if (holder.replyMessage.isReported()) {
				holder.menuItems.add(holder.context.getResources().getString(R.string.has_reported));
			} else {
				holder.menuItems.add(holder.context.getResources().getString(R.string.report));
			}
		}
		holder.menuItems.add(holder.context.getResources().getString(R.string.copy_str));
		if (UserInfo.getCurrentUserId(holder.context).equals(holder.replyMessage.getUserId())) {
			holder.menuItems.add(1, holder.context.getResources().getString(R.string.delete_chat_message));
		}
	}
	
	/** 删除本地消息的确认框 */
	static void showLocalDeleteDialog(ReplyItemHolder2 holder) {
		// Unlike showDeleteDialog, this dialog has no network check and no isDeleting guard, and
		// its confirm goes to ReplyActionListener.
		WemeTipsDialog dialog = new WemeTipsDialog(holder.activity,
				holder.context.getResources().getString(R.string.delete_msg_sure_text),
				new ReplyActionListener(holder), (byte) 0);
		dialog.setConfirmText(holder.context.getResources().getString(R.string.delete_str));
		dialog.setCancelText(holder.context.getResources().getString(R.string.set_btn_cancelbtn_text));
		dialog.show();
	}
	
	public final int getPosition() {
		// Position is set only through setPosition; bind does not change it.
		return position;
	}
	
	public final void setPosition(int position) {
		this.position = position;
	}
	
}
