/*
 * Shows one channel topic with its replies: a header view for the main message, a list of reply
 * sections, and a bottom input bar for sending text, image or expression replies. onCreate reads a
 * MessageTopicArgs extra and, depending on the page the user came from, resolves channelId,
 * channel and mainMessage from the intent, the channel table or the local message store; if that
 * fails it shows a toast and finishes after 300 ms. loadChannel then fetches whatever is still
 * missing and hands control to a TaskCallback, while loadReplies pages replies from the server and
 * saveReplies caches them locally. The lists wonderfulList, sentMessages, failedList, hotList and
 * relatedTopics hold the data, and refreshList rebuilds displayItems, the list given to
 * ReplyListAdapter, from them after each change. Send results, deletions and profile changes
 * arrive through broadcast receivers registered in onCreate and through EventBus onEvent handlers,
 * and a topic's lock state is kept in preferences under its msgId.
 */
package com.oblalio.message.reply;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalio.aini.share.ShareManager;
import com.oblalio.channel.db.ChannelInfoDao;
import com.oblalio.channel.model.Channel;
import com.oblalio.comm.AppConfig;
import com.oblalio.comm.BaseFragmentActivity;
import com.oblalio.comm.delegate.api.AppDelegate;
import com.oblalio.comm.delegate.impl.DefaultAppDelegate;
import com.oblalio.comm.database.MemberInfoLoader;
import com.oblalio.comm.database.UserListLoader;
import com.oblalio.comm.usercache.UserInfoDb;
import com.oblalio.comm.model.BwComment;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.util.AppLog;
import com.oblalio.comm.util.AppNavigator;
import com.oblalio.comm.util.ClockUtils;
import com.oblalio.comm.util.CommUtils;
import com.oblalio.comm.util.DeviceInfo;
import com.oblalio.comm.util.ErrorCodes;
import com.oblalio.comm.util.FileUtils;
import com.oblalio.comm.util.HtmlUtils;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.comm.util.RomUtils;
import com.oblalio.game.api.GameApi;
import com.oblalio.game.data.model.GameInfo;
import com.oblalio.game.download.DownloadManager;
import com.oblalio.game.download.listener.GameDownloadListener;
import com.oblalio.game.download2.GameItemHolder;
import com.oblalio.group.dd.R;
import com.oblalio.home.util.CountFormatter;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.message.MessageManager;
import com.oblalio.message.callback.MessageApi;
import com.oblalio.message.callback.MessageNotifier;
import com.oblalio.message.callback.MessageParser;
import com.oblalio.message.manager.ChatLauncher;
import com.oblalio.message.manager.ImageUtils;
import com.oblalio.message.manager.MessageConstants;
import com.oblalio.message.manager.MessageTextUtils;
import com.oblalio.message.event.ReplyUserEvent;
import com.oblalio.message.event.ShareEvent;
import com.oblalio.message.model.MessageEvent;
import com.oblalio.message.model.MessageEventExtra;
import com.oblalio.message.model.MessageRecord;
import com.oblalio.message.model.MessageSendEvent;
import com.oblalio.message.model.MessageTopicArgs;
import com.oblalio.message.model.MessageContent;
import com.oblalio.message.model.PraiseInfo;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.message.model.TopicChangeEvent;
import com.oblalio.message.reply.adapter.ReplyListAdapter;
import com.oblalio.message.reply.adapter.TopicListAdapter;
import com.oblalio.message.reply.holder.BottomInputFragment;
import com.oblalio.message.reply.view.ReplyHeadViewImpl;
import com.oblalio.message.reply.view.ReplyHeaderView;
import com.oblalio.message.reply.view.ReplyItemRenderer;
import com.oblalio.message.store.MessageStore;
import com.oblalio.message.channeldb.ChannelMessageDao;
import com.oblalio.settings.event.SettingsEvent;
import com.oblalio.settings.floatdialog.KeywordFilter;
import com.oblalio.settings.floatdialog.ReceiverRegistry;
import com.oblalio.view.NewMyListView;
import com.oblalio.view.StatusView;
import com.oblalio.view.SwipeRefreshLayout;
import com.oblalio.view.ToastDialogs;
import com.oblalio.view.WemeTipsDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the input bar can route its send button and the sort selector
 * clicks back here; see onClick.
 */
public class ReplyActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	/**
	 * Static, so every ReplyActivity instance shares this one delegate; onDestroy calls release on
	 * it whenever any instance is destroyed.
	 */
	public static AppDelegate sDefaultCache = new DefaultAppDelegate();
	/**
	 * Set only on the NotifyCenterList route; when non-empty, handleError appends it to the
	 * deletion events it posts.
	 */
	private String notifyId;
	/**
	 * Id of the reply to jump to. A non-empty value turns on locating mode; loadReplies turns an
	 * empty value into "0" and stores it back.
	 */
	private String replyId;
	String userId;
	/**
	 * The topic being shown. It may stay null after onCreate, in which case loadChannel loads it
	 * through loadReplies.
	 */
	ReplyMessage mainMessage;
	/**
	 * Filled from the arguments only on the ProfileMsgList route.
	 */
	private ReplyMessage profileMessage;
	Channel channel;
	/**
	 * firstReply and lastReply are the first and last entries of hotList after sorting;
	 * lastReply's msgId is the paging cursor loadReplies sends, and both are reset to null on a
	 * full refresh.
	 */
	MessageEventExtra firstReply;
	MessageEventExtra lastReply;
	/**
	 * Either a ReplyHeaderView, for strategy or article topics, or a ReplyHeadViewImpl for every
	 * other topic; see initContent.
	 */
	ReplyItemRenderer headerHelper;
	View headerView;
	ReplyListAdapter replyAdapter;
	// 头部标题
	TextView titleTextView;
	View titleOptionsLayout;
	private TextView titleOptionsTextView;
	// 回复列表部分
	NewMyListView replyListView;
	View shadeView;
	/**
	 * Topic id taken from a MessageEvent of type 6; onResume removes the matching related topic
	 * and then clears it.
	 */
	private String pendingMsgId;
	private RelativeLayout closeDiscussLayout;
	// 互动区块
	BottomInputFragment inputBar;
	String channelId;
	String msgId;
	StatusView statusView;
	private String fromPage;
	/**
	 * True between onResume and onStop. Several onEvent handlers do nothing while it is false, so
	 * only a visible page reacts to sends, shares and at-replies.
	 */
	boolean resumed;
	// 下拉刷新
	SwipeRefreshLayout refreshLayout;
	PopupWindow sortPopup;
	private List sortItems;
	TextView sortModeTextView;
	View sortView;
	/**
	 * Set through markExitRequested and reset in onBackPressed when a channel is loaded.
	 */
	boolean exitRequested;
	DownloadManager gameManager;
	private GameDownloadListener gameListener;
	MaskVisibilityController inputListener;
	/**
	 * True from onCreate until the first onStop. onResume checks it so game exposure is
	 * re-reported only when the page comes back after being stopped, not on the first resume.
	 */
	private boolean activeFlag;
	/**
	 * Set when loadChannel starts a network load for a located reply or a missing main message;
	 * initContent then skips showing the locally cached replies.
	 */
	boolean loadingFlag;
	/**
	 * Section header and footer items are built lazily by refreshList and reused, except
	 * allRepliesHeader, which refreshList builds anew each time so its sort label stays current.
	 */
	private MessageEventExtra wonderfulHeader;
	private MessageEventExtra replyFooter;
	private MessageEventExtra allRepliesHeader;
	/**
	 * Replies sent during this visit, appended in send order; refreshList shows them newest first.
	 */
	List sentMessages;
	/**
	 * Wonderful replies read from the local store and shown in their own section above all
	 * replies.
	 */
	List wonderfulList;
	/**
	 * Replies loaded from the store or the server, sorted by MessageParser.sortMessages.
	 */
	List hotList;
	/**
	 * Related topic items; entries of type 4 carry a ReplyMessage whose topic id onResume compares
	 * with pendingMsgId.
	 */
	List relatedTopics;
	private MessageEventExtra relatedHeader;
	/**
	 * The flat list the adapter renders: section headers (type 1), replies (type 0), footers (type
	 * 3) and other item types, rebuilt by refreshList.
	 */
	List displayItems;
	/**
	 * Replies whose send failed; initContent reloads them from the store and updateSendStatus
	 * moves items between this list and sentMessages.
	 */
	List failedList;
	MessageStore messageStore;
	/**
	 * Maps a user id to the BwComment loaded by MemberInfoLoader for this channel; only ids the
	 * loader returns are added, so older entries stay.
	 */
	HashMap userInfoMap = new HashMap();
	/**
	 * Maps a user id to the list loaded by UserListLoader for this channel; both maps go to the
	 * adapter for drawing reply rows.
	 */
	HashMap userListMap = new HashMap();
	/**
	 * userInfos and userInfo describe the main message's author and are passed to the header view;
	 * loadUserInfo replaces them.
	 */
	List userInfos = new ArrayList();
	BwComment userInfo = new BwComment();
	/**
	 * At-reply state: quoteId, quoteFloor and quotePosition identify the quoted reply,
	 * replyAtUserId and atNickname its author. clearAtReply resets them when replyAtUserId is set.
	 */
	private String atUserId = "";
	private String replyAtUserId = "";
	private String quoteId = "";
	private String quoteFloor = "";
	private int quotePosition = 0;
	private String atNickname = "";
	/**
	 * Raised by a MessageEvent of type 6 so the removal runs in the next onResume, once the page
	 * is visible again.
	 */
	private boolean pendingAtFlag = false;
	/**
	 * Shared flags read by the helper listeners: locating, refreshing, loadingMore, pinned and
	 * descending.
	 */
	public final ReplyState stateHolder = new ReplyState(this);
	boolean showTopInfo = false;
	/**
	 * Sort order sent to the server; refreshList labels 0 as ascending, 1 as descending and 2 as
	 * author only.
	 */
	int sortMode = 0;
	/**
	 * Game state map shared with the header views, which are built with it.
	 */
	Map gameStatusMap = new HashMap();
	/**
	 * Registered in every onResume and unregistered in onStop.
	 */
	private BroadcastReceiver installReceiver = new GameInstallReceiver(this);
	@SuppressLint("HandlerLeak")
	Handler handler4 = new ReplyHandler(this, this);
	TaskCallback eventListener = new ReplyToolbarListener(this);
	BroadcastReceiver settingsReceiver = new TopicDeletedReceiver(this);
	BroadcastReceiver sendOkReceiver = new SendMessageSuccessReceiver(this);
	BroadcastReceiver sendFailedReceiver = new SendMessageFailedReceiver(this);
	BroadcastReceiver shutUpReceiver = new UserShutUpReceiver(this);
	BroadcastReceiver profileReceiver = new UserRemovedReceiver(this);
	/**
	 * Fixed at 1 by the constructor.
	 */
	private final int sourceType;
	BroadcastReceiver loginReceiver;
	BroadcastReceiver logoutReceiver;
	/**
	 * Indexes of the game rows that were visible at the last exposure report; reportGameExposure
	 * compares against it to find new ones.
	 */
	List visibleGameIds;

	public ReplyActivity() {
		// The share receivers and the game index list are created here rather than at their
		// declarations; they exist before onCreate runs either way.
		sourceType = 1;
		loginReceiver = new ShareSuccessReceiver(this);
		logoutReceiver = new ShareFailureReceiver(this);
		visibleGameIds = new ArrayList();
	}

	static void clearUserInfo(ReplyActivity activity) {
		activity.userInfo = null;
	}

	static void markExitRequested(ReplyActivity activity) {
		activity.exitRequested = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 事件绑定
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_reply_activity);
		// When the status bar tint is available, the root layout must fit system windows so
		// content is not drawn under the translucent status bar set next.
		if (CommUtils.isStatusBarTintSupported()) {
			findViewById(R.id.reply_layout).setFitsSystemWindows(true);
		}
		CommUtils.setTranslucentStatusBar(ReplyActivity.this);
		messageStore = new ChannelMessageDao();
		userId = UserInfo.getCurrentUserId(activity);
		gameManager = DownloadManager.getInstance(getApplicationContext());

		// Records whether enough was resolved to build the page; when it stays false no views are
		// wired and the page closes after 300 ms.
		boolean initComplete = false;
		if (getIntent() != null) {
			MessageTopicArgs args = (MessageTopicArgs) getIntent()
					.getSerializableExtra("enterReplyChannelMsg");
			fromPage = args.getFrom();
			msgId = args.getMsgId();
			showTopInfo = getIntent().getBooleanExtra("is_show_reply_top_info",true);
			// Called for its side effect: it loads the pinned flag for msgId from preferences into
			// stateHolder; the returned value is not used here.
			isLocked();
			// The preference value overrides the intent extra read just above: empty or "1" shows
			// the top info, any other value hides it.
			String channel_open_type = PrefUtil.getString(activity, msgId + "channel_open_type");
			if(TextUtils.isEmpty(channel_open_type)||"1".equals(channel_open_type)){
				showTopInfo = true;
			}else{
				showTopInfo = false;
			}
			// Profile and best-topic lists pass the full main message in the intent, so channelId
			// comes from that message and no store lookup is needed.
			if ("ProfileMsgList".equals(fromPage)) {
				channel = args.getChannel();
				mainMessage = (ReplyMessage) getIntent().getSerializableExtra(
						"chanel_msg_detail_bean");
				profileMessage = args.getProfileMessage();
				channelId = mainMessage.getChannelId();
				initComplete = true;
			} else if ("BestTopicList".equals(fromPage)) {
				channel = args.getChannel();
				mainMessage = (ReplyMessage) getIntent().getSerializableExtra(
						"chanel_msg_detail_bean");
				channelId = mainMessage.getChannelId();
				initComplete = true;
			} else if ("MsgCenterList".equals(fromPage)) {
				atUserId = args.getAtUserId();
				if (!TextUtils.isEmpty(atUserId)) {
					replyAtUserId = args.getReplyAtUserId();
					atNickname = args.getAtNickname();
				}
				channelId = getIntent().getStringExtra("ChannelId");
				// Without a channel id the topic cannot be shown, so the user is told it may be
				// deleted and the page will close.
				if (TextUtils.isEmpty(channelId)) {
					ToastDialogs
							.showToast(activity,
									activity.getResources()
											.getString(
													R.string.topic_maybe_delete));
					initComplete = false;
				} else {
					// The channel is read from the local channel table together with the current
					// user's relation to it.
					channel = ChannelInfoDao.getChannelWithRelation(activity, channelId,
							UserInfo.getCurrentUserId(activity));
					initComplete = true;
				}

			} else if ("NotifyCenterList".equals(fromPage)) {
				atUserId = args.getAtUserId();
				if (!TextUtils.isEmpty(atUserId)) {
					replyAtUserId = args.getReplyAtUserId();
					atNickname = args.getAtNickname();
				}
				notifyId = args.getNotifyId();
				channelId = getIntent().getStringExtra("ChannelId");
				if (TextUtils.isEmpty(channelId)) {
					ToastDialogs
							.showToast(activity,
									activity.getResources()
											.getString(
													R.string.topic_maybe_delete));
					initComplete = false;
				} else {
					channel = ChannelInfoDao.getChannelWithRelation(activity, channelId,
							UserInfo.getCurrentUserId(activity));
					initComplete = true;
				}
			} else if ("GroupTabNews".equals(fromPage)) {
				// Only the id is taken here, so channel stays null and loadChannel fetches it from
				// the server.
				channelId = getIntent().getStringExtra("ChannelId");
				initComplete = true;
			}else if("channelStrategyList".equals(fromPage)){
				channelId = getIntent().getStringExtra("ChannelId");
				if (TextUtils.isEmpty(channelId)) {
					ToastDialogs
							.showToast(activity,
									activity.getResources()
											.getString(
													R.string.topic_maybe_delete));
					initComplete = false;
				} else {
					channel = ChannelInfoDao.getChannelWithRelation(activity, channelId,
							UserInfo.getCurrentUserId(activity));
					initComplete = true;
				}
			} else {
				// Default route, also used by openTopic ("ChannelMainList"): the topic must
				// already be in the local message store, otherwise the page closes.
				channel = args.getChannel();
				channelId = channel != null ? channel.getId() : getIntent().getStringExtra("ChannelId");
				if (!messageStore.exists(activity, msgId)) {
					ToastDialogs.showToast(activity, getResources().getString(
							R.string.topic_maybe_delete));
					initComplete = false;
				} else {
					initComplete = true;
				}
			}
			// Routes that did not carry the main message fall back to the copy in the local store,
			// if there is one.
			if (mainMessage == null) {
				if(messageStore.exists(activity, msgId)){
					mainMessage = MessageParser
							.toMessage(messageStore.query(activity, msgId));
				}
			}
			replyId = args.getReplyId();
			if (!TextUtils.isEmpty(replyId)) {
				// Locating mode shows only the requested reply; the reply id also becomes quoteId,
				// so a reply sent before it is cleared quotes that reply.
				stateHolder.locating = true;
				quoteId = replyId;
			}
			if (mainMessage != null) {
				mainMessage.parseContent();
				// Loads the author's member info and list so the header can show them.
				loadUserInfo(mainMessage.getUserId());
				
			}
			// Opening the topic marks it read in the message manager.
			MessageManager.getInstance().markRead(activity, msgId);
		}

		if (initComplete) {
			sentMessages = new ArrayList();
			wonderfulList = new ArrayList();
			hotList = new ArrayList();
			displayItems = new ArrayList();
			failedList = new ArrayList();
			relatedTopics = new ArrayList();
			// Views are looked up and wired only when initialization succeeded; the reply list and
			// status view stay null otherwise.
			titleOptionsLayout = findViewById(R.id.title_options_fl);
			titleOptionsTextView = (TextView) findViewById(R.id.title_options_tv);
			titleOptionsTextView.setBackgroundResource(R.drawable.more_three_point);
			titleTextView = (TextView) findViewById(R.id.title_title_tv);

			findViewById(R.id.title_back_iv).setOnClickListener(
					new BackClickListener(this));
			titleOptionsLayout.setOnClickListener(new SendClickListener(this));

			refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_container);
			refreshLayout.setOnRefreshListener(new ReplyBackgroundListener(this));
			closeDiscussLayout = (RelativeLayout) findViewById(R.id.close_discuss_rl);
			closeDiscussLayout.setVisibility(View.GONE);
			inputBar = (BottomInputFragment) getSupportFragmentManager()
					.findFragmentById(R.id.reply_msg_input_bar_faragment);
			replyListView = (NewMyListView) findViewById(R.id.msg_reply_listview);
			statusView = (StatusView) findViewById(R.id.status_view);

			// Strategy topics get a title combining channel name and topic title, but only when
			// both are non-empty; everything else uses the plain topic title.
			String title = getString(R.string.topic_detial);
			String c_title = "";
			String e_title = "";
			if(channel!=null)c_title = channel.getName();
			if(mainMessage!=null)e_title = mainMessage.getTitle();
			if(mainMessage!=null){
				if(mainMessage.isStrategy()){
					if(!TextUtils.isEmpty(c_title)&&!TextUtils.isEmpty(e_title)){
					title = 	getString(R.string.strategy_title,c_title,e_title);
					}
				}else if(mainMessage.isArticle()){
					title = getString(R.string.topic_detial);
				}
			}
			// The list shows its load progress through the title bar's progress bar and title
			// text.
			replyListView.setProgressViews((ProgressBar) findViewById(R.id.title_title_progressBar), titleTextView, title);
			statusView.setContentView(replyListView);
			replyListView.setLoadMode(0);
			statusView.setRetryListener(new ReplyClickListener(this));
			statusView.setNetworkListener(new ReplyClickListenerAlt(this));
			gameListener = new ReplyMessageCallback(this);
			// Continues loading with eventListener as the callback once the channel and main
			// message are available.
			loadChannel(eventListener);
		} else {
			// The 300 ms delay lets the toast shown above appear before the page closes.
			finishDelayed(300L);
		}

		// The receivers are registered even when initialization failed, which keeps onDestroy's
		// unregister calls matched.
		registerReceiver(
				sendOkReceiver,
				new IntentFilter(
						"com.oblalio.group.ddcom.wem.messageBROADCAST_DEFINE_SEND_CHANNID_MESSAGE_TO_SVR_OK"));

		registerReceiver(
				sendFailedReceiver,
				new IntentFilter(
						"com.oblalio.group.ddcom.wem.messageBROADCAST_DEFINE_SEND_CHANNID_MESSAGE_TO_SVR_FAILED"));

		registerReceiver(
				shutUpReceiver,
				new IntentFilter(
						"com.oblalio.group.ddcom.wem.messageBROADCAST_DEFINE_SEND_CHANNID_MESSAGE_TO_SVR_SHUT_UP_ACTION"));

		registerReceiver(settingsReceiver, new IntentFilter(
				ReceiverRegistry.ACTION_MESSAGE_REMOVED));

		registerReceiver(profileReceiver, new IntentFilter(
				ReceiverRegistry.ACTION_PROFILE_CHANGED));

		// The list is null when initialization failed.
		if (replyListView !=null)
			replyListView.registerNetworkReceiver(activity);
		activeFlag = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (replyListView != null) {
			replyListView.unregisterNetworkReceiver(activity);
		}
		// Each receiver registered in onCreate is unregistered here; the send receivers are also
		// nulled so a second pass does not unregister them again.
		if (sendOkReceiver != null) {
			unregisterReceiver(sendOkReceiver);
			sendOkReceiver = null;
		}
		if (sendFailedReceiver != null) {
			unregisterReceiver(sendFailedReceiver);
			sendFailedReceiver = null;
		}
		if (shutUpReceiver != null) {
			unregisterReceiver(shutUpReceiver);
			shutUpReceiver = null;
		}
		if (settingsReceiver != null) {
			unregisterReceiver(settingsReceiver);
		}
		if (profileReceiver != null) {
			unregisterReceiver(profileReceiver);
		}
		EventBus.getDefault().unregister(this);
		// Releases the static delegate shared by all instances.
		if (sDefaultCache != null) {
			sDefaultCache.release();
		}
		// Clears the at-reply nickname so nothing of it is left for a later page.
		atNickname = "";
	}

	// 初始化主消息头部和回复列表，只调用一次
	static void initContent(ReplyActivity activity) {
		activity.replyListView.setDividerColorRes(R.color.color_eaeaea);
		activity.replyListView.initFooter();
		activity.replyListView.setScrollingCacheEnabled(false);
		activity.shadeView = activity.findViewById(R.id.reply_shade_view);
		activity.shadeView.setOnTouchListener(new ReplyTouchListener(activity));
		activity.inputListener = new MaskVisibilityController(activity);
		activity.inputBar.setListener(activity.inputListener);
		activity.inputBar.setExternalClickListener(activity);
		activity.inputBar.setChannel(activity.channel.getId(), activity.msgId);
		if (activity.mainMessage.isStrategy()) {
			activity.headerHelper = new ReplyHeaderView(activity, activity.mainMessage, activity.channel,
					activity.showTopInfo, activity.gameManager, activity.gameStatusMap);
			activity.titleTextView.setText(activity.getResources().getString(R.string.strategy_title,
					activity.channel.getName(), activity.mainMessage.getTitle()));
		} else if (activity.mainMessage.isArticle()) {
			activity.headerHelper = new ReplyHeaderView(activity, activity.mainMessage, activity.channel,
					activity.showTopInfo, activity.gameManager, activity.gameStatusMap);
			activity.titleTextView.setText(R.string.topic_detial);
		} else {
			activity.headerHelper = new ReplyHeadViewImpl(activity, activity.activity, activity.mainMessage,
					activity.channel, activity.showTopInfo, activity.gameManager, activity.gameStatusMap);
			activity.titleTextView.setText(R.string.topic_detial);
		}
		activity.headerView = activity.headerHelper.createView(activity.replyListView, activity.userInfos,
				activity.userInfo);
		activity.replyListView.addHeaderView(activity.headerView);
		// Admin users are stored as one comma-separated string; an empty value gives the adapter
		// null instead of an empty array.
		String[] managerIds = TextUtils.isEmpty(activity.channel.getAdminUsers()) ? null
				: activity.channel.getAdminUsers().split(",");
		activity.replyAdapter = new ReplyListAdapter(activity.activity, activity, activity.displayItems,
				activity.channel.getId(), managerIds, activity.userListMap, activity.userInfoMap);
		activity.replyListView.bindAdapter(activity.replyAdapter);
		MessageTextUtils.bindScrollToTop(activity.activity, activity.findViewById(R.id.msg_reply_top_view),
				activity.replyListView);
		activity.replyListView.setOnPullListener(new ReplyScrollListener(activity));
		// Failed sends of this topic are reloaded from the store on every call, wrapped as type 0
		// items with their animation flag set.
		activity.failedList.clear();
		List failedRecords = activity.messageStore.queryFailed(activity.activity, activity.mainMessage.getTopicId());
		if (failedRecords != null && failedRecords.size() > 0) {
			for (MessageRecord record : (List<MessageRecord>) failedRecords) {
				ReplyMessage replyMessage = MessageParser.toMessage(record);
				MessageEventExtra msgHolder = new MessageEventExtra(0, replyMessage);
				msgHolder.setAnimated(true);
				activity.failedList.add(msgHolder);
			}
		}
		activity.failedList.size();
		// When no network load is pending, the cached wonderful replies and replies are shown
		// first and then a full refresh is requested from the server.
		if (!activity.loadingFlag) {
			List wonderfulRecords = activity.messageStore.queryWonderful(activity.activity,
					activity.channel.getId(), activity.mainMessage.getTopicId(), "-2");
			List wonderfulHolders = MessageParser.wrapMessages(activity.activity, wonderfulRecords, 0);
			if (wonderfulHolders != null) {
				activity.wonderfulList.addAll(wonderfulHolders);
				activity.loadUserInfos(wonderfulRecords);
			}
			List replyRecords = activity.messageStore.queryReplies(activity.activity, activity.channel.getId(),
					activity.mainMessage.getTopicId(), "-2", "");
			if (replyRecords != null && !replyRecords.isEmpty()) {
				activity.hotList = MessageParser.wrapMessages(activity.activity, replyRecords, 0);
				// hotList is replaced, not appended to, so the cached replies are the whole list
				// before the refresh arrives.
				activity.hotList = MessageParser.sortMessages(activity.hotList, false);
				activity.firstReply = (MessageEventExtra) activity.hotList.get(0);
				activity.lastReply = (MessageEventExtra) activity.hotList.get(activity.hotList.size() - 1);
				activity.loadUserInfos(replyRecords);
			}
			activity.refreshList();
			activity.loadReplies(true, null);
		} else if (activity.stateHolder.locating) {
			activity.replyListView.setLoadMoreState(3);
			activity.replyAdapter.notifyDataSetChanged();
			activity.headerHelper.setMessage(activity.mainMessage);
			// With one header view, position 2 is the located reply: displayItems holds the
			// section header at index 0 and the reply at index 1.
			activity.replyListView.setSelection(activity.replyListView.getHeaderViewsCount() + 1);
		}
	}

	@Override
	protected void onRestart() {
		
		super.onRestart();
		
		// The channel is re-read from the local table on return so relation changes made on other
		// pages reach the header; if the row is gone, the old channel is kept.
		if(ChannelInfoDao.exists(activity, channelId)){
			channel = ChannelInfoDao.getChannelWithRelation(activity, channelId,
					UserInfo.getCurrentUserId(activity));
			if(headerHelper != null)headerHelper.setChannel(channel);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restores the at hint when an at-reply was fully prepared, for example from the message
		// center route.
		if (!TextUtils.isEmpty(quoteId) && !TextUtils.isEmpty(replyAtUserId)
				&& !TextUtils.isEmpty(atNickname))
			showAtHint();
		// A topic deleted elsewhere while this page was hidden is taken out of the related topics.
		// Every related topic scanned before the match also has its unread mark removed.
		if(pendingAtFlag && !TextUtils.isEmpty(pendingMsgId)){
			if (relatedTopics != null && relatedTopics.size() > 0 && !TextUtils.isEmpty(pendingMsgId)) {
				boolean isNeedRefresh = false;
				for (int i = 0; i < relatedTopics.size(); i++) {
					MessageEventExtra replyMsgHolder = (MessageEventExtra) relatedTopics
							.get(i);
					if (replyMsgHolder.getType() == 4) {
						ReplyMessage replyMessage = (ReplyMessage) replyMsgHolder
								.getData();
						MessageManager.getInstance().removeUnread(activity,
								replyMessage.getTopicId());
						if (pendingMsgId.equals(replyMessage
								.getTopicId())) {
							relatedTopics.remove(i);
							isNeedRefresh = true;
							break;
						}
					}
				}
				// The list is rebuilt only when a related topic was actually removed.
				if (isNeedRefresh) {
					refreshList();
				}
			}
			pendingAtFlag = false;
			pendingMsgId ="";
		}

		if (gameManager != null) {
			// Paired with removeListener in onStop, so download progress reaches this page only
			// while it is visible.
			gameManager.addListener(gameListener);
		}

		// Install and installing broadcasts are only received while the page is visible; onStop
		// unregisters the receiver.
		if (installReceiver != null) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter
					.addAction("com.oblalio.group.dd.installed.app.success");
			intentFilter
					.addAction("com.oblalio.group.dd.installing.game");
			registerReceiver(installReceiver, intentFilter);
		}

		if (headerHelper != null) {
			headerHelper.onResume();
			if (replyAdapter != null)
				replyAdapter.notifyDataSetChanged();
		}
		// After a stop, the remembered visible games are cleared so every visible, uninstalled
		// game is reported again.
		if (!activeFlag) {
			visibleGameIds.clear();
			reportGameExposure();
		}
		resumed = true;
		((RelativeLayout)findViewById(R.id.group_title_bar_relat)).setVisibility(View.GONE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		resumed = false;
		if (gameManager != null) {
			gameManager.removeListener(gameListener);
		}
		if (installReceiver != null) {
			try {
				// Wrapped because unregistering a receiver that is not registered throws; the
				// error is only printed.
				unregisterReceiver(installReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		activeFlag = false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (inputBar != null) {
			// The input bar receives results for its own requests, such as picked pictures.
			inputBar.onActivityResult(requestCode, resultCode, data);
		}
	}

	static void startLoadChannel(ReplyActivity activity, TaskCallback callback) {
		activity.loadChannel(callback);
	}

	/**
	 * With no channel, it is fetched from the server. Otherwise the visit is reported, then either
	 * the located reply is fetched, or the replies are loaded when the main message is missing, or
	 * the callback runs at once. Each network path shows the no-network state when offline.
	 */
	private void loadChannel(TaskCallback callback) {
		if (channel == null) {
			statusView.showLoading();
			if (RequestUtils.checkNetwork(activity)) {
				MessageApi.loadChannel(activity, channelId, userId, new LoadCallback(this, callback));
			} else {
				statusView.showNoNetwork();
			}
		} else {
			String id = msgId;
			// Reports the visit with a device fingerprint; its result goes to ExpActionCallback.
			MessageApi.reportVisit(userId, channel.getId(), channel.getPortalId(),
					DeviceInfo.getDeviceFingerprint(activity.getApplicationContext()), id, new ExpActionCallback(this));
			if (stateHolder.locating) {
				loadingFlag = true;
				statusView.showLoading();
				if (RequestUtils.checkNetwork(activity)) {
					String locateId = replyId;
					MessageApi.locateReply(activity, channel.getPortalId(), msgId, locateId,
							new BundleLoadCallback(this, callback));
				} else {
					statusView.showNoNetwork();
				}
			} else if (mainMessage == null) {
				loadingFlag = true;
				statusView.showLoading();
				if (RequestUtils.checkNetwork(activity)) {
					loadingFlag = true;
					loadReplies(true, callback);
				} else {
					statusView.showNoNetwork();
				}
			} else {
				callback.onSuccess();
			}
		}
	}

	/**
	 * Replaces the list with three items, an untitled section header (type 1), the located reply
	 * and a type 2 item holding 1, then saves the main record and makes it the main message. The
	 * lock flag from the bundle is stored in preferences under msgId.
	 */
	static void handleLocateResult(ReplyActivity activity, Bundle bundle) {
		if (bundle != null) {
			MessageRecord mainRecord = (MessageRecord) bundle.getSerializable("mainMessage");
			// The parser leaves out a main record it cannot read and may put a null reply record.
			activity.loadUserInfo(mainRecord == null ? null : mainRecord.getUserId());
			MessageRecord replyRecord = (MessageRecord) bundle.getSerializable("replyMessage");
			List records = new ArrayList();
			if (replyRecord != null) {
				records.add(replyRecord);
			}
			activity.loadUserInfos(records);
			// A missing "locked" key counts as unlocked.
			activity.stateHolder.pinned = bundle.getBoolean("locked", false);
			activity.saveLockState();
			if (replyRecord != null) {
				activity.displayItems.clear();
				Bundle header = new Bundle();
				header.putString("title", "");
				header.putBoolean("showBottomLine", false);
				activity.displayItems.add(new MessageEventExtra(1, header));
				activity.displayItems.add(MessageParser.wrapMessageInfo(replyRecord));
				activity.displayItems.add(new MessageEventExtra(2, Integer.valueOf(1)));
				activity.updateInputBar();
			}
			if (mainRecord != null) {
				// The main record is cached with flag 1 before it replaces mainMessage, so a later
				// reopen finds it in the store.
				activity.messageStore.save(activity.activity, mainRecord, 1);
				activity.mainMessage = MessageParser.toMessage(mainRecord);
				activity.mainMessage.parseContent();
				AppLog.logInfo("vale", "ReplyActivity", "updateMainMsg");
			}
		}
	}

	public final void onRequestError(Object error) {
		// Uses channel.getId(), so it must only be reached after the channel is known.
		handleError(error, false, channel.getId(), msgId);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			// Clears the at-reply state on release of the back key, before the superclass dispatch
			// runs the usual back handling.
			clearAtReply();
		}
		return super.dispatchKeyEvent(event);
	}

	public void onEvent(ReplyMessage message) {
		// A topic message for this topic with a server time replaces the main message, and the
		// header is rebuilt since its class may change. A reply message, handled only while
		// resumed, is added to the sent replies and shown.
		if (MessageTextUtils.isTopicType(message.getMessageType())) {
			if (message.getTopicId().equals(mainMessage.getTopicId()) && message.getServerTime() > 0L) {
				message.parseContent();
				message.setDraft("");
				mainMessage = message;
				// The old header is removed first so the list never holds two header views for the
				// topic.
				replyListView.removeHeaderView(headerView);
				if (!mainMessage.isStrategy() && !mainMessage.isArticle()) {
					headerHelper = new ReplyHeadViewImpl(this, activity, mainMessage, channel, showTopInfo,
							gameManager, gameStatusMap);
				} else {
					headerHelper = new ReplyHeaderView(this, mainMessage, channel, showTopInfo, gameManager,
							gameStatusMap);
				}
				headerView = headerHelper.createView(replyListView, userInfos, userInfo);
				replyListView.addHeaderView(headerView);
			}
		} else if (MessageTextUtils.isReplyType(message.getMessageType()) && resumed) {
			String senderId = message.getUserId();
			// The sender's list and member info are loaded so the new row draws with them; empty
			// or missing results leave the maps unchanged.
			List badges = UserListLoader.loadList(activity, senderId, channelId);
			if (!badges.isEmpty()) {
				userListMap.put(senderId, badges);
			}
			BwComment member = MemberInfoLoader.load(activity, senderId, channelId);
			if (member != null) {
				userInfoMap.put(senderId, member);
			}
			MessageEventExtra msgHolder = MessageParser.wrapMessage(message);
			msgHolder.setAnimated(true);
			sentMessages.add(msgHolder);
			// For an at-reply, if the item at quotePosition is the replied message, the new reply
			// is inserted directly under it; otherwise the list is rebuilt and scrolled.
			if (!TextUtils.isEmpty(message.getReplyToUserId())) {
				Object quoted = ((MessageEventExtra) displayItems.get(quotePosition)).getData();
				if (quoted != null && quoted instanceof ReplyMessage
						&& ((ReplyMessage) quoted).getMsgId().equals(message.getReplyToMsgId())) {
					displayItems.add(quotePosition + 1, msgHolder);
					replyAdapter.notifyDataSetChanged();
				} else {
					refreshList();
					scrollList();
				}
			} else {
				refreshList();
				scrollList();
			}
			// With no loaded replies there is nothing more to page, so load-more is set to state
			// 2.
			if (hotList.isEmpty()) {
				replyListView.setLoadMoreState(2);
			}
			ToastDialogs.showSendOkToast(this, R.drawable.expression_cared_22,
					activity.getResources().getString(R.string.send_reply_msg_ok), 2000);
		}
	}

	public void onEvent(MessageEvent event) {
		// Type 100 and 115 are ignored; 106 closes the page after 500 ms; 108 and 103 remove the
		// item from all three reply lists and lower the reply count; 114 marks a send as status 1;
		// 116 reloads and clears the at-reply; 117 moves the list to a software layer; 6 queues a
		// related topic removal.
		if (event.getType() != 100) {
			if (event != null && event.getType() == 106) {
				finishDelayed(500L);
			} else if (event != null && (event.getType() == 108 || event.getType() == 103)) {
				hotList.remove(event.getData());
				failedList.remove(event.getData());
				sentMessages.remove(event.getData());
				refreshList();
				updateReplyCount(false);
			} else if (event != null && event.getType() == 114) {
				AppLog.logDebug("mira", "");
				updateSendStatus(((ReplyMessage) event.getData()).getMsgId(), 1);
			} else if (event == null || event.getType() != 115) {
				if (event != null && event.getType() == 116) {
					loadReplies(true, null);
					clearAtReply();
				} else if (event != null && event.getType() == 117) {
					// Layer types exist only from Honeycomb on, and the layer is changed only
					// once.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && replyListView.getLayerType() != View.LAYER_TYPE_SOFTWARE) {
						replyListView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
					}
				} else if (event != null && event.getType() == 6) {
					pendingAtFlag = true;
					pendingMsgId = (String) event.getData();
				}
			}
		}
	}

	public void onEvent(TopicChangeEvent event) {
		if (headerHelper != null && event != null && !TextUtils.isEmpty(msgId) && msgId.equals(event.topicId)) {
			// Only ReplyHeadViewImpl reacts to topic changes; ReplyHeaderView is left as is.
			if (headerHelper instanceof ReplyHeaderView) {
				// 此类头部无需处理
			} else if (headerHelper instanceof ReplyHeadViewImpl) {
				((ReplyHeadViewImpl) headerHelper).onTopicChanged();
			}
		}
	}

	static void handleExpAction(ReplyActivity activity, String json) {
		try {
			// The JSON text is parsed here; a parse failure is printed and no dialog is shown.
			ToastDialogs.showUpdateProgressDialog(activity.activity, "exp_action_id_reply", new JSONObject(json));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	static void increaseReplyCount(ReplyActivity activity) {
		activity.updateReplyCount(true);
	}

	private void updateReplyCount(boolean increase) {
		if (mainMessage != null) {
			// Decreasing never goes below zero: a count of 0 stays 0. The new count is saved to
			// the store and shown in the header.
			int count = increase ? mainMessage.getReplyCount() + 1 : Math.max(mainMessage.getReplyCount() - 1, 0);
			mainMessage.setReplyCount(count);
			if (messageStore != null) {
				messageStore.updateMessage(activity, mainMessage);
			}
			if (headerHelper != null) {
				headerHelper.setMessage(mainMessage);
			}
		}
	}

	public void onEvent(MessageSendEvent event) {
		// Action 2 sends the selected expression. In locating mode the full list is loaded first
		// and DelayedShowCallback takes over.
		if (resumed && event != null && event.getAction() == 2) {
			if (stateHolder.locating) {
				loadReplies(true, new DelayedShowCallback(this, event));
			} else {
				hideInputPanel();
				sendExpression(String.valueOf(event.getIndex()), inputBar.getInputText());
				inputBar.clearSelectedExpression();
			}
		}
	}

	public void onEvent(ReplyUserEvent event) {
		// Starts an at-reply to a reply row when the page is visible and the topic is not locked;
		// in any other case the quote state is cleared.
		if (resumed && event != null && !isLocked()) {
			UserInfo user = UserInfoDb.loadUserInfo(activity, event.getUserId());
			int firstVisiblePosition = replyListView.getFirstVisiblePosition();
			// Converts the adapter position into a child index: position 5 with first visible
			// position 3 and one header view gives child 3.
			int childIndex = event.getPosition() - firstVisiblePosition + replyListView.getHeaderViewsCount();
			replyListView.getChildAt(childIndex).getHeight();
			MaskVisibilityController listener = this.inputListener;
			event.getPosition();
			MaskVisibilityController.prepareAtReply(listener);
			// The quoted reply's id, floor and list position are kept so sendMessage can quote it
			// and onEvent can place the answer under it.
			quoteId = event.getMsgId();
			quoteFloor = event.getFloor();
			quotePosition = event.getPosition();
			replyAtUserId = event.getUserId();
			atNickname = user.getNickname();
			showAtHint();
			inputBar.setMode(1);
			inputBar.showKeyboard();
			inputBar.requestInputFocus();
		} else {
			quoteId = "";
			replyAtUserId = "";
			quoteFloor = "";
			quotePosition = 0;
		}
	}

	/** Leaves the located reply: the first page of all replies is loaded. */
	public static void showAllReplies(ReplyActivity activity) {
		activity.stateHolder.locating = false;
		activity.replyId = "";
		// The refresh indicator is shown while the first page loads.
		activity.refreshLayout.setRefreshing(true);
		activity.loadReplies(true, null);
	}

	static void requestRefresh(ReplyActivity activity, boolean isFirstSyncAll) {
		activity.loadReplies(isFirstSyncAll, null);
	}

	/**
	 * Full loads start from the first page; partial loads continue after lastReply. Offline, the
	 * loading flags are reset and load-more is set to state 3.
	 */
	private void loadReplies(final boolean isFirstSyncAll, final TaskCallback callback) {
		if (!RequestUtils.checkNetwork(activity)) {
			if (isFirstSyncAll) {
				stateHolder.refreshing = false;
				replyListView.resetLoadingState();
			} else {
				stateHolder.loadingMore = false;
			}
			replyListView.setLoadMoreState(3);
		} else {
			if (channel != null) {
				if (isFirstSyncAll) {
					// A full load already running makes the new request a no-op.
					if (stateHolder.refreshing) {
						return;
					}
					stateHolder.refreshing = true;
					// Clearing the cursors makes the request start from the beginning, so id stays
					// "".
					firstReply = null;
					lastReply = null;
				} else {
					stateHolder.loadingMore = true;
					replyListView.setLoadMoreState(1);
				}

				String id = "";
				// The last loaded reply's id tells the server where the next page starts.
				if (lastReply != null) {
					// 当存在回复消息时
					ReplyMessage replyMessage = (ReplyMessage) lastReply.getData();
					id = replyMessage.getMsgId();
				}

				// A missing topic id is taken from the main message when it is known.
				if (TextUtils.isEmpty(msgId)) {
					if (mainMessage != null)
					msgId = mainMessage.getTopicId();
				}
				// An empty replyId becomes "0", and it is stored back so later calls send the same
				// value.
				String locateId = TextUtils.isEmpty(replyId) ? "0" : replyId;
				replyId = locateId;
				MessageApi.loadReplies(
						activity,
						isFirstSyncAll,
						userId,
						channel.getPortalId(),
						msgId,
						id,
						locateId,
						isFirstSyncAll ? 1 : 0,
						isFirstSyncAll ? 1 : 0,
						sortMode,
						new ReplyPageCallback(this,isFirstSyncAll, callback));
			}
		}
	}

	static void saveReplies(ReplyActivity activity, List topRecords, List replyRecords) {
		// Top records are cached with flag 1 and replies with 0, then the authors' info is loaded
		// for both.
		if (topRecords != null && topRecords.size() > 0) {
			ChannelMessageDao.saveBatch(activity.activity, topRecords, 1, MessageConstants.SOURCE_CHANNEL, 1);
			activity.loadUserInfos(topRecords);
		}
		if (replyRecords != null && replyRecords.size() > 0) {
			ChannelMessageDao.saveBatch(activity.activity, replyRecords, 0, MessageConstants.SOURCE_CHANNEL, 1);
			activity.loadUserInfos(replyRecords);
		}
	}

	private void loadUserInfos(List list) {
		// collectUserIds returns ids joined by "^": "a^b" becomes [a, b], and a single id without
		// "^" becomes a one-element list.
		String str = MessageParser.collectUserIds(list);
		List userIds;
		if (str != null && str.length() > 0) {
			if (!str.contains("^")) {
				userIds = new ArrayList();
				userIds.add(str);
			} else {
				userIds = Arrays.asList(str.split("\\^"));
			}
			HashMap badges = UserListLoader.loadAll(activity, userIds,
					channelId);
			for (int i = 0; i < userIds.size(); i++) {
				// Only ids the loaders return are put in the maps, so users already known keep
				// their older entries.
				if (badges.get(userIds.get(i)) != null) {
					userListMap.put((String) userIds.get(i),
							(List) badges.get(userIds.get(i)));
				}
			}
			HashMap infos = MemberInfoLoader.loadAll(activity, userIds,
					channelId);
			for (int i = 0; i < userIds.size(); i++) {
				if (infos.get(userIds.get(i)) != null) {
					userInfoMap.put((String) userIds.get(i),
							(BwComment) infos.get(userIds.get(i)));
				}
			}
		}
	}

	static void applyUserInfo(ReplyActivity activity, String userIdsStr) {
		activity.loadUserInfo(userIdsStr);
	}

	private void loadUserInfo(String userIdsStr) {
		// An empty id leaves the previous author info unchanged.
		if (!TextUtils.isEmpty(userIdsStr)) {
			userInfo = MemberInfoLoader.load(activity, userIdsStr,
					channelId);
			userInfos = UserListLoader.loadList(activity, userIdsStr, channelId);
		}

	}


	private void showToastAndFinish(String message) {
		// The toast uses the application context; the page closes 500 ms later.
		ToastDialogs.showToast(activity.getApplicationContext(), message);
		finishDelayed(500L);
	}

	static void dispatchError(ReplyActivity activity, Object error, boolean isFirstSyncAll, String targetChannelId,
			String topicId) {
		activity.handleError(error, isFirstSyncAll, targetChannelId, topicId);
	}

	private void handleError(Object error, boolean isFirstSyncAll,String targetChannelId,String topicId) {
		// Channel deletion posts events 7 and 4, topic deletion 6 and reply deletion 10, each with
		// notifyId when set, then the page closes with a toast. Server errors only toast on a full
		// load. A null error on a full load shows the timeout toast.
		if (error != null && error.equals(ErrorCodes.CHANNEL_DELETED)) {
			if (TextUtils.isEmpty(notifyId)) {
				EventBus.getDefault().post(
						new MessageEvent(7, targetChannelId));
			} else {
				EventBus.getDefault().post(
						new MessageEvent(7, targetChannelId,
								notifyId));
			}
			if (TextUtils.isEmpty(notifyId)) {
				EventBus.getDefault().post(
						new MessageEvent(4, targetChannelId));
			} else {
				EventBus.getDefault().post(
						new MessageEvent(4, targetChannelId,
								notifyId));
			}
			showToastAndFinish(activity.getResources().getString(
					R.string.channel_maybe_delete));
		} else if (error != null && error.equals(ErrorCodes.TOPIC_DELETED)) {
			if (TextUtils.isEmpty(notifyId)) {
				EventBus.getDefault().post(
						new MessageEvent(6, topicId));
			} else {
				EventBus.getDefault().post(
						new MessageEvent(6, topicId,
								notifyId));
			}
			showToastAndFinish(activity.getResources().getString(
					R.string.topic_maybe_delete));
		} else if (error != null && error.equals(ErrorCodes.REPLY_DELETED)) {
			String id = replyId;
			EventBus.getDefault().post(
					new MessageEvent(10, id,
							notifyId));
			showToastAndFinish(activity.getResources().getString(
					R.string.qa_reply_msg_has_del));
		} else if (error != null && error.equals(ErrorCodes.REQUEST_FAILED)) {
			showServerError(isFirstSyncAll);
		} else if (error != null && error.equals(ErrorCodes.SERVER_BUSY)) {
			showServerError(isFirstSyncAll);
		} else if (error != null && error.equals(ErrorCodes.SERVER_ERROR)) {
			showServerError(isFirstSyncAll);
		} else if (error == null && (!isFirstSyncAll)) {
			showServerError(false);
		}else if(error == null ){
			// 这里处理可能出现的超时问题
			ToastDialogs.showIconToast(activity, R.drawable.expression_cared_26,
					getResources().getString(R.string.comm_error_time_out));
		}
	}

	private void showServerError(boolean isFirstSyncAll) {
		if (isFirstSyncAll) {
			ToastDialogs.showIconToast(activity, R.drawable.expression_cared_26,
					getResources().getString(R.string.comm_error_server));
		}
	}

	static void updatePraise(ReplyActivity activity, ReplyMessage message, PraiseInfo praiseInfo) {
		// The counts from the praise result are copied into the message, shown in the header and
		// saved to the store.
		message.setPraiseCount(praiseInfo.getPraiseCount());
		message.setReplyCount(praiseInfo.getReplyCount());
		activity.headerHelper.bindMessageItem(praiseInfo, message);
		activity.messageStore.save(activity.activity, MessageParser.toMessageInfo(activity.activity, message, false), 1);
	}

	static void notifySent(ReplyActivity activity, MessageContent event) {
		activity.updateSendStatus(event.getMsgId(), 0);
	}

	static void handleSendFailed(ReplyActivity activity) {
		// After a failed send the topic is synced again and the user is told.
		MessageApi.syncTopic(activity.channel.getPortalId(), activity.mainMessage.getTopicId(), activity.userId,
				new ReplyCallback(activity));
		ToastDialogs.showToast(activity.activity,
				activity.activity.getResources().getString(R.string.send_msg_to_svr_failed));
	}

	static void notifySendFailed(ReplyActivity activity, String msgId) {
		activity.updateSendStatus(msgId, -1);
	}

	/**
	 * Finds the first reply item with this msgId and sets its send status: -1 moves it from the
	 * sent to the failed list, 1 moves it back, and 0 only updates the status. The item is then
	 * saved and the list redrawn.
	 */
	private void updateSendStatus(String msgId, int updateStatus) {
		// An empty id or an empty list leaves nothing to update.
		if(TextUtils.isEmpty(msgId) || displayItems == null ||  displayItems.size() == 0)return;
		AppLog.logDebug("mira", "updataMsgState   sendStatus = " + updateStatus);
		MessageEventExtra msgHolder;
		if (displayItems != null && displayItems.size() > 0) {
			for (int i = 0; i < displayItems.size(); i++) {
				if (((MessageEventExtra) displayItems.get(i)).getType() == 0) {
					if (((ReplyMessage) ((MessageEventExtra) displayItems
							.get(i)).getData()).getMsgId().equals(msgId)) {
						msgHolder = (MessageEventExtra) displayItems.get(i);
						((ReplyMessage) msgHolder.getData()).setSendStatus(updateStatus);
						displayItems.set(i, msgHolder);
						if (updateStatus != 0) {
							if (updateStatus == -1) {
								sentMessages.remove(msgHolder);
								failedList.add(msgHolder);
							} else if (updateStatus == 1) {
								failedList.remove(msgHolder);
								sentMessages.add(msgHolder);
							}
						}
						MessageRecord record = MessageParser.toMessageInfo(activity, 
								(ReplyMessage)((MessageEventExtra) displayItems.get(i)).getData(), false);
						messageStore.save(activity, record, 1);

						replyAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}
	}

	
	private void showAtHint() {
		// Nicknames of six or more characters are cut to five plus dots; "abcdefg" becomes "abcde"
		// followed by the dots. The field itself is overwritten.
		if (atNickname.length() >= 6) {
			atNickname = atNickname.substring(0, 5)
					+ activity.getResources().getString(R.string.dots);
		}
		inputBar.setHint(activity.getResources().getString(R.string.at )
				+ atNickname );
	}

	final void clearAtReply() {
		// Only an active at-reply is cleared, and the default hint is restored.
		if (!TextUtils.isEmpty(replyAtUserId)) {
			quoteId = "";
			replyAtUserId = "";
			quoteFloor = "";
			quotePosition = 0;
			inputBar.setHint(activity.getResources().getString(
					R.string.let_me_say_something));
		}
	}

	/**
	 * Returns the new message id on success, "" when the user is muted, the channel banned or the
	 * network down, and null on empty content or a sensitive word. With ifAtFavor true the caller
	 * notifies and shows the message itself.
	 */
	private String sendMessage(final Context context, final String content,
			ArrayList images, boolean ifAtFavor) {
		String result;

		// A stored "1" means the current user is muted.
		if ("1".equals(PrefUtil.getString(
				context, "user_prohibit_status"))) {
			ToastDialogs.showToast(activity, getResources()
					.getString(R.string.shut_up_str));
			inputBar.setSendEnabled(true);
			result = "";
		} else if (MessageTextUtils.isBanned(activity,
				channel.getId())) {
			ToastDialogs.showToast(activity, activity.getResources().getString(R.string.banned_tips_text));
			result = "";
		} else if (!RequestUtils.checkNetwork(activity)) {
			inputBar.setSendEnabled(true);
			result = "";
		} else {
		
		int tempType = MessageTextUtils.getContentType(content,
				images);
		
		AppLog.logDebug("mira", "sendMessage    contentType = "+tempType);
		
		// Content type 0 means there is nothing to send.
		if (tempType == 0) {
			ToastDialogs.showToast(context, context.getResources()
					.getString(R.string.please_input_txt));
			inputBar.setSendEnabled(true);
			result = null;
		} else {
			String str;
			// Types 3001, and 3004 with text, are checked for sensitive words and HTML-encoded;
			// other types are sent as entered.
			if ((tempType != 3001)
					&& ((tempType != 3004) || TextUtils
							.isEmpty(content))) {
				str = content;
			} else {
				if (KeywordFilter.containsSensitiveWord(content)) {
					// 过滤敏感词汇
					ToastDialogs.showToast(context, getResources()
							.getString(R.string.name_protect));
					inputBar.setSendEnabled(true);
					return null;
				}
				str = HtmlUtils
						.encodeText(content);
			}
			// The server clock is synced if needed so the message gets a server-based timestamp.
			ClockUtils.getInstance(context).syncIfNotEffective();
			long time = ClockUtils.getServerTime();
			String[] imageUrls = images != null ? (String[]) images.toArray(new String[images.size()]) : null;
			ReplyMessage message = MessageParser.createMessage(context,
					UserInfo.getCurrentUserId(activity), replyAtUserId,quoteId,quoteFloor,
					channel.getType(), channel.getId(), channel.getPortalId(),
					mainMessage.getTopicId(), str, tempType,
					imageUrls, time);

			inputBar.clearContent();
			MessageRecord record = MessageParser.toMessageInfo(activity, message,
					false);
			record.setChannelId(channel.getId());
			// The id is taken before saving so the caller can read the saved record back.
			result = record.getMsgId();
			messageStore.save(activity, record, 1);
			if (!ifAtFavor) {
				MessageNotifier.notifySend(context, record.getMsgId(),
				record.getMsgType());
				// In locating mode the full list is loaded first, so the new reply shows among all
				// replies.
				if (stateHolder.locating) {
					loadReplies(true, null);
				}
				onEvent(message);
			}
			inputBar.resetInput();
			// A short delayed task runs after the input is reset.
			new Handler().postDelayed(new ReplyRefreshTask(this), 100L);
		}
		} 
		return result;
	}

	static void postExpression(ReplyActivity activity, String expressionId, String content) {
		activity.sendExpression(expressionId, content);
	}

	/**
	 * Same checks as sendMessage, but the text is optional: only non-empty text is filtered and
	 * encoded. At-replies are announced with notifySendAt and then cleared.
	 */
	private void sendExpression(String expressionId, String content) {
		String str;

		if ("1".equals(PrefUtil.getString(
				activity, "user_prohibit_status"))) {
			ToastDialogs.showToast(activity, getResources()
					.getString(R.string.shut_up_str));
			inputBar.setSendEnabled(true);
		} else if (MessageTextUtils.isBanned(activity,
				channel.getId())) {
			ToastDialogs.showToast(activity, activity.getResources().getString(R.string.banned_tips_text));
			
		} else {
			if (RequestUtils.checkNetwork(activity)) {
				
				
				if (!TextUtils.isEmpty(content)) {
					if (KeywordFilter.containsSensitiveWord(content)) {
						// 过滤敏感词汇
						ToastDialogs.showToast(activity, getResources()
								.getString(R.string.name_protect));
						inputBar.setSendEnabled(true);
						return ;
						}
					str = HtmlUtils.encodeText(content);
				} else {
					str = content;
				}
				ClockUtils.getInstance(activity).syncIfNotEffective();
				long time = ClockUtils.getServerTime();
				ReplyMessage msg = MessageParser.createExpressionMessage(UserInfo.getCurrentUserId(activity),
						replyAtUserId,quoteId,quoteFloor,
						channel.getType(), channel.getPortalId(), channel.getId(),
						mainMessage.getTopicId(), expressionId, time, str);
				MessageRecord record = MessageParser
						.toMessageInfo(activity, msg, false);
				record.setChannelId(channel.getId());
				messageStore.save(activity, record, 1);
				if (!TextUtils.isEmpty(replyAtUserId)) {
					MessageNotifier.notifySendAt(activity, record.getMsgId(),
							replyAtUserId, record.getMsgType());
					onEvent(msg);
					clearAtReply();
				} else {
					MessageNotifier.notifySend(activity, record.getMsgId(),
							record.getMsgType());
					onEvent(msg);
				}
				inputBar.resetInput();
				new Handler().postDelayed(new ReplyShowTask(this), 100L);
			}
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The sort popup is built once with three entries in order ascending, descending, author,
		// and reused; it is shown under the sort view with its arrow pointing up.
		case R.id.msg_reply_reply_type_mode_lin:
			sortView = v;
			if (sortPopup == null) {
				sortItems = new ArrayList();
				sortItems.add(getString(R.string.asc_mode_str));
				sortItems.add(getString(R.string.desc_mode_str));
				sortItems.add(getString(R.string.author_mode_str));
				View view = LayoutInflater.from(this).inflate(
						R.layout.manager_topic_listview, null);
				final ListView listView = (ListView) view
						.findViewById(R.id.manager_lv);
				listView.setAdapter(new TopicListAdapter(this,sortItems));
				sortPopup = new PopupWindow(view, ImageUtils.popupWidth,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				listView.setOnItemClickListener(new SortItemClickListener(this));
				sortPopup.setOnDismissListener(new SortPopupDismissListener(this));
			}
			sortPopup.setOutsideTouchable(true);
			sortPopup.setBackgroundDrawable(new ColorDrawable());
			sortPopup.setFocusable(true);
			sortPopup.showAsDropDown(v);
			sortModeTextView = (TextView) v
					.findViewById(R.id.msg_reply_reply_type_mode_txt);
			sortModeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.topic_manager_up, 0);
			break;

		case R.id.reply_input_bar_send_txt:
			// A selected emoji is sent as a MessageSendEvent with action 2, which
			// onEvent(MessageSendEvent) handles.
			if (inputBar.getEmojiIndex() >= 0) {
				EventBus.getDefault().post(
						new MessageSendEvent(inputBar.getEmojiIndex(), "",
								2));
			}else{
			// In locating mode all replies are loaded first and ReplyPanelListener continues;
			// otherwise the panel closes and the message is sent.
			if (stateHolder.locating) {
				loadReplies(true,
						new ReplyPanelListener(this));
			} else {
				hideInputPanel();
				send();
			}
			}
			break;
		default:
			break;
		}
	}


	final void hideInputPanel() {
		inputBar.setMode(0);
		inputBar.hideKeyboard();
	}

	// 使列表滚动动画
	private void scrollList() {
		// Posted with a 10 ms delay so the scroll runs after the list has taken the adapter
		// change.
		replyListView.postDelayed(new ListScrollTask(this), 10L);
	}


	final void send() {
		// An at-reply goes through sendMessage with ifAtFavor true; on success the saved record is
		// read back for its type, notifySendAt is sent and the reply is shown here. A plain reply
		// lets sendMessage do all of this.
		if (!TextUtils.isEmpty(replyAtUserId)) {
			// Sending is disabled during the attempt; the failure paths enable it again.
			inputBar.setSendEnabled(false);
			Context context = activity;
			String content = inputBar.getInputText();
			ArrayList images = inputBar.getSelectedPics();
			String[] atUserIds = { replyAtUserId };
			if ("1".equals(PrefUtil.getString(context, "user_prohibit_status"))) {
				ToastDialogs.showToast(activity, getResources()
						.getString(R.string.shut_up_str));
				inputBar.setSendEnabled(true);
			} else if (MessageTextUtils.isBanned(context, channel.getId())) {
				ToastDialogs.showToast(context, context.getResources().getString(R.string.banned_tips_text));
			} else {
				String sentMsgId = sendMessage(context, content, images, true);
				if (!TextUtils.isEmpty(sentMsgId)) {
					ReplyMessage replyMessage = MessageParser.toMessage(messageStore.query(activity, sentMsgId));
					MessageNotifier.notifySendAt(context, sentMsgId, replyAtUserId,
							replyMessage.getMessageType());
					onEvent(replyMessage);
					clearAtReply();
					inputBar.resetInput();
					new Handler().postDelayed(new ReplyLoadTask(this), 100L);
				}
			}
			AppLog.logDebug("mira", "send at msg      atuserid = " + replyAtUserId);
		} else {
			inputBar.setSendEnabled(false);
			sendMessage(activity, inputBar.getInputText(),
					inputBar.getSelectedPics(), false);
			AppLog.logDebug("mira", "send    msg");
		}
	}

	static void reloadWithSort(ReplyActivity activity) {
		View progress = activity.sortView.findViewById(R.id.msg_reply_reply_type_load_prg);
		activity.sortModeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.topic_manager_down, 0);
		// The descending flag follows the label the popup set: only the descending text sets it.
		if (activity.sortModeTextView.getText().equals(activity.getString(R.string.desc_mode_str))) {
			activity.stateHolder.descending = true;
		} else {
			activity.stateHolder.descending = false;
		}
		// The sort view stays disabled with its progress shown until SortModeUpdater handles the
		// result.
		activity.sortView.setEnabled(false);
		progress.setVisibility(View.VISIBLE);
		activity.loadReplies(true, new SortModeUpdater(activity, progress));
	}

	public final String getFromPage() {
		return fromPage;
	}

	public final void setMainMessage(final ReplyMessage replyMessage,
			boolean enableAdapterUpdate) {
		// The content is always parsed, but the header is rebound only when asked.
		replyMessage.parseContent();
		mainMessage = replyMessage;
		if (enableAdapterUpdate) {
			headerHelper.bindMessage(replyMessage, userInfos, userInfo);
		}
	}

	public final void updateReply(ReplyMessage msg, boolean playAnim) {
		if (displayItems != null && displayItems.size() > 0) {
			// Every item with the same msgId is replaced by a fresh wrapper, with the list redrawn
			// for each match.
			for (int i = 0; i < displayItems.size(); i++) {
				MessageEventExtra messageEventExtra = (MessageEventExtra) displayItems.get(i);
				if (messageEventExtra.getType() == 0 && msg != null
						&& ((ReplyMessage) messageEventExtra.getData()).getMsgId().equals(msg.getMsgId())) {
					MessageEventExtra msgHolder = MessageParser.wrapMessage(msg);
					msgHolder.setAnimated(playAnim);
					displayItems.set(i, msgHolder);
					replyAdapter.notifyDataSetChanged();
				}
			}
		}
	}


	/**
	 * Rebuilds displayItems in order: wonderful header, replies and footer; then the all-replies
	 * header with its sort label, sent replies newest first, failed and loaded replies; then a
	 * footer, the related header and topics. With 2 wonderful, 1 sent and 3 loaded replies this
	 * gives 9 items.
	 */
	final void refreshList() {
		displayItems.clear();

		if (!wonderfulList.isEmpty()) {
			if (wonderfulHeader == null) {
				Bundle bundle = new Bundle();
				bundle.putString(
						"title",
						activity.getResources().getString(
								R.string.wonderful_reply));
				bundle.putBoolean("showBottomLine", false);
				wonderfulHeader = new MessageEventExtra(1, bundle);
			}
			displayItems.add(wonderfulHeader);
			displayItems.addAll(wonderfulList);

			if (replyFooter == null)
				replyFooter = new MessageEventExtra(3, null);
			displayItems.add(replyFooter);
		}
		// With no replies at all, only the author-mode view still shows its header, so the sort
		// can be changed back.
		if (hotList.isEmpty() && sentMessages.isEmpty() && failedList.isEmpty()) {
			if (sortMode == 2) {
				Bundle bundle = new Bundle();
				bundle.putString("title", activity.getResources()
						.getString(R.string.all_reply));
				bundle.putBoolean("showBottomLine", true);
				bundle.putString("sortText", getString(R.string.author_mode_str));
				allRepliesHeader = new MessageEventExtra(1, bundle);
				displayItems.add(allRepliesHeader);
			}
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("title", activity.getResources()
					.getString(R.string.all_reply));
			bundle.putBoolean("showBottomLine", false);
			String sortText = "";
			switch (sortMode) {
			case 0:
				sortText = getString(R.string.asc_mode_str);
				break;
			case 1:
				sortText = getString(R.string.desc_mode_str);
				break;
			case 2:
				sortText = getString(R.string.author_mode_str);
				break;
			default:
				break;
			}
			bundle.putString("sortText", sortText);
			allRepliesHeader = new MessageEventExtra(1, bundle);
			displayItems.add(allRepliesHeader);
			
			// Reversed for display and reversed back, so sentMessages keeps send order.
			Collections.reverse(sentMessages);
			displayItems.addAll(sentMessages);
			Collections.reverse(sentMessages);
			displayItems.addAll(failedList);
			displayItems.addAll(hotList);
		}
		if (relatedTopics!=null && !relatedTopics.isEmpty()) {
			if (replyFooter == null)
				replyFooter = new MessageEventExtra(3, null);
			// The footer is added only when something is already above the related topics.
			if (displayItems != null && displayItems.size() > 0)
				displayItems.add(replyFooter);
			if (relatedHeader == null) {
				Bundle bundle = new Bundle();
				bundle.putString(
						"title",
						activity.getResources().getString(
								R.string.related_topic));
				bundle.putBoolean("showBottomLine", false);
				relatedHeader = new MessageEventExtra(1, bundle);
			}
			displayItems.add(relatedHeader);
			displayItems.addAll(relatedTopics);
		}
		updateInputBar();
		replyAdapter.notifyDataSetChanged();

	}

	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public final void updateInputBar() {
		if(inputBar != null){
			// A locked topic shows the closed banner and hides the input fragment; otherwise the
			// reverse. commitAllowingStateLoss lets this run even after the state has been saved.
			if (isLocked()) {
				closeDiscussLayout.setVisibility(View.VISIBLE);
				if (!isFinishing()){
					getSupportFragmentManager().beginTransaction().hide(inputBar)
							.commitAllowingStateLoss();
				}
			} else {
				closeDiscussLayout.setVisibility(View.GONE);
				if (!isFinishing()){
					// isDestroyed exists only from API 17 on, so the check is made only there.
					if (RomUtils.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
						if(!isDestroyed()){
							getSupportFragmentManager().beginTransaction().show(inputBar)
							.commitAllowingStateLoss();
						}
					} else {
						getSupportFragmentManager().beginTransaction().show(inputBar)
						.commitAllowingStateLoss();
					}
					
				}
			}
		}
	}

	private void finishDelayed(long delayTime) {
		// A positive delay posts the finish on the window's view; zero or less finishes at once.
		if (delayTime > 0L) {
			getWindow().getDecorView().postDelayed(new FinishActivityTask(this), delayTime);
		} else {
			finish();
		}
	}

	public static int getPageType() {
		return 1;
	}


	final void saveLockState() {
		// Stored under msgId, the same key isLocked reads, as "1" or "0".
		if (stateHolder.pinned) {
			PrefUtil.putString(activity, msgId, "1");
		} else {
			PrefUtil.putString(activity, msgId, "0");
		}
	}

	static boolean isLocked(ReplyActivity activity) {
		return activity.isLocked();
	}

	public final void refreshLockState() {
		// Reloads the pinned flag from preferences, writes it back and updates the input bar.
		isLocked();
		saveLockState();
		updateInputBar();
	}

	public final String getChannelId() {
		return channelId;
	}

	/**
	 * A failed action on the topic that answers score 5 (channel deleted) or 6 (topic deleted)
	 * closes the page like a failed load.
	 */
	public final void handleErrorCode(String score) {
		// Both the integer and the decimal spelling of a code match.
		if ("5.0".equals(score) || "5".equals(score)) {
			handleError(ErrorCodes.CHANNEL_DELETED, false, channelId, msgId);
		} else if ("6.0".equals(score) || "6".equals(score)) {
			handleError(ErrorCodes.TOPIC_DELETED, false, channelId, msgId);
		}
	}

	public void onEvent(ShareEvent event) {
		if (resumed && mainMessage != null && channel != null) {
			// Without an H5 topic URL, the share link is built from the web base URL and the topic
			// id.
			String url = TextUtils.isEmpty(mainMessage.getH5TopicUrl())
					? AppConfig.WEB_URL + "topic/index.php?uuid=" + mainMessage.getTopicId()
					: mainMessage.getH5TopicUrl();
			ShareManager.getInstance().share(this, url, channel.getChannelHeadUrl(), mainMessage.getTitle(),
					HtmlUtils.decodeText(mainMessage.getContent()), mainMessage.getTopicId(), channel.getId());
		}
	}

	private boolean isLocked() {
		// Side effect: the pinned flag in stateHolder is updated from preferences every time this
		// is asked.
		String mode = PrefUtil.getString(activity, msgId);
		if ("1".equals(mode)) {
			stateHolder.pinned = true;
		} else {
			stateHolder.pinned = false;
		}
		return stateHolder.pinned;
	}

	@Override
	public void onBackPressed() {
		AppLog.logDebug("mira", "replyActivity             onBackPressed");
		if (channel != null && exitRequested == true) {
			exitRequested = false;
		}
		// Back first collapses an expanded input panel; with no input it exits. With input, the
		// at-reply is cleared and, if text remains, the user confirms leaving in a dialog.
		if (inputBar == null) {
			finish();
		} else if (inputBar.isSpreadVisible()) {
			inputBar.setMode(0);
			inputListener.onInputCollapsed();
		} else {
			if (!inputBar.hasContent()) {
				exit();
			} else {
				boolean canDeliveryExitEvent = false;

				if (channel != null && mainMessage != null) {
					canDeliveryExitEvent = true;
				
				}
				if (!canDeliveryExitEvent) {
					exit();
				}
				clearAtReply();
				if (inputBar.hasContent()) {
					WemeTipsDialog wemeTipsDialog = new WemeTipsDialog(
							activity,
							activity.getResources().getString(R.string.send_msg_exit_tips),
							new ReplyKeyboardListener(this));
					wemeTipsDialog.setConfirmText(activity.getResources().getString(
							R.string.exit_edit));
					wemeTipsDialog.setCancelText(activity.getResources().getString(
							R.string.modify_error_cancel));
					wemeTipsDialog.show();
				}
			}
		}
	}

	final void exit() {
		// Posts a SettingsEvent carrying the main message and all shown replies, plus event 11
		// when the main message was updated, so other pages can refresh.
		SettingsEvent event = new SettingsEvent();
		event.reset();
		
		if (mainMessage != null) {
			event.setMainMessage(mainMessage);
			if (mainMessage.isUpdated()) {
				MessageEvent notifyEvent = new MessageEvent(11, msgId);
				EventBus.getDefault().post(notifyEvent);
			}
		}
		if (displayItems != null && displayItems.size() > 0) {
			ArrayList list = new ArrayList();
			for (int i = 0; i < displayItems.size(); i++) {
				MessageEventExtra eventExtra = (MessageEventExtra) displayItems
						.get(i);
				// Only type 0 items are replies; headers, footers and related topics are skipped.
				if (eventExtra.getType() == 0) {
					list.add((ReplyMessage) eventExtra.getData());
				}
			}
			if (list.size() > 0) {
				event.setReplies(list);
			}
		}
		EventBus.getDefault().post(event);
		AppNavigator.finishActivity(getIntent(), ReplyActivity.this);
	}

	public final void openTopic(ReplyMessage msg) {
		if (msg != null)
			ChatLauncher.openTopic(this,
					new MessageTopicArgs(channel, msg.getTopicId(),
							"ChannelMainList", false));
	}

	static boolean hasInput(ReplyActivity activity) {
		// Counts as input: text, at least one picture, or a selected emoji (index other than -1).
		return !TextUtils.isEmpty(activity.inputBar.getInputText())
				|| activity.inputBar.getSelectedPics() != null && activity.inputBar.getSelectedPics().size() > 0
				|| activity.inputBar.getEmojiIndex() != -1;
	}

	// 统计头部游戏列表中新出现且未安装的游戏
	final void reportGameExposure() {
		// Runs only for a ReplyHeadViewImpl with content type 3008 and a visible game list.
		if (mainMessage != null && headerHelper != null) {
			if (! (headerHelper instanceof ReplyHeaderView)) {
				if (mainMessage.getContentType() == 3008) {
					ListView gameList = ((ReplyHeadViewImpl) headerHelper).getListView();
					if (gameList != null && gameList.getVisibility() == View.VISIBLE) {
						int firstVisiblePos = gameList.getFirstVisiblePosition();
						int lastVisiblePos = gameList.getLastVisiblePosition();
						int headerVisibleCount = gameList.getHeaderViewsCount();
						Map gameMap = new HashMap();
						List exposureGameIds = new ArrayList();
						ArrayList gameIndexes = new ArrayList();
						for (int i = firstVisiblePos > 0 ? firstVisiblePos : 0; i <= lastVisiblePos; i++) {
							// Converts list positions into child indexes: with first visible 2 and
							// one header, position 2 is read from child 1.
							View child = gameList.getChildAt((headerVisibleCount + i) - firstVisiblePos);
							if (child != null) {
								Object tag = child.getTag();
								if (tag != null && (tag instanceof GameItemHolder)) {
									GameItemHolder gameHolder = (GameItemHolder) tag;
									View view = gameHolder.getContentView();
									Rect rect = new Rect();
									view.getHitRect(rect);
									GameInfo gameInfo = gameHolder.getGame();
									// A row counts as shown only when part of it is visible on
									// screen.
									if (view.getLocalVisibleRect(rect)) {
										gameIndexes.add(Integer.valueOf(i));
										gameMap.put("" + i, gameInfo);
									}
								}
							}
						}
						boolean hasNewExposure = false;
						// Indexes that CountFormatter.subtract returns for the current rows
						// against the previous ones count as new; only uninstalled games among
						// them are reported.
						ArrayList newExposures = CountFormatter.subtract(gameIndexes, visibleGameIds);
						if (!newExposures.isEmpty()) {
							Iterator it = newExposures.iterator();
							while (it.hasNext()) {
								GameInfo game = (GameInfo) gameMap.get("" + (Integer) it.next());
								if(game!=null && !FileUtils.isPackageInstalled(activity, game.getPackageName())){
									exposureGameIds.add(AppConfig.CHANNEL_NAME+":"+game.getGameId());
									hasNewExposure = true;
								}
							}
						}
						// The current visible rows become the base for the next call.
						visibleGameIds.clear();
						visibleGameIds.addAll(gameIndexes);
						gameIndexes.clear();
						
						if(hasNewExposure){
							String bwids = "";
							if(exposureGameIds.size()>0){
								// Ids are joined with "|", so two games 7 and 9 give "<channel
								// name>:7|<channel name>:9".
								for(int i = 0;i<exposureGameIds.size();i++){
									bwids+=exposureGameIds.get(i);
									if(i!=exposureGameIds.size()-1){
										bwids += "|";
									}
								}

								GameApi.reportGameExposure(0, "",bwids);
								
								exposureGameIds.clear();
							}
						}
					}
				}
			}
		}
	}
}
