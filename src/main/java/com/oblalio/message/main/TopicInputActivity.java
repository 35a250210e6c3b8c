/*
 * Runs the screen for writing a new channel topic or strategy post, or for editing an existing
 * message. The screen has a title box, a content box and a draggable list of pictures with
 * descriptions. onCreate reads the launch extras and sets inputType and sourceType. It then either
 * restores a saved draft or unpacks messageDetail, splitting its text into the body and one
 * description per picture. prepareMessage checks the input, packs the pictures and descriptions
 * through buildSendInfo into a ReplyMessage, and saveAndPost stores it, announces it and finishes.
 * picItems, picPaths and the static picCount are shared with the listener helpers, which hold a
 * reference to this activity.
 */
package com.oblalio.message.main;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalio.channel.model.Channel;
import com.oblalio.comm.BaseActivity;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.util.CommUtils;
import com.oblalio.comm.util.EmojiSpans;
import com.oblalio.comm.util.FileUtils2;
import com.oblalio.comm.util.HtmlUtils;
import com.oblalio.aini.LoginStateUtil;
import com.oblalio.comm.util.ClockUtils;
import com.oblalio.group.dd.R;
import com.oblalio.group.feed.TopicListFragment;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.library.util.StorageUtils;
import com.oblalio.message.callback.MessageNotifier;
import com.oblalio.message.callback.MessageParser;
import com.oblalio.message.data.MessageSender;
import com.oblalio.message.channeldb.ChannelMessageDao;
import com.oblalio.message.main.adapter.PicAdapter;
import com.oblalio.message.main.bean.DraftData;
import com.oblalio.message.main.bean.PicItem;
import com.oblalio.message.main.bean.SendInfo;
import com.oblalio.message.main.draglist.DragItemCallback;
import com.oblalio.message.main.draglist.DragMoveCallback;
import com.oblalio.message.main.draglist.DragSortListView;
import com.oblalio.message.main.draglist.DragStartCallback;
import com.oblalio.message.model.MessageRecord;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.message.picselector.SelectPicActivity;
import com.oblalio.message.reply.view.NewArticleView;
import com.oblalio.message.manager.MessageTextUtils;
import com.oblalio.settings.floatdialog.KeywordFilter;
import com.oblalio.view.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * 描述 : 发帖页面
 */
public class TopicInputActivity extends BaseActivity {

	/**
	 * Joins picture paths into the single string that drafts store; onCreate splits the draft's
	 * paths on it and buildSendInfo joins them with it.
	 */
	public static final String separator = ":" + NewArticleView.SEP_ITEM_GROUP;

	private String comeFrom;

	ReplyMessage messageDetail;

	/**
	 * Static, so every instance shares it; onCreate and resetInput set it to 0 and setPicCount
	 * keeps it equal to the picture count.
	 */
	public static int picCount = 0;

	private RelativeLayout selectImgRelat;
	private TextView selectImgCountTxt;
	private DragSortListView dragList;
	TopicInputActivity self;
	private View headView;
	private View noNetworkView;
	EditText strategyEdt;
	EditText contentEdt;
	TextView contentNumTips;
	private View itemView;
	FrameLayout emojiFrame;
	private ImageView emojiIcon;
	private TextView itemTv;
	Channel channelBean;
	DraftData draft;
	LoadingDialog loadingDialog;
	int replyIndex = 0;
	private LinearLayout speakerLinear;
	private TextView titleTv;
	private Button sendBtn;
	private Button scanBtn;
	PicAdapter picAdapter;
	/**
	 * picPaths holds the selected image paths as plain strings, while picItems holds PicItem
	 * objects with a path and a description, which PicAdapter shows in dragList.
	 */
	private ArrayList picPaths = new ArrayList();
	ArrayList picItems = new ArrayList();
	private ImageView backIv;
	/**
	 * showKeyboard opens the keyboard on the title box when this is 1 and on the content box
	 * otherwise.
	 */
	int focusType = 0;
	/**
	 * Set to 1 for topic input and 2 for strategy input; it chooses the hints, the send checks and
	 * the message type.
	 */
	int inputType = 1;
	boolean sending;
	/**
	 * Set to 1 for a new post from a channel, where a draft is loaded, and 2 for editing
	 * messageDetail in place.
	 */
	int sourceType = 1;
	int lastState = 0;
	/**
	 * Reused on each edit send to map old local image paths to their uploaded URLs (A) and
	 * thumbnails (B).
	 */
	Map extraMapA = null;
	Map extraMapB = null;

	/**
	 * Runs DraftSaveTask jobs queued by sendAsync; onDestroy shuts it down.
	 */
	public ExecutorService executor = Executors.newFixedThreadPool(5);
	public String draftTitle = "";
	public boolean edited = false;
	boolean hasTitle = false;
	boolean hasContent = false;
	public int picSendStatus = 0;
	int messageType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_main_topic_activity);
		self = this;
		CommUtils.setTranslucentStatusBar(self);
		
		// A missing or nearly full external storage only shows a toast; the screen still opens.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			showToast(getString(R.string.none_sdcard_show));
		} else {
			File file = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(file.getPath());
			// Block size times available blocks gives free bytes, and dividing by 1024 gives
			// kilobytes; for example 4096 × 200 blocks is 800 KB, and 800 / 1024 is 0, so the
			// warning shows when less than 1 MB is free.
			long size = (long) sf.getBlockSize() * sf.getAvailableBlocks() / 1024;
			if (size / 1024 == 0) {
				showToast(getString(R.string.check_sdcard_show));
			}
		}
		// Resets the shared static count, since a previous instance may have left it set.
		picCount = 0;
		Intent intent = getIntent();
		if (getIntent() != null) {
			channelBean = (Channel) intent.getSerializableExtra("channelBean");
			comeFrom = intent.getStringExtra("ComeFrom");
			messageDetail = (ReplyMessage) intent.getSerializableExtra("messageDetail");
		}
		backIv = (ImageView) findViewById(R.id.title_back_iv);
		titleTv = (TextView) findViewById(R.id.title_title_tv);
		sendBtn = (Button) findViewById(R.id.title_send_btn);
		dragList = (DragSortListView) findViewById(R.id.edit_draglistview);
		headView = LayoutInflater.from(self).inflate(R.layout.topicedit_head_view, dragList, false);
		noNetworkView = headView.findViewById(R.id.head_nonetwork_linear);
		strategyEdt = (EditText) headView.findViewById(R.id.edit_head_strategy_edt);
		contentEdt = (EditText) headView.findViewById(R.id.edit_head_content_edt);
		itemView = headView.findViewById(R.id.edit_item_view);
		contentNumTips = (TextView) headView.findViewById(R.id.edit_head_content_num_tips_txt);
		itemTv = (TextView) headView.findViewById(R.id.edit_item_tv);
		speakerLinear = (LinearLayout) headView.findViewById(R.id.edit_speaker_linear);
		emojiIcon = (ImageView) findViewById(R.id.edit_select_emoji_icon);
		selectImgCountTxt = (TextView) findViewById(R.id.edit_select_img_number);
		selectImgRelat = (RelativeLayout) findViewById(R.id.edit_select_img_relat);
		scanBtn = (Button) findViewById(R.id.edit_scan_btn);
		emojiFrame = (FrameLayout) findViewById(R.id.emoji_frm);
		String content = "";
		String strategy = "";
		String[] paths = null;

		// The "ComeFrom" extra picks the mode: group and strategy mode load a draft for the
		// channel, and any other value edits messageDetail, whose type 9 means strategy.
		if ("comefrom_group".equals(comeFrom)) {
			inputType = 1;
			sourceType = 1;
			draft = MessageSender.loadGroupDraft(self, channelBean.getChannelId());
		} else if ("comefrom_strategy".equals(comeFrom)) {
			inputType = 2;
			sourceType = 1;
			// A strategy draft is keyed by the channel and by the parent's content and extra
			// content, with null values turned into "".
			draft = MessageSender.loadStrategyDraft(self, channelBean.getChannelId(),
					null == messageDetail.getContent() ? "" : messageDetail.getContent(), null == messageDetail.getExtraContent() ? "" : messageDetail.getExtraContent());
		} else {
			sourceType = 2;
			if (9 == messageDetail.getMessageType()) {// 攻略编辑草稿
				inputType = 2;
			} else {// 话题编辑草稿
				inputType = 1;
			}
		}
		// Restoring a draft fills draftTitle and picPaths from it; extractTitle fills picItems and
		// returns only the body text.
		if (null != draft && 1 == sourceType) {
			draftTitle = draft.getDraftTitle();
			if (!TextUtils.isEmpty(draft.getPicPathsRaw())) {
				paths = draft.getPicPathsRaw().split(separator);
				picPaths.addAll(Arrays.asList(paths));
			}
			content = extractTitle(draft.getContent(), paths);
			strategy = draft.getTitle();
			if (2 == sourceType && null != messageDetail) {
				messageDetail.setTitle(strategy);
				messageDetail.setContent(draft.getContent());
				messageDetail.setImagePaths(paths);
			}
		} else {
			// In edit mode the text and pictures come from messageDetail; types 9 and 11 are
			// recorded in messageType, and type 11 later requires at least one picture.
			if (2 == sourceType) {
				strategy = messageDetail.getTitle();
				content = extractTitle(messageDetail.getRawContent(), messageDetail.getImagePaths());
				if (9 == messageDetail.getMessageType()) {
					messageType = 9;
					strategy = messageDetail.getTitle();
				} else if (11 == messageDetail.getMessageType()) {
					messageType = 11;
					strategy = messageDetail.getTitle();
				}
			}
		}
		if (1 == inputType) {
			setTitleAndHints(strategy, R.string.msg_input_title_hint, R.string.msg_input_hint);
			// Type 11 calls setTitleAndHints a second time, so its own hints replace the topic
			// hints just set.
			if (messageType == 11) {
				setTitleAndHints(strategy, R.string.topic_input_new_title, R.string.msg_input_new_hint);
			}
			strategyEdt.setSelection(strategyEdt.length());
			contentEdt.setText(EmojiSpans.replaceEmojiWithDrawables(mActivity, content));
		} else if (2 == inputType) {
			setTitleAndHints(strategy, R.string.topic_input_title, R.string.msg_input_strategt_hint);
			strategyEdt.setSelection(strategyEdt.length());
			contentEdt.setText(EmojiSpans.replaceEmojiWithDrawables(mActivity, content));
		}
		if ((null != picItems) & (picItems.size() > 0)) {
			itemView.setVisibility(View.VISIBLE);
		}
		// Shows or hides the picture count badge and the item header according to the restored
		// pictures.
		setPicCount(null == picItems ? 0 : picItems.size());
		dragList.addHeaderView(headView);
		dragList.setDragRemoveListener(dragRemoveListener);
		dragList.setDragDropListener(dragDropListener);
		dragList.setDragSortListener(dragSortListener);

		// The title, send label and network banner are set only when a channel was passed in.
		if (channelBean != null) {
			titleTv.setText(getResources().getString(R.string.msg_headview_new_topic));
			sendBtn.setText(getResources().getString(R.string.msg_input_send));
			itemTv.setText(R.string.topicedit_item_tv);
			updateNetworkState();
		}
		picAdapter = new PicAdapter(self, picItems);
		dragList.setAdapter(picAdapter);
		contentEdt.addTextChangedListener(new ContentTextWatcher(this));
		strategyEdt.addTextChangedListener(new TitleTextWatcher(this));
		backIv.setOnClickListener(new ExtraClickListener(this));
		sendBtn.setOnClickListener(new DraftClickListener(this));
		strategyEdt.setOnTouchListener(new PanelTouchListener(this));
		contentEdt.setOnTouchListener(new InputTouchListener(this));
		emojiIcon.setOnClickListener(new PanelToggleListener(this));
		scanBtn.setOnClickListener(new PublishClickListener(this));
		speakerLinear.setOnClickListener(new ResetClickListener(this));
		selectImgRelat.setOnClickListener(new PickPicClickListener(this));
		// Adjust-resize shrinks the window when the keyboard opens, so the list and emoji panel
		// stay above it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		strategyEdt.setOnFocusChangeListener(new ContentFocusListener(this));
		contentEdt.setOnFocusChangeListener(new TitleFocusListener(this));
		// Both receivers are unregistered in onDestroy; netReceiver listens for connectivity
		// changes.
		registerReceiver(refreshReceiver, new IntentFilter("com.oblalio.group.ddcom.wem.messageBROADCAST_DEFINE_REFRESH_SEND_TOPIC_MSG"));
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(netReceiver, filter);
	}

	/**
	 * Fills the title box, makes it visible and sets the hint resources for both input boxes.
	 */
	private void setTitleAndHints(String strategy, int msg_input_title_hint, int msg_input_strategt_hint) {
		this.strategyEdt.setText(strategy);
		this.strategyEdt.setVisibility(View.VISIBLE);
		this.strategyEdt.setHint(msg_input_title_hint);
		this.contentEdt.setHint(msg_input_strategt_hint);
	}

	/**
	 * HTML-decodes the stored text; if it holds SEP_ITEM_GROUP, the first part is the body and
	 * each later part is one picture's description. Writing the marker as S, "hiScatSdog" with
	 * paths [a, b] returns "hi" and gives a the description "cat" and b "dog". Both the check and
	 * the split treat SEP_ITEM_GROUP as a regular expression.
	 */
	private String extractTitle(String extractTitle, String[] paths) {
		String content = "";
		if (TextUtils.isEmpty(extractTitle)) {
			content = "";
		} else {
			content = HtmlUtils.decodeText(extractTitle);
		}
		String title = "";
		if (Pattern.compile(NewArticleView.SEP_ITEM_GROUP).matcher(content).find()) {
			String[] contents = content.split(NewArticleView.SEP_ITEM_GROUP);
			if (contents.length > 0) {
				title = contents[0].replaceAll(NewArticleView.SEP_ITEM_GROUP, "").trim();
			}
			buildPicItems(contents, paths, true);
		} else {
			title = content.trim();
			buildPicItems(null, paths, false);
		}
		return title;
	}

	/**
	 * Does nothing while picItems already has entries, so a second call cannot add duplicates.
	 * With hasTitle, picture i takes contents[i + 1]; a picture with no matching part keeps its
	 * default description.
	 */
	private void buildPicItems(String[] contents, String[] paths, boolean hasTitle) {
		if ((picItems != null ? picItems.size() : 0) == 0) {
			if (null != paths && paths.length > 0) {
				for (int i = 0; i < paths.length; i++) {
					PicItem item = new PicItem();

					if ((null != contents) && (contents.length > 0)) {
						if (hasTitle) {
							if (i + 1 < contents.length) {
								item.setDescription(contents[i + 1].replaceAll(NewArticleView.SEP_ITEM_GROUP, "").trim());
							}
						} else {
							item.setDescription(contents[i].replaceAll(NewArticleView.SEP_ITEM_GROUP, "").trim());
						}

					}

					item.setPath(paths[i]);
					picItems.add(item);
				}
			}
		}
	}

	/**
	 * Called whenever the picture count changes; it also refreshes the send-preview button,
	 * because strategy mode needs at least one picture.
	 */
	public final void setPicCount(int count) {
		if (count == 0) {
			selectImgCountTxt.setVisibility(View.GONE);
			itemView.setVisibility(View.GONE);
		} else {
			selectImgCountTxt.setVisibility(View.VISIBLE);
			itemView.setVisibility(View.VISIBLE);
		}
		picCount = count;
		selectImgCountTxt.setText(count + "");
		updateScanButton();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clearing focus when the screen stops triggers the focus listeners on both boxes.
		strategyEdt.clearFocus();
		contentEdt.clearFocus();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The shared layout includes a group title bar that this screen always hides.
		RelativeLayout groupTitleBarRelat = (RelativeLayout) findViewById(R.id.group_title_bar_relat);
		groupTitleBarRelat.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request 12 replaces picPaths with the returned list and does not touch picItems.
			case 12:
				if (null != data) {
					picPaths = data.getStringArrayListExtra("selectPicPaths");
				}
				break;
			case 19:
				if (data != null) {
					ArrayList selectPaths = data.getStringArrayListExtra("selectPicPaths");
					if (null != selectPaths) {
						// For a picture topic being edited, the new pictures are added after the
						// existing ones with empty descriptions; otherwise the whole selection
						// replaces the list and keeps descriptions for paths already in it.
						if ((null != messageDetail) && (messageDetail.isPicTopic())) {
							picPaths.addAll(selectPaths);
							if (null == picItems) {
								picItems = new ArrayList();
							}
							int pathCount = selectPaths.size();
							for (int i = 0; i < pathCount; i++) {
								PicItem picItem = new PicItem();
								picItem.setDescription("");
								picItem.setPath((String) selectPaths.get(i));
								picItems.add(picItem);
							}
							setPicCount(null == picItems ? 0 : picItems.size());
						} else {
							setSelectedPics(selectPaths);
						}
						picAdapter.notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Builds the new items before clearing picItems, because findDescByPath reads the old list to
	 * carry descriptions over; clearing first would lose every description.
	 */
	private void setSelectedPics(ArrayList paths) {
		this.picPaths.clear();
		this.picPaths.addAll(paths);
		ArrayList tmpItems = new ArrayList(paths.size());
		int path_count = paths.size();
		for (int j = 0; j < path_count; ++j) {
			PicItem picItem = new PicItem();
			picItem.setPath((String) paths.get(j));
			picItem.setDescription(findDescByPath((String) paths.get(j)));
			tmpItems.add(picItem);
		}
		picItems.clear();
		picItems.addAll(tmpItems);
		setPicCount(picItems.size());
	}

	/**
	 * Returns the description of the first item whose path matches, or null when no item matches.
	 */
	private String findDescByPath(String path) {
		for (PicItem ii : (ArrayList<PicItem>) picItems) {
			if (path.equals(ii.getPath())) {
				return ii.getDescription();
			}
		}
		return null;
	}

	@Override
	public void onBackPressed() {
		sendAsync(true);
		exitEdit();
	}

	/**
	 * Returns one empty string for each picture, or an empty list when there are none.
	 */
	ArrayList createEmptyDescriptions() {
		int count = picItems == null ? 0 : picItems.size();
		ArrayList list = new ArrayList();
		for (int i = 0; i < count; i++) {
			list.add("");
		}
		return list;
	}

	/**
	 * Returns false and usually shows a toast when a check fails; a missing login fails with no
	 * toast. With send false it only rebuilds messageDetail, for example for a draft, and with
	 * send true it also shows the loading dialog and saves and posts the message. The reply branch
	 * calls saveAndPost without checking send.
	 */
	boolean prepareMessage(String title, String content, boolean send) {
		int contentType;
		// Strategy posts and type-11 posts always use 3007, the content type for which
		// buildSendInfo appends picture descriptions; plain topics let MessageTextUtils decide
		// from the text and pictures.
		if (inputType != 2 && messageType != 11) {
			contentType = MessageTextUtils.getContentType(TextUtils.isEmpty(content) ? "" : content, picItems);
		} else {
			contentType = 3007;
		}
		if (!LoginStateUtil.isLoggedIn(getApplicationContext())) {
			return false;
		}
		if ("1".equals(PrefUtil.getString(getApplicationContext(), "user_prohibit_status"))) {
			showToast(getResources().getString(R.string.shut_up_str));
			return false;
		}
		if (MessageTextUtils.isBanned(getApplicationContext(), channelBean.getChannelId())) {
			showToast(getResources().getString(R.string.banned_tips_text));
			return false;
		}
		// Fails only when both parts are under five characters; a three-character title with six
		// characters of content passes.
		if (content.length() < 5 && title.length() < 5) {
			showToast(getResources().getString(R.string.please_input_length_tips1));
			return false;
		}
		if ((2 == inputType || messageType == 11) && (picItems != null ? picItems.size() : 0) == 0) {
			if (messageType == 11) {
				showToast(getResources().getString(R.string.send_new_pic));
			} else {
				showToast(getResources().getString(R.string.send_strategy_pic));
			}
			return false;
		}
		// The 3000-character limit matches the counter that updateContentLengthTips shows.
		if (content.length() > 3000) {
			showToast(getResources().getString(R.string.message_input_text_nums_tips));
			return false;
		}
		// reserved markers may not appear in the typed content
		boolean protectedText = false;
		// With 3007, typed content may not contain the separator markers when any picture has a
		// non-blank description, because the descriptions are joined into the same text with those
		// markers.
		if (contentType == 3007) {
			int count = picItems != null ? picItems.size() : 0;
			for (int i = 0; i < count; i++) {
				String desc = ((PicItem) picItems.get(i)).getDescription();
				if (!TextUtils.isEmpty(desc != null ? desc.trim() : "")
						&& (content.contains(NewArticleView.SEP_TITLE) || content.contains(NewArticleView.SEP_ITEM)
						|| content.contains(NewArticleView.SEP_DESC) || content.contains(NewArticleView.SEP_END))) {
					protectedText = true;
					break;
				}
			}
		} else {
			protectedText = content != null && content.contains(NewArticleView.SEP_TITLE) || content.contains(NewArticleView.SEP_ITEM);
		}
		if (protectedText) {
			showToast(getResources().getString(R.string.edit_protect_show));
			return false;
		}
		// The filter and encoding below work on the assembled text, meaning the body plus the
		// appended descriptions, not just the typed content.
		SendInfo sendInfo = buildSendInfo(content, contentType);
		String sendContent = sendInfo.getContent();
		String[] paths = sendInfo.getPaths();
		if (KeywordFilter.containsSensitiveWord(sendContent) || KeywordFilter.containsSensitiveWord(title)) {
			showToast(getResources().getString(R.string.name_protect));
			return false;
		}
		// Content is always HTML-encoded; the title is encoded only when it is not empty.
		String encodedContent = HtmlUtils.encodeText(sendContent);
		if (!TextUtils.isEmpty(title)) {
			title = HtmlUtils.encodeText(title);
		}
		ClockUtils.getInstance(getApplicationContext()).requestServerTime();
		long time = ClockUtils.getServerTime();
		// replyIndex 0 builds a topic, either new or edited; any other value builds a type-3 reply
		// that uses replyIndex.
		if (replyIndex == 0) {
			if (send) {
				loadingDialog = new LoadingDialog(this, (byte) 0);
				loadingDialog.show(getResources().getString(R.string.send_show_loading));
			}
			ReplyMessage message;
			if (sourceType == 1) {
				// The message type is 1 for topic input and 9 for strategy input.
				int type = 1;
				if (1 == inputType) {
					type = 1;
				} else if (2 == inputType) {
					type = 9;
				}
				message = MessageParser.createTopicMessage(mActivity, UserInfo.getUserId(getApplicationContext()),
						channelBean.getChannelName(), channelBean.getChannelId(), channelBean.getChannelType(),
						encodedContent, contentType, paths, time, type, 0, send);
				if (!TextUtils.isEmpty(title)) {
					message.setTitle(title);
				} else {
					message.setTitle("");
				}
				// A strategy post copies its parent's content, extra content and source from
				// messageDetail, which strategy mode needs from the intent.
				if (2 == inputType) {
					message.setTitle(title);
					message.setParentContent(messageDetail.getContent());
					message.setExtraContent(messageDetail.getExtraContent());
					message.setSourceId(messageDetail.getSourceId());
					message.setSourceName(messageDetail.getSourceName());
				}
			} else {
				if (!TextUtils.isEmpty(title)) {
					messageDetail.setTitle(title);
				} else {
					messageDetail.setTitle("");
				}
				if (2 == inputType) {
					messageDetail.setTitle(title);
				}
				if (messageType == 11) {
					messageDetail.setTitle(title);
				}
				String[] oldPaths = messageDetail.getImagePaths();
				String[] imageUrls = messageDetail.getImageUrls();
				String[] imageThumbs = messageDetail.getImageThumbs();
				// Both maps are emptied before each send, so links from an earlier attempt cannot
				// carry over.
				if (extraMapA == null) {
					extraMapA = new HashMap();
				} else {
					extraMapA.clear();
				}
				if (extraMapB == null) {
					extraMapB = new HashMap();
				} else {
					extraMapB.clear();
				}
				// Keeps the remote URL and thumbnail of each old image still in the list. With old
				// paths [p1, p2], URLs [u1, u2], thumbnails [t1, t2] and current items [p2, q], A
				// becomes {p2: u2} and B becomes {p2: t2}. This relies on imageUrls and
				// imageThumbs being in the same order as oldPaths.
				if (oldPaths != null && picItems != null && picItems.size() > 0 && oldPaths.length > 0) {
					for (int i = 0; i < picItems.size(); i++) {
						for (int j = 0; j < oldPaths.length; j++) {
							if (oldPaths[j].equals(((PicItem) picItems.get(i)).getPath())) {
								extraMapA.put(oldPaths[j], imageUrls[j]);
								extraMapB.put(oldPaths[j], imageThumbs[j]);
							}
						}
					}
				}
				messageDetail.setContentType(contentType);
				messageDetail.setContent(encodedContent);
				messageDetail.setImagePaths(paths);
				messageDetail.setLocalImagePaths(paths);
				messageDetail.setTime(System.currentTimeMillis());
				List imageLists = MessageParser.buildImageInfo(mActivity, paths, extraMapA, extraMapB, send);
				// Entries 1, 2 and 3 of the returned list are used as the URLs, thumbnails and
				// paths; an empty or null result clears all three.
				if (imageLists != null && imageLists.size() > 0) {
					messageDetail.setImageUrls((String[]) imageLists.get(1));
					messageDetail.setImageThumbs((String[]) imageLists.get(2));
					messageDetail.setImagePaths((String[]) imageLists.get(3));
				} else {
					messageDetail.setImageUrls(null);
					messageDetail.setImageThumbs(null);
					messageDetail.setImagePaths(null);
				}
				message = messageDetail;
			}
			// messageDetail is updated to the built message, so a later send or draft save uses
			// it.
			messageDetail = message;
			messageDetail.setGameId(channelBean.getGameId());
			if (send) {
				saveAndPost(messageDetail);
			}
		} else {
			ReplyMessage reply = MessageParser.createTopicMessage(mActivity, UserInfo.getUserId(getApplicationContext()),
					channelBean.getChannelName(), channelBean.getChannelId(), channelBean.getChannelType(),
					encodedContent, contentType, paths, time, 3, replyIndex, send);
			reply.setGameId(channelBean.getGameId());
			saveAndPost(reply);
		}
		return true;
	}

	/**
	 * Copies any image whose path contains a comma to a new file from StorageUtils.newImagePath,
	 * and uses the original path if the copy throws. joinedPaths has no trailing separator, so [a,
	 * b] becomes a + separator + b. For 3007, each picture appends S plus its trimmed description,
	 * or a bare S if the description is blank; "hi" with descriptions ["cat", ""] gives "hiScatS".
	 */
	private SendInfo buildSendInfo(String text, int contentType) {
		SendInfo sendInfo = new SendInfo();
		int size;
		if (picItems != null) {
			size = picItems.size();
		} else {
			size = 0;
		}
		String[] paths = new String[size];
		String joinedPaths = "";
		String content = text;
		for (int i = 0; i < size; i++) {
			String path = ((PicItem) picItems.get(i)).getPath();
			String sendPath;
			// a path with a comma is copied to a fresh file before sending
			if (!TextUtils.isEmpty(path) && path.contains(",")) {
				sendPath = StorageUtils.newImagePath();
				try {
					FileUtils2.copyFile(new File(path), new File(sendPath));
				} catch (IOException e) {
					e.printStackTrace();
					sendPath = path;
				}
			} else {
				sendPath = path;
			}
			joinedPaths = i < size - 1 ? joinedPaths + sendPath + separator : joinedPaths + sendPath;
			paths[i] = sendPath;
			if (contentType == 3007) {
				String desc = ((PicItem) picItems.get(i)).getDescription();
				if (!TextUtils.isEmpty(desc != null ? desc.trim() : "")) {
					content = content + NewArticleView.SEP_ITEM_GROUP + desc.trim();
				} else {
					content = content + NewArticleView.SEP_ITEM_GROUP;
				}
			}
		}
		sendInfo.setContent(content);
		sendInfo.setPaths(paths);
		sendInfo.setJoinedPaths(joinedPaths);
		return sendInfo;
	}

	/**
	 * In order, it converts the message to a record, saves it with TopicListFragment.loadCount,
	 * sends the new-message notification, posts the message on EventBus, queues a draft task with
	 * cancel set to false, closes the loading dialog and leaves.
	 */
	private void saveAndPost(ReplyMessage message) {
		MessageRecord msg = MessageParser.toMessageInfo(getApplicationContext(), message, false);
		ChannelMessageDao dao = new ChannelMessageDao();
		dao.saveMessage(getApplicationContext(), msg, TopicListFragment.loadCount);
		MessageNotifier.notifyNewMessage(getApplicationContext(), msg.getUuid(), msg.getType());
		EventBus.getDefault().post(message);
		sendAsync(false);
		dismissLoading();
		exitEdit();
	}

	/**
	 * Clears the picture selection that SelectPicActivity stores under this class name only when
	 * paths were chosen, then finishes.
	 */
	final void exitEdit() {
		CommonUtils.hideSoftInput(self);
		if (null != picPaths && picPaths.size() > 0) {
			picPaths.clear();
			SelectPicActivity.removeSelectedPics(self.getClass().getName());
		}
		finish();
	}

	/**
	 * Below 2000 characters the counter is hidden; from 2000 to 2999 it shows what is left, so
	 * 2500 shows 500; at 3000 or more it shows the maximum text and a toast.
	 */
	void updateContentLengthTips() {
		int length = contentEdt.getText().length();
		if (length >= 3000) {
			showToast(getResources().getString(R.string.message_input_text_nums_tips));
		}
		if (length >= 2000 && length < 3000) {
			contentNumTips.setVisibility(View.VISIBLE);
			contentNumTips.setTextColor(self.getResources().getColor(R.color.color_1abc9c));
			contentNumTips.setText(self.getString(R.string.reply_half_txt, 3000 - length));
		} else if (length >= 3000) {
			contentNumTips.setVisibility(View.VISIBLE);
			contentNumTips.setTextColor(self.getResources().getColor(R.color.color_ff9d35));
			contentNumTips.setText(self.getResources().getString(R.string.reply_max_txt));
		} else {
			contentNumTips.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * In topic mode the button shows once the trimmed content reaches 10 characters. In strategy
	 * or type-11 mode it also needs a non-empty title and at least one picture.
	 */
	final void updateScanButton() {
		int strategySize = 0;
		if ((1 == inputType) && (11 != messageType)) {
			if (contentEdt.getText().toString().trim().length() >= 10) {
				scanBtn.setVisibility(View.VISIBLE);
			} else {
				scanBtn.setVisibility(View.INVISIBLE);
			}
		} else if ((2 == inputType) || (11 == messageType)) {
			strategySize = strategyEdt.getText().toString().trim().length();
			int contentSize = contentEdt.getText().toString().trim().length();
			if ((strategySize > 0) && (contentSize >= 10) && (picItems != null) && (picItems.size() > 0)) {

				scanBtn.setVisibility(View.VISIBLE);
			} else {
				scanBtn.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissLoading();
		// shutdown stops new tasks but lets draft tasks already queued finish.
		executor.shutdown();
		picPaths.clear();
		if (null != refreshReceiver) {
			unregisterReceiver(refreshReceiver);
		}
		if (netReceiver != null) {
			unregisterReceiver(netReceiver);
		}
		SelectPicActivity.removeSelectedPics(self.getClass().getName());
	}

	/**
	 * These listeners are created when the instance is built, before onCreate attaches them to
	 * dragList and registers the receivers.
	 */
	private DragMoveCallback dragSortListener = new TopicMoveListener(this);

	private DragStartCallback dragRemoveListener = new DragStartHandler(this);
	private DragItemCallback dragDropListener = new DragItemListener(this);
	BroadcastReceiver refreshReceiver = new SendTopicReceiver(this);

	/**
	 * Shows the no-network banner with a highlight color when there is no connection, and hides it
	 * otherwise.
	 */
	public final void updateNetworkState() {
		if (CommonUtils.isNetworkConnected(getApplicationContext())) {
			noNetworkView.setVisibility(View.GONE);
		} else {
			noNetworkView.setBackgroundColor(getResources().getColor(R.color.color_fff9e1));
			noNetworkView.setVisibility(View.VISIBLE);
		}
	}

	int getPicItemCount() {
		return picItems == null ? 0 : picItems.size();
	}

	BroadcastReceiver netReceiver = new NetworkStateReceiver(this);

	/**
	 * Removes only the first entry equal to path; any duplicates stay.
	 */
	public final void removePicPath(String path) {
		if ((null != picPaths) && (picPaths.size() > 0)) {
			for (int i = 0; i < picPaths.size(); i++) {
				if (path.equals(picPaths.get(i))) {
					picPaths.remove(path);
					return;
				}
			}
		}
	}

	/**
	 * cancel is passed to DraftSaveTask; back navigation passes true and a finished send passes
	 * false.
	 */
	private void sendAsync(boolean cancel) {
		executor.execute(new DraftSaveTask(this, cancel));
	}

	/**
	 * Releases the dialog only while it is showing, so calls with no dialog or a closed one do
	 * nothing.
	 */
	private void dismissLoading() {
		if ((null != loadingDialog) && (loadingDialog.isShowing())) {
			loadingDialog.release();
		}
	}

	/**
	 * focusType is 1 when the title box was the last one picked, so the keyboard opens there.
	 */
	public final void showKeyboard() {
		if (focusType == 1) {
			CommonUtils.showSoftInput2(mActivity, strategyEdt);
		} else {
			CommonUtils.showSoftInput2(mActivity, contentEdt);
		}
	}

	public final void hideKeyboard() {
		CommonUtils.hideSoftInput(mActivity, contentEdt);
	}

	public final void hideEmojiPanel() {
		if (emojiFrame.getVisibility() != View.GONE) {
			emojiFrame.setVisibility(View.GONE);
		}
	}

	public final void showEmojiPanel() {
		if (emojiFrame.getVisibility() != View.VISIBLE) {
			emojiFrame.setVisibility(View.VISIBLE);
		}
	}

	boolean isEmojiPanelVisible() {
		return emojiFrame.getVisibility() == View.VISIBLE;
	}

	/**
	 * These static methods let same-package helper classes reach private members such as
	 * sendAsync, buildSendInfo and picPaths through an activity reference.
	 */
	static void onSendingChanged(TopicInputActivity activity) {
		activity.sending = false;
	}

	static void refreshState(TopicInputActivity activity) {
		activity.updateContentLengthTips();
	}

	static boolean isEmojiPanelShowing(TopicInputActivity activity) {
		return activity.isEmojiPanelVisible();
	}

	static int getPicState(TopicInputActivity activity) {
		return activity.getPicItemCount();
	}

	static ArrayList getPicPaths(TopicInputActivity activity) {
		return activity.picPaths;
	}

	static void prepareExit(TopicInputActivity activity) {
		activity.sendAsync(true);
	}

	static boolean checkAndSubmit(TopicInputActivity activity, String title, String content, boolean send) {
		return activity.prepareMessage(title, content, send);
	}

	static SendInfo buildSendInfo(TopicInputActivity activity, String text, int contentType) {
		return activity.buildSendInfo(text, contentType);
	}

	/**
	 * Resets the shared count without needing an activity instance.
	 */
	static void resetInput() {
		picCount = 0;
	}
}
