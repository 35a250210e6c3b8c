/*
 * Drives the experience dialog. onShow starts animateItem at the first item. Each item's animator
 * gets an updater that is handed this listener, and onProgress then moves on to the next item or
 * posts the controller to close the dialog after 1 s; ProgressCancelListener removes that post.
 * The update listener rewrites the percentage on every frame.
 */
package com.oblalio.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.oblalio.group.dd.R;

import java.util.List;

/**
 * Once the experience dialog shows, fills the bar level by level: each item runs from its base to
 * its experience with "Lv.n" and the percentage following; after the last one the controller
 * closes the dialog.
 */
final class ProgressShowListener implements DialogInterface.OnShowListener, ProgressListener,
		ValueAnimator.AnimatorUpdateListener {
	private static final long STEP_DURATION = 800L;
	private static final long CLOSE_DELAY = 1000L;

	private final TextProgressBar progressBar;
	private final List<LevelItem> items;
	private final TextView levelText;
	private final Context context;
	private final TextView percentText;
	private final Dialog dialog;
	private final View root;
	private final UpgradeController controller;

	ProgressShowListener(TextProgressBar progressBar, List<LevelItem> items, TextView levelText,
			Context context, TextView percentText, Dialog dialog, View root, UpgradeController controller) {
		this.progressBar = progressBar;
		this.items = items;
		this.levelText = levelText;
		this.context = context;
		this.percentText = percentText;
		this.dialog = dialog;
		this.root = root;
		this.controller = controller;
	}

	@Override
	public final void onShow(DialogInterface dialogInterface) {
		// With no items nothing animates, and the dialog only waits for the delayed close.
		if (items.isEmpty()) {
			root.postDelayed(controller, CLOSE_DELAY);
		} else {
			animateItem(0);
		}
	}

	private void animateItem(int index) {
		LevelItem item = items.get(index);
		// Both the item's max and the bar's max become the level's experience, and the bar
		// restarts at the base.
		item.max = item.levelExp;
		progressBar.setMax(item.levelExp);
		progressBar.setProgress(item.baseExp);
		levelText.setText(context.getString(R.string.lv_dot) + item.level);
		// Animates the bar's progress property from the base to the current experience over 800
		// ms.
		ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", item.baseExp, item.exp);
		animator.setDuration(STEP_DURATION);
		animator.addUpdateListener(this);
		if (index + 1 < items.size()) {
			LevelItem next = items.get(index + 1);
			// The next item's max is set before this step's updater receives that item.
			next.max = next.levelExp;
			animator.addListener(new TextProgressMaxUpdater(progressBar, progressBar, item, this, next));
		} else {
			// The last item gets an updater that has no next item.
			animator.addListener(new TextProgressUpdater(progressBar, item, this));
		}
		animator.start();
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		int max = progressBar.getMax();
		if (max > 0) {
			// The percentage is an integer, e.g. progress 350 of 1000 shows 35%; a max of 0 is
			// skipped to avoid dividing by zero.
			percentText.setText(progressBar.getProgress() * 100 / max + "%");
		}
	}

	@Override
	public final void onProgress(LevelItem progressData) {
		int index = items.indexOf(progressData);
		// Once the dialog is no longer showing, the chain stops and no close is posted.
		if (!dialog.isShowing()) {
			return;
		}
		// An item not found in the list (index -1) or the last item ends the chain with the
		// delayed close.
		if (index >= 0 && index + 1 < items.size()) {
			animateItem(index + 1);
		} else {
			root.postDelayed(controller, CLOSE_DELAY);
		}
	}
}
