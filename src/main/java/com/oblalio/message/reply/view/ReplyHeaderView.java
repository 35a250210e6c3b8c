/*
 * Builds the header row of a topic's reply list and keeps it current: author, title, body,
 * counters, tags, badges and an optional channel banner. The activity constructs it with the
 * message and channel, then calls createView once to inflate the layout and find every view. Later
 * calls to bindMessage, setMessage or bindMessageItem refresh it. The praise, collect, delete and
 * report actions first change the shared message and pass it to the activity through
 * setMainMessage, then call the server. Package-private callback classes clear the collecting,
 * deleting and tipOffing flags, and the collect callbacks reverse the state change on failure.
 */
package com.oblalio.message.reply.view;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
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
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblalio.channel.db.ChannelInfoDao;
import com.oblalio.channel.model.Channel;
import com.oblalio.comm.WemeApplication;
import com.oblalio.comm.usercache.UserInfoDb;
import com.oblalio.comm.model.BwComment;
import com.oblalio.comm.model.ChatUser;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.util.AppLog;
import com.oblalio.comm.util.HtmlUtils;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.game.download.DownloadManager;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.message.callback.MessageApi;
import com.oblalio.message.callback.ReplyOperator;
import com.oblalio.message.data.TagsManager;
import com.oblalio.message.channeldb.ChannelMessageDao;
import com.oblalio.message.manager.ImageUtils;
import com.oblalio.message.manager.MessageTextUtils;
import com.oblalio.message.model.PraiseInfo;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.message.reply.ReplyActivity;
import com.oblalio.view.MainMsgTagsView;
import com.oblalio.view.ToastDialogs;
import com.oblalio.view.TopicManagerMenu;
import com.oblalio.view.WemeTipsDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ReplyHeaderView implements ReplyItemRenderer {

	/**
	 * The topic being shown. The praise, collect and report helpers change it in place, and so
	 * does bindMessage when it decodes HTML.
	 */
	ReplyMessage message;
	ReplyActivity activity;
	
	View headerView;
	private ImageView userHeadImg;
	private TextView titleText;
	private TextView contentText;
	private TextView replyNumText;
	private TextView loveNumText;
	private TextView nicknameText;
	private TextView topicTimeText;
	private TextView managerText;
	private TextView channelNameText;
	private TextView channelTopicNumText;
	private NewArticleView textImageView;
	private MainMsgTagsView msgTagsView;
	private ShowImageViewForMain showImageView;
	TopicManagerMenu managerPopup;
	private ImageView threePointImg;
	private ImageView loveNumImg;
	private LinearLayout managerLayout;
	private ImageView channelIconImg;
	
	private LinearLayout picVideoLayout;
	private LinearLayout headVideoLayout;
	private ImageView videoPlayImg;
	private TextView editTimeText;
	/**
	 * The application context taken from the activity. Dialogs, the toast helper and the praise
	 * animation use the activity itself instead.
	 */
	Context context;
	/**
	 * The view last passed to recycleView, stored before the three-point menu is triggered.
	 */
	View clickedView;
	
	private TextView scanNumText;
	
	private LinearLayout.LayoutParams layoutParams;
	
	/**
	 * Cleared by the collect and cancel-collect callbacks when the server answers.
	 */
	boolean collecting = false;
	
	private List replyList;
	private BwComment listExtra;
	private Map extraMap;

	private TextView essenceNumText;
	private TextView giftNumText;
	private TextView rewardNumText;
	
	private View essenceLayout;
	private View giftLayout;
	private View rewardLayout;
	private View solvedLayout;
	private DownloadManager gameInfo;
	private LayoutInflater inflater;
	ToastDialogs toast;
	ReplyOperator tipOffHelper;
	ChannelMessageDao replyLoader;
	boolean pending = false;
	/**
	 * Cleared by TipOffCallback, TipOffCancelListener and TipOffDoneCallback, one for each way a
	 * report can end.
	 */
	boolean tipOffing = false;
	/**
	 * While true, showDeleteDialog opens no second dialog. DeleteDismissListener clears it on
	 * dismiss.
	 */
	boolean deleting = false;
	private SpannableStringBuilder unreadText;

	private ForegroundColorSpan unreadSpan;
	String userId;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions headOptions;
	DisplayImageOptions channelIconOptions;
	private DisplayImageOptions failOptions;
	
	/**
	 * setChannel shows the channel banner only when this is true. setEditable overwrites it.
	 */
	private boolean channelMode = false;
	private View channelLayout;
	private View praiseLayout;
	
	Channel channel;
	
	/**
	 * Admin user ids split from the channel's comma-separated list, or null when that list is
	 * empty. Decides whether the manager entry is shown.
	 */
	private String[] topicTags;

	protected ArrayList items;
	
	/**
	 * Requires a non-null channel, because its admin users are read here. Head images fall back to
	 * the default avatar and fade in over 100 ms. failOptions shows a failure color while loading
	 * and for empty or failed images.
	 */
	public ReplyHeaderView(ReplyActivity activity, 
			ReplyMessage message, Channel channel, boolean channelMode,
			DownloadManager game,
			Map extraMap) {
		this.activity = activity;
		this.context = activity.getApplicationContext();
		this.message = message;
		this.channel = channel;
		this.channelMode = channelMode;
		this.gameInfo = game;
		this.extraMap = extraMap;
		this.inflater = LayoutInflater.from(context);
		this.toast = new ToastDialogs(this.activity);
		this.replyLoader = new ChannelMessageDao();
		this.userId = UserInfo.getCurrentUserId(context);
		this.imageLoader = ImageLoader.getInstance();
		this.headOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_head).showImageForEmptyUri(R.drawable.default_head).showImageOnFail(R.drawable.default_head)
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new FadeInBitmapDisplayer(100))
				.build();
		
		this.failOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.color.uil_failure).showImageOnFail(R.color.uil_failure)
				.showImageOnLoading(R.color.uil_failure).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.NONE).build();
		
		// A fixed video box size from ImageUtils, centered. createView applies it to
		// headVideoLayout.
		this.layoutParams = new LinearLayout.LayoutParams(ImageUtils.videoWidth, ImageUtils.videoHeight);
		this.layoutParams.gravity = Gravity.CENTER;
		// Example: "12,34" gives {"12","34"}, while an empty or null list gives null instead of an
		// empty array.
		topicTags = TextUtils.isEmpty(this.channel.getAdminUsers()) ? null : this.channel.getAdminUsers().split(",");
		
	}

	/**
	 * Must run before bindMessage and the other update methods, because it assigns every view
	 * field they use. It inflates the layout without attaching it to parent and binds the message.
	 * It then attaches video playback to both the video box and the play icon, and sets click
	 * handlers for opening, the avatar, the menu and praise.
	 */
	@Override
	public View createView(ViewGroup parent, List replies, BwComment listExtra) {
		this.headerView = inflater.inflate(
				R.layout.message_reply_listview_header_strategy, parent, false);
		//关联专区
		this.channelLayout = this.headerView.findViewById(R.id.msg_reply_channel_view);
		channelIconImg = (ImageView) this.headerView.findViewById(R.id.channel_icon_img);
		this.channelNameText = (TextView) this.headerView.findViewById(R.id.channel_name_txt);
		this.channelTopicNumText = (TextView) this.headerView.findViewById(R.id.channel_topic_num_txt);
		
		//包含标志的部分
		this.essenceLayout = this.headerView.findViewById(R.id.msg_reply_lv_head_essence_lin);
		this.giftLayout = this.headerView.findViewById(R.id.msg_reply_lv_head_gift_lin);
		this.rewardLayout = this.headerView.findViewById(R.id.msg_reply_lv_head_reward_lin);
		this.solvedLayout = this.headerView.findViewById(R.id.id_ll_msg_solved_item);
		
		this.essenceNumText = (TextView) this.headerView.findViewById(R.id.msg_reply_lv_head_essence_txt);
		this.giftNumText = (TextView) this.headerView.findViewById(R.id.msg_reply_lv_head_gift_txt);
		this.rewardNumText = (TextView) this.headerView.findViewById(R.id.msg_reply_lv_head_reward_num_txt);
		
		this.threePointImg = (ImageView) this.headerView.findViewById(R.id.msg_reply_lv_head_three_point_img);
		this.userHeadImg = (ImageView) this.headerView.findViewById(R.id.msg_reply_lv_head_user_head_img);
		this.textImageView = (NewArticleView) this.headerView.findViewById(R.id.msg_reply_item_textImageView);
		this.nicknameText = (TextView) this.headerView.findViewById(R.id.msg_reply_lv_head_nickname_txt);
		this.topicTimeText = (TextView) this.headerView.findViewById(R.id.msg_reply_lv_head_topic_time_txt);
		
		this.editTimeText = (TextView) this.headerView.findViewById(R.id.edit_time);
		this.contentText = (TextView) this.headerView.findViewById(R.id.msg_reply_lv_head_topic_content_txt);
		this.scanNumText = (TextView) this.headerView.findViewById(R.id.msg_reply_lv_head_scan_num_txt);
		this.loveNumText = (TextView) this.headerView.findViewById(R.id.msg_reply_lv_head_love_num_txt);
		this.replyNumText = (TextView) this.headerView.findViewById(R.id.msg_reply_lv_head_reply_num_txt);
		this.msgTagsView = (MainMsgTagsView) this.headerView.findViewById(R.id.msg_reply_lv_head_tags_view);
		this.praiseLayout = this.headerView.findViewById(R.id.msg_reply_lv_head_praise_lin);
		this.loveNumImg = (ImageView) this.headerView.findViewById(R.id.msg_reply_lv_head_love_num_img);
		this.picVideoLayout = (LinearLayout) this.headerView.findViewById(R.id.msg_reply_pic_video_lin);
		this.headVideoLayout = (LinearLayout) this.headerView.findViewById(R.id.msg_reply_head_video_lin);
		this.showImageView = (ShowImageViewForMain) this.headerView.findViewById(R.id.msg_reply_item_showImageView);
		this.videoPlayImg = (ImageView) this.headerView.findViewById(R.id.msg_reply_head_video_play_img);
		this.titleText = (TextView) this.headerView.findViewById(R.id.title);
		this.managerLayout = (LinearLayout) this.headerView.findViewById(R.id.msg_reply_lv_head_topic_manager_lin);
		this.managerText = (TextView) this.headerView.findViewById(R.id.msg_reply_lv_head_topic_manager_txt);
		
		this.headVideoLayout.setLayoutParams(this.layoutParams);
		
		bindMessage(this.message, replies, listExtra);
		final ReplyMessage message = this.message;
		MessageTextUtils.bindVideoView(activity, message, headVideoLayout, "");
		MessageTextUtils.bindVideoView(activity, message, videoPlayImg, "");
		this.headerView.setOnClickListener(new ReplyOpenClickListener(this));
		this.userHeadImg.setOnClickListener(new ReplyTopicClickListener(this, message) );
		this.threePointImg.setOnClickListener( new ReplyHeaderMenuClickListener(this, message));
		this.praiseLayout.setOnClickListener(new ReplyPraiseClickListener(this));
		return this.headerView;
	}

	/**
	 * Sets every content area to GONE first, so rebinding a message of another type leaves no
	 * views from the previous one. The switch below then shows only the areas the type needs.
	 */
	@Override
	public void bindMessage(ReplyMessage message, List replies,
			BwComment listExtra) {
		this.message = message;
		this.replyList = replies;
		this.listExtra = listExtra;
		//初始化布局
		this.contentText.setVisibility(View.GONE);
		this.textImageView.setVisibility(View.GONE);
		this.showImageView.setVisibility(View.GONE);
		this.picVideoLayout.setVisibility(View.GONE);
		this.headVideoLayout.setVisibility(View.GONE);
		refreshManagerVisibility();
		this.setChannel(channel);
		// Decodes HTML in the content and stores the result back into the message.
		if (this.message != null 
				&& this.message.getContent() != null
				&& !this.message.getContent().isEmpty()) {
			this.message.setContent(
					HtmlUtils.decodeText(this.message.getContent()));
		}
		this.titleText.setText(message.getTitle());
		//计算时间
		this.topicTimeText.setText(CommonUtils.formatDateTime(this.message.getCreateTime()));
		
		this.scanNumText.setText(MessageTextUtils.formatCount(this.message.getScanCount()));
		this.replyNumText.setText(MessageTextUtils.formatReplyCount(this.context, this.message.getReplyCount()));
		this.updateEditTime(message);
		this.updatePraise(this.message.getPraiseCount(), this.message.isPraised(), false);
		// Cleared first, so the previous author never stays visible while the lookup below runs.
		this.nicknameText.setText("");
		this.userHeadImg.setImageResource(R.drawable.default_head);
		// Lookup order: memory cache, then the local user database. Only if both miss is the user
		// fetched from the server, and ReplyDataCallback receives the result.
		if (!TextUtils.isEmpty(this.message.getUserId())) {
			UserInfo user = UserInfoDb.loadUserInfo(this.context, this.message.getUserId());
			// A user the app has fetched is in the memory cache and is shown from there.
			if (WemeApplication.memoryCache.get(this.message.getUserId()) != null) {
				this.showUser(((ChatUser) WemeApplication.memoryCache.get(this.message.getUserId())).toUserInfo());
			} else {
				if (user != null) {
					this.showUser(user);
				} else {
					MessageApi.fetchUserInfo(this.context, this.message.getUserId(), new ReplyDataCallback(this));
				}
			}
		}
		this.updateCounts(this.message);
		// Tags are fetched twice, once for the size check and once to set them. An empty list
		// hides the tag row.
		if(TagsManager.getInstance().getTopicTags(this.context, this.message.getTopicId()).size()>0){
			this.msgTagsView.setVisibility(View.VISIBLE);
			this.msgTagsView.setTags(this.activity, TagsManager.getInstance().getTopicTags(this.context, this.message.getTopicId()));
		}else{
			this.msgTagsView.setVisibility(View.GONE);
		}
		
		
		// A new menu is built on every bind so it holds the current message. ManagerClickListener
		// reads this field at click time.
		this.managerPopup = new TopicManagerMenu(this.activity, 
				this.managerLayout, 
				this.managerText,
				this.message,
				"ReplyActivity");
		this.managerLayout.setOnClickListener(new ManagerClickListener(this));
		
		this.channelLayout.setOnClickListener(new ReplyHeaderChannelClickListener(this));
		String content = this.message.getContent();
		String topicId = this.message.getTopicId();
		// When present, the display content replaces the raw content for every type below.
		if(!TextUtils.isEmpty(this.message.getDisplayContent())){
			content = this.message.getDisplayContent();
		}
		// 3001 shows text only. 3002 shows images. 3004 shows images and text. 3005 shows a video
		// cover with optional text. 3007 and 3008 use the article view or plain text. Any other
		// type leaves all content areas hidden by the reset above.
		switch(this.message.getMsgType()){
		//纯文本
		case 3001:
			this.contentText.setVisibility(View.VISIBLE);
			MessageTextUtils.bindContentText(this.activity, this.contentText, content, topicId);
			break;
		case 3002:
			this.picVideoLayout.setVisibility(View.VISIBLE);
			this.showImageView.setVisibility(View.VISIBLE);
			this.showImageView.setData(this.activity, this.message, "");
			break;
		case 3005:
			this.picVideoLayout.setVisibility(View.VISIBLE);
			this.headVideoLayout.setVisibility(View.VISIBLE);
			this.videoPlayImg.setVisibility(View.VISIBLE);
			//显示自定义内容视频图片
			if(this.channel == null){
				this.channel = ChannelInfoDao.getChannelWithRelation(this.context, this.message.getChannelId(), UserInfo.getCurrentUserId(this.context));
			}
			String videoUrl = "";
			if (!TextUtils.isEmpty(this.channel.getVideoIconUrl())) {
				videoUrl = this.channel.getVideoIconUrl();
			}else{
				videoUrl = "http://pic.example/data/default_video_cover.jpg";
			}
			MessageTextUtils.loadBackground(this.context, this.headVideoLayout, videoUrl, this.failOptions);
			if (!TextUtils.isEmpty(content)) {
				this.contentText.setVisibility(View.VISIBLE);
				MessageTextUtils.bindContentText(this.activity, this.contentText, content, topicId);
			}else{
				this.contentText.setVisibility(View.GONE);
			}
			break;
		case 3004:
			this.picVideoLayout.setVisibility(View.VISIBLE);
			this.showImageView.setVisibility(View.VISIBLE);
			this.contentText.setVisibility(View.VISIBLE);
			MessageTextUtils.bindContentText(this.activity, this.contentText, content, topicId);
			this.showImageView.setData(this.activity, this.message, "");
			break;
		case 3007:
		case 3008:
			// Content containing a separator goes to the article view together with the game info
			// and extra map; otherwise it is shown as plain text.
			if(HtmlUtils.containsAnySeparator(content)){
				this.textImageView.setVisibility(View.VISIBLE);
				this.textImageView.bindReplyWithExtras(message, "", activity, false, this.gameInfo, this.extraMap);
			}else{
				this.contentText.setVisibility(View.VISIBLE);
				MessageTextUtils.bindContentText(this.activity, this.contentText, content, topicId);
			}
			break;
		}
	}
	
	/**
	 * Shows the edit line only for a positive edit time; zero or a negative value hides it.
	 */
	private void updateEditTime(ReplyMessage message2) {
		long editTime = message2.getEditTime();
		editTimeText.setVisibility(editTime > 0 ? View.VISIBLE : View.GONE);
		if (editTime > 0) {
			editTimeText.setText(editTimeText.getContext().getResources().getString(R.string.topic_edit_time, CommonUtils.formatDateTime(this.message.getEditTime())));
		}
	}

	/**
	 * Marks the topic praised and adds one before the request, so the counter changes at once.
	 * ReplyHeaderPraiseCallback receives the server answer.
	 */
	void praise() {
		this.updatePraiseState(true);
		MessageApi.praiseTopic(this.context, this.message.getChannelId(), this.message.getSectionId(),
				this.message.getTopicId(), new ReplyHeaderPraiseCallback(this));
	}

	/**
	 * The reverse of praise: removes the mark and subtracts one first, then asks the server, with
	 * ReplyPraiseRetryCallback handling the reply.
	 */
	void cancelPraise() {
		this.updatePraiseState(false);
		MessageApi.cancelPraiseTopic(this.context, this.message.getChannelId(), this.message.getSectionId(),
				this.message.getTopicId(), new ReplyPraiseRetryCallback(this));
	}

	/**
	 * Moves the stored count by exactly one, redraws with the animation and hands the message to
	 * the activity. Example: count 4 with true gives 5, shown in the praised color. Count 0 with
	 * false stores -1, which updatePraise shows as hidden.
	 */
	void updatePraiseState(boolean isPraise) {
		this.message.setPraised(isPraise);
		if (isPraise) {
			this.message.setPraiseCount(this.message.getPraiseCount() + 1);
		} else
			this.message.setPraiseCount(this.message.getPraiseCount() - 1);
		this.updatePraise(this.message.getPraiseCount(), this.message.isPraised(), true);
		
		this.activity.setMainMessage(this.message, false);
	}

	/**
	 * Opens the confirm dialog only when the network check passes and no dialog is already open;
	 * ReplyOperationListener handles the confirm. deleting stays true until DeleteDismissListener
	 * runs on dismiss.
	 */
	void showDeleteDialog() {
		if (RequestUtils.checkNetwork(this.context) && !this.deleting) {
			this.deleting = true;
			WemeTipsDialog dialog = new WemeTipsDialog(this.activity,
					this.context.getResources().getString(R.string.delete_msg_sure_text),
					new ReplyOperationListener(this), (byte) 0);
			dialog.setConfirmText(this.context.getResources().getString(R.string.delete_str));
			dialog.setCancelText(this.context.getResources().getString(R.string.set_btn_cancelbtn_text));
			dialog.show();
			dialog.setOnDismissListener(new DeleteDismissListener(this));
		}
	}

	/**
	 * Like praise, the collected flag and count change before the request, and CollectCallback
	 * reverses them on failure.
	 */
	void collect() {
		this.updateCollectState(true);
		MessageApi.collectTopic(this.activity, this.message.getChannelId(), this.message.getSectionId(),
				this.message.getTopicId(), new CollectCallback(this));
	}

	/**
	 * CancelCollectCallback marks the topic collected again if this request fails.
	 */
	void cancelCollect() {
		this.updateCollectState(false);
		MessageApi.cancelCollectTopic(this.activity, this.message.getChannelId(), this.message.getSectionId(),
				this.message.getTopicId(), new CancelCollectCallback(this));
	}

	/**
	 * Does nothing without an activity. The report helper is created on first use and reused
	 * afterwards.
	 */
	void tipOff(String reason) {
		if (this.activity != null) {
			if (this.tipOffHelper == null) {
				this.tipOffHelper = new ReplyOperator();
			}
			this.tipOffHelper.reportTopic(this.activity, this.message.getUserId(), this.message.getChannelId(),
					this.message.getTopicId(), this.message.getTopicId(), reason, new TipOffCallback(this),
					new TipOffCancelListener(this), new TipOffDoneCallback(this));
		}
	}

	/**
	 * TipOffCallback passes true on success and false on failure; the message is then handed to
	 * the activity.
	 */
	void updateTipOffState(boolean reported) {
		this.message.setReported(reported);
		this.activity.setMainMessage(this.message, false);
	}

	/**
	 * Shows up to three badges. The essence badge appears when the flags string contains "1" as a
	 * substring, so "12" also matches. It shows the score, or 200 when the score is 0. Example:
	 * flags "1" with score 0 shows 200, and score 35 shows 35.
	 */
	private void updateCounts(ReplyMessage message) {
		
		if(message.getFlags().contains("1"))
		{
			this.essenceLayout.setVisibility(View.VISIBLE);
			this.essenceNumText.setText(message.getEssenceScore() + "");
			if(message.getEssenceScore() == 0)
			{
				this.essenceNumText.setText("200");
			}
			else
			{
				this.essenceNumText.setText(message.getEssenceScore() + "");
			}
		}
		else
		{
			this.essenceLayout.setVisibility(View.GONE);
		}
		
		// The gift badge appears only for a positive count.
		if(message.getGiftCount() > 0)
		{
			this.giftLayout.setVisibility(View.VISIBLE);
			this.giftNumText.setText(message.getGiftCount() + "");
		}
		else
		{
			this.giftLayout.setVisibility(View.GONE);
		}
		
		// Reward state 3 shows the reward amount, state 2 shows the solved mark instead, and any
		// other state hides both.
		if(message.getRewardState() == 3)
		{
			this.rewardLayout.setVisibility(View.VISIBLE);
			this.solvedLayout.setVisibility(View.GONE);
			this.rewardNumText.setText(message.getRewardAmount() + "");
		}
		else if(message.getRewardState() == 2)
		{
			this.rewardLayout.setVisibility(View.GONE);
			this.rewardNumText.setText("");
			this.solvedLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			this.rewardLayout.setVisibility(View.GONE);
			this.solvedLayout.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Moves the collect count one step in the given direction and hands the message to the
	 * activity; the count is not clamped. Example: 7 with false gives 6.
	 */
	void updateCollectState(boolean isCollect) {
		if(isCollect) {
			this.message.setCollected(isCollect);
			this.message.setCollectCount(this.message.getCollectCount() + 1);
		} else {
			this.message.setCollected(isCollect);
			this.message.setCollectCount(this.message.getCollectCount() - 1);
		}
			
		this.activity.setMainMessage(
				this.message, false);
	}

	

	/**
	 * For a new message, refreshes only the counters, badges, edit time and manager visibility,
	 * leaving the body, author and tags as they were bound. A null message is ignored.
	 */
	@Override
	public void setMessage(ReplyMessage message) {
		if (message != null) {
			this.message = message;
			this.scanNumText.setText(MessageTextUtils.formatCount(this.message.getScanCount()));
			this.replyNumText.setText(MessageTextUtils.formatReplyCount(this.context, this.message.getReplyCount()));
			this.updatePraise(message.getPraiseCount(), message.isPraised(), false);
			this.updateCounts(this.message);
			this.updateEditTime(this.message);
			refreshManagerVisibility();
		}
	}

	/**
	 * HTTP addresses load directly. Any other value is treated as a local path and prefixed with
	 * the file scheme. Loading, empty and failed images show the default avatar.
	 */
	void showUser(UserInfo user) {
		nicknameText.setText(user.getNickname());
		String head = user.getHeadUrl();
		if(RequestUtils.isHttpUrl(head))
		{
			this.imageLoader.displayImage(
					head, 
					userHeadImg, headOptions, null);
		}
		else
		{
			this.imageLoader.displayImage("file:///" + head, userHeadImg, headOptions, null);
		}
	}

	/**
	 * Stores the given view, then triggers the three-point menu as if it were tapped, so
	 * ReplyHeaderMenuClickListener runs with clickedView already set.
	 */
	@Override
	public void recycleView(View view) {
		this.clickedView = view;
		this.threePointImg.performClick();
	}

	@Override
	public void showTitleOptions(View anchor) {
		recycleView(anchor);
	}

	/**
	 * Only refreshes the article view's adapter.
	 */
	@Override
	public void onResume() {
		refresh();
	}

	/**
	 * Does nothing when no menu has been built yet, that is, before the first bindMessage.
	 */
	static void hideManagerPopup(ReplyHeaderView header) {
		if (header.managerPopup != null) {
			header.managerPopup.dismissManagerMenu();
		}
	}

	void updatePraiseWithAnimation(int count, boolean praised) {
		this.updatePraise(count, praised, true);
	}

	/**
	 * Negative counts are clamped to 0, and 0 hides the number; for example, -2 is hidden. The
	 * text color and icon follow praised. The animation plays only when requested, as
	 * updatePraiseState and updatePraiseWithAnimation do.
	 */
	private void updatePraise(int count, boolean praised, boolean withAnimation) {
		count = Math.max(count, 0);
		if (count == 0) {
			this.loveNumText.setVisibility(View.GONE);
			this.loveNumText.setText("");
		} else {
			this.loveNumText.setVisibility(View.VISIBLE);
			this.loveNumText.setText(MessageTextUtils.formatPraiseCount(context, count));
		}

		if (praised) {
			this.loveNumText
					.setTextColor(context.getResources().getColor(R.color.color_1abc9c));
			this.loveNumImg.setImageResource(R.drawable.msg_praise_focused);
		} else {
			this.loveNumText
					.setTextColor(context.getResources().getColor(R.color.color_555555));
			this.loveNumImg.setImageResource(R.drawable.msg_praise_normal);
		}

		if (count == 0) {
			this.loveNumText.setVisibility(View.GONE);
			this.loveNumText.setText("");
		} else {
			this.loveNumText.setVisibility(View.VISIBLE);
			this.loveNumText.setText(MessageTextUtils.formatPraiseCount(context, count));
		}

		if (withAnimation) {
			this.loveNumImg.startAnimation(AnimationUtils.loadAnimation(
					this.activity, R.anim.praise_anim));
		}
	}

	
	@Override
	public void bindMessageItem(PraiseInfo praiseInfo, ReplyMessage message) {
		if(message != null){
			this.updatePraise(message.getPraiseCount(), message.isPraised(), false);
			this.scanNumText.setText(MessageTextUtils.formatCount(praiseInfo.getScanCount()));
			this.replyNumText.setText(MessageTextUtils.formatReplyCount(this.context, this.message.getReplyCount()));
		}
	}

	@Override
	public void setChannel(Channel channel) {
		// The banner shows only with a non-null channel, channelMode true, and the activity opened
		// from one of the two channel list pages; otherwise it is hidden.
		if(channel != null && channelMode){
			if("ChannelMainList".equals(this.activity.getFromPage()) || "channelStrategyList".equals(this.activity.getFromPage()))
			{
				AppLog.logDebug("morgan", "replyHeadview   stragy   unreadNum = " + channel.getMemberStatus());
				this.unreadSpan = new ForegroundColorSpan(this.context.getResources().getColor(R.color.color_1abc9c));
				this.unreadText = new SpannableStringBuilder();
				// Member status is shown as the new-topic count, colored from the first space to
				// the last. Example: prefix "New" and 5 give "New  5 ", so the span runs from 3 to
				// 6 and covers "  5".
				this.unreadText.append(context.getResources().getString(R.string.message_new_top) + "  " + channel.getMemberStatus() + " ");
				this.unreadText.setSpan(this.unreadSpan, this.unreadText.toString().indexOf(" "), this.unreadText.toString().lastIndexOf(" "), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				
				this.channelLayout.setVisibility(View.VISIBLE);
				// A zero or negative value leaves the count text empty, while the icon and name
				// are still shown.
				if(channel.getMemberStatus()>0){
					this.channelTopicNumText.setText(unreadText);
				}else{
					this.channelTopicNumText.setText("");
				}
				this.imageLoader.displayImage(channel.getChannelHeadUrl(), this.channelIconImg, this.channelIconOptions);
				this.channelNameText.setText(channel.getChannelName());
			} else {
				this.channelLayout.setVisibility(View.GONE);
			}
		} else {
			this.channelLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Only stores channelMode; the banner changes at the next setChannel call, which bindMessage
	 * makes.
	 */
	@Override
	public void setEditable(boolean editable) {
		channelMode = editable;
	}

	@Override
	public void refresh() {
		// textImageView is null until createView runs.
		if (textImageView != null) {
			textImageView.refreshAdapter();
		}
	}

	/**
	 * Reads the current user id afresh each time instead of using the userId field. The manager
	 * entry shows only when that id is in topicTags.
	 */
	private void refreshManagerVisibility() {
		String userId = UserInfo.getCurrentUserId(context);
		if(MessageTextUtils.containsUser(topicTags, userId)){
			managerLayout.setVisibility(View.VISIBLE);
		}else{
			managerLayout.setVisibility(View.GONE);
		}
	}

}
