/*
 * Turns sensor readings into full-screen changes of the current video player. When the first value
 * marks the device as held sideways and the second is near zero, it asks the player to enter full
 * screen; when the device is upright, it asks the player to quit. Readings are ignored while
 * RewardConfig.enabled is set. After each change, readings within 2000000 timestamp units are only
 * logged.
 */
package com.oblalio.comm.media;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.oblalio.comm.util.AppLog2;
import com.oblalio.reward.config.RewardConfig;

public final class SensorGestureListener implements SensorEventListener
{
	private long lastShakeTime = 0L;
	private int flag;
	
	public SensorGestureListener(int flag) {
		this.flag = flag;
	}

	@Override
	public final void onSensorChanged(SensorEvent e) {
		if (RewardConfig.enabled) {
			return ;
		}
		
		if (e.timestamp - lastShakeTime > 2000000L) {
			float f1 = e.values[0];
			float f2 = e.values[1];
			// device held sideways
			if (((f1 > -15.0F) && (f1 < -8.0F))
					|| ((f1 < 15.0F) && (f1 > 8.0F))) {
				if (Math.abs(f2) < 2.0F) {
					// Recorded even when no player exists, so the next change still waits out the
					// interval.
					lastShakeTime = e.timestamp;
					
					if (VideoPlaybackController.getVideoPlayer() != null) {
						// Passes 8 when the truncated first value is zero or negative, and 0
						// otherwise.
						int angle = ((int) e.values[0]) <= 0 //
								? 8 //
								: 0;
						VideoPlaybackController.getVideoPlayer().autoFullScreen2(angle);
					}
					return ;
				}
			}

			// device held upright
			if ((Math.abs(f1) < 4.0F) && (Math.abs(f2) > 8.0F)) {
				lastShakeTime = e.timestamp;
				
				if (VideoPlaybackController.getVideoPlayer() != null) {
					VideoPlaybackController.getVideoPlayer().autoQuitFullScreen2();
				}
				return ;
			}
			
		} else {
			AppLog2.info("onSensorChanged time < 2s flag: " + flag);
		}
		return;
	}

	@Override
	public final void onAccuracyChanged(Sensor paramSensor, int paramInt) {
	}
}
