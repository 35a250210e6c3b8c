/*
 * Builds and drives the moderation menus for one ReplyMessage: a drop-down PopupWindow of topic
 * actions anchored under anchorLayout, and a dialog menu of reply actions shown through
 * ToastDialogs. Item listeners call back into the package-private methods here, which switch a row
 * to a progress bar and send a MessageApi request. On success, the callbacks update the
 * ReplyMessage flags, swap the row's label in managerItems and refresh the hosting ReplyActivity.
 * A swapped label such as topic_has_lock marks the new state. Deletions remove the message from
 * the local store through ChannelMessageDao and post a MessageEvent with code 108 on EventBus.
 */
package com.oblalio.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.util.ErrorCodes;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.message.callback.MessageApi;
import com.oblalio.message.store.MessageStore;
import com.oblalio.message.channeldb.ChannelMessageDao;
import com.oblalio.message.manager.ImageUtils;
import com.oblalio.message.manager.MessageTextUtils;
import com.oblalio.message.model.MessageEvent;
import com.oblalio.message.model.MessageEventExtra;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.message.reply.ReplyActivity;
import com.oblalio.message.reply.adapter.TopicListAdapter;
import com.oblalio.settings.floatdialog.ReceiverRegistry;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 主题／回复 的管理菜单
 */
public final class TopicManagerMenu {
	private LinearLayout anchorLayout;
	TextView anchorView;
	ReplyMessage topic;
	Context context;
	private String topicKey;
	/**
	 * Shared by the reply menu and the delete-reason menu.
	 */
	ToastDialogs menuDialog;
	/**
	 * Holds the reward amount menu, which opens after the reply menu closes.
	 */
	ToastDialogs secondaryDialog;
	TopicListAdapter replyAdapter;
	/**
	 * Labels of the reply menu, as a fixed-size list from Arrays.asList, so set works but add or
	 * remove would throw.
	 */
	List replyItems;
	List rewardItems;
	/**
	 * Labels of the topic popup, built once with the popup and edited in place as lock and sink
	 * requests succeed.
	 */
	List managerItems;
	String replyContent;
	boolean collecting = false;// 收藏的锁
	boolean lengthValid = false;// 删除理由长度是否合法
	boolean emptyWarned = false;
	int pendingIndex = 0;
	int pendingCount = 0;
	MessageStore topicAction;
	// 删除理由输入框
	EditText reasonEdit;
	List delReasons;
	private PopupWindow popupWindow;
	int pendingFlag = 0;

	/**
	 * @param anchorLayout
	 *            调节 popupwindow 位置的 view
	 */
	public TopicManagerMenu(Context context, LinearLayout anchorLayout, TextView anchorView,
			ReplyMessage topic, String topicKey) {
		this.context = context;
		this.anchorLayout = anchorLayout;
		this.anchorView = anchorView;
		this.topic = topic;
		this.topicKey = topicKey;
		topicAction = new ChannelMessageDao();
	}

	/**
	 * Leaves anchorLayout and anchorView null, so this instance can use showReplyMenu but not
	 * showManagerMenu, which anchors to both.
	 */
	public TopicManagerMenu(Context context, ReplyMessage topic, String topicKey) {
		this.context = context;
		this.topic = topic;
		this.topicKey = topicKey;
		topicAction = new ChannelMessageDao();
	}

	/**
	 * 显示主题的管理菜单
	 */
	public final void showManagerMenu() {
		// The popup and its labels are built only on the first call; later calls reshow the same
		// popup with the labels as the success callbacks left them.
		if (popupWindow == null) {
			List temList = Arrays.asList(context.getResources().getStringArray(R.array.topic_managers));
			// Copied into an ArrayList because the list from Arrays.asList is fixed-size, and the
			// insert below would throw UnsupportedOperationException.
			managerItems = new ArrayList();
			managerItems.addAll(temList);
			// 如果不能删除
			if (!topic.canDelete()) {
				String dStr = context.getResources().getString(R.string.topic_delete);
				// Puts the topic_delete label in the first row, shifting every other row down by
				// one.
				managerItems.add(0, dStr);
			}
			// Each state swap requires the plain label to exist in topic_managers, since indexOf
			// would return -1 and set(-1, ...) throws.
			if (topic.isLocked()) {
				managerItems.set(managerItems.indexOf(context.getResources().getString(R.string.lock_topic)),
						context.getResources().getString(R.string.topic_has_lock));
			}
			if (topic.isSinked()) {
				managerItems.set(managerItems.indexOf(context.getResources().getString(R.string.sink_topic)),
						context.getResources().getString(R.string.topic_has_sink));
			}
			if (topic.getStickyState() > 0) {
				managerItems.set(managerItems.indexOf(context.getResources().getString(R.string.add_to_digest)),
						context.getResources().getString(R.string.has_stickyize));
			}
			if (topic.getEssenceState() > 0) {
				managerItems.set(managerItems.indexOf(context.getResources().getString(R.string.essence)),
						context.getResources().getString(R.string.has_essence));
			}
			View view = LayoutInflater.from(context).inflate(R.layout.manager_topic_listview, null);
			ListView replyLv = (ListView) view.findViewById(R.id.manager_lv);
			replyAdapter = new TopicListAdapter(context, managerItems);
			replyLv.setAdapter(replyAdapter);
			popupWindow = new PopupWindow(view, ImageUtils.menuWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			replyLv.setOnItemClickListener(new TopicManagerItemClickListener(this));
			// Switches the anchor arrow back to the down icon however the popup closes, undoing
			// the up icon set when it opens.
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					anchorView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.topic_manager_down, 0);
				}
			});
		}
		popupWindow.setOutsideTouchable(true);
		// Together with outside-touchable and focusable, a background drawable, even an empty
		// ColorDrawable, lets outside taps and Back close the popup.
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.setFocusable(true);
		// The x offset is twice the gap between screenScale and the popup width menuWidth.
		popupWindow.showAsDropDown(anchorLayout, (ImageUtils.screenScale - ImageUtils.menuWidth) * 2, 0);
		anchorView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.topic_manager_up, 0);
	}

	/**
	 * 显示回复的管理菜单
	 */
	public final void showReplyMenu() {
		// Rebuilt on each call from the resource array, so the essence and collect labels follow
		// the topic's state at that moment.
		replyItems = Arrays.asList(context.getResources().getStringArray(R.array.reply_managers));
		if (topic.getEssenceState() > 0) {
			replyItems.set(replyItems.indexOf(context.getResources().getString(R.string.essence)),
					context.getResources().getString(R.string.has_essence));
		}
		if (topic.isCollected()) {
			replyItems.set(replyItems.indexOf(context.getResources().getString(R.string.more_collect_tx)),
					context.getResources().getString(R.string.collect_dialog_delete));
		}

		if (menuDialog == null) {
			menuDialog = new ToastDialogs(context);
		}
		menuDialog.showMenuDialog(context,
				context.getResources().getString(R.string.topic_reply_str), replyItems, new ManagerItemClickListener(this), new ReplyMenuDismissListener(this));
	}

	/**
	 * @param state
	 *            1 请求中 2 成功 3 还原
	 * @param isSink
	 *            成功时是否以高亮色显示
	 */
	final void setItemState(int state, View view, boolean isSink) {
		TextView contentTv = (TextView) view.findViewById(R.id.cgld_lv_item_content_tv);
		ProgressBar dialog = (ProgressBar) view.findViewById(R.id.cgld_lv_item_prg);
		// State 1 swaps the text for the progress bar. State 2 swaps back and colors the text,
		// color_1abc9c when isSink and color_555555 otherwise. State 3 swaps back without
		// recoloring.
		switch (state) {
		case 1:
			contentTv.setVisibility(View.GONE);
			dialog.setVisibility(View.VISIBLE);
			break;
		case 2:
			dialog.setVisibility(View.GONE);
			contentTv.setVisibility(View.VISIBLE);
			if (isSink) {
				contentTv.setTextColor(context.getResources().getColor(R.color.color_1abc9c));
			} else {
				contentTv.setTextColor(context.getResources().getColor(R.color.color_555555));
			}
			break;
		case 3:
			contentTv.setVisibility(View.VISIBLE);
			dialog.setVisibility(View.GONE);
			break;
		}
	}

	void requestManage(View view, int type) {
		// Shows the row's progress bar before sending, and the callback keeps type and the row so
		// that a success can relabel that same row; onManageSuccess treats type 1 as lock and type
		// 2 as sink.
		setItemState(1, view, false);
		MessageApi.manageTopic(context, topic.getMainUuid(), topic.getUuid(), type,
				new ManageTopicCallback(this, type, view));
	}

	void requestUnmanage(View view, int type) {
		// Mirror of requestManage for undoing a lock (1) or sink (2); onUnmanageSuccess restores
		// the plain labels.
		setItemState(1, view, false);
		MessageApi.unmanageTopic(context, topic.getMainUuid(), topic.getUuid(), type,
				new UnmanageTopicCallback(this, type, view));
	}

	void showRewardMenu() {
		// Users cannot reward their own posts. Otherwise the reward amounts are offered.
		if (topic.getUserId().equals(UserInfo.getCurrentUserId(context))) {// 自己的回复不能自己给自己打赏
			ToastDialogs.showToast(context.getApplicationContext(), context.getString(R.string.cannot_reward_yourself));
		} else {
			rewardItems = Arrays.asList(context.getResources().getStringArray(R.array.reward_dms));
			if (secondaryDialog == null) {
				secondaryDialog = new ToastDialogs(context);
			}
			secondaryDialog.showMenuDialog(context, context.getResources().getString(R.string.essence), rewardItems,
					new RewardItemClickListener(this), null);
		}
	}

	/**
	 * 加精并打赏金币
	 */
	void requestReward(int gold) {
		// Identifies the reply by channel id, main uuid and reply id, the same three values that
		// collect and uncollect send.
		MessageApi.rewardMessage(context, topic.getChannelId(), topic.getMainUuid(), topic.getReplyId(), gold,
				new RewardCallback(this));
	}

	/**
	 * 带理由删除主题或回复
	 */
	void requestDelete(String reason) {
		// Sends the message uuid, its author's user id and the main uuid along with the chosen
		// reason.
		MessageApi.deleteMessage(context, topic.getUuid(), topic.getUserId(), topic.getMainUuid(), reason,
				new DeleteResultCallback(this));
	}

	/**
	 * Removes deleted content locally and tells the open screens.
	 */
	void removeDeleted() {
		// Deletes the entry by reply id from the local store, then posts event 108 carrying the
		// topic so other screens drop it; applyReplyState repeats these two steps for deleted
		// content.
		topicAction.deleteMessage(context, topic.getReplyId());
		EventBus.getDefault().post(new MessageEvent(108, new MessageEventExtra(0, topic)));
	}

	/**
	 * Swaps a manager row's label after a request succeeded, so that the next tap undoes it.
	 */
	void replaceManagerItem(View view, int fromRes, int toRes) {
		String to = context.getResources().getString(toRes);
		((TextView) view.findViewById(R.id.cgld_lv_item_content_tv)).setText(to);
		int index = managerItems.indexOf(context.getResources().getString(fromRes));
		if (index >= 0) {
			managerItems.set(index, to);
		}
		// The adapter is notified before the popup closes, so the next showManagerMenu draws the
		// new label.
		replyAdapter.notifyDataSetChanged();
		dismissManagerMenu();
	}

	void requestMark(View view) {
		// Like requestManage, shows the progress bar first and hands the row to the callback for
		// the result.
		setItemState(1, view, false);
		MessageApi.markTopic(context, topic.getMainUuid(), topic.getUuid(), new MarkTopicCallback(this, view));
	}

	void requestUnmark(View view) {
		setItemState(1, view, false);
		MessageApi.unmarkTopic(context, topic.getMainUuid(), topic.getUuid(), new UnmarkTopicCallback(this, view));
	}

	void showDeleteReasons() {
		delReasons = Arrays.asList(context.getResources().getStringArray(R.array.del_topic_reason));
		if (menuDialog == null) {
			menuDialog = new ToastDialogs(context);
		}
		menuDialog.showMenuDialog(context, context.getResources().getString(R.string.del_action), delReasons,
				new DeleteReasonClickListener(this), new DeleteReasonDismissListener(this));
	}

	void collect() {
		// Updates local state before the request returns: collecting a reply with replyCount 5
		// shows 6 at once, and uncollect takes it back to 5. The casts require context to be an
		// Activity.
		setCollectedState(true);
		MessageApi.collectMessage((Activity) context, topic.getChannelId(), topic.getMainUuid(),
				topic.getReplyId(), new CollectCallback(this));
	}

	void uncollect() {
		setCollectedState(false);
		MessageApi.uncollectMessage((Activity) context, topic.getChannelId(), topic.getMainUuid(),
				topic.getReplyId(), new UncollectCallback(this));
	}

	/**
	 * 根据主题的内容状态更新本地消息
	 */
	public final void applyReplyState(ReplyMessage topic, boolean canReply) {
		// The parameter topic selects the branch, but the deleted branch removes this.topic's
		// reply id from the store. Normal content with canReply drops the uuid from
		// ReceiverRegistry, and other content types change nothing.
		if (MessageTextUtils.isNormal(topic.getContentType()) && canReply) {
			ReceiverRegistry.removeMessage(context, topic.getUuid());
		} else if (MessageTextUtils.isDeleted(topic.getContentType())) {
			ToastDialogs.showToast(context.getApplicationContext(),
					context.getResources().getString(R.string.reply_msg_has_del));
			topicAction.deleteMessage(context, this.topic.getReplyId());
			MessageEvent event = new MessageEvent(108, new MessageEventExtra(0, this.topic));
			EventBus.getDefault().post(event);
		}
	}

	/**
	 * 删除主题或者回复回来的回调
	 * 
	 * @param output
	 *            返回的文本
	 */
	public final void onDeleteResult(Object output) {
		// A null output, or anything other than the two OK codes (e.g. a failure's ScoredLabel), shows
		// the failure toast.
		String result = "";
		if (output != null) {
			result = String.valueOf(output);
			if (result.equals(ErrorCodes.RESULT_OK_1) || result.equals(ErrorCodes.RESULT_OK_2)) {
				return;
			}
		}
		ToastDialogs
				.showToast(context, context.getResources().getString(R.string.delete_message_topic_fail));
	}

	/**
	 * 改变文本的收藏状态
	 * 
	 * @param isCollected
	 */
	void setCollectedState(boolean isCollected) {
		// Mirrors the collected flag in replyCount, one up on collect and one down on uncollect,
		// and redraws the row only when hosted in a ReplyActivity.
		topic.setCollected(isCollected);
		if (isCollected)
			topic.setReplyCount(topic.getReplyCount() + 1);
		else
			topic.setReplyCount(topic.getReplyCount() - 1);
		if (context instanceof ReplyActivity) {
			((ReplyActivity) context).updateReply(topic, false);
		}
	}

	void refreshReplyAndMain(ReplyMessage topic) {
		refreshReply(topic, true);
	}

	/**
	 * 刷新列表
	 * 
	 * @param topic
	 * @param updateMain
	 *            是否需要更新回复列表的主题引用
	 */
	public final void refreshReply(ReplyMessage topic, boolean updateMain) {
		// Does nothing outside a ReplyActivity or for content that is neither normal nor deleted;
		// deleted content is redrawn as a reply instead of replacing the main message.
		if (context instanceof ReplyActivity) {
			if (MessageTextUtils.isNormal(topic.getContentType())) {
				((ReplyActivity) context).setMainMessage(topic, updateMain);
			} else if (MessageTextUtils.isDeleted(topic.getContentType())) {
				((ReplyActivity) context).updateReply(topic, false);
			}
		}
	}

	void onManageSuccess(int type, View view) {
		// Colors the row as highlighted, then marks the topic locked for type 1 and sunk for type
		// 2; any other type only recolors, redraws the list and closes the popup.
		setItemState(2, view, true);
		if (type == 1) {
			topic.setLocked(true);
			((TextView) view.findViewById(R.id.cgld_lv_item_content_tv))
					.setText(context.getResources().getString(R.string.topic_has_lock));
			// The indexOf check skips the list update when the plain label is missing, so set is
			// never called with -1.
			if (managerItems.indexOf(context.getResources().getString(R.string.lock_topic)) >= 0) {
				managerItems.set(managerItems.indexOf(context.getResources().getString(R.string.lock_topic)),
						context.getResources().getString(R.string.topic_has_lock));
			}
			if (context instanceof ReplyActivity) {
				// Records the lock as "1" under the topic uuid before asking the activity to
				// redraw; onUnmanageSuccess writes "0".
				PrefUtil.putString(context, topic.getUuid(), "1");
				((ReplyActivity) context).refreshLockState();
			}
		} else if (type == 2) {
			topic.setSinked(true);
			((TextView) view.findViewById(R.id.cgld_lv_item_content_tv))
					.setText(context.getResources().getString(R.string.topic_has_sink));
			if (managerItems.indexOf(context.getResources().getString(R.string.sink_topic)) >= 0) {
				managerItems.set(managerItems.indexOf(context.getResources().getString(R.string.sink_topic)),
						context.getResources().getString(R.string.topic_has_sink));
			}
			// Sinking needs only the list redraw, with updateMain false.
			refreshReply(topic, false);
		}
		replyAdapter.notifyDataSetChanged();
		dismissManagerMenu();
	}

	void onUnmanageSuccess(int type, View view) {
		// Undoes onManageSuccess: plain color, flag cleared, and the has-lock or has-sink label
		// turned back into the action label, so the next tap applies it again.
		setItemState(2, view, false);
		if (type == 1) {
			topic.setLocked(false);
			if (context instanceof ReplyActivity) {
				PrefUtil.putString(context, topic.getUuid(), "0");
				((ReplyActivity) context).refreshLockState();
			}
			((TextView) view.findViewById(R.id.cgld_lv_item_content_tv))
					.setText(context.getResources().getString(R.string.lock_topic));
			if (managerItems.indexOf(context.getResources().getString(R.string.topic_has_lock)) >= 0) {
				managerItems.set(managerItems.indexOf(context.getResources().getString(R.string.topic_has_lock)),
						context.getResources().getString(R.string.lock_topic));
			}
		} else if (type == 2) {
			topic.setSinked(false);
			((TextView) view.findViewById(R.id.cgld_lv_item_content_tv))
					.setText(context.getResources().getString(R.string.sink_topic));
			if (managerItems.indexOf(context.getResources().getString(R.string.topic_has_sink)) >= 0) {
				managerItems.set(managerItems.indexOf(context.getResources().getString(R.string.topic_has_sink)),
						context.getResources().getString(R.string.sink_topic));
			}
			refreshReply(topic, false);
		}
		replyAdapter.notifyDataSetChanged();
		dismissManagerMenu();
	}

	boolean isNetworkAvailable() {
		return RequestUtils.checkNetwork(context);
	}

	// ================外部操作============//
	/**
	 * 隐藏掉评论管理菜单
	 */
	public final void dismissManagerMenu() {
		// Does nothing before showManagerMenu has built the popup.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	void closeMenuDialog() {
		if (menuDialog != null) {
			menuDialog.dismissMenuDialog();
		}
	}

	void closeSecondaryDialog() {
		if (secondaryDialog != null) {
			secondaryDialog.dismissMenuDialog();
		}
	}

	/**
	 * 校验删除理由的长度，并据此设置按钮是否可点击
	 */
	boolean checkReasonLength(View view) {
		// Counts the reason after trimming, so "  spam  " counts 4. Lengths 1 to 20 make the
		// button clickable, while a length of 25 disables it and clears lengthValid.
		int length = reasonEdit.getText().toString().trim().length();
		if (length <= 0) {
			view.setClickable(false);
			// An empty reason disables the button and shows a toast; emptyWarned blocks repeat
			// toasts, and ReasonToastResetRunnable is posted on the button to run 2 s later.
			if (!emptyWarned) {
				emptyWarned = true;
				ToastDialogs.showToast(context.getApplicationContext(),
						context.getResources().getString(R.string.del_reason_cannot_empty));
				view.postDelayed(new ReasonToastResetRunnable(this, view), 2000L);
			}
		} else if (length > 0 && length <= 20) {
			lengthValid = true;
			view.setClickable(true);
		} else {
			lengthValid = false;
			view.setClickable(false);
		}
		return lengthValid;
	}

	void onRewardResult(Object output) {
		// A null output shows the timeout icon toast; otherwise output is compared with equals
		// against the ErrorCodes values.
		if (output != null) {
			if (output.equals(ErrorCodes.REWARD_TOO_MUCH)) {
				ToastDialogs.showToast(context.getApplicationContext(),
						context.getResources().getString(R.string.reward_to_much));
			} else if (!output.equals(ErrorCodes.REWARD_OK)) {
				if (output.equals(ErrorCodes.REWARD_TARGET_CHANGED)) {
					applyReplyState(topic, true);
				} else if (!output.equals(ErrorCodes.REWARD_IGNORED)) {
					if (output.equals(ErrorCodes.TOPIC_HAS_ESSENCE)) {
						ToastDialogs.showToast(context.getApplicationContext(),
								context.getResources().getString(R.string.topic_has_essence));
					} else if (output.equals(ErrorCodes.CONTENT_HAS_REWARD)) {
						ToastDialogs.showToast(context.getApplicationContext(),
								context.getResources().getString(R.string.content_has_reward));
					}
				}
			}
		} else {
			ToastDialogs.showIconToast(context.getApplicationContext(), R.drawable.expression_cared_26,
					context.getResources().getString(R.string.comm_error_time_out));
		}
	}
}
