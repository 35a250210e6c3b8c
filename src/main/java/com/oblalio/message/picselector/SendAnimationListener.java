/*
 * Animator listener for the next button's pulse: the button cannot be clicked while the animation
 * runs and becomes clickable again on cancel or end. At the end it logs the count captured at
 * construction and shows it in the send or next label, depending on sendMode.
 */
package com.oblalio.message.picselector;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.oblalio.comm.util.AppLog;
import com.oblalio.group.dd.R;

/**
 * 
 * 类  描 述：图片发送数据的动画监听器
 */
final class SendAnimationListener extends AnimatorListenerAdapter {
    final SelectPicActivity activity;
    private int count;

	public SendAnimationListener(SelectPicActivity activity, int count) {
		super();
		this.activity = activity;
		this.count = count;
	}

	@Override
	public final void onAnimationStart(Animator paramAnimator) {
		super.onAnimationStart(paramAnimator);
		activity.nextButton.setClickable(false);
	}

	@Override
	public final void onAnimationCancel(Animator paramAnimator) {
		super.onAnimationCancel(paramAnimator);
		activity.nextButton.setClickable(true);
	}

	@Override
	public final void onAnimationEnd(Animator paramAnimator) {
		super.onAnimationEnd(paramAnimator);
		activity.nextButton.setClickable(true);
		AppLog.logInfo("SELECT_NUMBER", "", String.valueOf(count));
		// The count shown is the one given when this listener was created, not a value read at the
		// end.
		if (activity.sendMode) {
			activity.nextButton.setText(activity.getString(R.string.select_picture_send, count));
		} else {
			activity.nextButton.setText(activity.getString(R.string.select_picture_next, count));
		}
	}
}
