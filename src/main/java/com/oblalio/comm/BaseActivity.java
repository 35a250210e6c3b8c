/*
 * Base for plain activities. On create it restores the shared status bar height, tints the status
 * bar, and registers an offline receiver and a finish receiver; onDestroy unregisters both. Resume
 * and pause register and unregister the Wi-Fi receiver. Resume also sizes the title bar to the
 * status bar height and records the top activity name in preferences. The static statusBarHeight,
 * startedCount and isAPPRunning are shared with BaseFragmentActivity.
 */
package com.oblalio.comm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.oblalio.comm.delegate.api.AppDelegate;
import com.oblalio.comm.util.AppLog;
import com.oblalio.comm.util.AppLog2;
import com.oblalio.comm.util.CommUtils;
import com.oblalio.group.dd.R;
import com.oblalio.home.WifiUpdateFinishReceiver;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.notify.broadcast.OffLineBroadcast;
import com.oblalio.view.ToastDialogs;

@SuppressLint("Registered")
public class BaseActivity extends Activity {

	public Activity mActivity;
	
	public static boolean isTintStatusbar;
	
	public static final String BAR_TITLE_HEIGHT = "BAR_TITLE_HEIGHT";
	
	/**
	 * Bound to the main looper, so delayed finish tasks posted by FinishActivityReceiver run on
	 * the UI thread.
	 */
	public static Handler mHandler = new Handler(Looper.getMainLooper());
	
	/**
	 * Zero means not measured yet; the first resume on KitKat or later measures it, and
	 * onSaveInstanceState keeps it across recreation.
	 */
	public static int statusBarHeight=0;
	
	private static final String CURRENT_ACTIVITY_NAME = "current_activity_name";
	
    private OffLineBroadcast receiver;
    
    private WifiUpdateFinishReceiver wifiUpdateReceiver;
    
    public static boolean isAPPRunning = true;
    
    // Counts the started activities of both base classes; BaseFragmentActivity uses it too.
    static int startedCount = 0;
    
    @Override
    protected void onStart() {
    	super.onStart();
    	startedCount++;
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores a height saved by either base class, since both use the same key.
		if(savedInstanceState != null && savedInstanceState.containsKey(STATUSBAR_HEIGHT)) {
			statusBarHeight = savedInstanceState.getInt(STATUSBAR_HEIGHT);
		}
		wifiUpdateReceiver = new WifiUpdateFinishReceiver();
		tintStatusbar();
		AppLog.logInfo("orion", "", "onCreate # " + toString());
		mActivity = this;
        // Listens for the two offline actions; the returned receiver is kept so onDestroy can
        // unregister it.
        receiver = OffLineBroadcast.register(mActivity,new String[]{"com.oblalio.group.dd.weme_receiver_action_notify_offline", "com.oblalio.group.dd.weme_receiver_action_kill_offline_background"},this);
        // Each instance registers its own finish receiver, so one broadcast of this action reaches
        // every created activity of this base.
        registerReceiver(finishReceiver, new IntentFilter("com.oblalio.comm.BaseFragmentActivity.ACTION_FINISH_ACTIVITY"));
	}

	/**
	 * Both onResume and onPause check this method, so register and unregister stay paired when a
	 * subclass returns false.
	 */
	protected boolean autoRegisterWifiUpdateReceiver() {
		return true;
	}
	
	public void tintStatusbar() {
		if(tintStatusEnabled()) {
			CommUtils.setStatusBarTint(this, removeTintPaddingTop());
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(autoRegisterWifiUpdateReceiver()) {
			wifiUpdateReceiver.register(this, null);
		}
		isAPPRunning = true;
		
		OffLineBroadcast.checkOnResume(this);
		if(tintStatusEnabled()) {
			RelativeLayout title = (RelativeLayout) findViewById(R.id.group_title_bar_relat);
			if(title!=null){
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					// Measured once, then reused by later activities of either base through the
					// static field.
					if(statusBarHeight == 0) {
						statusBarHeight=CommonUtils.getStatusBarHeight(mActivity);
					}
					// A height of 0 leaves the inflated layout untouched.
					if (statusBarHeight != 0) {
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, statusBarHeight);
						title.setLayoutParams(params);
						StatusBarManager.getInstance().notifyHeightChanged();
					}
					// Stored as a decimal string, even when it is 0.
					PrefUtil.putString(mActivity, BAR_TITLE_HEIGHT, statusBarHeight+"");
				} else {
					// Below KitKat the title bar spacer is hidden instead of sized.
					title.setVisibility(View.GONE);
				}
			}       
		}
		// Written on every resume, so the stored name is that of the last resumed activity of
		// either base.
		setTopActivityName(mActivity, this.getClass().getName());
		WemeApplication.activityResumed = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(autoRegisterWifiUpdateReceiver()) {
			wifiUpdateReceiver.unregister(this);
		}
	}
	
	@Override
	public void onBackPressed() {

		super.onBackPressed();
	
	}
	
    @Override
    protected void onStop() {
    	// Cleared only when no started activity remains, so a newly resumed activity keeps it
    	// true.
    	if (--startedCount == 0) {
    		isAPPRunning = false;
    	}
    	super.onStop();
    }
	
	@Override
	protected void onDestroy() {
		AppLog.logInfo("orion", "", "onDestroy # " + toString());
		OffLineBroadcast.unregister(this, receiver);
		unregisterReceiver(finishReceiver);
		
		AppDelegate appDelegate = WemeApplication.appDelegate;
		getClass().getName();
		
		super.onDestroy();
	}
	
	public static final String STATUSBAR_HEIGHT = "com.oblalio.comm.BaseActivity.STATUSBAR_HEIGHT";
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATUSBAR_HEIGHT, statusBarHeight);
	}
	
	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		super.setRequestedOrientation(requestedOrientation);
		AppLog2.debug(toString());
	}
	
	/**
	 * Synchronized on the class, so concurrent writes are serialized; a null context writes
	 * nothing.
	 */
	public synchronized static void setTopActivityName(Context context, String name){
		if(context==null) return;
		PrefUtil.putString(context, CURRENT_ACTIVITY_NAME, name);
	}
	
	public static String getTopActivityName(Context context){
		// Returns "" without reading preferences when the context is null.
		if(context == null) return "";
		return PrefUtil.getString(context, CURRENT_ACTIVITY_NAME);
	}
	
	protected boolean tintStatusEnabled() {
		return AppConfig.TINT_STATUSBAR;
	}
	
	protected boolean removeTintPaddingTop() {
		return true;
	}
	
	// ---------------- 广播 ----------------  

	private BroadcastReceiver finishReceiver = new FinishActivityReceiver(this);
	
	// ---------------- 以下是TOAST ----------------

	public void showToast(String msg) {
		ToastDialogs.showToast(getApplicationContext(), msg);
	}
	
}
