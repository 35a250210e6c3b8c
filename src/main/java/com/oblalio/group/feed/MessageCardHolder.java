/*
 * Fills one feed card from a ReplyMessage. The constructor looks up the card's child views once
 * and wires the delete and avatar click listeners. bind then runs for each message and sets the
 * author header, send status, counters, time, type label, colors, title and a content layout
 * chosen by content type. Author data comes from the memory cache, then the local user database,
 * and otherwise from an asynchronous MessageApi request whose UserLoadCallback calls bindUserInfo
 * later. bind stores the message, admin ids, channel and time source in fields that bindUserInfo
 * and the listeners read afterward, and disableShowType only has an effect if it runs before bind.
 */
package com.oblalio.group.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.oblalio.channel.db.ChannelInfoDao;
import com.oblalio.channel.model.Channel;
import com.oblalio.comm.WemeApplication;
import com.oblalio.comm.usercache.UserInfoDb;
import com.oblalio.comm.model.ChatUser;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.util.EmojiSpans;
import com.oblalio.comm.util.HtmlUtils;
import com.oblalio.group.dd.R;
import com.oblalio.home.BadgeViewHolder;
import com.oblalio.home.adapter.ContentImageHolder;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.message.callback.MessageApi;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.message.manager.MessageTextUtils;
import com.oblalio.message.manager.MessageTypeUtils;
import com.oblalio.view.LevelImageView;
import com.oblalio.view.MedalTagsView;

import java.util.List;

public class MessageCardHolder {

	/**
	 * Package-private, like message, so the listeners in this package can read them; message stays
	 * null until the first bind.
	 */
	Context context;
	ReplyMessage message;
	private Channel channel;
	/**
	 * Set by bind and read by bindUserInfo to decide whether the author gets the admin tag.
	 */
	private String adminIds[];

	private View itemView;
	/**
	 * Pixel bounds from the dp_328 and dp_172 resources; bindImageLayout clamps the big image to
	 * them.
	 */
	private int maxImageWidth;
	private int maxImageHeight;

	private ImageView headImage;
	private TextView nameText;
	private LevelImageView levelImage;
	private TextView headTag;
	private MedalTagsView medalTags;
	private TextView gameInfoText;
	private TextView giftReceiveText;
	private BadgeViewHolder tagsStub;

	private View contentImage;
	private ContentImageHolder contentImageHelper;
	private View bigContentImage;
	private ContentImageHolder bigContentHelper;
	TextView titleText;
	TextView contentText;
	private TextView timeText;
	private TextView scanText;
	private TextView replyText;
	private TextView typeText;
	private TextView groupNameText;

	private View sendStatusLayout;
	private TextView sendStatusText;
	private TextView sendFailedDelText;
	/**
	 * 0 shows the time since update and 1 the time since creation; any other value leaves the time
	 * text as it was.
	 */
	private int timeSource;
	private DisplayImageOptions imageOptions;

	/**
	 * Once disableShowType clears it, nothing sets it back to true.
	 */
	private boolean showType = true;

	public MessageCardHolder(Context context, View itemView) {
		// The assert only checks when assertions are enabled; otherwise null arguments fail at the
		// first getResources or findViewById call.
		assert (context != null && itemView != null);
		this.context = context;
		this.itemView = itemView;
		maxImageWidth = context.getResources().getDimensionPixelSize(
				R.dimen.dp_328);
		maxImageHeight = context.getResources().getDimensionPixelSize(
				R.dimen.dp_172);

		headImage = (ImageView) itemView.findViewById(R.id.head_img);
		nameText = (TextView) itemView.findViewById(R.id.name_tex);
		levelImage = (LevelImageView) itemView.findViewById(R.id.level_img);
		headTag = (TextView) itemView.findViewById(R.id.head_tag_tex);
		medalTags = (MedalTagsView) itemView.findViewById(R.id.medal_tags_view);
		gameInfoText = (TextView) itemView.findViewById(R.id.game_info_tex);
		giftReceiveText = (TextView) itemView
				.findViewById(R.id.gift_receive_tex);

		tagsStub = new BadgeViewHolder(itemView.findViewById(R.id.tags_stub));

		contentImage = itemView.findViewById(R.id.content_img);
		contentImageHelper = new ContentImageHolder(context, contentImage);
		bigContentImage = itemView.findViewById(R.id.big_content_img);
		bigContentHelper = new ContentImageHolder(context, bigContentImage);

		titleText = (TextView) itemView.findViewById(R.id.title_tex);
		contentText = (TextView) itemView.findViewById(R.id.content_tex);
		timeText = (TextView) itemView.findViewById(R.id.time_tex);
		scanText = (TextView) itemView.findViewById(R.id.scan_tex);
		replyText = (TextView) itemView.findViewById(R.id.reply_tex);
		typeText = (TextView) itemView.findViewById(R.id.type_tex);
		groupNameText = (TextView) itemView.findViewById(R.id.group_name_tex);

		// init view
		gameInfoText.setVisibility(View.GONE);
		// These three visibilities are set only here; bind never changes the game info or level
		// views, and it only sets text on the scan count.
		scanText.setVisibility(View.VISIBLE);
		levelImage.setVisibility(View.GONE);
		// init send status view
		sendStatusLayout = itemView.findViewById(R.id.send_status_layout);
		sendStatusText = (TextView) itemView.findViewById(R.id.send_status_tex);
		sendFailedDelText = (TextView) itemView
				.findViewById(R.id.send_failed_del_tex);
		// bind shows this link only for failed sends.
		sendFailedDelText.setOnClickListener(new DeleteClickListener(this));

		// Avatar options: the same placeholder for loading, empty URI and failure, caching in
		// memory and on disk, and a RoundedBitmapDisplayer with radius 500.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.register_avatar_iv_ex).showImageForEmptyUri(R.drawable.register_avatar_iv_ex)
				.showImageOnFail(R.drawable.register_avatar_iv_ex)
				.displayer(new RoundedBitmapDisplayer(500)).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

		headImage.setOnClickListener(new AvatarClickListener(this, context));

		// The small content image gets a fixed dp_92 square; the big image is instead sized per
		// message in bindImageLayout.
		contentImage.getLayoutParams().height = context.getResources()
				.getDimensionPixelSize(R.dimen.dp_92);
		contentImage.getLayoutParams().width = context.getResources()
				.getDimensionPixelSize(R.dimen.dp_92);
	}

	/**
	 * Must be called before bind; from then on bind hides the type label instead of filling it.
	 */
	public final void disableShowType() {
		showType = false;
	}

	/**
	 * The arguments are stored before the null check, so a null message still replaces the stored
	 * message and channel but leaves the views showing the previous content. The steps run in this
	 * order: group name, author, send status, counters and time, type, tags, colors, title, then
	 * content. The order matters because setStatusVisibility can make typeText visible, and the
	 * later showType check hides it again.
	 */
	public final void bind(ReplyMessage message, String[] admins,
			Channel channel, boolean showGroupName, int timeSource) {
		this.message = message;
		this.adminIds = admins;
		this.channel = channel;
		this.timeSource = timeSource;

		if (message == null) {
			return;
		}

		// The group name shows only when it is requested and the channel has a non-empty name.
		if (!showGroupName || channel == null
				|| TextUtils.isEmpty(channel.getChannelName())) {
			groupNameText.setVisibility(View.GONE);
		} else {
			groupNameText.setVisibility(View.VISIBLE);
			groupNameText.setText(channel.getChannelName());
		}

		// Author lookup has three steps: memory cache, then the local UserInfoDb, then a network
		// request. The first two fill the header at once. The request fills it only when
		// UserLoadCallback succeeds; until then, or on failure, the header keeps its previous
		// contents.
		ChatUser user = (ChatUser) WemeApplication.memoryCache.get(message
				.getUserId());
		if (user != null) {
			bindUserInfo(user);
		} else {
			UserInfo userInfo = UserInfoDb.loadUserInfo(context, message.getUserId());
			if (userInfo != null) {
				bindUserInfo(new ChatUser(userInfo));
			} else {
				MessageApi.loadUserInfo(context, message.getUserId(),
						new UserLoadCallback(this));
			}
		}

		if (message != null) {
			// Status values other than -1, 0 and 1 leave the status row, background and delete
			// link as the previous bind left them.
			switch (message.getSendStatus()) {
			// 消息发送失败
			case -1:
				// A failed send swaps the type, time and reply labels for the status row, changes
				// the card background and shows the delete link.
				sendStatusLayout.setVisibility(View.VISIBLE);
				setStatusVisibility(View.INVISIBLE);
				itemView.setBackgroundResource(R.drawable.send_message_fail_item_selector_bg);
				sendFailedDelText.setVisibility(View.VISIBLE);
				sendStatusText.setText(R.string.message_send_failed_text);
				sendStatusText
						.setCompoundDrawables(
								loadIconDrawable(R.drawable.message_send_fail_icon),
								null, null, null);
				break;
			// 消息发送成功
			case 0:
				sendStatusLayout.setVisibility(View.INVISIBLE);
				setStatusVisibility(View.VISIBLE);
				itemView.setBackgroundResource(R.drawable.user_info_item_selector_bg);
				sendFailedDelText.setVisibility(View.INVISIBLE);
				break;
			// 消息正在发送
			case 1:
				// Same layout as a failed send, but without the delete link.
				sendStatusLayout.setVisibility(View.VISIBLE);
				setStatusVisibility(View.INVISIBLE);
				itemView.setBackgroundResource(R.drawable.send_message_fail_item_selector_bg);
				sendFailedDelText.setVisibility(View.INVISIBLE);
				sendStatusText.setText(R.string.message_sending_text);
				sendStatusText
						.setCompoundDrawables(
								loadIconDrawable(R.drawable.message_sending_icon),
								null, null, null);
				break;
			}
		}

		if (message != null) {

			// The decoded content, with font tags stripped, is written back into the message.
			// Every later read in this method sees the cleaned text, and binding the same object
			// again decodes it a second time.
			if (!TextUtils.isEmpty(message.getContent())) {
				String text = HtmlUtils.decodeText(message.getContent());
				text = HtmlUtils.stripFontTags(text);
				message.setContent(text);
			}

			// Message type 10 shows the gift line and hides the reply count; every other type
			// shows the formatted reply count.
			if (message.getMessageType() == 10) {
				giftReceiveText.setVisibility(View.VISIBLE);
				replyText.setVisibility(View.INVISIBLE);
			} else {
				giftReceiveText.setVisibility(View.INVISIBLE);
				replyText
						.setText(MessageTextUtils.formatReplyCount(context,
								message.getReplyCount()));
			}

			scanText.setText(message.getViewCount() + "");

			// Both cases measure age against the server time from ClockUtils rather than the
			// device clock.
			if (timeSource == 0) {
				timeText.setText(CommonUtils.getTimeAgo(message.getUpdateTime(),
						com.oblalio.comm.util.ClockUtils.getInstance(context).getServerTime()));
			} else if (timeSource == 1) {
				timeText.setText(CommonUtils.getTimeAgo(message.getCreateTime(),
						com.oblalio.comm.util.ClockUtils.getInstance(context).getServerTime()));
			}

			// When disabled, the label is hidden even if the send status step just made it
			// visible.
			if (showType) {
				typeText.setText(MessageTypeUtils.getTypeName(message.getMessageType()));
			} else {
				typeText.setVisibility(View.GONE);
			}

			tagsStub.bindData(message);

			// Recommended messages draw title and content in one shared color; other messages use
			// color_555555 for the title and color_7c7c7c for the content.
			if (message.isRecommended()) {
				int recommendColor = context.getResources().getColor(
						R.color.color_a8a8a8);
				titleText.setTextColor(recommendColor);
				contentText.setTextColor(recommendColor);
			} else {
				int recommendColor = this.context.getResources().getColor(
						R.color.color_555555);
				titleText.setTextColor(recommendColor);
				recommendColor = this.context.getResources().getColor(
						R.color.color_7c7c7c);
				contentText.setTextColor(recommendColor);
			}

			// Without a title the content gets at most three lines. With a title the max line
			// count is left as it was, and TitleLayoutRunnable is posted to the view's message
			// queue, so it runs after this bind returns.
			if (TextUtils.isEmpty(message.getTitle())) {
				titleText.setVisibility(View.GONE);
				contentText.setMaxLines(3);
			} else {
				titleText.setVisibility(View.VISIBLE);
				titleText.setText(message.getTitle());
				titleText.post(new TitleLayoutRunnable(this));
			}

			// Content types not listed here leave the content views as the previous bind set them.
			// In the branches below, category 3 with message type 1 selects the big image sized by
			// bindImageLayout, and other messages use the small square image.
			switch (message.getContentType()) {
			// Text only, with emoji replaced by drawables.
			case 3001:
				contentImage.setVisibility(View.GONE);
				contentText.setVisibility(View.VISIBLE);
				bigContentImage.setVisibility(View.GONE);
				contentText.setText(EmojiSpans.replaceEmojiWithDrawables(
						this.context, (CharSequence) message.getContent()));
				break;
			// Image only; no text is shown for this type.
			case 3002:
				bigContentImage.setVisibility(View.GONE);
				contentText.setVisibility(View.GONE);

				if (message.getCategory() == 3
						&& message.getMessageType() == 1) {
					contentImage.setVisibility(View.GONE);
					bigContentImage.setVisibility(View.VISIBLE);
					bindImageLayout(bigContentImage, message);
				} else {
					bigContentImage.setVisibility(View.GONE);
					contentImage.setVisibility(View.VISIBLE);
					contentImageHelper.bindMessage(message, "");
				}
				break;
			case 3004:
				contentText.setVisibility(View.VISIBLE);
				// In the big-image layout, a non-blank title hides the content text. In the
				// small-image layout, text and image are always shown together.
				if (message.getCategory() == 3
						&& message.getMessageType() == 1) {
					contentImage.setVisibility(View.GONE);
					// A title that is blank after trimming counts as no title, so the content text
					// is shown.
					if (message.getTitle() != null && !TextUtils.isEmpty(message.getTitle().trim())) {
						contentText.setVisibility(View.GONE);
					} else {
						contentText.setText(EmojiSpans
								.replaceEmojiWithDrawables(this.context,
										(CharSequence) message.getContent()));
					}
					bigContentImage.setVisibility(View.VISIBLE);
					bindImageLayout(bigContentImage, message);
				} else {
					contentImage.setVisibility(View.VISIBLE);
					bigContentImage.setVisibility(View.GONE);
					contentText.setText(EmojiSpans.replaceEmojiWithDrawables(
							this.context, (CharSequence) message.getContent()));
					contentImageHelper.bindMessage(message, "");
				}
				break;
			case 3005:
				contentText.setVisibility(View.VISIBLE);
				contentImage.setVisibility(View.VISIBLE);
				bigContentImage.setVisibility(View.GONE);
				contentText.setText(EmojiSpans.replaceEmojiWithDrawables(
						this.context, (CharSequence) message.getContent()));

				// When bind got no channel, it is loaded from ChannelInfoDao and kept in the
				// field, so it stays in use until the next bind replaces it.
				if (this.channel == null) {
					this.channel = ChannelInfoDao.getChannelWithRelation(context,
							message.getChannelId(), UserInfo.getCurrentUserId(context));
				}
				// Fixed icon, used when there is no channel or the channel has no video icon URL.
				String icon = "http://pic.images.example/data.x/2016/4/11/18/25/35/6/8/0/c/0/680c0fc1478a1e011a13bc8f2eba208f.jpg";
				if (this.channel != null && !TextUtils.isEmpty(this.channel.getVideoIconUrl())) {
					icon = this.channel.getVideoIconUrl();
				}
				contentImageHelper.bindImage(icon, "",
						message.getChannelId(),
						message.getMessageType());
				break;
			case 3007:
				String content = message.getContent();

				contentText.setVisibility(View.VISIBLE);
				// Content with separators gets an image. The text shows only if something is left
				// after the separators are stripped.
				if (HtmlUtils.containsAnySeparator(content)) {
					if (message.getCategory() == 3
							&& message.getMessageType() == 1) {
						contentImage.setVisibility(View.GONE);
						String str = HtmlUtils.stripSeparators(content);
						// In the big-image layout, text shows only when the title is blank and the
						// stripped content is non-empty.
						if ((message.getTitle() == null || TextUtils.isEmpty(message.getTitle().trim()))
								&& !TextUtils.isEmpty(str)) {
							// Html.fromHtml converts the markup, and the result is read back as a
							// plain string for emoji replacement. Only the converted text reaches
							// the final spans, not its styling.
							contentText.setText(Html.fromHtml(HtmlUtils
									.removeSeparators(content)));
							contentText
									.setText(EmojiSpans
											.replaceEmojiWithDrawables(
													this.context, (CharSequence) contentText
															.getText()
															.toString()));
						} else {
							contentText.setVisibility(View.GONE);
						}
						bigContentImage.setVisibility(View.VISIBLE);
						bindImageLayout(bigContentImage, message);
					} else {
						if (TextUtils
								.isEmpty(HtmlUtils.stripSeparators(content))) {
							contentText.setVisibility(View.GONE);
						} else {
							contentText.setText(Html.fromHtml(HtmlUtils
									.removeSeparators(content)));
							contentText
									.setText(EmojiSpans
											.replaceEmojiWithDrawables(
													this.context, (CharSequence) contentText
															.getText()
															.toString()));
						}
						bigContentImage.setVisibility(View.GONE);
						contentImage.setVisibility(View.VISIBLE);
						contentImageHelper.bindMessage(message, "");
					}
				} else {
					// Without separators the content is shown as text only, with both images
					// hidden.
					bigContentImage.setVisibility(View.GONE);
					contentImage.setVisibility(View.GONE);
					contentText.setText(Html.fromHtml(HtmlUtils
							.removeSeparators(content)));
					contentText.setText(EmojiSpans.replaceEmojiWithDrawables(
							this.context, (CharSequence) contentText.getText().toString()));
				}
				break;
			case 3008:
				String contentURL = message.getContent();

				// The big image is hidden first and is shown again only by the category 3, type 1
				// branch when image URLs exist.
				bigContentImage.setVisibility(View.GONE);

				if (HtmlUtils.containsAnySeparator(contentURL)) {
					String str = HtmlUtils
							.stripSeparators(contentURL);
					if (TextUtils.isEmpty(str)) {
						contentText.setVisibility(View.GONE);
					} else {
						contentText.setVisibility(View.VISIBLE);
						SpannableString spannable = EmojiSpans
								.replaceEmojiWithDrawables(
										this.context,
										(CharSequence) HtmlUtils
												.removeSeparators(contentURL));
						contentText
								.setText(spannable);
					}

					// A null or empty image URL array means no image, whatever the category.
					if (message.getImageUrls() == null
							|| message.getImageUrls().length == 0) {
						contentImage.setVisibility(View.GONE);
					} else {
						if (message.getCategory() == 3
								&& message.getMessageType() == 1) {
							// This overrides the text visibility set above: in the big-image
							// layout the text shows only with a blank title and non-empty stripped
							// text.
							if ((message.getTitle() == null || TextUtils.isEmpty(message.getTitle().trim()))
									&& !TextUtils.isEmpty(str)) {
								contentText.setVisibility(View.VISIBLE);
							} else {
								contentText.setVisibility(View.GONE);
							}
							contentImage.setVisibility(View.GONE);
							bigContentImage.setVisibility(View.VISIBLE);
							bindImageLayout(bigContentImage, message);
						} else {
							contentImage.setVisibility(View.VISIBLE);
							contentImageHelper.bindMessage(message, "");
						}
					}
				} else {
					// Without separators the text view is shown even if the content is empty, and
					// both images are hidden.
					contentImage.setVisibility(View.GONE);
					contentText.setVisibility(View.VISIBLE);
					SpannableString spannable = EmojiSpans
							.replaceEmojiWithDrawables(this.context,
									(CharSequence) HtmlUtils.removeSeparators(contentURL));
					contentText.setText(spannable);
				}
				break;
			}
		}
	}

	/**
	 * setCompoundDrawables draws with the drawable's current bounds, so they are set here to its
	 * minimum size; without bounds the status icon would not appear.
	 */
	private Drawable loadIconDrawable(int resId) {
		Drawable drawable = com.oblalio.comm.util.CommUtils.getDrawableCompat(context,
				resId);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		return drawable;
	}

	/**
	 * Shows or hides the type, time and reply labels together; bind uses it to do the opposite of
	 * the send status row.
	 */
	private void setStatusVisibility(int visibilty) {
		typeText.setVisibility(visibilty);
		timeText.setVisibility(visibilty);
		replyText.setVisibility(visibilty);
	}

	/**
	 * Fills the author header. Medals are looked up by the current message's channel id, so a null
	 * message shows no medals, and a null user changes nothing.
	 */
	void bindUserInfo(ChatUser user) {
		List medalIdList = null;
		if (user != null && message != null) {
			medalIdList = user.getMedals(message.getChannelId());
			user.getChannelRole(message.getChannelId());
		}

		if (user != null) {

			// 判断用户级别
			String cutomer = user.getUserType();
			// Tag precedence is official first, then admin (user id found in adminIds), then
			// great; at most one tag is shown.
			if (UserInfo.USER_TYPE_OFFICIAL.equals(cutomer)) {
				// 官方标签
				headTag.setVisibility(View.VISIBLE);
				headTag.setText(R.string.official_str);
				headTag.setBackgroundResource(R.drawable.user_withheld_red);
			} else if (MessageTextUtils.containsUser(adminIds,
					user.getUserId())) {
				// 管理员标签
				headTag.setVisibility(View.VISIBLE);
				headTag.setText(R.string.withheld_str);
				headTag.setBackgroundResource(R.drawable.user_official_blue);
			} else if (UserInfo.USER_TYPE_GREAT.equals(cutomer)) {
				// 大神级别标签
				headTag.setVisibility(View.VISIBLE);
				headTag.setText(R.string.great_str);
				headTag.setBackgroundResource(R.drawable.user_great_orange);
			} else {
				headTag.setVisibility(View.GONE);
			}

			// The URL is kept as the view tag, so binding the same author again does not restart
			// the image load; a different URL starts a new load.
			if (!user.getAvatarUrl().equals(headImage.getTag())) {
				ImageLoader.getInstance().displayImage(user.getAvatarUrl(), headImage,
						imageOptions);
				headImage.setTag(user.getAvatarUrl());
			}
			nameText.setText(user.getNickname());
			// A null or empty medal list hides the medal row.
			if (medalIdList != null && medalIdList.size() > 0) {
				medalTags.setVisibility(View.VISIBLE);
				medalTags.setMedals(context, medalIdList);
			} else {
				medalTags.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * compute bitmap frame and set to the views;
	 */
	private void bindImageLayout(View imageView, ReplyMessage message) {
		// bind only calls this with a non-null message, because it returns early on null.
		if (message == null) { // invisible image view
			imageView.setVisibility(View.GONE);
		} else {

			int maxWidth = maxImageWidth;
			int maxHeight = maxImageHeight;
			int width = maxWidth;
			int height = maxHeight;

			// Only the first size entry is used, read as width&height and compared directly with
			// the pixel bounds. For example, with bounds 984 and 516, "1200&300" gives 984 by 300.
			// Each side is clamped on its own, and with no sizes the image fills the whole
			// bounding box. A non-integer part throws NumberFormatException, and an entry without
			// "&" throws ArrayIndexOutOfBoundsException.
			if (message.getImageSizes() != null && message.getImageSizes().length > 0) {
				String[] frame = message.getImageSizes()[0].split("&");
				width = Integer.parseInt(frame[0]);
				height = Integer.parseInt(frame[1]);
				if (maxWidth < width) {
					width = maxWidth;
				}
				if (maxHeight < height) {
					height = maxHeight;
				}
			}

			// The cast requires the image's parent to be a RelativeLayout; the same width and
			// height are then passed to bindSized.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView
					.getLayoutParams();
			params.width = width;
			params.height = height;
			imageView.setLayoutParams(params);
			bigContentHelper.bindSized(message, "", width, height);
		}
	}
}
