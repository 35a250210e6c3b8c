package com.oblalio.game.view;

import com.oblalio.game.data.entity.GameLabel;

/**
 * A label chip of a game was tapped; title is what the label view was given with the labels.
 */
public interface LabelListener {

    /**
     * Called only when the label view has a listener set.
     */
    void onLabelClick(String title, GameLabel label);
}
