/*
 * Starts a refresh of a label group's related videos when the holder's change button is tapped.
 * The button enters its started state, then GameApi.getGameRecommendVideos is called with the
 * group id, position and count. Its outcome goes to a RelatedChangeCallback bound to this
 * listener.
 */
package com.oblalio.game.download2;

import android.view.View;

import com.oblalio.game.api.GameApi;
import com.oblalio.home.model.LabelGroup;

final class RelatedChangeClickListener implements View.OnClickListener {
    private final LabelGroup item;
    private final int position;
    private final int index;
	/**
	 * Read back by RelatedChangeCallback through parent.owner.
	 */
	final RelatedItemHolder owner;
    private final ItemCallback callback;

    RelatedChangeClickListener(RelatedItemHolder owner, LabelGroup labelGroup, int position,
            int count, ItemCallback itemCallback) {
    	this.owner = owner;
        item = labelGroup;
        this.position = position;
        index = count;
        callback = itemCallback;
    }

    @Override
    public final void onClick(View v) {
    	owner.changeButton.start();

        GameApi.getGameRecommendVideos(owner.context, item.getGroupId(),
                position, index, new RelatedChangeCallback(this, callback, item));
    }
}
