/*
 * Reacts to the input bar opening and closing. When the input expands, the shade view is shown
 * with a dark tint; when it collapses, the shade is hidden with a transparent background.
 */
package com.oblalio.message.reply;

import android.view.View;

import com.oblalio.group.dd.R;
import com.oblalio.message.reply.holder.InputStateListener;

final class MaskVisibilityController implements InputStateListener {
    final ReplyActivity activity;
    /**
     * Only prepareAtReply sets this to true, and a collapse resets it to false; the expand path
     * never reads it.
     */
    boolean visible;

    MaskVisibilityController(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInputExpanded() {
        activity.shadeView.setVisibility(View.VISIBLE);
        activity.shadeView.setBackgroundColor(activity.getResources().getColor(R.color.color_7f000000));
    }

    @Override
    public void onInputCollapsed() {
        activity.shadeView.setVisibility(View.GONE);
        activity.shadeView.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
        visible = false;
    }

    /** Marks the shade shown for an answer to a reply, before the input bar opens. */
    static void prepareAtReply(MaskVisibilityController controller) {
        controller.visible = true;
    }
}
