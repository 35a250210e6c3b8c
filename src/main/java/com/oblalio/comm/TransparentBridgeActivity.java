/*
 * Acts on the "start_bridge_flag" intent extra. "0" calls MessageTextUtils.showToWemeNotify and
 * finishes at once. "2" posts DelayedBridgeTask after 300 ms. "1", any other value or no value
 * does nothing more in onCreate.
 */
package com.oblalio.comm;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.oblalio.comm.util.AppLog;
import com.oblalio.message.manager.MessageTextUtils;

public class TransparentBridgeActivity extends BaseActivity {
	
	private int bridgeState;

	
	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		AppLog.logInfo("tidal", "TransparentBridgeActivity", "onCreate()");
		
		// Runs after the log line but before the flag is read, so BaseActivity's receivers are
		// already registered when the bridge acts.
		super.onCreate(savedInstanceState);
		Intent intent=getIntent();
		if("0".equals(intent.getStringExtra("start_bridge_flag"))){
			MessageTextUtils.showToWemeNotify();
			finish();
		}else if("2".equals(intent.getStringExtra("start_bridge_flag"))){
			new Handler().postDelayed(new DelayedBridgeTask(this), 300);
		}else if("1".equals(intent.getStringExtra("start_bridge_flag"))){
		}
	}
	
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppLog.logInfo("tidal", "TransparentBridgeActivity", "onActivityResult()");
		
	}
	
	@Override 
	protected void onRestart() {
		super.onRestart();
		// Finishes on restart only when bridgeState equals 6.
		if(bridgeState==6){
			finish();
		}
	}
	
	@Override 
	protected void onDestroy() {
		AppLog.logInfo("tidal", "TransparentBridgeActivity", "onDestroy()");
		super.onDestroy();
	}
	
}
