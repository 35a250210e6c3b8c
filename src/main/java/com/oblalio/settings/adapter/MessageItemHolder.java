/*
 * Binds one row of a message list to the row's views. A row is either a standalone message or a
 * reply shown under a quoted copy of the message it answers. The constructor looks up every child
 * view once and prepares image options, color spans and strings. bind() picks the layout,
 * bindContent() fills the author, time and body by display type, and bindActions() fills counters,
 * tag badges and click handlers. The package-visible static methods take the holder as an argument
 * and run the praise, collect, report, delete, menu and navigation actions, changing the held
 * message objects before each request is sent. The isDialogShowing flag is shared between
 * confirmDelete and resetDialogShowing.
 */
package com.oblalio.settings.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.oblalio.channel.model.Channel;
import com.oblalio.comm.WemeApplication;
import com.oblalio.comm.usercache.UserInfoDb;
import com.oblalio.comm.model.ChatUser;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.util.ClockUtils;
import com.oblalio.comm.util.EmojiSpans;
import com.oblalio.comm.util.HtmlUtils;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.message.callback.MessageApi;
import com.oblalio.message.manager.MessageNavigator;
import com.oblalio.message.callback.ReplyOperator;
import com.oblalio.message.manager.ChatLauncher;
import com.oblalio.message.manager.ImageUtils;
import com.oblalio.message.manager.MessageTextUtils;
import com.oblalio.message.model.ChatMessageItem;
import com.oblalio.message.model.MessageEvent;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.message.model.MessageTopicArgs;
import com.oblalio.message.reply.view.ShowImageViewSudoku;
import com.oblalio.message.store.MessageStore;
import com.oblalio.message.channeldb.ChannelMessageDao;
import com.oblalio.settings.view.EllipsizeText;
import com.oblalio.view.MedalTagsView;
import com.oblalio.view.ToastDialogs;
import com.oblalio.view.WemeTipsDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the view references of one inflated row and is rebound for each item. Any view a bind path
 * does not set keeps the visibility and text left by the previous item shown in this row.
 */
public final class MessageItemHolder {

    /**
     * Root of the row. bindActions gives it the selector background and the click and long-click
     * listeners.
     */
    private RelativeLayout itemLayout;

    // 消息主体item的显示的ID
    private View mainNewTagArea;

    /**
     * Badge area shown instead of mainNewTagArea when the bound message has a reply type.
     */
    private View replyNewTagArea;

    private View essenceItem;

    private View rewardsItem;

    private View offRewardItem;

    private View solvedItem;

    private TextView essenceNumber;

    private TextView rewardsNumber;

    private TextView offRewardNumber;

    /**
     * Reward badge and best-answer marker of a reply row. Only the reply-type branch of
     * bindActions touches them.
     */
    private View replyRewardsItem;

    private View replyBestAnswerItem;

    private TextView replyRewardsNumber;

    private TextView nameText;
    private TextView timeText;
    private TextView titleText;
    private TextView contentText;
    private TextView officialStatus;
    private ImageView headImage;

    /**
     * Image grid. It is filled through setData with the activity, a message and pageTag.
     */
    private ShowImageViewSudoku showImageView;

    private View statusSuccessLayout;
    private View bottomNullView;
    private View scanView;
    private TextView scanNumber;
    private TextView praiseNumber;
    private View replyNumberLayout;
    private TextView replyNumber;
    private ImageView praiseIcon;
    private LinearLayout praiseView;

    private MedalTagsView medalView;
    private View gameBindLayout;

    private RelativeLayout statusFailedLayout;
    private View statusSendingText;

    // /////// VIDEO START ///////
    private RelativeLayout videoLayout;
    private ImageView playImage;
    View videoBgView;
    // /////// VIDEO OVER ///////

    // //// 回复体控件控件
    private View collectionItem;
    private TextView collectReplyContent;
    private ImageView emotionImage;

    private RelativeLayout audioLayout;
    private TextView audioText;
    private LinearLayout collectMsgLayout;
    private RelativeLayout collectMainLayout;
    private ImageView collectMainImage;
    private TextView collectMainName;
    private EllipsizeText collectMainContent;
    private RelativeLayout collectMainRelat;
    private ImageView collectMainPlay;

    private TextView collectTopNone;
    private ImageView collectHeadImage;
    private View collectNoneBg;

    /**
     * Both static option sets are rebuilt by every constructor and shared by all holders. Each
     * rebuild uses the same settings.
     */
    private static DisplayImageOptions avatarOptions;
    private static DisplayImageOptions failureOptions;
    /**
     * Options used only for the video cover, which is loaded as a bitmap through loadImage rather
     * than into a view.
     */
    private DisplayImageOptions noneOptions;

    /**
     * Rebuilt for each audio message, because the audio bubble width depends on its duration.
     */
    private RelativeLayout.LayoutParams itemParams;

    // 主体
    ReplyMessage mainMsg;
    // 回复
    ReplyMessage replyMsg;
    // 回复
    private ReplyMessage collectMsg;

    String sourceTag = "";

    Activity activity;
    Context context;

    private ForegroundColorSpan contentColor;

    private ForegroundColorSpan grayColor;

    private String atPrefix;

    /**
     * The vertical_str resource padded by one space on each side. If the resource is "|", this is
     * " | ".
     */
    private String separator;

    /**
     * Placeholder texts used in the quoted reply line when that message carries images or an emoji
     * instead of plain text.
     */
    private String picsText;

    private String emojiText;

    /**
     * When false, bindAuthor hides the medal and game-binding views. When true, bindAuthor leaves
     * them as they are.
     */
    private boolean showMedal = false;

    /**
     * Created on the first report and reused after that.
     */
    ReplyOperator actionHelper;

    ToastDialogs tipsHelper;

    /**
     * Only the values 1 and 2 attach the long-press menu in bindActions.
     */
    private int listType;

    /**
     * Supplies the video cover URL and is handed to MessageTopicArgs when a detail screen is
     * opened.
     */
    Channel channelInfo;

    private ImageLoader imageLoader;
    private ImageLoader thumbLoader;

    boolean isExpanded = false;

    /**
     * Compared with fixed page names in openDetail, so it must not be null when a row is clicked.
     */
    String fromPage;
    private String pageTag;

    MessageStore dataHelper;

    /**
     * Read once at construction. showMenu reads the current user id again instead of using this
     * field.
     */
    String currentUserId;

    boolean isBusy = false;

    boolean isChecked = false;

    /**
     * Guards confirmDelete so only one delete dialog opens at a time. resetDialogShowing clears
     * it.
     */
    boolean isDialogShowing = false;

    private TextView fromTeamText;

    /**
     * Must be given the row's inflated view. Every findViewById cast below has to match the view
     * type in that layout, or it throws ClassCastException.
     */
    public MessageItemHolder(Activity activity, View convertView, String fromPage, String pageTag,
            String sourceTag, boolean showMedal, int listType) {
        // The application context serves resources, caches and requests. The activity is kept
        // separately for dialogs, animations, the image grid and starting screens.
        context = activity.getApplicationContext();
        this.activity = activity;
        this.fromPage = fromPage;
        this.pageTag = pageTag;
        this.sourceTag = sourceTag;
        this.showMedal = showMedal;
        this.listType = listType;

        // The span objects are created once per holder and reused for every quoted reply line this
        // holder builds.
        contentColor = new ForegroundColorSpan(context.getResources().getColor(
                R.color.color_555555));
        grayColor = new ForegroundColorSpan(context.getResources().getColor(R.color.color_a0a0a0));

        atPrefix = this.activity.getResources().getString(R.string.at);
        separator = " " + this.activity.getResources().getString(R.string.vertical_str) + " ";

        picsText = this.activity.getResources().getString(R.string.sended_pics);
        emojiText = this.activity.getResources().getString(R.string.sended_emoji);

        tipsHelper = new ToastDialogs(this.activity);

        dataHelper = new ChannelMessageDao();

        currentUserId = UserInfo.getCurrentUserId(context);

        // Both fields hold the same shared ImageLoader singleton. The two names only separate row
        // images from quoted-message thumbnails.
        imageLoader = ImageLoader.getInstance();
        thumbLoader = ImageLoader.getInstance();

        // The default head image covers loading, failure and an empty URL.
        // RoundedBitmapDisplayer(100) rounds corners by 100 pixels, and ARGB_8888 keeps the alpha
        // channel the rounded corners need.
        avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_head)
                .showImageOnFail(R.drawable.default_head)
                .showImageForEmptyUri(R.drawable.default_head)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheInMemory(true).cacheOnDisc()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new RoundedBitmapDisplayer(100)).build();

        // Shows a flat failure color while loading, on error and for an empty URL. Used for
        // quoted-message thumbnails.
        failureOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.uil_failure)
                .showImageOnFail(R.color.uil_failure)
                .showImageForEmptyUri(R.color.uil_failure)
                .cacheInMemory(true)
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();

        // RGB_565 uses half the memory of ARGB_8888, and ImageScaleType.NONE decodes the cover
        // without scaling.
        noneOptions = new DisplayImageOptions.Builder().showImageOnFail(R.color.uil_failure)
                .showImageForEmptyUri(R.color.uil_failure).showImageOnLoading(R.color.uil_failure)
                .cacheInMemory(true).cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.NONE).build();

        itemLayout = (RelativeLayout) convertView
                .findViewById(R.id.message_main_item_pop_layout);

        // 消息主体item的显示的ID
        mainNewTagArea = convertView
                .findViewById(R.id.id_ll_show_main_msg_new_tag_area);

        replyNewTagArea = convertView
                .findViewById(R.id.id_ll_show_reply_msg_new_tag_area);

        essenceItem = convertView.findViewById(R.id.id_ll_msg_essence_item);

        rewardsItem = convertView.findViewById(R.id.id_ll_msg_rewards_item);

        offRewardItem = convertView.findViewById(R.id.id_ll_msg_off_reward_item);

        solvedItem = convertView.findViewById(R.id.id_ll_msg_solved_item);

        essenceNumber = (TextView) convertView
                .findViewById(R.id.id_ll_msg_essence_number);

        rewardsNumber = (TextView) convertView
                .findViewById(R.id.id_ll_msg_rewards_number);

        offRewardNumber = (TextView) convertView
                .findViewById(R.id.id_ll_msg_off_reward_number);

        replyRewardsItem = convertView
                .findViewById(R.id.id_ll_reply_msg_rewards_item);

        replyBestAnswerItem = convertView
                .findViewById(R.id.id_ll_reply_best_answer_item);

        replyRewardsNumber = (TextView) convertView
                .findViewById(R.id.id_ll_reply_msg_rewards_number);

        nameText = (TextView) convertView
                .findViewById(R.id.message_main_item_name_textV);
        timeText = (TextView) convertView
                .findViewById(R.id.message_main_item_time_textV);
        titleText = (TextView) convertView
                .findViewById(R.id.message_main_item_title_textV);
        contentText = (TextView) convertView
                .findViewById(R.id.message_main_item_content_textV);
        officialStatus = (TextView) convertView
                .findViewById(R.id.message_main_item_head_official_status);
        headImage = (ImageView) convertView
                .findViewById(R.id.message_main_item_head_imageV);

        showImageView = (ShowImageViewSudoku) convertView
                .findViewById(R.id.message_main_item_showImageView);

        statusSuccessLayout = convertView
                .findViewById(R.id.message_main_item_status_success_layout);

        bottomNullView = convertView
                .findViewById(R.id.id_rl_bottom_null_view);

        scanView = convertView
                .findViewById(R.id.id_ll_topic_scan_view);

        scanNumber = (TextView) convertView
                .findViewById(R.id.id_tv_main_topic_scan_number);

        praiseNumber = (TextView) convertView
                .findViewById(R.id.id_tv_main_topic_praise_number);

        replyNumberLayout = convertView
                .findViewById(R.id.id_ll_msg_reply_number_layout);

        replyNumber = (TextView) convertView
                .findViewById(R.id.id_tv_main_topic_reply_number);

        praiseIcon = (ImageView) convertView
                .findViewById(R.id.id_iv_main_topic_praise_icon);

        praiseView = (LinearLayout) convertView
                .findViewById(R.id.id_ll_main_topic_praise_view);

        medalView = (MedalTagsView) convertView
                .findViewById(R.id.id_main_item_medal_info_view);

        gameBindLayout = convertView
                .findViewById(R.id.id_rl_main_item_game_bind_info_layout);

        statusFailedLayout = (RelativeLayout) convertView
                .findViewById(R.id.message_main_item_status_failed_layout);

        statusSendingText = convertView
                .findViewById(R.id.message_main_item_status_sending_textV);

        // /////////////////////////////////////VIDEO START/////////////////////////////////////
        videoLayout = (RelativeLayout) convertView
                .findViewById(R.id.message_main_item_video_lin);
        playImage = (ImageView) convertView
                .findViewById(R.id.message_main_item_play_img);
        videoBgView = convertView.findViewById(R.id.message_main_item_video_bg_view);
        // /////////////////////////////////////VIDEO OVER/////////////////////////////////////

        collectionItem = convertView.findViewById(R.id.collection_item);
        collectReplyContent = (TextView) convertView.findViewById(R.id.collect_reply_content_tv);

        emotionImage = (ImageView) convertView
                .findViewById(R.id.message_main_item_emotion_img);

        audioLayout = (RelativeLayout) convertView
                .findViewById(R.id.message_main_item_autio_rl);
        audioText = (TextView) convertView
                .findViewById(R.id.message_main_item_autio_tv);

        collectMsgLayout = (LinearLayout) convertView
                .findViewById(R.id.collect_main_msg_linear);
        collectMainLayout = (RelativeLayout) convertView
                .findViewById(R.id.collect_main_message_relat);
        collectMainImage = (ImageView) convertView
                .findViewById(R.id.collection_main_img);
        collectMainName = (TextView) convertView
                .findViewById(R.id.collect_main_name_tv);
        collectMainContent = (EllipsizeText) convertView
                .findViewById(R.id.collect_main_content_tv);
        collectMainRelat = (RelativeLayout) convertView
                .findViewById(R.id.collect_main_relat);
        collectMainPlay = (ImageView) convertView
                .findViewById(R.id.collection_main_play_img);
        collectTopNone = (TextView) convertView
                .findViewById(R.id.collect_top_none_tx);
        collectHeadImage = (ImageView) convertView
                .findViewById(R.id.collect_main_head_img);
        collectNoneBg = convertView.findViewById(R.id.collect_none_bg_view);
        // The quoted original message is limited to two lines.
        collectMainContent.setMaxLines(2);

        fromTeamText = (TextView) convertView.findViewById(R.id.from_team_tex);
    }

    /**
     * 显示消息
     */
    public void bind(ChatMessageItem item, String fromTeamId, Channel channelInfo) {
        // For a null item, only the team label at the end of this method is updated.
        if (item != null) {

            // The fields are set before any branch so that the static action methods called later
            // from listeners work on this item's messages.
            this.mainMsg = item.getMessage();
            this.replyMsg = item.getReply();
            this.collectMsg = item.getCollectMsg();
            this.channelInfo = channelInfo;
            // A null channel parameter is replaced by a stub that carries only the message's
            // channel id. The quoted-video thumbnail below can then call getVideoIconUrl on it.
            // The field assigned just above still holds the value that was passed in.
            if (channelInfo == null) {
                channelInfo = new Channel();
                channelInfo.setChannelId(mainMsg.getChannelId());
            }

            // Font tags are stripped from the message objects in place. Every later bind and
            // action therefore sees the stripped content.
            if (!TextUtils.isEmpty(mainMsg.getContent())) {
                String replaceContent = HtmlUtils.stripFontTags(mainMsg.getContent());
                mainMsg.setContent(replaceContent);
            }
            if (item.getReply() != null) {
                String replaceReplyMsg = HtmlUtils.stripFontTags(replyMsg.getContent());
                replyMsg.setContent(replaceReplyMsg);
            }
            if (item.getCollectMsg() != null) {
                String replaceReplyMsg = HtmlUtils.stripFontTags(collectMsg.getContent());
                collectMsg.setContent(replaceReplyMsg);
            }

            // 作品
            if (item.getMessage() != null && item.getReply() == null) {
                bindContent(mainMsg);

                bindActions(mainMsg, item, 0);

                collectMsgLayout.setVisibility(View.GONE);
            } else if (item.getMessage() != null && item.getReply() != null) {

                // INVISIBLE keeps the spacer's room when the reply has images or extra text. GONE
                // collapses it otherwise.
                if ((replyMsg.getImageUrls() != null && replyMsg.getImageUrls().length > 0)
                        || (replyMsg.getExtraText() != null && !TextUtils.isEmpty(replyMsg
                                .getExtraText()))) {
                    collectTopNone.setVisibility(View.INVISIBLE);
                } else {
                    collectTopNone.setVisibility(View.GONE);
                }
                collectMsgLayout.setVisibility(View.VISIBLE);
                bindContent(replyMsg);
                bindCollectHead(mainMsg, collectMainName, collectHeadImage);
                // collectMsg is shown as a colored "@name | body" line on a gray background above
                // the quoted original. Without it, that line and its background are hidden.
                if (item.getCollectMsg() != null) {
                    collectNoneBg.setVisibility(View.VISIBLE);
                    collectReplyContent.setVisibility(View.VISIBLE);
                    // 回复 collectMsg
                    collectionItem
                            .setBackgroundResource(R.color.color_ededed);
                    collectMainLayout
                            .setBackgroundResource(R.drawable.collection_main_msg_bg);

                    String collectUserid = collectMsg.getUserId();
                    String collectContent = collectMsg.getContent();
                    int collectDisType = collectMsg.getDisplayType();
                    UserInfo userInfoOne = null;

                    // With an empty user id, the line keeps whatever text it held from the
                    // previous item.
                    if (!TextUtils.isEmpty(collectUserid)) {
                        String content = HtmlUtils
                                .decodeText(collectContent);
                        // A user the app has fetched is read from the memory cache, else from
                        // the local database; with neither, a fetch is started below.
                        Object memoryUserInfo = WemeApplication.memoryCache.get(collectUserid);
                        if (memoryUserInfo == null) {
                            userInfoOne = UserInfoDb.loadUserInfo(context, collectUserid);
                        } else {
                            userInfoOne = ((ChatUser) memoryUserInfo).toUserInfo();
                        }

                        // An unknown author gives an empty name, so the line reads as the prefix,
                        // the separator and the body. A fetch is started further down.
                        String collectMsgName = userInfoOne != null ? userInfoOne.getName()
                                : "";

                        // Example: a one-character prefix and the name "Ann" give nameEnd 4.
                        // Adding " | " and display type 3001 with content "hi" gives length 9.
                        // Characters 0 to 3 get contentColor and 4 to 8 get grayColor.
                        String temp = atPrefix + collectMsgName;
                        // end of the "@name" part, which gets its own color
                        int nameEnd = temp.length();
                        temp += separator;
                        // Type 3004 shows the decoded content followed by picsText. Any type not
                        // listed leaves only the prefix, the name and the separator.
                        switch (collectDisType) {
                            case 3001:
                                temp += content;
                                break;
                            case 3002:
                                temp += picsText;
                                break;
                            case 3003:
                                temp += emojiText;
                                break;
                            case 3004:
                                temp += content + picsText;
                                break;
                            default:
                                break;
                        }
                        // The fetch starts after the text is built, so the line shown now keeps
                        // the empty name.
                        if (userInfoOne == null) {
                            MessageApi.fetchUser(context, collectMsg.getUserId(),
                                    new CollectAuthorCallback(MessageItemHolder.this));
                        }
                        SpannableStringBuilder builder = new SpannableStringBuilder(new StringBuilder(
                                String.valueOf(temp)).toString());
                        builder.setSpan(contentColor, 0, nameEnd,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(grayColor, nameEnd, temp.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        collectReplyContent.setText(builder);
                    }
                } else {
                    collectReplyContent.setVisibility(View.GONE);
                    collectNoneBg.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(mainMsg.getContent())) {
                    collectMainContent.setVisibility(View.VISIBLE);
                    // For display types 3007 and 3008, separator markers are removed from the
                    // decoded content when present. Every other type shows the decoded content
                    // unchanged.
                    if (mainMsg.getDisplayType() == 3008
                            || mainMsg.getDisplayType() == 3007) {
                        String content = HtmlUtils.decodeText(mainMsg.getContent());
                        if (HtmlUtils.containsAnySeparator(content)) {
                            collectMainContent.setText(HtmlUtils.removeSeparators(content));
                        } else {
                            collectMainContent.setText(new StringBuilder(String.valueOf(content))
                                    .toString());
                        }
                    } else {
                        collectMainContent
                                .setText(new StringBuilder(String.valueOf(HtmlUtils
                                        .decodeText(mainMsg.getContent())))
                                        .toString());
                    }
                } else {
                    collectMainContent.setVisibility(View.GONE);
                }
                // Type 3005 shows the play icon over the channel's video icon. Other types show
                // the first image URL resized to a dp_96 square by buildPicUrl, or hide the
                // thumbnail when there are no images.
                if (mainMsg.getDisplayType() == 3005) {
                    collectMainRelat.setVisibility(View.VISIBLE);
                    collectMainPlay.setVisibility(View.VISIBLE);
                    thumbLoader.displayImage(channelInfo.getVideoIconUrl(), collectMainImage,
                            failureOptions);
                } else {
                    collectMainPlay.setVisibility(View.GONE);
                    if (mainMsg.getImageUrls() != null && mainMsg.getImageUrls().length > 0) {
                        collectMainRelat.setVisibility(View.VISIBLE);
                        int dimen = activity.getResources().getDimensionPixelSize(
                                R.dimen.dp_96);
                        String imgUrl = ImageUtils.buildPicUrl(mainMsg.getImageUrls()[0], dimen,
                                dimen, 4);
                        thumbLoader.displayImage(imgUrl, collectMainImage, failureOptions);
                    } else {
                        collectMainRelat.setVisibility(View.GONE);
                    }

                }
                // Type 1 makes bindActions hide the scan count, reply count and praise controls
                // for this reply row.
                bindActions(replyMsg, item, 1);
            }

        }

        // Runs whether or not the item was null. An empty or null team id hides the label.
        if (!TextUtils.isEmpty(fromTeamId)) {
            fromTeamText.setVisibility(View.VISIBLE);
            fromTeamText.setText(fromTeamId);
        } else {
            fromTeamText.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定消息详细内容
     * 
     * @param msg 主体或者回体
     */
    private void bindContent(ReplyMessage msg) {

        // Reset on every bind. No path in this method shows it again.
        officialStatus.setVisibility(View.GONE);
        // A user the app has fetched is bound from the memory cache, else from the local database.
        if (!TextUtils.isEmpty(msg.getUserId())) {
            // The memory cache is checked first and the local database second. Memory cache
            // entries are cast to ChatUser. An unknown user gets a blank name and the default head
            // while the fetch runs.
            UserInfo userInfo = WemeApplication.memoryCache.get(msg.getUserId()) == null
                    ? UserInfoDb.loadUserInfo(context, msg.getUserId())
                    : ((ChatUser) WemeApplication.memoryCache.get(msg.getUserId())).toUserInfo();
            if (userInfo != null) {
                bindAuthor(userInfo);
            } else {
                nameText.setText("");
                headImage.setImageResource(R.drawable.default_head);
                MessageApi.fetchUser(context, msg.getUserId(), new AuthorCallback(
                        MessageItemHolder.this));
            }

        }

        // The clock is synced before the server time is read, so that "time ago" is measured
        // against the server clock.
        ClockUtils.getInstance(context).syncIfNotEffective();
        timeText.setText(CommonUtils.getTimeAgoDetailed(msg.getCreateTime(),
                ClockUtils.getServerTime()));

        // Video, play icon and title are hidden first. Only the 3005, 3007 and 3008 cases show
        // them again.
        videoLayout.setVisibility(View.GONE);
        playImage.setVisibility(View.GONE);

        titleText.setVisibility(View.GONE);

        // Each case sets the visibility of the content, image grid, audio and emotion views it
        // uses. Any display type not listed leaves those views as the previous bind set them.
        switch (msg.getDisplayType()) {
            case 3001:
                audioLayout.setVisibility(View.GONE);
                emotionImage.setVisibility(View.GONE);
                contentText.setVisibility(View.VISIBLE);
                // Message types 1, 2, 3 and 6 show the decoded text as it is. For every other type
                // the content is passed through decodeText twice, and emoji codes are then
                // replaced with drawables.
                if (msg.getMessageType() == 1 || msg.getMessageType() == 2
                        || msg.getMessageType() == 3 || msg.getMessageType() == 6) {
                    contentText.setText(HtmlUtils.decodeText(msg.getContent()));
                } else {
                    contentText.setText(EmojiSpans.replaceEmojiWithDrawables((Context) activity,
                            (CharSequence) HtmlUtils.decodeText(HtmlUtils.decodeText(msg.getContent()))));
                }
                showImageView.setVisibility(View.GONE);
                break;
            case 3003:
                contentText.setVisibility(View.GONE);
                showImageView.setVisibility(View.GONE);
                audioLayout.setVisibility(View.GONE);
                emotionImage.setVisibility(View.VISIBLE);
                // An empty index becomes 0. A non-numeric string makes Integer.valueOf throw
                // NumberFormatException.
                int index = TextUtils.isEmpty(msg.getEmotionIndex()) ? 0 : Integer.valueOf(msg
                        .getEmotionIndex());
                MessageTextUtils.showEmotion(
                        context,
                        msg.getItemId(),
                        index,
                        emotionImage);
                break;
            case 3002:
                audioLayout.setVisibility(View.GONE);
                emotionImage.setVisibility(View.GONE);
                // Whether the caption is visible depends on getTags, but its text comes from
                // getContent.
                if (TextUtils.isEmpty(msg.getTags())) {
                    contentText.setVisibility(View.GONE);
                } else {
                    contentText.setVisibility(View.VISIBLE);
                    contentText.setText(HtmlUtils.decodeText(msg.getContent()));
                }
                showImageView.setVisibility(View.VISIBLE);
                showImageView.setData(activity, msg, pageTag);
                break;
            case 3004:
                contentText.setVisibility(View.VISIBLE);
                if (msg.getMessageType() == 1 || msg.getMessageType() == 2
                        || msg.getMessageType() == 3 || msg.getMessageType() == 6) {
                    contentText.setText(HtmlUtils.decodeText(msg.getContent()));
                } else {
                    contentText.setText(EmojiSpans.replaceEmojiWithDrawables((Context) activity,
                            (CharSequence) HtmlUtils.decodeText(HtmlUtils.decodeText(msg.getContent()))));
                }
                audioLayout.setVisibility(View.GONE);
                emotionImage.setVisibility(View.GONE);
                showImageView.setVisibility(View.VISIBLE);
                // The grid is made visible, but setData is called only when image URLs exist.
                if (msg.getImageUrls() != null) {
                    showImageView.setData(activity, msg, pageTag);
                }
                break;
            case 3006:
                // ///////////////Audio///////////////////////
                contentText.setVisibility(View.GONE);
                showImageView.setVisibility(View.GONE);
                emotionImage.setVisibility(View.GONE);
                audioLayout.setVisibility(View.VISIBLE);
                // Milliseconds are rounded to whole seconds and kept between 1 and 60. For
                // example, 5400 ms becomes 5, 61000 ms becomes 60, and 0 becomes 1.
                int duration = (int) Math.round(msg.getVideoDuration() * 1.0 / 1000.0);
                if (duration > 60) {
                    duration = 60;
                } else if (duration <= 0) {
                    duration = 1;
                }
                int width = 70;
                if (duration <= 2) {
                    width = 70;
                } else if (duration == 3) {
                    width = 74;
                } else if (duration <= 10) {
                    // Grows 8 dp per second from 4 to 10 seconds: 4 gives 82 and 10 gives 130. It
                    // then steps to 143, 164, 189 and 215 for longer clips.
                    width = 74 + (duration - 3 * 1) * 8;
                } else if (duration <= 15) {
                    width = 143;
                } else if (duration <= 20) {
                    width = 164;
                } else if (duration <= 30) {
                    width = 189;
                } else {
                    width = 215;
                }

                String audioMinText = String.valueOf(duration);

                audioText.setText(HtmlUtils.decodeText(new StringBuilder(audioMinText)
                        .append("\"").toString()));
                // The width so far is in dp and is converted to pixels here. The height comes from
                // dp_40.
                width = CommonUtils.dpToPx(activity, (int) (width * 1.0f));
                int height = (int) activity.getResources().getDimension(R.dimen.dp_40);
                itemParams = (new RelativeLayout.LayoutParams(width, height));
                audioLayout.setLayoutParams(itemParams);
                break;
            case 3005:
                // The cast requires videoLayout's parent to be a LinearLayout. The size comes from
                // the shared values in ImageUtils.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoLayout
                        .getLayoutParams();
                params.width = ImageUtils.videoWidth;
                params.height = ImageUtils.videoHeight;
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                videoLayout.setLayoutParams(params);
                // A fixed default cover is used unless the channel supplies a non-empty video icon
                // URL.
                String imageUrl = "http://img.example/data/default_video_cover.jpg";
                if (channelInfo != null && !TextUtils.isEmpty(channelInfo.getVideoIconUrl())) {
                    imageUrl = channelInfo.getVideoIconUrl();
                }
                // The cover loads asynchronously. The callback receives this holder, so the load
                // can finish after the row has been rebound.
                imageLoader.loadImage(imageUrl, noneOptions, new CoverLoadCallback(
                        MessageItemHolder.this));
                showImageView.setVisibility(View.GONE);
                audioLayout.setVisibility(View.GONE);
                emotionImage.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(msg.getContent())) {
                    contentText.setVisibility(View.VISIBLE);
                    if (msg.getMessageType() == 1 || msg.getMessageType() == 2
                            || msg.getMessageType() == 3 || msg.getMessageType() == 6) {
                        contentText.setText(HtmlUtils.decodeText(msg.getContent()));
                    } else {
                        contentText
                                .setText(EmojiSpans.replaceEmojiWithDrawables((Context) activity,
                                        (CharSequence) HtmlUtils.decodeText(HtmlUtils.decodeText(msg
                                                .getContent()))));
                    }
                } else {
                    contentText.setVisibility(View.GONE);
                }
                videoLayout.setVisibility(View.VISIBLE);
                playImage.setVisibility(View.VISIBLE);
                // 视频播放
                videoLayout.setOnClickListener(new RefreshClickListener(this, (byte) 0));
                playImage.setOnClickListener(new RefreshClickListener(this, (byte) 0));
                break;
            case 3007:
                // 文章
                if (!TextUtils.isEmpty(mainMsg.getTitle())) {
                    titleText.setVisibility(View.VISIBLE);
                    titleText.setText(mainMsg.getTitle());
                }
                audioLayout.setVisibility(View.GONE);
                emotionImage.setVisibility(View.GONE);

                String content = HtmlUtils.decodeText(msg.getContent());
                // With separators present, the grid is shown, and the text is hidden when
                // stripSeparators leaves nothing. Without separators, only the text is shown.
                if (HtmlUtils.containsAnySeparator(content)) {
                    if (TextUtils.isEmpty(HtmlUtils.stripSeparators(content))) {
                        contentText.setVisibility(View.GONE);
                    } else {
                        contentText.setVisibility(View.VISIBLE);
                        contentText.setText(Html.fromHtml(HtmlUtils.removeSeparators(content)));
                    }
                    showImageView.setVisibility(View.VISIBLE);
                    showImageView.setData(activity, mainMsg, pageTag);
                } else {
                    contentText.setVisibility(View.VISIBLE);
                    showImageView.setVisibility(View.GONE);
                    contentText.setText(Html.fromHtml(HtmlUtils.stripSeparators(content)));
                }
                break;
            case 3008:
                // 长图
                if (!TextUtils.isEmpty(mainMsg.getTitle())) {
                    titleText.setVisibility(View.VISIBLE);
                    titleText.setText(mainMsg.getTitle());
                }
                audioLayout.setVisibility(View.GONE);
                emotionImage.setVisibility(View.GONE);

                String content2 = HtmlUtils.decodeText(msg.getContent());
                if (HtmlUtils.containsAnySeparator(content2)) {
                    if (TextUtils.isEmpty(HtmlUtils.stripSeparators(content2))) {
                        contentText.setVisibility(View.GONE);
                    } else {
                        contentText.setVisibility(View.VISIBLE);
                        contentText.setText(Html.fromHtml(HtmlUtils.removeSeparators(content2)));
                    }
                    // Unlike 3007, the grid is hidden when mainMsg has no image URLs, and content
                    // without separators is trimmed before it is rendered as HTML.
                    if (mainMsg.getImageUrls() == null || mainMsg.getImageUrls().length == 0) {
                        showImageView.setVisibility(View.GONE);
                    } else {
                        showImageView.setVisibility(View.VISIBLE);
                        showImageView.setData(activity, mainMsg, pageTag);
                    }
                } else {
                    contentText.setVisibility(View.VISIBLE);
                    showImageView.setVisibility(View.GONE);
                    contentText.setText(Html.fromHtml(content2.trim()));
                }
                break;
            default:
                break;
        }
    }

    /**
     * item动作处理
     */
    private void bindActions(final ReplyMessage msg,final ChatMessageItem item, int type) {
        // Only send status 0 is handled. For any other status, none of the views below change.
        if (msg.getSendStatus() == 0) {
            statusSuccessLayout.setVisibility(View.VISIBLE);
            bottomNullView.setVisibility(View.GONE);
            statusFailedLayout.setVisibility(View.GONE);
            statusSendingText.setVisibility(View.GONE);
            // The scan count appears only for a standalone message (type 0).
            if (type == 0) {
                scanView.setVisibility(View.VISIBLE);
            } else if (type == 1) {
                scanView.setVisibility(View.GONE);
            }

            itemLayout
                    .setBackgroundResource(R.drawable.user_info_item_selector_bg);

            scanNumber.setText(MessageTextUtils.formatCount(msg
                    .getScanCount()));

            if (type == 0) {
                replyNumberLayout.setVisibility(View.VISIBLE);
                replyNumber.setText(MessageTextUtils.formatReplyCount(context,
                        msg.getReplyCount()));
            } else if (type == 1) {
                // A reply row hides the success bar, the reply count and the praise view that the
                // steps above may have shown.
                statusSuccessLayout.setVisibility(View.GONE);
                replyNumberLayout.setVisibility(View.GONE);
                praiseView.setVisibility(View.GONE);
                if (4 == msg
                        .getMessageType()
                        || 5 == msg
                                .getMessageType()
                        || 8 == msg
                                .getMessageType()) {
                    replyNumber.setText("0");
                } else {
                    replyNumber.setText("0");
                }

            }

            // Binding shows the count without animation. Only the static praise actions pass true.
            updatePraise(msg.getPraiseCount(), msg.isPraised(), false);

            // New listeners are created on every bind. The long-press menu is attached only for
            // list types 1 and 2.
            itemLayout.setOnClickListener(new ItemClickListener(this));
            if (listType == 1 || listType == 2) {
                itemLayout
                        .setOnLongClickListener(new ItemLongClickListener(this, msg));
            }

            // Topic types show the main badge area and reply types show the reply area. A type
            // that is neither leaves both areas as they were.
            if (MessageTextUtils.isTopicType(msg.getMessageType())) {
                mainNewTagArea.setVisibility(View.VISIBLE);
                replyNewTagArea.setVisibility(View.GONE);
                // An absent tag string is treated as having no tags.
                String tag = msg.getTags();
                // A null tag string counts as no tags. The check is a substring test, so "1,3" and
                // "21" both show the essence badge. A zero essence count is displayed as "200".
                if (tag != null && tag.contains("1")) {
                    essenceItem.setVisibility(View.VISIBLE);
                    essenceNumber.setText(msg.getEssenceCount() + "");
                    if (msg.getEssenceCount() == 0) {
                        essenceNumber.setText("200");
                    } else {
                        essenceNumber.setText(msg.getEssenceCount() + "");
                    }
                } else {
                    essenceItem.setVisibility(View.GONE);
                }

                if (msg.getRewardCount() > 0) {
                    rewardsItem.setVisibility(View.VISIBLE);
                    rewardsNumber.setText(msg.getRewardCount() + "");
                } else {
                    rewardsItem.setVisibility(View.GONE);
                }

                // Type 3 shows the off-reward count. Type 2 shows the solved marker and clears the
                // off-reward text.
                if (msg.getMessageType() == 3) {
                    offRewardItem.setVisibility(View.VISIBLE);
                    solvedItem.setVisibility(View.GONE);
                    offRewardNumber.setText(msg.getOffRewardCount() + "");
                } else if (msg.getMessageType() == 2) {
                    offRewardItem.setVisibility(View.GONE);
                    offRewardNumber.setText("");
                    solvedItem.setVisibility(View.VISIBLE);
                } else {
                    offRewardItem.setVisibility(View.GONE);
                    solvedItem.setVisibility(View.GONE);
                }
            } else if (MessageTextUtils.isReplyType(msg.getMessageType())) {
                mainNewTagArea.setVisibility(View.GONE);
                replyNewTagArea.setVisibility(View.VISIBLE);
                if (msg.getRewardCount() > 0) {
                    replyRewardsItem.setVisibility(View.VISIBLE);
                    replyRewardsNumber.setText(msg.getRewardCount() + "");
                } else {
                    replyRewardsItem.setVisibility(View.GONE);
                }

                // Only message type 4 shows the best-answer marker.
                if (msg.getMessageType() == 4) {
                    replyBestAnswerItem.setVisibility(View.VISIBLE);
                } else {
                    replyBestAnswerItem.setVisibility(View.GONE);
                }
            }

            // The praise listener gets the whole item. The quoted block's listener gets only the
            // holder.
            praiseView.setOnClickListener(new PraiseClickListener(this, item));
            collectMainLayout.setOnClickListener(new CollectClickListener(this));
        }

    }

    static void openUserPage(MessageItemHolder holder, String userId) {
        MessageNavigator.openUser(holder.context, userId);
    }

    /**
     * The praised flag and count change and the icon animates before the request is sent. Type 0
     * praises the topic by topic id, and any other type praises the reply by item id.
     */
    static void praise(MessageItemHolder holder, int type) {
        if (type == 0) {
            holder.mainMsg.setPraised(true);
            holder.mainMsg.setPraiseCount(holder.mainMsg.getPraiseCount() + 1);
            holder.updatePraise(holder.mainMsg.getPraiseCount(), true, true);
            MessageApi.praiseTopic(holder.activity, holder.mainMsg.getChannelId(),
                    holder.mainMsg.getGroupId(), holder.mainMsg.getTopicId(),
                    new FollowActionCallbackA(holder));
        } else {
            holder.replyMsg.setPraised(true);
            holder.replyMsg.setPraiseCount(holder.replyMsg.getPraiseCount() + 1);
            holder.updatePraise(holder.replyMsg.getPraiseCount(), true, true);
            MessageApi.praiseReply(holder.context, holder.replyMsg.getChannelId(),
                    holder.replyMsg.getGroupId(), holder.replyMsg.getItemId(),
                    new ReplyPraiseCallback(holder));
        }
    }

    /**
     * Mirrors praise. The stored count is not clamped and can reach -1, but updatePraise displays
     * it as 0.
     */
    static void cancelPraise(MessageItemHolder holder, int type) {
        if (type == 0) {
            holder.mainMsg.setPraised(false);
            holder.mainMsg.setPraiseCount(holder.mainMsg.getPraiseCount() - 1);
            holder.updatePraise(holder.mainMsg.getPraiseCount(), false, true);
            MessageApi.cancelPraiseTopic(holder.context, holder.mainMsg.getChannelId(),
                    holder.mainMsg.getGroupId(), holder.mainMsg.getTopicId(),
                    new FollowActionCallbackB(holder));
        } else {
            holder.replyMsg.setPraised(false);
            holder.replyMsg.setPraiseCount(holder.replyMsg.getPraiseCount() - 1);
            holder.updatePraise(holder.replyMsg.getPraiseCount(), false, true);
            MessageApi.cancelPraiseReply(holder.context, holder.replyMsg.getChannelId(),
                    holder.replyMsg.getGroupId(), holder.replyMsg.getItemId(),
                    new ReplyUnpraiseCallback(holder));
        }
    }

    /**
     * Lets code outside this class redraw the praise view with counts it already knows.
     */
    static void refreshPraise(MessageItemHolder holder, int praises, boolean isPraised,
            boolean needAnim) {
        holder.updatePraise(praises, isPraised, needAnim);
    }

    /**
     * update like status and texts
     */
    private void updatePraise(int praises, boolean isPraised, boolean needAnim) {
        // Keeps a negative count from being displayed. For example, -1 is shown as 0.
        if (praises < 0) {
            praises = 0;
        }

        if (isPraised) {
            praiseIcon.setImageResource(R.drawable.msg_praise_focused);
            praiseNumber.setTextColor(context.getResources().getColor(R.color.color_1abc9c));

        } else {
            praiseIcon
                    .setImageResource(R.drawable.msg_praise_normal);
            praiseNumber.setTextColor(context.getResources().getColor(R.color.color_555555));
        }

        praiseNumber.setText(MessageTextUtils.formatPraiseCount(context, praises));

        if (needAnim) {
            Animation anim = AnimationUtils.loadAnimation(activity,
                    R.anim.praise_anim);
            praiseIcon.startAnimation(anim);
        }
    }

    static void showAuthor(MessageItemHolder holder, UserInfo authorInfo) {
        holder.bindAuthor(authorInfo);
    }

    /**
     * Shows the name and avatar and attaches an author listener that carries authorInfo.
     */
    private void bindAuthor(final UserInfo authorInfo) {
        nameText.setText(authorInfo.getName());

        // avatar
        String avatarUrl = authorInfo.getAvatar();
        if (RequestUtils.isHttpUrl(avatarUrl)) {
            int dimen = context.getResources().getDimensionPixelOffset(
                    R.dimen.userinfo_collect_avatar);
            String newAvatarUrl = ImageUtils.buildPicUrl(avatarUrl, dimen, dimen, 4);
            imageLoader.displayImage(newAvatarUrl, headImage, avatarOptions);
        } else {
            imageLoader.displayImage("file:///" + avatarUrl,
                    headImage, avatarOptions);
        }

        headImage.setOnClickListener(new AuthorClickListener(this, authorInfo));

        if (!showMedal) {
            gameBindLayout.setVisibility(View.GONE);
            medalView.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定回复所关联的作者信息
     * 
     * @param msg
     */
    private void bindCollectHead(final ReplyMessage msg, TextView headName, ImageView headcollImg) {
        // Reads only the local database, not the memory cache used by bindContent. An unknown
        // author gets a blank name and the default head until the fetch completes.
        if (!TextUtils.isEmpty(msg.getUserId())) {
            UserInfo userInfo = UserInfoDb.loadUserInfo(context, msg.getUserId());
            if (userInfo != null) {
                bindMainAuthor(userInfo);
            } else {
                headName.setText("");
                headcollImg.setImageResource(R.drawable.default_head);
                MessageApi.fetchUser(context, msg.getUserId(), new MainAuthorCallback(
                        MessageItemHolder.this));
            }
        }
    }

    /**
     * Package-visible and writes to the quoted-block fields directly. Unlike bindAuthor, it loads
     * an http avatar without resizing it.
     */
    void bindMainAuthor(UserInfo user) {
        collectMainName.setText(user.getName());

        // avatar
        String headUrl = user.getAvatar();
        if (RequestUtils.isHttpUrl(headUrl)) {

            imageLoader.displayImage(headUrl, collectHeadImage, avatarOptions);
        } else {
            imageLoader.displayImage("file:///" + headUrl, collectHeadImage,
                    avatarOptions);
        }
    }

    /**
     * Hidden message types open nothing. ChannelMainList opens the topic screen, ProfileMsgList
     * and AnswerList open the chat screen with mainMsg, and any other page opens nothing. replyMsg
     * is null for a standalone row.
     */
    static void openDetail(MessageItemHolder holder, boolean jumpToReply) {
        if (!MessageTextUtils.isHiddenType(holder.mainMsg.getMessageType())) {
            if (holder.fromPage.equals("ChannelMainList")) {
                MessageTopicArgs args = new MessageTopicArgs(holder.channelInfo,
                        holder.mainMsg.getTopicId(), holder.fromPage, jumpToReply);
                args.setReplyMsg(holder.replyMsg);
                ChatLauncher.openTopic(holder.activity, args);
            } else if (holder.fromPage.equals("ProfileMsgList")
                    || holder.fromPage.equals("AnswerList")) {
                MessageTopicArgs args = new MessageTopicArgs(holder.channelInfo,
                        holder.mainMsg.getTopicId(), holder.fromPage, jumpToReply);
                args.setReplyMsg(holder.replyMsg);
                ChatLauncher.openChat(holder.activity, args, holder.mainMsg);
            }
        }
    }

    /**
     * Posts event 4, shows the toast and then posts event 7, all with the message's channel id.
     */
    static void onChannelDeleted(MessageItemHolder holder) {
        EventBus.getDefault().post(new MessageEvent(4, holder.mainMsg.getChannelId()));
        ToastDialogs.showToast(holder.context,
                holder.context.getResources().getString(R.string.channel_maybe_delete));
        EventBus.getDefault().post(new MessageEvent(7, holder.mainMsg.getChannelId()));
    }

    static void onTopicDeleted(MessageItemHolder holder) {
        EventBus.getDefault().post(new MessageEvent(6, holder.mainMsg.getTopicId()));
        ToastDialogs.showToast(holder.context,
                holder.context.getResources().getString(R.string.topic_maybe_delete));
    }

    /**
     * 长按菜单
     */
    static void showMenu(MessageItemHolder holder, ReplyMessage msg) {
        // Topic and reply types get a title and the type "1" or "2". Any other type gets an empty
        // title and "0". That string is later handed to report, collect and delete.
        String title = "";
        String type;
        if (MessageTextUtils.isTopicType(msg.getMessageType())) {
            title = "\u8bdd\u9898\u8be6\u60c5";
            type = "1";
        } else if (MessageTextUtils.isReplyType(msg.getMessageType())) {
            title = "\u8bdd\u9898\u56de\u590d";
            type = "2";
        } else {
            type = "0";
        }
        // Example for another user's message: [collect, report, copy]. For the user's own message,
        // delete is inserted at index 1: [collect, delete, copy]. MenuItemListener receives this
        // list, so the order matters.
        List<String> items = new ArrayList<>();
        if (msg.isCollected()) {
            items.add(holder.context.getResources().getString(R.string.collect_dialog_delete));
        } else {
            items.add(holder.context.getResources().getString(R.string.more_collect_tx));
        }
        if (!UserInfo.getCurrentUserId(holder.context).equals(msg.getUserId())) {
            if (msg.isReported()) {
                items.add(holder.context.getResources().getString(R.string.has_reported));
            } else {
                items.add(holder.context.getResources().getString(R.string.report));
            }
        }
        items.add(holder.context.getResources().getString(R.string.copy_str));
        if (UserInfo.getCurrentUserId(holder.context).equals(msg.getUserId())) {
            items.add(1, holder.context.getResources().getString(R.string.delete_chat_message));
        }
        // Called before the menu dialog is shown.
        CommonUtils.prepareForDialog(holder.context);
        holder.tipsHelper.showMenuDialog(holder.activity, title, items,
                new MenuItemListener(holder, items, msg, type), new MenuDismissListener(holder));
    }

    static void resetDialogShowing(MessageItemHolder holder) {
        holder.isDialogShowing = false;
    }

    /**
     * Does nothing without an activity. For type "1" the topic id is both the topic and the
     * target. Every other type reports the item id as the target.
     */
    static void report(MessageItemHolder holder, ReplyMessage msg, String type) {
        if (holder.activity != null) {
            if (holder.actionHelper == null) {
                holder.actionHelper = new ReplyOperator();
            }
            String topicId;
            String targetId;
            if ("1".equals(type)) {
                topicId = msg.getTopicId();
                targetId = msg.getTopicId();
            } else {
                topicId = msg.getTopicId();
                targetId = msg.getItemId();
            }
            holder.actionHelper.report(holder.activity, msg.getUserId(), msg.getChannelId(),
                    topicId, targetId, type, new ReportCallback(holder, msg),
                    new ReportFailureCallback(holder), new ReportFinishCallback(holder));
        }
    }

    /**
     * The flag is cleared before the request is sent. For a type other than "1" or "2", only the
     * flag changes.
     */
    static void cancelCollect(MessageItemHolder holder, ReplyMessage msg, String type) {
        msg.setCollected(false);
        if ("1".equals(type)) {
            MessageApi.cancelCollectTopic(holder.activity, msg.getChannelId(), msg.getGroupId(),
                    msg.getTopicId(), new UncollectTopicCallback(holder, msg));
        } else if ("2".equals(type)) {
            MessageApi.cancelCollectReply(holder.activity, msg.getChannelId(), msg.getGroupId(),
                    msg.getItemId(), new UncollectReplyCallback(holder, msg));
        }
    }

    /**
     * The flag is set before the request is sent. As in cancelCollect, a type other than "1" or
     * "2" sends no request.
     */
    static void collect(MessageItemHolder holder, ReplyMessage msg, String type) {
        msg.setCollected(true);
        if ("1".equals(type)) {
            MessageApi.collectTopic(holder.activity, msg.getChannelId(), msg.getGroupId(),
                    msg.getTopicId(), new CollectTopicCallback(holder, msg));
        } else if ("2".equals(type)) {
            MessageApi.collectReply(holder.activity, msg.getChannelId(), msg.getGroupId(),
                    msg.getItemId(), new CollectReplyCallback(holder, msg));
        }
    }

    static void confirmDelete(MessageItemHolder holder, ReplyMessage msg, String type) {
        // Needs a network connection and no delete dialog already open. Setting the flag first
        // stops a second tap from opening another dialog.
        if (RequestUtils.checkNetwork(holder.context) && !holder.isDialogShowing) {
            holder.isDialogShowing = true;
            WemeTipsDialog dialog = new WemeTipsDialog(holder.activity,
                    holder.context.getResources().getString(R.string.delete_msg_sure_text),
                    new DeleteConfirmListener(holder, type, msg), (byte) 0);
            dialog.setConfirmText(holder.context.getResources().getString(R.string.delete_str));
            dialog.setCancelText(
                    holder.context.getResources().getString(R.string.set_btn_cancelbtn_text));
            dialog.show();
            // The dismiss listener is attached after show() and receives the holder.
            dialog.setOnDismissListener(new DeleteDialogDismissListener(holder));
        }
    }

}
