package com.oblalio.game.view;

/**
 * Told by FullScreenBarrageSendlView what was typed and when the box closes.
 */
public interface BarrageListener {

    /**
     * Receives the text from the input when a send is triggered.
     */
    void onSend(String text);

    /**
     * The player state given to show(int) when the box opened.
     */
    void onHide(int state);
}
