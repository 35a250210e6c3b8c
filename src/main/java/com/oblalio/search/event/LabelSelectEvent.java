/*
 * Event object carrying the chosen label and three indices fixed at construction, plus a view and
 * a deleted flag that stay mutable.
 */
package com.oblalio.search.event;

import android.view.View;

import com.oblalio.game.data.entity.GameLabel;

/**
 * Posted when a game label is selected or deselected in the label picker.
 */
public final class LabelSelectEvent {

    private final GameLabel label;

    private final int child;

    private final int group;

    private final int position;

    /**
     * Not set by the constructor: it is null until setView is called.
     */
    private View view;

    /**
     * False until setDeleted is called.
     */
    private boolean deleted;

    public LabelSelectEvent(GameLabel label, int child, int group, int position) {
        this.label = label;
        this.child = child;
        this.group = group;
        this.position = position;
    }

    public GameLabel getLabel() {
        return label;
    }

    public int getChild() {
        return child;
    }

    public int getGroup() {
        return group;
    }

    public int getPosition() {
        return position;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
