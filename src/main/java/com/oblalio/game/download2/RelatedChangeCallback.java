/*
 * Receives the outcome of a refresh request started by RelatedChangeClickListener and updates the
 * UI of that listener's holder. Both outcomes first return the holder's change button to an
 * enabled, non-loading state. A non-null success response goes, with the label group's id, title,
 * type and order, to the item callback. A null response or a failure shows a toast instead.
 */
package com.oblalio.game.download2;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.group.dd.R;
import com.oblalio.home.model.LabelGroup;
import com.oblalio.view.ToastDialogs;

final class RelatedChangeCallback implements ResultCallback {

    private final LabelGroup item;
    private final ItemCallback callback;
    final RelatedChangeClickListener parent;

    RelatedChangeCallback(RelatedChangeClickListener parent, ItemCallback itemCallback, LabelGroup labelGroup) {
        this.parent = parent;
        callback = itemCallback;
        item = labelGroup;
    }

    @Override
    public final void onSuccess(Object response) {
        // The button fields are reached through parent.owner, so this resets the same
        // ProgressButton the click listener started.
        if (parent.owner.changeButton != null) {
        	parent.owner.changeButton.setClickableState(false);
        	parent.owner.changeButton.setEnabled(true);
        	parent.owner.changeButton.setLoading(false);
        }
        if (response != null) {
            // With no callback, a non-null response is dropped without any toast.
            if (callback != null) {
                callback.onItemAction(item.getLabelId(), item.getTitle(),
                		item.getType(), item.getOrder(), response);
            }

        } else {
            // A success with a null response is treated as no more data, not as an error.
            ToastDialogs.showIconToast(parent.owner.context, 0,
            		parent.owner.context.getResources().getString(R.string.change_info_data_no_more));
        }
    }

    @Override
    public final void onFailure(Object response) {
        if (parent.owner.changeButton != null) {
        	parent.owner.changeButton.setClickableState(false);
        	parent.owner.changeButton.setEnabled(true);
        	parent.owner.changeButton.setLoading(false);
        }
        ToastDialogs.showIconToast(parent.owner.context, 0, 
        		parent.owner.context.getResources().getString(R.string.change_info_data_fail));
    }
}
