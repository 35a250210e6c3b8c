/*
 * Implements every MediaListener method with an empty body, so a subclass overrides only the
 * callbacks it needs. Any callback it leaves alone is silently dropped, including the log calls
 * and stop and reset.
 */
package com.oblalio.comm.media;

import com.oblalio.game.data.model.GameVideoItem;

import java.util.ArrayList;

/**
 * Not abstract, so it can also be created directly as a listener that ignores everything.
 */
public class MediaListenerAdapter implements MediaListener {

    @Override
    public void logDebug(String inSourceMsg, Object... inParams) {

    }

    @Override
    public void logInfo(String inSourceMsg, Object... inParams) {

    }

    @Override
    public void logWarn(String inSourceMsg, Object... inParams) {

    }

    @Override
    public void logError(String inSourceMsg, Object... inParams) {

    }

    @Override
    public void logVerbose(String inMessageFormat, Object... inParams) {

    }

    @Override
    public void logWtf(String inMessageFormat, Object... inParams) {

    }

    @Override
    public void logWithCode(String inMessageFormat, int inKey, Object... inParams) {

    }

    /**
     * Both event callbacks ignore their video item and log pack, so events sent to an unextended
     * adapter are lost.
     */
    @Override
    public void onEvent(GameVideoItem inVideoItem) {

    }

    @Override
    public void onEventWithData(GameVideoItem inVideoItem, ArrayList inLogsPack) {

    }

    @Override
    public void updateProgress(long inCurrentProgress, boolean inNeedSwitch) {

    }

    @Override
    public void setPlaying(boolean inIsPlaying) {

    }

    @Override
    public void setLooping(boolean inIsLoop) {

    }

    @Override
    public void stop() {

    }

    @Override
    public void reset() {

    }
}
