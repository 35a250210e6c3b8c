/*
 * Drives the reply screen's bottom input bar, which has a collapsed preview row and an expanded
 * row with an edit box, an emoji panel, a picture thumbnail strip and a big-emoji preview.
 * onActivityCreated binds the views and wires the click, touch, text and layout listeners. onClick
 * then moves the bar between collapsed (setMode(0)) and expanded (setMode(1)) and picks which of
 * keyboard, emoji panel or thumbnails is shown. Helper listeners in this package read and write
 * package-private fields such as thumbView, keyboardAllowed and inputMode. Picture choices arrive
 * through onActivityResult and big-emoji choices through BigEmojiEvent, and both update
 * emojiIndex, the picture counts and the send-label colour.
 */
package com.oblalio.message.reply.holder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalio.comm.util.EmojiSpans;
import com.oblalio.group.dd.R;
import com.oblalio.home.fragment.BaseFragment;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.message.event.BigEmojiEvent;
import com.oblalio.message.event.ShareEvent;
import com.oblalio.message.manager.ChatLauncher;
import com.oblalio.message.manager.EmojiCodeMapper;
import com.oblalio.message.picselector.SelectPicActivity;
import com.oblalio.message.reply.view.SelectPicsThumbView;
import com.oblalio.view.ToastDialogs;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class BottomInputFragment
  extends BaseFragment
  implements View.OnClickListener
{

	public InputStateListener listener; // 底部输入栏的状态变化监听器
	private boolean extraPanelShown; // 代表表情面板或者图片列表面板是否已经显示
	/**
	 * Last value passed to setMode: 0 means collapsed, and any other value means expanded.
	 */
	private int mode = 0;
	/**
	 * Index of the chosen big emoji, or -1 when none is chosen. Any value of 0 or more blocks
	 * adding pictures and counts as content for updateSendColor and hasContent.
	 */
	private int emojiIndex = -1;
	/**
	 * Picked picture paths. They are mirrored into SelectPicActivity's store under the activity
	 * class name, so the picker reopens with the same selection.
	 */
	private ArrayList selectedPics = new ArrayList();
	EditText contentEdit;
	private ImageView emojiIcon; // 表情按钮
	private ImageView imgIcon; // 图片按钮
	private View imgsIcon; // 图片列表按钮
	private ImageView expressionIcon; // 表情列表按钮
	private ImageView voiceIcon; // 语音按钮
	TextView picSelectCountText; // 图片选择张数显示标签
	private Button shareButton; // 分享按钮
	private TextView emojiTipsText; // 已选大表情提示标签
	private LinearLayout emojiLayout; // 表情面板容器
	private LinearLayout bigEmojiLayout; // 发送大表情布局
	private ImageView bigEmojiThumb; // 大表情图片显示
	private RelativeLayout picLayout; // 图片选择与语音按钮布局
	private TextView previewText;
	private TextView sendText;
	private LinearLayout retractLayout;
	RelativeLayout spreadLayout;
	private TextView cancelText;
	TextView tipsText;
	SelectPicsThumbView thumbView; // 图片列表面板
	private EmojiPanel inputBar; // 表情列表面板
	TextView picNumsText;
	private ImageButton speakerButton;
	private boolean resumed;
	/**
	 * Reset to 0 on every setInputMode call.
	 */
	int pendingFlag = 0;
	/**
	 * Cleared when the bar collapses. While true, handleBackPressed treats the back press as
	 * handled even if no panel is visible.
	 */
	boolean forceShow;
	int[] location = new int[2];
	int spareCounter = 0;
	/**
	 * Set to -1 by a back press. setInputMode stores 1 for the keyboard path, 2 for the emoji or
	 * thumbnail panels, and 3 before the picker opens.
	 */
	int inputMode = -1;
	/**
	 * InputTouchListener sets this true on touch-down, and every panel-opening path sets it false.
	 */
	boolean keyboardAllowed = true;
	int spareIndex = 0;
	private String channelId;
	private String shareTitle = "";
	boolean suppressFocus;
	/**
	 * Set to 1000 in onCreateView. onCreateView runs before onActivityCreated, which turns this
	 * value into the edit box's length filter.
	 */
	int maxLength;
	private View.OnClickListener externalClickListener; // 外部注册的用于响应该类中各控件的点击事件

	/**
	 * Attaches the emoji panel's view to emojiLayout only once, because a non-empty layout means
	 * it is already attached. The panel is created lazily when an activity is present.
	 */
	private void ensureInputBar()
	{
		if (emojiLayout.getChildCount() != 0)
		{
			return;
		}
		if (inputBar == null && getActivity() != null)
		{
			inputBar = new EmojiPanel(getActivity());
		}
		emojiLayout.addView(inputBar.getView());
	}

	public final void hideEmojiLayout()
	{
		if (emojiLayout.getVisibility() != View.GONE)
		{
			emojiLayout.setVisibility(View.GONE);
		}
	}


	/**
	 * Shows the thumbnail strip and reports the bar as expanded.
	 */
	private void refreshThumbs()
	{
		thumbView.show();
		notifyInputState(true);
	}

	public final void showEmojiLayout()
	{
		// The panel is attached first so the layout is never made visible while empty.
		ensureInputBar();
		if (emojiLayout.getVisibility() != View.VISIBLE)
		{
			emojiLayout.setVisibility(View.VISIBLE);
		}
		notifyInputState(true);
	}

	/**
	 * Does nothing when no listener is registered.
	 */
	final void notifyInputState(boolean isInput)
	{
		if (listener != null)
		{
			if (isInput)
			{
				listener.onInputExpanded(); // 通知用户界面切换输入状态
			}else {
				listener.onInputCollapsed();
			}
		}
	}

	/**
	 * The send label gets the highlight colour when there is trimmed text, at least one thumbnail,
	 * or a chosen big emoji; otherwise it is grey. For example, text "  " with no pictures and
	 * emojiIndex -1 stays grey.
	 */
	final void updateSendColor()
	{
		if ((!TextUtils.isEmpty(contentEdit.getText().toString().trim()))
			|| (!thumbView.isEmpty()) || (emojiIndex >= 0))
		{
			sendText.setTextColor(getActivity().getResources().getColor(R.color.color_1abc9c));
			return;
		}
		sendText.setTextColor(getActivity().getResources().getColor(R.color.color_a8a8a8));
	}

	public final ArrayList getSelectedPics()
	{
		// Reads the paths from the thumbnail view, not from the selectedPics field.
		return (ArrayList) thumbView.getSelectedPaths();
	}

	private void setInputMode(int mode, boolean isShowKeyboard)
	{
		this.inputMode = mode;
		this.keyboardAllowed = isShowKeyboard;
		pendingFlag = 0;
	}

	public final void hideKeyboard()
	{
		CommonUtils.hideSoftInput(getActivity(), contentEdit);
	}

	public final void showKeyboard()
	{
		CommonUtils.showSoftInput2(getActivity(), contentEdit);
	}

	public final void notifyShown()
	{
		notifyInputState(true);
	}

	/**
	 * Returns false before onActivityCreated has bound spreadLayout.
	 */
	public final boolean isSpreadVisible()
	{
		return (spreadLayout != null) && (spreadLayout.getVisibility() == View.VISIBLE);
	}

	public final void setListener(InputStateListener listener)
	{
		this.listener = listener;
	}

	public final void setExternalClickListener(View.OnClickListener listener)
	{
		externalClickListener = listener;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// The channel id comes from the "channel_id" argument, and setChannel may replace it
		// later.
		if (getArguments() != null)
		{
			channelId = getArguments().getString("channel_id");
		}
	}

	public final void setChannel(String channelId, String shareTitle)
	{
		this.channelId = channelId;
		this.shareTitle = shareTitle;
		// The panel is only created here; ensureInputBar is what adds it to the layout.
		if (inputBar == null && getActivity() != null)
		{
			inputBar = new EmojiPanel(getActivity());
		}
	}

	/**
	 * Mode 0 collapses the bar: it notifies the listener, shows the retract row, rebuilds the
	 * preview as draft text from the edit box, and shows a "1" badge when a big emoji is chosen.
	 * Any other mode expands the bar and focuses the edit box. The views must already be bound by
	 * onActivityCreated.
	 */
	public final void setMode(int newMode)
	{
		mode = newMode;
		if (newMode == 0)
		{
			if (listener != null)
			{
				listener.onInputCollapsed();
			}
			forceShow = false;
			retractLayout.setVisibility(View.VISIBLE);
			spreadLayout.setVisibility(View.GONE);

			Log.e("alex", "alex" + contentEdit.getText().toString());
			// An empty edit box clears the preview so that its hint shows.
			if (!TextUtils.isEmpty(contentEdit.getText().toString())){
				previewText.setText( EmojiSpans.buildDraftText(getActivity(),contentEdit.getText().toString()));
			}else {
				previewText.setText("");
			}
			if (emojiIndex >= 0)
			{
				emojiTipsText.setVisibility(View.VISIBLE);
				emojiTipsText.setText("1");
			} else
			{
				emojiTipsText.setVisibility(View.GONE);
				emojiTipsText.setText("");
			}
		}else {

			retractLayout.setVisibility(View.GONE);
			spreadLayout.setVisibility(View.VISIBLE);
			contentEdit.setFocusable(true);
			contentEdit.setFocusableInTouchMode(true);
			contentEdit.requestFocus();
		}
	}

	public final void requestInputFocus()
	{
		contentEdit.requestFocus();
	}

	public final void clearContent()
	{
		contentEdit.setText("");
	}

	/**
	 * Takes back the chosen big emoji, as a tap on its preview does.
	 */
	public final void clearSelectedExpression()
	{
		// Does the same reset as a type-1 BigEmojiEvent, but also runs while the fragment is not
		// resumed.
		picLayout.setVisibility(View.VISIBLE);
		bigEmojiLayout.setVisibility(View.GONE);
		bigEmojiThumb.setImageResource(0);
		emojiIndex = -1;
		updateSendColor();
	}

	final void removePic(String path)
	{
		// Removes the path, then stores a fresh copy in the picker's store so later changes to the
		// field do not leak into it. The panel's expanded state drops to 0 once the last picture
		// is gone.
		selectedPics.remove(path);
		SelectPicActivity.setSelectedPics(getActivity().getClass().getName(), new ArrayList(selectedPics));
		updatePicCount();
		updateSendColor();
		if (inputBar != null)
		{
			inputBar.toggleExpanded(selectedPics.size() > 0 ? 1 : 0);
		}
	}

	private void updatePicCount()
	{
		// Both badges show the same count and are hidden at zero; for example, three pictures show
		// "3" on both.
		String count = selectedPics.isEmpty() ? "" : String.valueOf(selectedPics.size());
		picSelectCountText.setText(count);
		picSelectCountText.setVisibility(selectedPics.isEmpty() ? View.GONE : View.VISIBLE);
		picNumsText.setText(count);
		picNumsText.setVisibility(selectedPics.isEmpty() ? View.GONE : View.VISIBLE);
	}

	public final void setHint(String hintText)
	{
		contentEdit.setHint(hintText);
	}

	public final void hideInputPanel()
	{
		thumbView.hide();
		// Hides the keyboard using the preview view as the window token source.
		CommonUtils.hideSoftInput(getActivity(), previewText);
	}

	public final void collapseEmojiPanel()
	{
		emojiLayout.setVisibility(View.GONE);
		thumbView.hide();
	}

	public final void resetInput()
	{
		if (this.emojiLayout.getChildCount() > 0)
		{
			this.inputBar.toggleExpanded(0);
		}
		this.bigEmojiLayout.setVisibility(View.GONE);
		this.picLayout.setVisibility(View.VISIBLE);
		this.previewText.setText("");
		this.previewText.setHint(getActivity().getResources().getString(R.string.let_me_say_something));
		this.contentEdit.setText("");
		this.emojiIndex = -1;
		this.thumbView.clear();
		this.thumbView.hide();
		SelectPicActivity.removeSelectedPics(getActivity().getClass().getName());
		// Collapsing last means setMode copies the now-empty edit box, so the preview is cleared
		// and shows the hint set above.
		setMode(0);
	}

	public final boolean hasContent()
	{
		// The preview text also counts, so a draft shown in the collapsed row counts as content.
		if ((previewText.getText().toString().trim().length() > 0)
			|| (contentEdit.getText().toString().trim().length() > 0)
			|| (!thumbView.isEmpty()) || (emojiIndex >= 0))
		{
			return true;
		}
		return false;
	}

	@Override
	public void onActivityCreated(Bundle paramBundle)
	{
		super.onActivityCreated(paramBundle);
		// Registered here and unregistered in onDestroy. onEvent only receives events between
		// these two points.
		EventBus.getDefault().register(this);
		picLayout = ((RelativeLayout)getView().findViewById(R.id.reply_input_bar_pic_rl));
		bigEmojiLayout = (LinearLayout)getView().findViewById(R.id.reply_input_bar_big_emoji_lin);
		retractLayout = ((LinearLayout)getView().findViewById(R.id.reply_activity_input_bar_retract_rl));
		spreadLayout = ((RelativeLayout)getView().findViewById(R.id.reply_msg_input_bar_spread_view));
		picNumsText = ((TextView)getView().findViewById(R.id.reply_input_bar_pic_nums_text));
		tipsText = ((TextView)getView().findViewById(R.id.reply_input_bar_txt_tips_txt));
		cancelText = ((TextView)getView().findViewById(R.id.reply_input_bar_cancel_txt));
		contentEdit = ((EditText)getView().findViewById(R.id.reply_input_bar_content_edt));
		emojiIcon = ((ImageView)getView().findViewById(R.id.reply_input_bar_emoji_img));
		imgIcon = ((ImageView)getView().findViewById(R.id.reply_input_bar_img));
		voiceIcon = ((ImageView)getView().findViewById(R.id.reply_input_bar_voice_img));
		bigEmojiThumb = ((ImageView)getView().findViewById(R.id.reply_input_bar_big_emoji_thumb_img));
		emojiLayout = ((LinearLayout)getView().findViewById(R.id.reply_msg_input_emoji_layout));
		sendText = ((TextView)getView().findViewById(R.id.reply_input_bar_send_txt));
		previewText = ((TextView)getView().findViewById(R.id.reply_msg_input_edt)); // 输入文本框
		speakerButton = ((ImageButton)getView().findViewById(R.id.speaker_imageBtn));
		emojiTipsText = ((TextView)getView().findViewById(R.id.reply_bar_checked_emoji_tpis_txt));
		picSelectCountText = ((TextView)getView().findViewById(R.id.reply_msg_input_pic_select_nums_textV));
		imgsIcon = getView().findViewById(R.id.reply_msg_input_imgs_icon_img); // 选取照片
		expressionIcon = ((ImageView)getView().findViewById(R.id.reply_msg_input_expression_icon_img)); // 选择表情
		shareButton = ((Button)getView().findViewById(R.id.reply_share_btn));
		imgsIcon.setOnClickListener(this);
		expressionIcon.setOnClickListener(this);
		previewText.setOnClickListener(this);
		// 录音键代码
		speakerButton.setOnClickListener(new FastDoubleClickListener(this, 1));
		((View)voiceIcon).setOnClickListener(new FastDoubleClickListener(this, 2));

		emojiIcon.setOnClickListener(this); // 点击显示表情面板
		imgIcon.setOnClickListener(this);
		bigEmojiLayout.setOnClickListener(this);
		cancelText.setOnClickListener(this);
		sendText.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		// The panel is built and attached now only when a channel id is known; otherwise
		// showEmojiLayout attaches it on first use.
		if (!TextUtils.isEmpty(channelId) && getActivity() != null)
		{ // 初始化放置表情的面板
			inputBar = new EmojiPanel(getActivity());
			ensureInputBar();
		}

		//拼接表情标签
		String[] arrayOfString = getActivity().getResources().getStringArray(R.array.emoji_labels);
		if ((arrayOfString == null) || (arrayOfString.length == 0))
		{
			emojiLabels = "";
		} else
		{
			// The labels are joined with no separator, so labels "a" and "b" give "ab".
			StringBuilder builder = new StringBuilder();
			int i = arrayOfString.length;
			for (int j = 0; j < i; j++)
			{
				String emojiLabel = arrayOfString[j];
				builder.append(emojiLabel);
			}
			emojiLabels = builder.toString();
		}
		contentEdit.setOnTouchListener(new InputTouchListener(this));
		// Relies on maxLength having been set in onCreateView.
		contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)} );
		contentEdit.addTextChangedListener(new InputTextWatcher(this));
		previewText.setOnLongClickListener(new InputLongClickListener(this));
		// thumbView is bound only here, so any method that touches it needs onActivityCreated to
		// have run.
		thumbView = ((SelectPicsThumbView)getView().findViewById(R.id.reply_msg_pics_thrum_view));
		thumbView.setAddClickListener(new PicsSelectCallback(BottomInputFragment.this));
		thumbView.setRemoveCallback(new PicsRemoveCallback(this));
		thumbView.hide();
		getView().getRootView().getViewTreeObserver().addOnGlobalLayoutListener(new LayoutChangeListener(this));
	}

	String emojiLabels;

	@Override
	public void onClick(View paramView)
	{
		// Every click is passed on to externalClickListener after the switch, except when the
		// picture button returns early.
		switch (paramView.getId())
		{
		case R.id.reply_msg_input_edt:
			extraPanelShown = false;
			setInputMode(1, true);
			thumbView.hide();
			hideEmojiLayout();
			// When the preview holds a draft, its first four characters are dropped and the rest
			// goes back into the edit box with emoji drawables, with the cursor at the end.
			if ((!TextUtils.isEmpty(previewText.getText().toString()))
					&& previewText.getText().toString()
					.contains(getActivity().getResources().getString(R.string.session_tv_draft)))
			{
				contentEdit.setText(EmojiSpans.replaceEmojiWithDrawables(getActivity(), previewText.getText().toString().substring(4)));
				contentEdit.setSelection(contentEdit.getText().toString().length());
			}
			// Expanding before showKeyboard makes sure the edit box is visible and focused when
			// the keyboard is requested.
			setMode(1);
			showKeyboard();
			notifyInputState(true);
			break;
		case R.id.reply_share_btn:
			EventBus.getDefault().post(new ShareEvent(shareTitle));
			break;
		case R.id.reply_msg_input_expression_icon_img:
			setInputMode(2, false);
			extraPanelShown = true;
			setMode(1);
			thumbView.hide();
			hideKeyboard();
			showEmojiLayout();
			break;
		case R.id.reply_msg_input_imgs_icon_img:
			// Pictures cannot be added while a big emoji is chosen. Because of the return, this
			// click is not forwarded to externalClickListener.
			if (emojiIndex >= 0)
			{
				ToastDialogs.showToast(getActivity()
						.getApplicationContext(), "选大表情后无法添加图片");
				return;
			}
			setInputMode(2, false);
			extraPanelShown = true;
			setMode(1);
			hideKeyboard();
			hideEmojiLayout();
			// Existing thumbnails are shown again; with none, the picker opens directly.
			if (!thumbView.isEmpty()){
				refreshThumbs();
			}else {
				thumbView.openPicker();
			}
			break;
		case R.id.reply_input_bar_cancel_txt:
			hideKeyboard();
			setMode(0);
			break;
		case R.id.reply_input_bar_emoji_img:
			extraPanelShown = true;
			thumbView.hide();
			hideKeyboard();
			keyboardAllowed = false;
			inputMode = 2;
			setInputMode(2, false);
			// Opens the panel through DelayedEmojiOpenRunnable after 200 ms, and only when it is
			// currently hidden.
			if (emojiLayout.getVisibility() == View.GONE)
			{
				new Handler().postDelayed(new DelayedEmojiOpenRunnable(this), 200L);
			}
			break;
		case R.id.reply_input_bar_big_emoji_lin:
			// A tap on the big-emoji preview posts a type-1 event, which onEvent treats as
			// deselecting the emoji.
			EventBus.getDefault().post(new BigEmojiEvent(emojiIndex, null, 1));
			break;
		case R.id.reply_input_bar_img:
			setInputMode(3, false);
			extraPanelShown = true;
			hideEmojiLayout();
			hideKeyboard();
			// Opens the picker through DelayedPicOpenRunnable after 100 ms.
			new Handler().postDelayed(new DelayedPicOpenRunnable(this), 100L);
		}
		if (externalClickListener != null)
		{
			externalClickListener.onClick(paramView);
		}
	}



	@Override
	public void onDestroy() {
		// Drops the stored picker selection for this activity class so it does not carry over to a
		// later screen.
		SelectPicActivity.removeSelectedPics(getActivity().getClass().getName());
		thumbView.clear();
		hideKeyboard();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View localView = inflater.inflate(R.layout.message_reply_input_fragment, null, false);
		maxLength = 1000;
		return localView;
	}

	/**
	 * Returns true when the emoji panel or thumbnail strip is visible, or forceShow is set, and
	 * then hides them. In every case it resets inputMode, hides the keyboard and reports the bar
	 * as collapsed.
	 */
	public final boolean handleBackPressed()
	{
		boolean bool = false;
		if (emojiLayout.getVisibility() == View.VISIBLE || thumbView.isShowing() || forceShow)
		{
			bool = true;
		}
		else
		{
			bool = false;
		}
		if (bool)
		{
			thumbView.hide();
			hideEmojiLayout();
			hideKeyboard();
		}
		inputMode = -1;
		CommonUtils.hideSoftInput(getActivity(), previewText);
		notifyInputState(false);
		return bool;
	}

	public final String getInputText()
	{
		return contentEdit.getText().toString();
	}

	/**
	 * 获取当前所选的大表情索引，-1代表未选大表情
	 */
	public final int getEmojiIndex()
	{
		return emojiIndex;
	}

	/**
	 * @return 当前是否处于表情或者图片面板模式
	 */
	public final boolean isEmojiMode()
	{
		return extraPanelShown;
	}

	public final void clearEmojiMode()
	{
		extraPanelShown = false;
	}

	public final boolean isEmojiLayoutShown()
	{
		return emojiLayout.getVisibility() == View.VISIBLE;
	}

	public final void setSendEnabled(boolean enabled)
	{
		sendText.setEnabled(enabled);
	}

	/**
	 * 启动图片选择功能
	 */
	public final void openPicPicker()
	{
		// Stores a copy of the selection under the activity class name, the same key passed to the
		// picker, so the picker starts with the current choices.
		setInputMode(3, false);
		ArrayList list = new ArrayList();
		list.addAll(selectedPics);
		SelectPicActivity.setSelectedPics(getActivity().getClass().getName(), list);
		ChatLauncher.launchPicSelector(getActivity(), getActivity().getClass().getName(), channelId);
	}

	/**
	 * 大表情选中与取消：选中时隐藏图片与语音按钮布局并显示大表情预览，取消时恢复
	 *
	 * @param event
	 */
	public void onEvent(BigEmojiEvent event)
	{
		// Events are ignored unless the fragment is between onResume and onStop. Type 0 selects an
		// emoji, type 1 clears it, and other types do nothing.
		if ((event == null) || !resumed)
		{
			return;
		}
		if (event.getType() == 0)
		{
			picLayout.setVisibility(View.GONE);
			bigEmojiLayout.setVisibility(View.VISIBLE);
			bigEmojiThumb.setImageResource(EmojiCodeMapper.getInstance().getResId(event.getIndex()));
			emojiIndex = event.getIndex();
			updateSendColor();
		} else if (event.getType() == 1)
		{
			picLayout.setVisibility(View.VISIBLE);
			bigEmojiLayout.setVisibility(View.GONE);
			bigEmojiThumb.setImageResource(0);
			emojiIndex = -1;
			updateSendColor();
		}

	}

	@Override
	public void onResume()
	{
		super.onResume();
		resumed = true;
	}

	@Override
	public void onStop()
	{
		super.onStop();
		resumed = false;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// For either picker request code, the thumbnails, panel state and counts are refreshed
		// whatever the result. Only RESULT_OK with a path list replaces the selection, so a
		// cancelled picker shows the previous choices again.
		if ((requestCode == 19)
				|| (requestCode == 12))
		{
			if ((resultCode == Activity.RESULT_OK) && (data != null))
			{
				ArrayList selectedPics = data.getStringArrayListExtra("selectPicPaths");
				if (selectedPics != null)
				{
					this.selectedPics.clear();
					this.selectedPics.addAll(selectedPics);
					SelectPicActivity.setSelectedPics(getActivity().getClass().getName(), selectedPics);
				}
			}
			SelectPicsThumbView localSelectPicsThumbView = thumbView;
			getActivity();
			localSelectPicsThumbView.setPaths(this.selectedPics, channelId);
			// For example, two paths give status 1, and an empty selection gives 0.
			int status = this.selectedPics.size() > 0 ? 1 : 0;
			if (inputBar == null && getActivity() != null)
			{
				inputBar = new EmojiPanel(getActivity());
			}
			if (inputBar != null)
			{
				inputBar.toggleExpanded(status);
			}
			updatePicCount();
			refreshThumbs();
		}
	}

}
