/*
 * Posts a download-complete notification for a game, keyed by its numeric id, whose tap sends a
 * broadcast carrying the APK path, package name and game id. The game is looked up first and
 * nothing happens without it. If the game's icon is not yet in the image loader's disk cache, the
 * call starts a load and returns; LoadCompletionListener then calls back with loadIcon false,
 * which posts with the cached icon or else the app's logo. The static methods synchronize on the
 * class, so posts do not interleave.
 */
package com.oblalio.settings.install.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.oblalio.game.data.GameRepository;
import com.oblalio.game.data.model.GameInfo;
import com.oblalio.game.download.DownloadButtonHelper;
import com.oblalio.game.download.DownloadManager;
import com.oblalio.group.dd.R;
import com.oblalio.settings.NotifySettingActivity;

import java.io.File;

/**
 * 显示下载完成通知
 */
public final class InstallNotifier {

	/**
	 * 显示下载完成通知
	 */
	public static synchronized void showInstallNotification(Context context, String gameId, String downloadUrl, String packName) {
		showInstallNotification(context, gameId, downloadUrl, packName, true);
	}

	/**
	 * With loadIcon false an icon that is not cached is not fetched, and the app's logo stands in.
	 */
	static synchronized void showInstallNotification(Context context, String gameId, String downloadUrl, String packName, boolean loadIcon) {
		if (null == context || TextUtils.isEmpty(gameId)) {
			return;
		}
		
		GameInfo gameLite = GameRepository.getGame(context, gameId);
		if(null == gameLite){
			return;
		}
		
		String apkPath = DownloadButtonHelper.getApkPath(context, DownloadManager.getInstance(context).getLocalPath(downloadUrl));
		String gameName = gameLite.getGameName();
		// gameId must be a decimal integer or parseInt throws NumberFormatException; the value is
		// the notification id, so each game has one notification slot.
		int gId = Integer.parseInt(gameId);
		String iconUrl = gameLite.getIconUrl();
		
		/**
		 * 判断本地是否已存在图标资源
		 */
		File iconFile = ImageLoader.getInstance().getDiskCache().get(iconUrl);

		Intent intent = new Intent("com.oblalio.install.notify.ACTIONCLICKER");
		intent.putExtra("apkPath", apkPath);
		intent.putExtra("packName", packName);
		intent.putExtra("gameId", gameId);
		
		// 本地不存在，服务器上获取logo资源，然后发送通知
		if (loadIcon && !TextUtils.isEmpty(iconUrl) && (null == iconFile || !iconFile.exists())) {
			ImageLoader.getInstance().loadImage(iconUrl, new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888)
					.imageScaleType(ImageScaleType.EXACTLY).build(),
					new LoadCompletionListener(context, gameId,
							downloadUrl, packName));
			return;
		}
		
		// 本地存在logo资源，直接发通知
		Bitmap icon = null;
		// decodeFile returns null when the file cannot be decoded, and the app's logo is used then
		// too.
		if (!TextUtils.isEmpty(iconUrl) && null != iconFile && iconFile.exists()) {
			icon = BitmapFactory.decodeFile(iconFile.getPath());
		}

		String title = gameName + "下载完成";
		// The composed title is passed as the ticker and gameName as the content title.
		postNotification(context, intent, icon, title, gameName,
				"已经下载完成，赶紧开始玩游戏吧！", gId);

	}

	/**
	 * 发通知
	 */
	private static synchronized void postNotification(Context context, Intent intent,
			Bitmap icon, String aticker, String title, String desc,
			int notifyId) {
		// Without a ticker or title nothing is posted, as for a game with an empty name.
		if (null == desc || null == intent || TextUtils.isEmpty(aticker)
				|| TextUtils.isEmpty(title)) {
			return;
		}
		NotificationManager notificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Using notifyId as the request code keeps each game's PendingIntent apart, and
		// FLAG_UPDATE_CURRENT writes this intent's extras into an existing one for the same game.
		PendingIntent pd_intent = PendingIntent.getBroadcast(context, notifyId, intent,PendingIntent.FLAG_UPDATE_CURRENT);
		
		if (null == icon) {
			// 替换logo为weme的logo
		    icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.weme_app_icon);
		}

		// 适配高版本android系统
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		// Before Lollipop a different small icon resource is used.
		boolean isLow = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? false : true;
		
		builder.setLargeIcon(icon).setSmallIcon(isLow ? R.drawable.duoduo_icon_notify : R.drawable.duoduo_icon_notify1)
		       .setTicker(aticker).setContentTitle(title).setContentText(desc).setAutoCancel(true);
		
        // 设置通知灯光、声音、震动的对应位
		int defaultsFlag = Notification.DEFAULT_LIGHTS;
        
        if(NotifySettingActivity.isSoundEnabled(context)){
        	defaultsFlag |= Notification.DEFAULT_SOUND;
		}
        
        if(NotifySettingActivity.isVibrateEnabled(context)){
        	defaultsFlag |= Notification.DEFAULT_VIBRATE;
        }
        
        builder.setDefaults(defaultsFlag);
        builder.setContentIntent(pd_intent);
        
        Notification notification = builder.build();
        // Cancelling first removes an earlier notification for the same game before the new one is
        // shown.
        notificationMgr.cancel(notifyId);
        notificationMgr.notify(notifyId, notification);
	}

}
