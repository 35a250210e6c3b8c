/*
 * FragmentActivity counterpart of BaseActivity, with the same lifecycle steps. It writes
 * BaseActivity's static statusBarHeight, startedCount and isAPPRunning, so both bases share one
 * height and one running state. Its finish receiver also handles a game package action. The
 * gamePackageOpening field lets FinishFragmentActivityReceiver and GamePackageCallback keep one
 * package check pending at a time per activity.
 */
package com.oblalio.comm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.oblalio.comm.delegate.api.AppDelegate;
import com.oblalio.comm.util.AppLog;
import com.oblalio.comm.util.CommUtils;
import com.oblalio.group.dd.R;
import com.oblalio.home.WifiUpdateFinishReceiver;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.notify.broadcast.OffLineBroadcast;

@SuppressLint("Registered")
public class BaseFragmentActivity extends FragmentActivity  {
	 
	 public Activity activity;
	 
	 /**
	  * Created with no looper argument, so it binds to the looper of the thread that initializes
	  * this class.
	  */
	 public static Handler handler=new Handler();

	 private OffLineBroadcast offLineReceiver;
	 
	 private WifiUpdateFinishReceiver wifiUpdateReceiver;
	 
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 if(savedInstanceState != null && savedInstanceState.containsKey(BaseActivity.STATUSBAR_HEIGHT)) {
			 BaseActivity.statusBarHeight = savedInstanceState.getInt(BaseActivity.STATUSBAR_HEIGHT);
		 }
		wifiUpdateReceiver = new WifiUpdateFinishReceiver();
		// Reads the config flag directly and always passes true, unlike BaseActivity, which asks
		// overridable methods.
		if(AppConfig.TINT_STATUSBAR) {
			CommUtils.setStatusBarTint(this, true);
		}
		activity = this;
		// Same two offline actions as BaseActivity; the receiver is kept for onDestroy.
		offLineReceiver = OffLineBroadcast.register(activity,new String[]{"com.oblalio.group.dd.weme_receiver_action_notify_offline", "com.oblalio.group.dd.weme_receiver_action_kill_offline_background"},this);
 		IntentFilter filter = new IntentFilter("com.oblalio.comm.BaseFragmentActivity.ACTION_FINISH_ACTIVITY");
 		// One filter carries both actions, so a single receiver handles finishing and game package
 		// requests.
 		filter.addAction("action_open_game_commit_package");
	 	registerReceiver(finishReceiver, filter);
	 }

	protected boolean autoRegisterWifiUpdateReceiver() {
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(autoRegisterWifiUpdateReceiver()) {
			wifiUpdateReceiver.register(this, null);
		}
		BaseActivity.isAPPRunning = true;
		OffLineBroadcast.checkOnResume(this);
		if(AppConfig.TINT_STATUSBAR) {
			RelativeLayout title = (RelativeLayout) findViewById(R.id.group_title_bar_relat);
			if(title!=null){
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					// Reuses a height already measured by an activity of either base.
					if(BaseActivity.statusBarHeight == 0) {
						BaseActivity.statusBarHeight = CommonUtils.getStatusBarHeight(activity);
					}
					if (BaseActivity.statusBarHeight != 0){
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, BaseActivity.statusBarHeight);
						title.setLayoutParams(params);
						StatusBarManager.getInstance().notifyHeightChanged();
					}
				}else{
					title.setVisibility(View.GONE);
				}
			}       
		}
		BaseActivity.setTopActivityName(activity, getClass().getName());
		WemeApplication.activityResumed = true;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		BaseActivity.startedCount++;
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
    	// Writes the flag and the started count in BaseActivity, so both base classes share one
    	// running state.
    	BaseActivity.startedCount--;
    	// Tests <= 0 where BaseActivity tests == 0, so the flag also clears if the shared count
    	// has gone below zero.
    	if(BaseActivity.startedCount <= 0) {
    		BaseActivity.isAPPRunning = false;
    	}
    	super.onStop();
    }

	@Override
	protected void onDestroy() {
		AppLog.logInfo("orion", "", "onDestroy # " + toString());
		OffLineBroadcast.unregister(this, offLineReceiver);
		unregisterReceiver(finishReceiver);
		AppDelegate appDelegate = WemeApplication.appDelegate;
		getClass().getName();
		super.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under BaseActivity's key, so either base class can restore it.
		outState.putInt(BaseActivity.STATUSBAR_HEIGHT, BaseActivity.statusBarHeight);
	}
	
	// ---------------- 广播 ----------------  
	
	private BroadcastReceiver finishReceiver = new FinishFragmentActivityReceiver(this);
	
	/**
	 * True while a package check started by the finish receiver is pending; GamePackageCallback
	 * clears it on success or failure.
	 */
	boolean gamePackageOpening = false;
}
