/*
 * Runs when the level-up dialog appears: it starts the turning and blinking animations, then posts
 * the stopper and the end listener on the root view. LevelAnimCancelListener removes those same
 * posts if the dialog is cancelled first.
 */
package com.oblalio.view;

import android.content.DialogInterface;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.oblalio.group.dd.R;

/**
 * Starts the level-up animation when its dialog shows: the halo turns and blinks; the blink stops
 * after 1.5 s and the dialog closes after 3 s.
 */
final class LevelAnimShowListener implements DialogInterface.OnShowListener {
	private static final long BLINK_TIME = 1500L;
	private static final long SHOW_TIME = 3000L;

	private final View rotaView;
	private final RotateAnimation rotateAnimation;
	private final View root;
	private final AnimationStopper stopper;
	private final AnimationEndListener endListener;

	LevelAnimShowListener(View rotaView, RotateAnimation rotateAnimation, View root,
			AnimationStopper stopper, AnimationEndListener endListener) {
		this.rotaView = rotaView;
		this.rotateAnimation = rotateAnimation;
		this.root = root;
		this.stopper = stopper;
		this.endListener = endListener;
	}

	@Override
	public final void onShow(DialogInterface dialog) {
		rotaView.startAnimation(rotateAnimation);
		// One fade from full to 20% opacity and back takes 600 ms, so about two and a half blinks
		// have run when the stopper fires at 1.5 s.
		AlphaAnimation blink = new AlphaAnimation(1.0F, 0.2F);
		blink.setDuration(300L);
		blink.setRepeatCount(Animation.INFINITE);
		blink.setRepeatMode(Animation.REVERSE);
		root.findViewById(R.id.clad_iv_alph).startAnimation(blink);
		// Both delays count from the moment the dialog shows, not from each other.
		root.postDelayed(stopper, BLINK_TIME);
		root.postDelayed(endListener, SHOW_TIME);
	}
}
