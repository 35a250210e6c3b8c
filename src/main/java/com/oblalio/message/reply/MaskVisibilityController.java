package com.oblalio.message.reply;

import android.view.View;

import com.oblalio.group.dd.R;
import com.oblalio.message.reply.holder.InputStateListener;

final class MaskVisibilityController implements InputStateListener {
    final ReplyActivity activity;
    boolean visible;

    MaskVisibilityController(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInputShown() {
        activity.shadeView.setVisibility(View.VISIBLE);
        activity.shadeView.setBackgroundColor(activity.getResources().getColor(R.color.color_7f000000));
    }

    @Override
    public void onInputHidden() {
        activity.shadeView.setVisibility(View.GONE);
        activity.shadeView.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
        // Only onInputHidden clears the flag; nothing shown here sets it.
        visible = false;
    }
}
