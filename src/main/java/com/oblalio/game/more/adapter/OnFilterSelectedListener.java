package com.oblalio.game.more.adapter;

/**
 * Told which filter entry was picked: its id, its name and its position in the filter row.
 */
public interface OnFilterSelectedListener {

    /**
     * index is the chip's adapter position, counting from zero.
     */
    void onSelected(String id, String name, int index);
}
