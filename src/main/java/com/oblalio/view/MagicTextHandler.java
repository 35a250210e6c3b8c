/*
 * Drives a counting animation on MagicTextView through two message codes.
 */
package com.oblalio.view;

import android.os.Handler;
import android.os.Message;

final class MagicTextHandler extends Handler {
	final MagicTextView view;

	MagicTextHandler(MagicTextView view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Message 1 shows currentValue and steps it by step times direction every 50 ms, e.g.
			// start 0, step 10, target 30 shows 0, 10, 20, then finalValue.
			if (view.direction * view.currentValue < view.targetValue) {
				view.animating = true;
				view.showText(view.formatter.format(view.currentValue));
				view.currentValue += view.step * view.direction;

				view.animationHandler.sendEmptyMessageDelayed(1, 50);
			} else {
				view.animating = false;
				view.showText(view.formatter.format(view.finalValue));
			}
			break;
		case 2:
			// Message 2 forwards arg1 and arg2 to updateValue.
			view.updateValue(msg.arg1, msg.arg2);
			break;
		}
	}

}
