/*
 * Declares the callbacks a player reports through. They cover leveled log calls that take a
 * message with varargs parameters (one also takes an int key), events carrying a video item,
 * progress updates, and play, loop, stop and reset state changes. MediaListenerAdapter implements
 * each of them with an empty body.
 */
package com.oblalio.comm.media;

import com.oblalio.game.data.model.GameVideoItem;

import java.util.ArrayList;

/**
 * 播放器日志监听器
 * 播放器视频播放监听器
 */
public interface MediaListener {

    // 调试日志
    void logDebug(String inSourceMsg, Object... inParams);

    // 普通日志
    void logInfo(String inSourceMsg, Object... inParams);

    // 告警日志
    void logWarn(String inSourceMsg, Object... inParams);

    // 错误日志
    void logError(String inSourceMsg, Object... inParams);

    void logVerbose(String inMessageFormat, Object... inParams);

    void logWtf(String inMessageFormat, Object... inParams);

    void logWithCode(String inMessageFormat, int inKey, Object... inParams);

    void onEvent(GameVideoItem inVideoItem);

    void onEventWithData(GameVideoItem inVideoItem, ArrayList inLogsPack);

    void updateProgress(long inCurrentProgress, boolean inNeedSwitch);

    void setPlaying(boolean inIsPlaying);

    void setLooping(boolean inIsLoop);

    void stop();

    void reset();
}
