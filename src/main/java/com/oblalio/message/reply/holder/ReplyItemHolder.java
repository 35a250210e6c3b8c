/*
 * Fills one reply-list row from a ReplyMessage. The constructor finds the row's views once, wraps
 * the content image view in a ContentImageHolder and attaches OpenTopicClickListener. bind() may
 * then run many times as the row is reused, and each call sets the time, scan and reply text,
 * colours, title and the content/image area from the new message. The message type picks one of
 * several layouts: text only, image only, text with image, text with a channel video icon, or
 * separator-marked content. typeText is hidden in the constructor and bind() never touches it.
 */
package com.oblalio.message.reply.holder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.oblalio.channel.db.ChannelInfoDao;
import com.oblalio.channel.model.Channel;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.util.ClockUtils;
import com.oblalio.comm.util.EmojiSpans;
import com.oblalio.comm.util.HtmlUtils;
import com.oblalio.group.dd.R;
import com.oblalio.home.adapter.ContentImageHolder;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.message.manager.MessageTextUtils;
import com.oblalio.message.model.ReplyMessage;

public final class ReplyItemHolder {
    /**
     * 当前 view.
     */
    private View itemView;

    /**
     * 当前上下文.
     */
    Context context;
    /**
     * 消息.
     */
    ReplyMessage message;

    /**
     * 传给图片 Holder 的地址，本类中从未赋值.
     */
    private String imageUrl;

    /**
     * 内容图片 Holder.
     */
    ContentImageHolder imageHolder;

    /**
     * 频道.
     */
    private Channel channelItem;

    /**
     * 显示文字.
     */
    private TextView contentText;

    /**
     * 时间刻度.
     */
    private TextView timeText;

    /**
     * 扫描文字.
     */
    private TextView scanText;

    /**
     * 回复文字.
     */
    private TextView replyText;

    /**
     * 标题.
     */
    private TextView titleText;

    /**
     * 类型文字.
     */
    private TextView typeText;

    /**
     * 创建消息视图管理器.
     *
     * @param context  当前上下文.
     * @param itemView 当前 view.
     */
    public ReplyItemHolder(Context context, View itemView) {
        // context and message are package-private so OpenTopicClickListener can read them.
        this.context = context;
        this.itemView = itemView;
        View view = this.itemView;
        View contentImgView = view.findViewById(R.id.content_img);
        this.imageHolder = new ContentImageHolder(context, contentImgView);
        this.contentText = (TextView) view.findViewById(R.id.content_tex);
        this.timeText = (TextView) view.findViewById(R.id.time_tex);
        this.scanText = (TextView) view.findViewById(R.id.scan_tex);
        this.replyText = (TextView) view.findViewById(R.id.reply_tex);
        this.titleText = (TextView) view.findViewById(R.id.title_tex);
        this.typeText = (TextView) view.findViewById(R.id.type_tex);

        // titleText stays hidden until bind() sees a non-empty title.
        this.titleText.setVisibility(View.GONE);
        this.typeText.setVisibility(View.GONE);

        // The listener reads this.message when clicked, so it always acts on the message from the
        // most recent bind().
        this.itemView.setOnClickListener(new OpenTopicClickListener(this));
    }

    /**
     * 对回复消息进行绑定.
     *
     * @param message 回复消息.
     */
    public final void bind(ReplyMessage message) {
        // Init view and layout data
        this.message = message;
        // Decodes the content on the message object itself, so the caller's ReplyMessage changes
        // and later getContent() calls return the decoded text.
        this.message.setContent(HtmlUtils.decodeText(this.message.getContent()));
        // Channel lookup for this message and the current user; only the 3005 case uses it, and
        // that case checks for null.
        this.channelItem = ChannelInfoDao.getChannelWithRelation(context, this.message.getChannelId(),
                UserInfo.getUserId(context));

        long createTime = this.message.getCreateTime();
        // getInstance is called with its result unused before the static getServerTime() is read;
        // the row then shows how long ago createTime was relative to that server time.
        ClockUtils.getInstance(this.context);
        this.timeText.setText(CommonUtils.getTimeAgoDetailed(createTime, ClockUtils.getServerTime()));
        this.scanText.setText(MessageTextUtils.formatScanText(this.message.getScanInfo()));
        this.replyText.setText(MessageTextUtils.formatReplyText(context, this.message.getReplyContent()));

        // Both branches set both colours, so a reused row never keeps the previous message's read
        // or unread styling.
        if (message.isRead()) {
            int readColor = this.context.getResources().getColor(R.color.color_a8a8a8);
            this.titleText.setTextColor(readColor);
            this.contentText.setTextColor(readColor);
        } else {
            this.titleText.setTextColor(this.context.getResources().getColor(R.color.color_555555));
            this.contentText.setTextColor(this.context.getResources().getColor(R.color.color_7c7c7c));
        }

        // Visibility and line limit are set in both branches, so a recycled row doesn't keep an
        // old title or line count.
        if (TextUtils.isEmpty(message.getTitle())) {
            this.titleText.setVisibility(View.GONE);
            this.contentText.setMaxLines(3);
        } else {
            this.titleText.setVisibility(View.VISIBLE);
            this.titleText.setText(message.getTitle());
            this.contentText.setMaxLines(2);
        }

        // Message types not listed below leave the content text and image area as the previous
        // bind() left them.
        switch (this.message.getMsgType()) {
            // Text only: the image area is hidden and emoji codes in the content are replaced with
            // drawables.
            case 3001:
                this.imageHolder.hide();
                this.contentText.setVisibility(View.VISIBLE);
                this.contentText.setText(
                        EmojiSpans.replaceEmojiWithDrawables(this.context, (CharSequence) this.message.getContent())
                );
                break;
            // Image only: the text is hidden and the image holder is bound from the message.
            case 3002:
                this.contentText.setVisibility(View.GONE);
                this.imageHolder.bindMessage(this.message, this.imageUrl);
                break;
            // Text plus the message's image.
            case 3004:
                this.contentText.setVisibility(View.VISIBLE);
                this.contentText.setText(
                        EmojiSpans.replaceEmojiWithDrawables(this.context, (CharSequence) this.message.getContent())
                );
                this.imageHolder.bindMessage(this.message, this.imageUrl);
                break;
            // Text plus a video icon; the channel's icon address is used when the channel was
            // found and has one, otherwise a fixed fallback image address.
            case 3005:
                this.contentText.setVisibility(View.VISIBLE);
                this.contentText.setText(
                        EmojiSpans.replaceEmojiWithDrawables(this.context, (CharSequence) this.message.getContent())
                );
                String iconUrl;
                if (this.channelItem != null && !TextUtils.isEmpty(this.channelItem.getVideoIconUrl())) {
                    iconUrl = this.channelItem.getVideoIconUrl();
                } else {
                    iconUrl = "http://c.pic.example/data.x/2016/4/11/18/25/35/6/8/0/c/0/680c0fc1478a1e011a13bc8f2eba208f.jpg";
                }
                this.imageHolder.bindImage(iconUrl, this.imageUrl, this.message.getChannelId(),
                        this.message.getPicIndex());
                break;
            // 3007 and 3008 share one path. Content with any separator is shown with the
            // separators stripped, and pictures only if getPics() has entries. Other content is
            // rendered as HTML with no image.
            case 3007:
            case 3008:
                String content = this.message.getContent();
                if (HtmlUtils.containsAnySeparator(content)) {
                    String text = HtmlUtils.decodeText(content);
                    // Whether the text line is shown depends on the decoded content, while the
                    // displayed text is the raw content with separators removed.
                    if (TextUtils.isEmpty(text)) {
                        this.contentText.setVisibility(View.GONE);
                    } else {
                        this.contentText.setVisibility(View.VISIBLE);
                        this.contentText.setText(EmojiSpans.replaceEmojiWithDrawables(this.context,
                                (CharSequence) HtmlUtils.removeSeparators(content)));
                    }
                    if (this.message.getPics() == null || this.message.getPics().length == 0) { // 不显示图片。
                        this.imageHolder.hide();
                    } else {
                        this.imageHolder.bindMessage(this.message, this.imageUrl);
                    }
                } else {
                    this.imageHolder.hide();
                    this.contentText.setVisibility(View.VISIBLE);
                    // Html.fromHtml turns markup into styled text; this branch does no emoji
                    // replacement.
                    this.contentText.setText(Html.fromHtml(HtmlUtils.decodeText(content)));
                }
                break;
        }
    }
}
