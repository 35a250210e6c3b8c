/*
 * Static helpers that build an Intent for a target screen, put that screen's extras on it by key,
 * and start it. Many names are aliases that only delegate, and several methods share a name and
 * differ by parameters alone. Helpers taking a Context start through the private startActivity,
 * which also works from a context that is not an Activity; the picture selector alone is started
 * for a result, so its answer returns to the calling activity under REQUEST_PICK_PICTURES.
 */
package com.oblalio.message.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.oblalio.channel.game.launcher.GameActivityStarter;
import com.oblalio.channel.game.model.GameBannerInfo;
import com.oblalio.channel.model.Channel;
import com.oblalio.game.detail.GameDetailActivity;
import com.oblalio.group.GroupActivity;
import com.oblalio.message.main.TopicInputActivity;
import com.oblalio.message.model.MessageTopicArgs;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.message.model.ScanRequest;
import com.oblalio.message.photo_preview.activity.PhotoPreviewActivity;
import com.oblalio.message.picselector.SelectPicActivity;
import com.oblalio.message.reply.ReplyActivity;
import com.oblalio.video.VideoDetailActivity;

/**
 * 页面跳转: 话题详情, 发帖, 选图, 看图, 游戏详情, 视频详情, 频道, 网页
 */
public final class ChatLauncher {

	/** 选图的请求码, TopicInputActivity 与 BottomInputFragment 都按它取结果 */
	public static final int REQUEST_PICK_PICTURES = 19;

	/**
	 * Static members only; no instances.
	 */
	private ChatLauncher() {
	}

	private static void startActivity(Context context, Intent intent) {
		// Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
		// Activity, such as the application context.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	// ---------------- 看图 ----------------

	public static void openPictureViewer(Activity activity, ScanRequest request) {
		Intent intent = new Intent(activity, PhotoPreviewActivity.class);
		intent.putExtra(PhotoPreviewActivity.EXTRA_REQUEST, request);
		activity.startActivity(intent);
	}

	public static void open(Activity activity, ScanRequest request) {
		// Alias of openPictureViewer; openScan and openScanPreview below also just delegate.
		openPictureViewer(activity, request);
	}

	public static void openScan(Activity activity, ScanRequest request) {
		openPictureViewer(activity, request);
	}

	public static void openScanPreview(Activity activity, ScanRequest request) {
		openPictureViewer(activity, request);
	}

	// ---------------- 话题详情 ----------------

	public static void openTopic(Activity activity, MessageTopicArgs args) {
		Intent intent = new Intent(activity, ReplyActivity.class);
		// Extra key under which ReplyActivity gets the topic args; both openChat variants for
		// ReplyActivity use it.
		intent.putExtra("enterReplyChannelMsg", args);
		activity.startActivity(intent);
	}

	public static void launchTopic(Activity activity, MessageTopicArgs args) {
		openTopic(activity, args);
	}

	public static void openChat(Activity activity, MessageTopicArgs args, ReplyMessage message) {
		Intent intent = new Intent(activity, ReplyActivity.class);
		intent.putExtra("enterReplyChannelMsg", args);
		// Second extra carrying the message itself, next to the args.
		intent.putExtra("chanel_msg_detail_bean", message);
		activity.startActivity(intent);
	}

	public static void launchChat(Activity activity, String callerClass, ReplyMessage message) {
		// Args are built from the message's uuid and the caller class name, with the other two
		// arguments fixed at null and false.
		openChat(activity, new MessageTopicArgs(null, message.getUuid(), callerClass, false), message);
	}

	// ---------------- 发帖 ----------------

	/**
	 * from: "comefrom_group" 发话题, "comefrom_strategy" 发攻略, 其他值编辑 message
	 */
	public static void openChat(Activity activity, Channel channel, Object message, String from) {
		Intent intent = new Intent(activity, TopicInputActivity.class);
		intent.putExtra("channelBean", channel);
		intent.putExtra("ComeFrom", from);
		// A null message leaves the extra out; any non-null value that is not a ReplyMessage
		// throws ClassCastException in the cast.
		if (message != null) {
			intent.putExtra("messageDetail", (ReplyMessage) message);
		}
		activity.startActivity(intent);
	}

	public static void launchEdit(Activity activity, Channel channel, ReplyMessage message, String from) {
		openChat(activity, channel, message, from);
	}

	public static void openEdit(Activity activity, Channel channel, ReplyMessage message, String from) {
		openChat(activity, channel, message, from);
	}

	// ---------------- 选图 ----------------

	/**
	 * callerClass is the key of the selection kept in SelectPicActivity.
	 */
	public static void launchPicSelector(Activity activity, String callerClass, String channelId) {
		Intent intent = new Intent(activity, SelectPicActivity.class);
		intent.putExtra("Key", callerClass);
		intent.putExtra("ChannelId", channelId);
		// Result comes back to activity's onActivityResult with request code 19.
		activity.startActivityForResult(intent, REQUEST_PICK_PICTURES);
	}

	public static void startPicker(Activity activity, String callerClass, String channelId) {
		launchPicSelector(activity, callerClass, channelId);
	}

	public static void launch(Activity activity, String callerClass, String channelId) {
		// Three String-typed parameters pick this overload of launch; two pick the game one, four
		// the video one.
		launchPicSelector(activity, callerClass, channelId);
	}

	// ---------------- 游戏详情 ----------------

	public static void openGame(Context context, String gameId) {
		Intent intent = new Intent(context, GameDetailActivity.class);
		intent.putExtra("game_detail_id", gameId);
		// Class name of whatever context is passed, so an application context gives the
		// application class.
		intent.putExtra("fromActivityName", context.getClass().getName());
		startActivity(context, intent);
	}

	public static void launch(Context context, String gameId) {
		openGame(context, gameId);
	}

	public static void openGameDetail(Activity activity, String gameId) {
		openGame(activity, gameId);
	}

	/**
	 * 频道的游戏
	 */
	public static void openChat(Activity activity, String gameId) {
		// This openChat overload opens game detail, unlike the other three, which open
		// ReplyActivity or TopicInputActivity.
		openGame(activity, gameId);
	}

	// ---------------- 视频详情 ----------------

	/**
	 * seekTime is the position in ms to resume from; toast tells the page to say it resumes.
	 */
	public static void start(Context context, String videoId, boolean toast, int seekTime) {
		Intent intent = new Intent(context, VideoDetailActivity.class);
		intent.putExtra("videoId", videoId);
		intent.putExtra("isToast", toast);
		// The resume position in ms goes under "videoPlatTime".
		intent.putExtra("videoPlatTime", seekTime);
		intent.putExtra("fromActivityName", context.getClass().getName());
		startActivity(context, intent);
	}

	public static void launch(Activity activity, String videoId, boolean toast, int seekTime) {
		start(activity, videoId, toast, seekTime);
	}

	public static void openVideo(Context context, String videoId, int enterType) {
		Intent intent = new Intent(context, VideoDetailActivity.class);
		intent.putExtra("videoId", videoId);
		// Only the video id, enter type and caller name are sent here; no toast or seek extras.
		intent.putExtra("enter_type", enterType);
		intent.putExtra("fromActivityName", context.getClass().getName());
		startActivity(context, intent);
	}

	public static void launch(Context context, String videoId, int enterType) {
		openVideo(context, videoId, enterType);
	}

	public static void launchVideo(Context context, String videoId, int enterType) {
		openVideo(context, videoId, enterType);
	}

	public static void startVideoDetail(Context context, String videoId, int enterType) {
		openVideo(context, videoId, enterType);
	}

	// ---------------- 频道 ----------------

	public static void openGroup(Context context, String channelId) {
		Intent intent = new Intent(context, GroupActivity.class);
		// GroupActivity's own key constant keeps sender and receiver in step.
		intent.putExtra(GroupActivity.KEY_ID, channelId);
		startActivity(context, intent);
	}

	// ---------------- 网页 ----------------

	/**
	 * An Activity opens the page in the app's web view; any other context hands the url to the
	 * browser.
	 */
	public static void openUrl(Context context, String url, String callerClass) {
		if (context instanceof Activity) {
			GameBannerInfo info = new GameBannerInfo();
			info.setUrl(url);
			// The url travels inside a GameBannerInfo; the 6 and false are passed to
			// GameActivityStarter as they stand.
			GameActivityStarter.start((Activity) context, info, 6, false);
		} else {
			// If no installed app handles ACTION_VIEW for the url, startActivity throws
			// ActivityNotFoundException.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(context, intent);
		}
	}
}
