/*
 * Logs the current user out: clears native user data and notifications, erases stored credentials
 * for the recorded login type, blanks account preferences, resets the entry flag values and signs
 * out of Weibo and QQ. It changes preferences and calls the listed helpers; it starts no activity
 * itself.
 */
package com.oblalio.comm.util;

import android.content.Context;

import com.oblalio.aini.oauth.QqOAuthHelper;
import com.oblalio.aini.oauth.WeChatAuth;
import com.oblalio.aini.oauth.WeiboOAuthHelper;
import com.oblalio.comm.AppConfig;
import com.oblalio.group.GroupActivity;
import com.oblalio.jni.main;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.notify.center.NotifyFactory;

public final class LogoutHelper {

	public static void logout(Context context) {
		// 清除NDK的用户数据
		main.jniExit();

		// 注销之前，先清掉通知栏所有的消息
		NotifyFactory.getNotifyHandler().cancelNotification(context);

		// 读取之前的登录类型
		String oauthType = PrefUtil.getString(context, "user_login_type");

		// Login type "0" clears the stored password and its length; "3", "2" and "1" clear the
		// Weibo, QQ and WeChat data respectively; any other value clears no account-specific keys.
		if ("0".equals(oauthType)) {
			PrefUtil.putString(context, "user_password", "");
			PrefUtil.putString(context, "user_password_length", "");
		} else if ("3".equals(oauthType)) {
			WeiboOAuthHelper.clearWeiboToken(context);
			PrefUtil.putString(context, "oauth_weibo_idx", "");
			PrefUtil.putString(context, "oauth_weibo_gender", "");
			PrefUtil.putString(context, "oauth_weibo_avatar", "");
			PrefUtil.putString(context, "oauth_weibo_signature", "");
		} else if ("2".equals(oauthType)) {
			QqOAuthHelper.logout(context);
			PrefUtil.putString(context, "oauth_qq_idx", "");
			PrefUtil.putString(context, "oauth_qq_unionid", "");
			PrefUtil.putString(context, "oauth_qq_gender", "");
			PrefUtil.putString(context, "oauth_qq_avatar", "");
			PrefUtil.putString(context, "oauth_qq_signature", "");
		} else if ("1".equals(oauthType)) {
			WeChatAuth.clearToken(context);
			PrefUtil.putString(context, "oauth_wechat_idx", "");
			PrefUtil.putString(context, "oauth_wechat_unionid", "");
			PrefUtil.putString(context, "oauth_wechat_gender", "");
			PrefUtil.putString(context, "oauth_wechat_avatar", "");
			PrefUtil.putString(context, "oauth_wechat_signature", "");
		}

		// 手机和UID置空
		PrefUtil.putString(context, "user_mobile", "");
		PrefUtil.putString(context, "login_user_id", "");
		PrefUtil.putString(context, "user_info_head_url", "");

		// 用户注销后重新回到登陆页
		PrefUtil.putString(context, "login_flag", "1");

		// Resets a static GroupActivity flag, which is process-wide and would otherwise carry over
		// past this logout.
		GroupActivity.exitPending = false;

		// 清空用户禁登标记的SP
		PrefUtil.putString(context, "user_prohibit_status", "");

		// 注销的时候，将存储入口变量值的SP删除
		AppConfig.FLAG_VALUE = "2";
		// FLAG_VALUE is set to "2" before it is used, so the next line stores "2" under the key
		// "2"; the register-time key receives the channel name.
		PrefUtil.putString(context, AppConfig.REGISTER_TIME_KEY, AppConfig.CHANNEL_NAME);
		PrefUtil.putString(context, AppConfig.FLAG_VALUE, AppConfig.FLAG_VALUE);

		// 连带把三方登陆信息也清空
		WeiboOAuthHelper.clearWeiboToken(context);
		// Weibo and QQ are cleared again whatever the login type; WeChat is cleared only in its
		// own branch.
		QqOAuthHelper.logout(context);
	}

}
