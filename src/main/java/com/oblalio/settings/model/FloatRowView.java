/*
 * View holder for one step row of the float-window guide. It looks up the number, title and action
 * views once, then switches the action view between a done state and a pending state. The done
 * flag records whether setDone or setPending was called last. The two style methods only change
 * text colour and background and leave the flag untouched.
 */
package com.oblalio.settings.model;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.oblalio.group.dd.R;

/**
 * One step row of the float-window guide: its number, title and action button, done or pending.
 */
public final class FloatRowView {
    private final TextView numberView;
    private final TextView titleView;
    private final View actionView;
    /**
     * False until setDone is called.
     */
    private boolean done;

    public FloatRowView(View row) {
        this.numberView = (TextView) row.findViewById(R.id.float_row_number);
        this.titleView = (TextView) row.findViewById(R.id.float_row_title);
        this.actionView = row.findViewById(R.id.float_row_action);
    }

    public TextView getNumberView() {
        return numberView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public View getActionView() {
        return actionView;
    }

    public void setDone() {
        done = true;
        actionView.setEnabled(false);
        // Made unclickable as well as disabled, so taps on a finished step do nothing.
        actionView.setClickable(false);
        // Text is set only when the action view is a TextView, which includes Button. Other views
        // keep their content.
        if (actionView instanceof TextView) {
            ((TextView) actionView).setText(R.string.task_status_done);
        }
    }

    public void setPending() {
        // Only the flag, the enabled state and the text are reset here; setClickable is not
        // called.
        done = false;
        actionView.setEnabled(true);
        if (actionView instanceof TextView) {
            ((TextView) actionView).setText(R.string.float_row_open);
        }
    }

    public boolean isDone() {
        return done;
    }

    /**
     * The colour is read from the activity's resources each time this is called.
     */
    public void applyEnabledStyle(Activity activity) {
        if (actionView instanceof TextView) {
            ((TextView) actionView).setTextColor(activity.getResources().getColor(R.color.color_1abc9c));
        }
        actionView.setBackgroundResource(R.drawable.selector_shape_btn_stroke_green);
    }

    public void applyDisabledStyle(Activity activity) {
        if (actionView instanceof TextView) {
            ((TextView) actionView).setTextColor(activity.getResources().getColor(R.color.color_c9c9c9));
        }
        actionView.setBackgroundResource(R.drawable.register_sms_btn_selector);
    }
}
