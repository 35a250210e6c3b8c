package com.oblalio.game.download;

import com.oblalio.view.ReplyActionCallback;

/**
 * The requirement tips only inform; both buttons just close the dialog.
 */
final class GameTipsListener implements ReplyActionCallback {

    /**
     * Neither button starts any action here.
     */
    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
    }
}
