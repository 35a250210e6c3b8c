/*
 * Shows a modal spinner with an optional message. The constructor inflates loading_dialog, builds
 * an endless rotation for the image and wraps the view in a Dialog, and that instance is reused by
 * every show and dismiss. release drops all references, and after it show, dismiss and isShowing
 * do nothing because each checks dialog for null.
 */
package com.oblalio.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalio.group.dd.R;

public final class LoadingDialog {

	private RotateAnimation rotateAnimation;
	private ImageView loadingImg;
	private TextView loadingText;
	private Dialog dialog;

	public LoadingDialog(Context context, byte flag) {
		initDialog(context);
	}

	public LoadingDialog(Context context) {
		initDialog(context);
	}

	@SuppressLint("InflateParams")
	private void initDialog(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);

		this.loadingImg = (ImageView) view.findViewById(R.id.loading_img);
		// Spins the image about its own center, one full turn every 800 ms, restarting forever at
		// constant speed because of the linear interpolator.
		rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(800);
		rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
		rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
		rotateAnimation.setInterpolator(new LinearInterpolator());

		this.loadingText = (TextView) view.findViewById(R.id.loading_txt);

		dialog = new Dialog(context, R.style.GameDialogStyle_alpha);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Back cancels the dialog, but a tap outside it does not.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
	}

	/** 显示对话框 */
	public final void show(String text) {
		if (dialog != null) {
			try {
				// Dismissing first lets a repeat call restart the spin and replace the text on a
				// dialog that is already open.
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			loadingImg.startAnimation(rotateAnimation);
			// An empty or null text leaves the label's visibility as it was, so a label made
			// visible by an earlier call stays visible.
			if (!TextUtils.isEmpty(text)) {
				loadingText.setVisibility(View.VISIBLE);
			}
			loadingText.setText(text);
			dialog.show();
		}
	}

	/** 释放所有 */
	public final void release() {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		rotateAnimation = null;
		loadingImg = null;
		loadingText = null;
		dialog = null;
	}

	/** dismiss dialog */
	public final void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Post a runnable to be executed on the UI thread at a later time
	 */
	public final void postDelayed(Runnable runnable, long delayMillis) {
		// Runs through the label's view queue, and loadingText is null after release, so this may
		// only be called before release.
		loadingText.postDelayed(runnable, delayMillis);
	}

	public final boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}
}
