package com.oblalio.aini;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.oblalio.aini.broadcast.AiniBroadcast;
import com.oblalio.aini.oauth.QqOAuthHelper;
import com.oblalio.aini.oauth.WeChatAuth;
import com.oblalio.comm.BaseActivity;
import com.oblalio.group.dd.R;
import com.oblalio.view.ToastDialogs;

/**
 * Sign-in screen: WeChat and QQ. The SDK grants the sign-in, the app's server then signs the user
 * in (aini.oauth), and the finish broadcast of that flow closes this screen.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private AiniBroadcast receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		findViewById(R.id.login_back_iv).setOnClickListener(this);
		findViewById(R.id.login_wechat_btn).setOnClickListener(this);
		findViewById(R.id.login_qq_btn).setOnClickListener(this);
		// This screen is the owner: a WeChat grant arriving here fetches the token and carries on
		// the sign-in, and the finish broadcast closes the screen.
		receiver = AiniBroadcast.register(this, new String[] { AiniBroadcast.ACTION_WECHAT, AiniBroadcast.ACTION_FINISH }, this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.login_back_iv) {
			finish();
		} else if (id == R.id.login_wechat_btn) {
			// When sendAuthRequest answers false, no WeChat sign-in has started, so the hint is
			// the user's only feedback.
			if (!WeChatAuth.sendAuthRequest(this)) {
				ToastDialogs.showIconToast(this, 0, getString(R.string.login_third_wc_tv_hint));
			}
		} else if (id == R.id.login_qq_btn) {
			// Login type 1 is the value TokenCallback also passes when the owner is this screen.
			// QqLoginListener takes the SDK's answer.
			QqOAuthHelper.login(this, null, 1, null, null, "LoginActivity");
		}
	}

	@Override
	protected void onDestroy() {
		// Unregister before super. Dropping the shared QQ dialog makes the next sign-in build a
		// new one for its own activity.
		AiniBroadcast.unregister(this, receiver);
		QqOAuthHelper.clearLoadingDialog();
		super.onDestroy();
	}

	public static boolean isLoggedIn(Context context) {
		return LoginStateUtil.isLoggedIn(context);
	}

	/**
	 * True when a user is signed in. Otherwise opens this screen (for a result when requestCode is
	 * not 0) and answers false.
	 */
	public static boolean checkLogin(Activity activity, int requestCode) {
		if (isLoggedIn(activity)) {
			return true;
		}
		Intent intent = new Intent(activity, LoginActivity.class);
		// A requestCode of 0 means the caller wants no result.
		if (requestCode != 0) {
			activity.startActivityForResult(intent, requestCode);
		} else {
			activity.startActivity(intent);
		}
		return false;
	}

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}

	/**
	 * Closes the sign-in screen once the server has signed the user in.
	 */
	public static void finishLogin(Activity activity) {
		// This acts only on this screen, and only once: a second call on a finishing screen does
		// nothing.
		if (activity instanceof LoginActivity && !activity.isFinishing()) {
			activity.setResult(RESULT_OK);
			activity.finish();
		}
	}
}
