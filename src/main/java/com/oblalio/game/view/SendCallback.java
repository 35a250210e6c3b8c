package com.oblalio.game.view;

/**
 * Receives the text of a barrage input when it is sent.
 */
public interface SendCallback {

    /**
     * text is the input's content when send is pressed.
     */
    void onSend(String text);
}
