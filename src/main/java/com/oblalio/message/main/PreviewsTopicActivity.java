/*
 * Shows a read-only preview of the ReplyMessage passed in the intent extra topic_msg_data, and
 * finishes at once when none arrives. The title row is shown only for a non-empty title. The body
 * view depends on the sub type: text with emoji drawables for 3001, text plus images for 3004, and
 * the article view for 3007 or 3008. The back button finishes through FinishClickListener, and the
 * send option hands the shared topicMsg, activity and submitting fields to SendClickListener.
 */
package com.oblalio.message.main;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.oblalio.comm.BaseActivity;
import com.oblalio.comm.util.EmojiSpans;
import com.oblalio.comm.util.HtmlUtils;
import com.oblalio.group.dd.R;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.message.reply.view.NewArticleView;
import com.oblalio.message.reply.view.ShowImageViewForMain;

/**
 * 
 * 预览页
 * 
 *
 */
public class PreviewsTopicActivity extends BaseActivity {
	
	/**
	 * Set in onCreate and cleared in onDestroy; SendClickListener reads it and may replace it.
	 */
	ReplyMessage topicMsg;
	/**
	 * Holds this activity itself, used as the context for the views and for SendClickListener.
	 */
	Activity activity;
	
	/* views */
	private View backButton;
	private TextView headerTitle;
	private TextView optionsText;
	private TextView msgTitleText;
	private TextView contentText;
	private NewArticleView articleView;
	private ShowImageViewForMain imageView;
	
	/**
	 * Guard that SendClickListener sets on the first send click, so later clicks are ignored.
	 */
	boolean submitting = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.previews_topic_activity);
		activity = this;
		
		if (getIntent() != null)
		{
			topicMsg = (ReplyMessage) getIntent().getSerializableExtra("topic_msg_data");
		}
		if (topicMsg == null)
		{
			finish();
			return;
		}
		
		backButton = findViewById(R.id.title_back_iv);
		headerTitle = (TextView) findViewById(R.id.title_title_tv);
		optionsText = (TextView) findViewById(R.id.title_options_tv);
		msgTitleText = (TextView) findViewById(R.id.id_previews_msg_title_txt);
		contentText = (TextView) findViewById(R.id.id_previews_topic_content_txt);
		articleView = (NewArticleView) findViewById(R.id.id_previews_topic_textImageView);
		imageView = (ShowImageViewForMain) findViewById(R.id.id_previews_topic_showImageView);
		
		headerTitle.setText(R.string.previews_txt);
		optionsText.setText(R.string.msg_input_send);
		
		// All three body views start hidden and only the branch for the sub type shows any, so any
		// other sub type shows just the title.
		contentText.setVisibility(View.GONE);
		articleView.setVisibility(View.GONE);
		imageView.setVisibility(View.GONE);
		
		// 传递过来的视图内容是html，不解析就不会显示真实的视图内容
		if (null != topicMsg && null != topicMsg.getContent() && !topicMsg.getContent().isEmpty()) {
			topicMsg.setContent(HtmlUtils.decodeText(topicMsg.getContent()));
		}
		
		if (TextUtils.isEmpty(topicMsg.getTitle())) {
			msgTitleText.setVisibility(View.GONE);
		}else{
			msgTitleText.setVisibility(View.VISIBLE);
			msgTitleText.setText(topicMsg.getTitle());
		}
		
		int contentType = topicMsg.getSubType();
		if (contentType == 3001) {
			contentText.setVisibility(View.VISIBLE);
			contentText.setText(EmojiSpans.replaceEmojiWithDrawables(activity, topicMsg.getContent().toString()));
		}else if (contentType == 3004) {
			contentText.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.VISIBLE);
			contentText.setText(EmojiSpans.replaceEmojiWithDrawables(activity, topicMsg.getContent().toString()));
			imageView.setData(activity, topicMsg, "");
		}else if (contentType == 3007 || contentType == 3008) {
			// Article layouts drop the separate title row even when a title exists.
			msgTitleText.setVisibility(View.GONE);
			articleView.setVisibility(View.VISIBLE);
			articleView.bindReply(topicMsg, "", activity, true);
		}
		
		backButton.setOnClickListener(new FinishClickListener(this));
		findViewById(R.id.title_options_fl).setOnClickListener(new SendClickListener(this));
 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		topicMsg = null;
	}
 
}
