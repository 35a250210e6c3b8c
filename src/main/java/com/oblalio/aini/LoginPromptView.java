package com.oblalio.aini;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalio.group.dd.R;

/**
 * The "log in to send barrages" popup body of the full-screen player: a hint and a log-in button
 * that hands the tap to the caller.
 */
public final class LoginPromptView {

    /**
     * The view is built in code with no layout: the hint above the button, centred on white.
     */
    private final LinearLayout view;

    /**
     * The listener gets the button's tap. This view neither signs in nor closes itself.
     */
    public LoginPromptView(Activity activity, View.OnClickListener loginListener) {
        view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.WHITE);
        TextView hint = new TextView(activity);
        hint.setText(R.string.barrage_login_prompt);
        hint.setTextColor(Color.DKGRAY);
        hint.setGravity(Gravity.CENTER);
        Button login = new Button(activity);
        login.setText(R.string.barrage_login_btn);
        login.setOnClickListener(loginListener);
        view.addView(hint);
        view.addView(login);
    }

    /**
     * Every call returns the same view, so add it to one parent only.
     */
    public View getView() {
        return view;
    }
}
