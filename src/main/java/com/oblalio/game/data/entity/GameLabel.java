package com.oblalio.game.data.entity;

/**
 * A game label (tag) or a search hot word: an id and a name, with a selected state for pickers.
 */
public class GameLabel {

    private String id;
    private String name;
    private boolean selected;

    public GameLabel() {
    }

    public String getId() {
        return id;
    }

    /**
     * This fills the same field that getId reads.
     */
    public void setTagId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setTagName(String name) {
        this.name = name;
    }

    /**
     * The server's tag_flag: the label was chosen by the user before.
     */
    public void setFlag(boolean flag) {
        // The flag also sets the picker's selected state, so a later setSelected overrides it.
        this.selected = flag;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
