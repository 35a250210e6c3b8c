/*
 * Shows the details of one gift. A copy cached in GiftDao is drawn at once, then loadGift fetches
 * a fresh copy and GiftDetailCallback redraws the page with it. The page also ties a game download
 * button to the group's game, taken from the intent, the user's channel record or the server
 * reply. refreshGetState then shows either the claim button or the download button, depending on
 * whether that game's package is installed. The download listener and install receiver are
 * attached in onResume and detached in onStop. exitPage posts a SettingsEvent carrying the gift,
 * and it returns RESULT_OK when a child page raised needRefresh.
 */
package com.oblalio.message.gift;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.oblalio.channel.db.ChannelInfoDao;
import com.oblalio.channel.model.Channel;
import com.oblalio.comm.BaseActivity;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.util.AppNavigator;
import com.oblalio.comm.util.CommUtils;
import com.oblalio.comm.util.FileUtils;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.game.data.GameRepository;
import com.oblalio.game.data.model.GameButtonHolder;
import com.oblalio.game.data.model.GameInfo;
import com.oblalio.game.download.DownloadButtonHelper;
import com.oblalio.game.download.DownloadManager;
import com.oblalio.game.download.listener.GameDownloadListener;
import com.oblalio.group.GroupActivity;
import com.oblalio.group.db.GiftDao;
import com.oblalio.group.dd.R;
import com.oblalio.group.groupinfo.GroupLoader;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.message.manager.ImageUtils;
import com.oblalio.settings.event.SettingsEvent;
import com.oblalio.view.StatusView;

import de.greenrobot.event.EventBus;

/**
 * 礼包详情页
 */
public class GiftDetailActivity extends BaseActivity {
	/**
	 * Set to this in onCreate; the helper classes reach the page and its Context through it.
	 */
	Activity activity;

	private View backView;// 返回按钮
	private TextView titleView;// 标题
	private StatusView statusView;// loading状态

	private View contentLayout;
	private View giftGroupLayout; // 相关圈子布局
	private ImageView groupIconView; // 群组头像
	private TextView groupNameView;// 群组名称
	private View enterTipsView; // 进入圈子文本
	// 礼包详情
	private TextView giftTitleView;// 礼包标题
	private TextView giftContentView;// 礼包大概
	private TextView giftUseView;// 礼包使用说明
	private TextView getButton;// 领取按钮--立即领取、复制
	private View progressLayout;//进度条布局
	private ProgressBar getProgressBar;// 已领取进度条
	private TextView proportionView;// 已领取比例

	private DisplayImageOptions imageOptions;// 图片加载参数
	/**
	 * Pixel size taken from dp_24 and used as both the width and height of the requested group
	 * icon.
	 */
	private int iconSize = 0;

	/**
	 * Null until the cache or the server supplies it. bindGiftView and updateGetButton dereference
	 * it, so call them only after it is set.
	 */
	ReplyMessage gift; // 当前礼包
	String giftUuid; // 礼包UUID
	/**
	 * Raised only in onActivityResult on RESULT_OK; exitPage turns it into RESULT_OK for this
	 * page's caller.
	 */
	boolean needRefresh = false;// 页面交互需要通知上一页面是否刷新
	
	//游戏下载进度条
	private String gameId = "";
	/**
	 * bindDownloadInfo prefers this game; localGame is used only while this field is null.
	 */
	GameInfo channelGame;//圈子绑定的游戏
	GameInfo localGame;//本地（已安装的）游戏
	/**
	 * Created on demand by bindDownloadInfo and reused afterwards. It stays null when no game is
	 * bound, and refreshGetState then treats the download button text as empty.
	 */
	GameButtonHolder downloadTask;//封装下载任务
	
	/**
	 * Read by refreshGetState: when the game is found installed, the claim button is clicked once
	 * and the flag is cleared.
	 */
	boolean autoClickGet = false;

	/**
	 * Receives download progress, state and error messages (what 0, 1 and 2); both constructor
	 * arguments are this page.
	 */
	Handler handler = new GiftDetailHandler(this,this);
    
    private ViewGroup downloadButtonLayout;//下载按钮
    ProgressBar downloadProgressBar;//下载进度条
    TextView downloadHintView;//下载文本:还未领取
    private DownloadManager gameManager;//管理游戏下载，通知进度
	private GameDownloadListener statusListener;
	private BroadcastReceiver installReceiver = new InstalledAppReceiver(this);//安装成功广播接收-刷新下载按钮状态
	/**
	 * True when GiftDao had no cached copy. In that case the status view, not the content, reports
	 * loading, no network, empty or failure, and the callbacks change the status view only in that
	 * case.
	 */
	boolean notJoined; //本地没有缓存该礼包
	private String groupId;// 圈子id
	private boolean canEnterGroup;// 是否可以进入圈子

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_detail_activity);
		activity = this;
		backView = findViewById(R.id.title_back_iv);
		titleView = (TextView) findViewById(R.id.title_title_tv);
		statusView = (StatusView) findViewById(R.id.loading_status_view);

		findViewById(R.id.id_top_line_view).setVisibility(View.GONE);
		contentLayout = findViewById(R.id.id_rl_detail_show_gift_info_layout);
		giftGroupLayout = findViewById(R.id.id_rl_gift_item_group_layout);
		groupIconView = (ImageView) findViewById(R.id.id_iv_gift_item_group_icon);
		groupNameView = (TextView) findViewById(R.id.id_iv_gift_item_group_name);
		enterTipsView = findViewById(R.id.id_iv_gift_item_group_enter_tips);// 立即进入
		giftTitleView = (TextView) findViewById(R.id.id_tv_dedail_gift_title);
		giftContentView = (TextView) findViewById(R.id.id_tv_dedail_gift_content);
		giftUseView = (TextView) findViewById(R.id.id_tv_dedail_gift_use);
		getButton = (TextView) findViewById(R.id.id_tv_detail_gift_btn);
		progressLayout = findViewById(R.id.id_ll_dedail_show_pb_layout);
		getProgressBar = (ProgressBar) findViewById(R.id.id_pb_dedail_gift_gets);
		proportionView = (TextView) findViewById(R.id.id_tv_dedail_gift_show_proportion);

		//游戏下载
		downloadButtonLayout = (ViewGroup) findViewById(R.id.btn_download);
		downloadProgressBar = (ProgressBar) findViewById(R.id.pbgg_pb_progress);
		downloadHintView = (TextView) findViewById(R.id.pbgg_tv_hint);
		gameManager = DownloadManager.getInstance(activity.getApplicationContext());
		// Requires the launching intent to carry extras; gift_uuid, group_id and gameId are read
		// from them.
		giftUuid = getIntent().getExtras().getString("gift_uuid");
		groupId = getIntent().getExtras().getString("group_id");
		gameId = getIntent().getExtras().getString("gameId");
		// When a group id arrives without a game id, the game id comes from the user's cached
		// channel record. A null game id there becomes an empty string, so the later isEmpty
		// checks still work.
		if (!TextUtils.isEmpty(groupId) && TextUtils.isEmpty(gameId)) {
			String userId = UserInfo.getUserId(getApplication());
			Channel channel = ChannelInfoDao.getChannelWithRelation(getApplication(), groupId, userId);
			if (channel != null) {
				gameId = channel.getGameId() == null ? "" : channel.getGameId();
			}
		}
		// When this flag is true, bindGiftView shows the group row but makes it not clickable and
		// hides the enter hint.
		if (!getIntent().getExtras().getBoolean("isChannelFrom ")) {//不是从圈子页过来的
			canEnterGroup = true;
		}else {
			canEnterGroup = false;
		}
		if (!TextUtils.isEmpty(gameId)) {
    		//查询圈子游戏
    		channelGame = GameRepository.getGameInfo(getApplicationContext(), gameId);
    		if (channelGame != null) {
    			bindDownloadInfo();
			}
		}
		// A cached gift is drawn immediately; without one, the loading state is shown until the
		// server replies.
		gift = GiftDao.findGift(activity, giftUuid);
		if (gift == null) {
			notJoined = true;
		}else {
			notJoined = false;
		}
		iconSize = activity.getResources().getDimensionPixelOffset(R.dimen.dp_24);
		// Icons are cached on disk but not in memory, stretched to the requested size and drawn
		// with rounded corners of radius 5; the default channel icon covers the loading, empty and
		// failed cases.
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_channel_icon)
				.showImageForEmptyUri(R.drawable.default_channel_icon).showImageOnFail(R.drawable.default_channel_icon).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheInMemory(false)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new RoundedBitmapDisplayer(5)).build();
		//查询本地安装游戏
		if(!TextUtils.isEmpty(gameId) && channelGame == null) {
			localGame = GameRepository.getGameInfo(activity.getApplicationContext(),gameId);
			if (localGame != null) {
				bindDownloadInfo();
			}
		}

		backView.setOnClickListener(new BackClickListener(this));
		statusView.setRetryListener(new LoadRetryClickListener(this));
		statusView.setNetworkListener(new ReloadClickListener(this));
		getButton.setOnClickListener(new GetGiftClickListener(this));
		downloadButtonLayout.setOnClickListener(new DownloadClickListener(this));
		statusListener = new GiftDownloadStatusListener(this);
		titleView.setText(R.string.gift_detail_title_name_txt);
		if (notJoined) {
			showStatus(1);
			contentLayout.setVisibility(View.GONE);
		}else {
			bindGiftView();
		}
		// The gift is always fetched from the server, even when a cached copy is shown, so its
		// state and progress are refreshed.
		loadGift();
	}
	
    //绑定礼包数据
	final void bindGiftView(){
		statusView.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
		String imageUrl = ImageUtils.buildPicUrl(gift.getGroupIcon(), iconSize, iconSize, 4);
		ImageLoader.getInstance().displayImage(imageUrl, groupIconView, imageOptions);				
		
		groupNameView.setText(gift.getGroupName());
		// The group row is hidden for gift type 1 or when the group status is anything other than
		// 1. Otherwise it is shown, and it is clickable only when canEnterGroup is true.
		if (gift.getGiftType() == 1 || gift.getGroupStatus() != 1) {//个人礼包,或礼包相关联的圈子不可用
			giftGroupLayout.setVisibility(View.GONE);
		}else {//非个人礼包
			giftGroupLayout.setVisibility(View.VISIBLE);
			if (canEnterGroup) {//可进入圈子-可点击
				enterTipsView.setVisibility(View.VISIBLE);
				giftGroupLayout.setEnabled(true);
				giftGroupLayout.setOnClickListener(new EnterGroupClickListener(this));
			}else {//从圈子页进入,不可点击
				giftGroupLayout.setEnabled(false);
				enterTipsView.setVisibility(View.GONE);
			}

		}
		giftTitleView.setText(gift.getTitle());
		giftContentView.setText(com.oblalio.comm.util.HtmlUtils.decodeText(gift.getContent()));
		// The usage text is decoded to HTML and parsed. The cast relies on Html.fromHtml returning
		// a spannable object.
		Spannable spannable = (Spannable) Html.fromHtml(com.oblalio.comm.util.HtmlUtils.decodeTextToHtml(gift.getUsage()));
		giftUseView.setText(spannable);
		// Without LinkMovementMethod, the TextView would not pass taps to ClickableSpans.
		giftUseView.setMovementMethod(LinkMovementMethod.getInstance());
		// The links are collected from the parsed text before the copy's spans are cleared. Each
		// one is then re-added at the same start and end as a GiftUrlSpan, so a tap is handled by
		// GiftUrlSpan. clearSpans also drops any non-link styling from the HTML; only the links
		// come back.
		URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
		SpannableStringBuilder spanBuilder = new SpannableStringBuilder(spannable);
		spanBuilder.clearSpans();// 需要先清除已存在的ClickSpan，否则无法达到预料的效果
		for (URLSpan span : spans) {
			ClickableSpan mSpan = new GiftUrlSpan(this, span.getURL());
			spanBuilder.setSpan(mSpan, spannable.getSpanStart(span), spannable.getSpanEnd(span),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		giftUseView.setText(spanBuilder);

		updateGetButton();
	}

	//刷新领取按钮状态:立即领取、复制
	final void updateGetButton(){
		// One string resource has two uses: it is the button text for a finished gift, and a
		// format taking the progress number for a gift that can still be claimed.
		int btnText = gift.getStateTextRes();
		// A received gift keeps its button enabled so GetGiftClickListener can copy the card code.
		// A gift that is sold out or expired, and was not received, gets a disabled button.
		if (gift.isSoldOut() || gift.isReceived() || gift.isExpired()) {//已领完或已领过
			progressLayout.setVisibility(View.GONE);
			if (!gift.isReceived()) {//不是已领过
				getButton.setEnabled(false);
			}
			getButton.setBackgroundResource(R.drawable.gift_get_default_bg);
			getButton.setText(btnText);
		} else {//可领取
			progressLayout.setVisibility(View.VISIBLE);
			getProgressBar.setProgress(gift.getProgress());
			proportionView.setText(activity.getString(btnText, gift.getProgress()));
			getButton.setEnabled(true);
			getButton.setBackgroundResource(R.drawable.gift_get_select_bg);
			// refreshGetState compares the button against this literal text to decide whether the
			// download button can replace the claim button, so the two must change together.
			getButton.setText("立即领取");
		}
	}

	// 加载礼包数据
	final void loadGift() {
		// Offline, a cached gift stays on screen; with no cached copy, the no-network state is
		// shown instead.
		if (!CommUtils.checkNetworkAvailable(activity)) {
			if (notJoined) {
				showStatus(2);
			}
			return;
		}
		GroupLoader.loadGroupByUuid(activity, giftUuid, new GiftDetailCallback(this));
	}

	// 显示loading等状态
	void showStatus(int status) {
		// Status codes: 1 loading, 2 no network, 3 load failed, 4 empty. Any other value only
		// makes the status view visible.
		statusView.setVisibility(View.VISIBLE);
		switch (status) {
		case 1:
			statusView.showLoading();
			break;
		case 2:
			statusView.showNoNetwork();
			break;
		case 3:
			statusView.showLoadFailed();
			break;
		case 4:
			statusView.showEmpty();
			break;
		}
	}	
	
	/**
	 * Only a claimable gift, one whose button reads the claim text, can be swapped. If the game's
	 * package is installed, the claim button shows and a pending autoClickGet fires once. If not,
	 * the download button shows instead, and the gift hint replaces its text while it still reads
	 * the plain download label or nothing. In every other button state the claim button is shown.
	 */
	final void refreshGetState() {
		if ("立即领取".equals(getButton.getText().toString())) {
			String packageName = "";
			if (channelGame != null) {
				packageName = channelGame.getPackageName();
			}else if (localGame != null) {
				packageName = localGame.getPackageName();
			}
			if (FileUtils.isPackageInstalled(this,packageName)) {//已安装
				setGetButtonVisible(true);
				if (autoClickGet) {
					// The flag is cleared after the click so later resumes do not claim again.
					getButton.performClick();
					autoClickGet = false;
				}
			}else {//未安装
				String text = "";
				if (downloadTask != null) {
					text = downloadTask.getButtonText().getText().toString();
				}
				if (getResources().getString(R.string.game_download_txt).equals(text)
						||TextUtils.isEmpty(text)) {
					downloadHintView.setText(R.string.gift_down_tv);
				}
				setGetButtonVisible(false);
			}

		}else {
			setGetButtonVisible(true);
		}
	}
	
	/**
	 * Exactly one of the two buttons is visible: true shows the claim button, false shows the
	 * download button.
	 */
	private void setGetButtonVisible(boolean isVisible){
		if (isVisible) {
			downloadButtonLayout.setVisibility(View.GONE);
			getButton.setVisibility(View.VISIBLE);
		}else {
			downloadButtonLayout.setVisibility(View.VISIBLE);
			getButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child page reporting RESULT_OK makes this page reload, and later makes it report a
		// refresh to its own caller.
		if (resultCode == RESULT_OK) {
			needRefresh = true;
			loadGift();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener and receiver are attached here and detached in onStop, so download and
		// install updates reach the page only between these two calls.
		if (gameManager != null) {
			gameManager.addListener(statusListener);
		}

		if (installReceiver != null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.oblalio.group.dd.installed.app.success");
			filter.addAction("com.oblalio.group.dd.installing.game");
			registerReceiver(installReceiver, filter);
		}
		// Rebinding and re-deciding the buttons on each resume picks up installs or download
		// changes that happened while the page was not showing.
		bindDownloadInfo();
		refreshGetState();
	}

	@Override
    protected void onStop() {
    	super.onStop();
    	if (gameManager != null) {
			gameManager.removeListener(statusListener);
		}
		if (installReceiver != null) {
			try {
				// The call is wrapped because Android throws IllegalArgumentException when the
				// receiver is not registered.
				unregisterReceiver(installReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	
	@Override
	public void onBackPressed() {
		exitPage();
     }
	
    /**
     * 绑定进度条信息
     */
    public final void bindDownloadInfo(){
    	// A channel game is bound only when it has an http download address. A local game is bound
    	// only when there is no channel game. In both cases the holder is refilled with the
    	// manager's current download info, so the button shows up-to-date progress.
    	if (channelGame != null && RequestUtils.isHttpUrl(channelGame.getDownloadUrl())) {//有下载地址的圈子游戏
    		if (downloadTask == null) {
				downloadTask = new GameButtonHolder();
			}
			downloadTask.info = gameManager.getDownloadInfo(channelGame.getGameId());;
			downloadTask.manager = gameManager;
			downloadTask.packageName = channelGame.getPackageName();

			downloadTask.gameId = channelGame.getGameId();
			downloadTask.url = channelGame.getDownloadUrl();
			downloadTask.setButton(downloadButtonLayout);
			DownloadButtonHelper.showDownloadButton(getApplicationContext(), downloadTask);//绑定下载进度
    	}
    	if (channelGame == null && localGame != null) {//本地已安装
    		if (downloadTask == null) {
				downloadTask = new GameButtonHolder();
			}
			downloadTask.info = gameManager.getDownloadInfo(localGame.getGameId());;
			downloadTask.manager = gameManager;
			downloadTask.packageName = localGame.getPackageName();
			downloadTask.gameId = localGame.getGameId();
			downloadTask.url = localGame.getDownloadUrl();
			downloadTask.setButton(downloadButtonLayout);
			DownloadButtonHelper.showDownloadButton(getApplicationContext(), downloadTask);//绑定下载进度
		}
    }
    
    /**
     * Posts a SettingsEvent marked gift-changed with the current gift, which may be null if
     * nothing loaded, so EventBus subscribers can update their lists. If GroupActivity.exitPending
     * is set, the home page is opened and the flag is cleared before the page finishes.
     */
    final void exitPage() {
    	if (needRefresh) {
			activity.setResult(RESULT_OK);
		}
    	// 页面关闭通知列表更新
    	SettingsEvent event = new SettingsEvent();
    	event.markGiftChanged();
    	event.setGift(gift);
    	EventBus.getDefault().post(event);
    	if (GroupActivity.exitPending) {
    		AppNavigator.openHome(this);
    		GroupActivity.exitPending = false;
    	}
    	finish();
    }
    

}
