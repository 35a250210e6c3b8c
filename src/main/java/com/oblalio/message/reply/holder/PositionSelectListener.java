package com.oblalio.message.reply.holder;

/**
 * Callback for the index of the item that is currently shown.
 */
public interface PositionSelectListener {
    /**
     * 某个位置被选中时回调.
     *
     * @param position 当前显示的条目
     */
    void onPositionSelected(int position);
}
