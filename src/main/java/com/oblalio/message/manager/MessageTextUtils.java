package com.oblalio.message.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.oblalio.comm.model.ChannelMenuItem;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.util.EmojiSpans;
import com.oblalio.comm.util.HtmlUtils;
import com.oblalio.group.dd.R;
import com.oblalio.home.util.CountFormatter;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.message.reply.video.VideoGameActivity;
import com.oblalio.settings.NotifyActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers shared by the message, topic and home screens: list headers and
 * scrolling, count texts, the type codes of messages, and the binding of message contents.
 * Formatted contents are kept by message id until reset() drops them.
 */
public final class MessageTextUtils {

    /** Topic types: 1 normal, 2 solved reward, 3 open reward, 6 and 9 strategy. */
    private static final int[] TOPIC_TYPES = {1, 2, 3, 6, 9};

    /** Channel cards without a detail page: 10 gift, 11 notice. */
    private static final int[] CARD_TYPES = {10, 11};

    /** Reply types: -2 a reply written here, 4 the best answer, 5 a reply from the server. */
    private static final int[] REPLY_TYPES = {-2, 4, 5};

    private static final int CONTENT_TEXT = 3001;

    private static final int CONTENT_PICTURES = 3002;

    private static final int CONTENT_TEXT_PICTURES = 3004;

    private static final int CONTENT_AUDIO = 3006;

    private static final int CONTENT_ARTICLE = 3007;

    private static final int CONTENT_GAMES = 3008;

    private static final int CONTENT_DELETED = 3009;

    /** Send types of a message record: to a channel or to one user. */
    private static final int SEND_CHANNEL = 1;

    private static final int SEND_USER = 2;

    /**
     * The key is message id plus raw content, so an edited message is formatted again. This is a
     * plain HashMap that grows until reset(), so use it from one thread only.
     */
    private static final Map<String, CharSequence> contents = new HashMap<String, CharSequence>();

    /**
     * Drops the kept message contents, so the next bind formats them again.
     */
    public static void reset() {
        contents.clear();
    }

    // ---------------- lists ----------------

    public static void scrollToTop(ListView listView) {
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    /**
     * A tap on the title scrolls the list back to its top.
     */
    public static void bindScrollToTop(Activity activity, View title, final ListView listView) {
        if (title != null) {
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollToTop(listView);
                }
            });
        }
    }

    /**
     * A list header of the given height in pixels, filled with the given colour.
     */
    public static View createSpaceView(Context context, int height, int colorRes) {
        View view = new View(context);
        // AbsListView params, so the view can be added as a ListView header.
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        view.setBackgroundColor(context.getResources().getColor(colorRes));
        return view;
    }

    public static void setHeaderHeight(View header, int height) {
        ViewGroup.LayoutParams params = header.getLayoutParams();
        if (params == null) {
            // A header not yet laid out has no params; it gets list params with the new height.
            params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        header.setLayoutParams(params);
    }

    /**
     * One turn every 800 ms around the view's centre, repeated without end, for loading icons.
     */
    public static RotateAnimation createRotateAnimation() {
        // The pivot is the centre of the view itself (half width, half height).
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(800);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }

    // ---------------- counts ----------------

    public static String formatCount(int count) {
        return CountFormatter.format(count);
    }

    public static String formatCount(Context context, int count) {
        // Every count format goes through CountFormatter, so all counts read the same.
        return CountFormatter.format(count);
    }

    public static String formatPraiseCount(Context context, int count) {
        return CountFormatter.format(count);
    }

    public static String formatReplyCount(Context context, int count) {
        return CountFormatter.format(count);
    }

    /**
     * The view count of a message, which the server sends as a number in text.
     */
    public static CharSequence formatScanText(String scanInfo) {
        try {
            // Spaces are trimmed, so " 12 " formats as 12. Null, empty or non-numeric text lands
            // in the catch: null or empty shows "0", and other text shows as sent.
            return CountFormatter.format(Integer.parseInt(scanInfo.trim()));
        } catch (Exception e) {
            return TextUtils.isEmpty(scanInfo) ? "0" : scanInfo;
        }
    }

    public static CharSequence formatReplyText(Context context, String replyContent) {
        // Null or empty replies show nothing.
        if (TextUtils.isEmpty(replyContent)) {
            return "";
        }
        return EmojiSpans.replaceEmojiWithDrawables(context, Html.fromHtml(HtmlUtils.decodeTextToHtml(replyContent)));
    }

    // ---------------- types ----------------

    private static boolean contains(int[] types, int type) {
        for (int t : types) {
            if (t == type) {
                return true;
            }
        }
        return false;
    }

    public static boolean isTopicType(int type) {
        return contains(TOPIC_TYPES, type);
    }

    public static boolean isReplyType(int type) {
        return contains(REPLY_TYPES, type);
    }

    public static boolean isRewardType(int type) {
        // 2 and 3 are the reward types in TOPIC_TYPES.
        return type == 2 || type == 3;
    }

    /**
     * Types shown in a channel's message list: topics and channel cards.
     */
    public static boolean isChatType(int type) {
        return isTopicType(type) || contains(CARD_TYPES, type);
    }

    public static boolean isNormalType(int type) {
        return isChatType(type);
    }

    public static boolean isHiddenType(int type) {
        // Cards count as chat types but have no detail page.
        return contains(CARD_TYPES, type);
    }

    /**
     * A send result that belongs to the topic screen, which sends replies only.
     */
    public static boolean isValidMsgType(int type) {
        // -2 is the type of a reply written here, from REPLY_TYPES.
        return type == -2;
    }

    public static boolean isAudioType(int type) {
        return type == CONTENT_AUDIO;
    }

    public static boolean isPicChannel(int type) {
        return type == CONTENT_PICTURES || type == CONTENT_TEXT_PICTURES || type == CONTENT_ARTICLE;
    }

    public static boolean isNormal(int contentType) {
        // Covers 3001 to 3008 inclusive, so 3003 and 3005 also count as normal. 3009, deleted, is
        // outside.
        return contentType >= CONTENT_TEXT && contentType <= CONTENT_GAMES;
    }

    public static boolean isDeleted(int contentType) {
        return contentType == CONTENT_DELETED;
    }

    public static boolean isChannelType(int sendType) {
        return sendType == SEND_CHANNEL;
    }

    public static boolean isUserType(int sendType) {
        return sendType == SEND_USER;
    }

    /**
     * 3001 text, 3002 pictures, 3004 text with pictures, 0 when there is neither.
     */
    public static int getContentType(String content, List pictures) {
        // Text of spaces only counts as no text. Example: "  " with one picture gives 3002.
        boolean hasText = !TextUtils.isEmpty(content) && content.trim().length() > 0;
        boolean hasPictures = pictures != null && !pictures.isEmpty();
        if (hasText && hasPictures) {
            return CONTENT_TEXT_PICTURES;
        } else if (hasPictures) {
            return CONTENT_PICTURES;
        } else if (hasText) {
            return CONTENT_TEXT;
        }
        return 0;
    }

    // ---------------- users ----------------

    /**
     * The user writes in this channel no more once the server has reported the shut-up.
     */
    public static boolean isBanned(Context context, String channelId) {
        // One stored flag serves every channel, so channelId does not change the answer.
        return "1".equals(PrefUtil.getString(context, "user_prohibit_status"));
    }

    public static boolean containsUser(String[] userIds, String userId) {
        // A null list or an empty id gives false.
        if (userIds == null || TextUtils.isEmpty(userId)) {
            return false;
        }
        for (String id : userIds) {
            if (userId.equals(id)) {
                return true;
            }
        }
        return false;
    }

    // ---------------- contents ----------------

    private static CharSequence formatContent(Context context, String content, String id) {
        // A null id skips the cache both ways, so every such call formats again.
        CharSequence text = id == null ? null : contents.get(id + content);
        if (text == null) {
            Spannable html = (Spannable) Html.fromHtml(HtmlUtils.decodeTextToHtml(content));
            text = EmojiSpans.replaceEmojiWithDrawables(context, html);
            if (id != null) {
                contents.put(id + content, text);
            }
        }
        return text;
    }

    public static void showContent(Context context, TextView textView, String content) {
        textView.setText(formatContent(context, content, null));
    }

    public static void bindContentText(Activity activity, TextView textView, String content, String id) {
        textView.setText(formatContent(activity, content, id));
    }

    /**
     * style 1 shows the text in bold.
     */
    public static void showText(Activity activity, TextView textView, String text, int style) {
        textView.setText(formatContent(activity, text, null));
        // Always set, so a reused TextView loses bold when style is not 1.
        textView.getPaint().setFakeBoldText(style == 1);
    }

    /**
     * A tap on the view plays the video of the message.
     */
    public static void bindVideoView(final Activity activity, final ReplyMessage message, View view, final String from) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, VideoGameActivity.class);
                // The url is read at tap time, not when the listener is set.
                intent.putExtra("video_url", message.getVideoUrl());
                intent.putExtra("ComeFrom", from);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Loads the image into the background of the view.
     */
    public static void loadBackground(final Context context, final View view, String url, DisplayImageOptions options) {
        ImageLoader.getInstance().loadImage(url, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View v, Bitmap bitmap) {
                // The listener holds view and context until loading ends.
                view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
            }

            @Override
            public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
                view.setBackgroundResource(R.color.uil_failure);
            }
        });
    }

    /**
     * Shows the big emoji of a message, width pixels wide when width is set.
     */
    public static void showEmoji(Context context, String emojiId, int width, ImageView imageView) {
        int index;
        try {
            // An id that is not a number becomes index 0.
            index = Integer.parseInt(emojiId);
        } catch (Exception e) {
            index = 0;
        }
        // A width of 0 or less keeps the view's size. A view without params is left as it is.
        if (width > 0) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            if (params != null) {
                params.width = width;
                // Square: the height follows the width.
                params.height = width;
                imageView.setLayoutParams(params);
            }
        }
        showEmotion(context, emojiId, index, imageView);
    }

    /**
     * The emotions are the drawables expression_cared_1 and on, by index.
     */
    public static void showEmotion(Context context, String itemId, int index, ImageView imageView) {
        // Looked up by name at run time. When no drawable has that index, expression_cared_26 is
        // shown.
        int id = context.getResources().getIdentifier("expression_cared_" + index, "drawable", context.getPackageName());
        if (id != 0) {
            imageView.setImageResource(id);
        } else {
            imageView.setImageResource(R.drawable.expression_cared_26);
        }
    }

    /**
     * The long-press menu of a message: copy, collect or uncollect, report, and for the user's
     * own message edit and delete.
     */
    public static ArrayList buildMenuItems(Context context, ArrayList items, ReplyMessage message) {
        // A list passed in is cleared, refilled and returned; null gets a new list.
        ArrayList menu = items == null ? new ArrayList() : items;
        menu.clear();
        menu.add(new ChannelMenuItem(context.getString(R.string.copy_str)));
        menu.add(new ChannelMenuItem(context.getString(message.isCollected() ? R.string.collect_dialog_delete
                : R.string.more_collect_tx)));
        // The user's own messages get edit and delete instead of report.
        if (TextUtils.equals(message.getUserId(), UserInfo.getUserId(context))) {
            menu.add(new ChannelMenuItem(context.getString(R.string.action_edit)));
            menu.add(new ChannelMenuItem(context.getString(R.string.delete_chat_message)));
        } else {
            // An already reported message shows the has-reported label instead of report.
            menu.add(new ChannelMenuItem(context.getString(message.isReported() ? R.string.has_reported : R.string.report)));
        }
        return menu;
    }

    /**
     * Focuses the field and opens the keyboard for it.
     */
    public static void setupEditText(Context context, EditText editText) {
        // Touch-mode focusability is needed for requestFocus to take while in touch mode.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Opens the notification screen.
     */
    public static void showToWemeNotify() {
        Context context = com.oblalio.comm.WemeApplication.appContext;
        Intent intent = new Intent(context, NotifyActivity.class);
        // The application context is used, so NEW_TASK is required.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
