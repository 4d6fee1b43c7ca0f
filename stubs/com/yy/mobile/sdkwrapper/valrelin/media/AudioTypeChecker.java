// Stand-in for the media SDK wrapper's audio file player (com.yy.mobile.sdkwrapper.valrelin.media): a decoder and audio device, so nothing is played; it keeps its settings and, without decoding, reports the end of a track at once after play (on the main thread).
package com.yy.mobile.sdkwrapper.valrelin.media;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class AudioTypeChecker {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable endHandle;
    private Object eventCallback;
    private String path;
    private boolean playing;
    private long volume = 100;
    private int feedBack;
    private boolean publish;
    private boolean volumeIndication;
    private int volumeIndicationInterval;

    public boolean open(String filePath) {
        path = filePath;
        playing = false;
        return filePath != null && new File(filePath).isFile();
    }

    public void play() {
        if (path == null) {
            return;
        }
        playing = true;
        handler.post(() -> {
            if (playing) {
                playing = false;
                if (endHandle != null) {
                    endHandle.run();
                }
            }
        });
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        play();
    }

    public void stop() {
        playing = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getCurrentPlayTimeMS() {
        return 0;
    }

    public long getTotalPlayLengthMS() {
        return 0;
    }

    public void setPlayerVolume(long volume) {
        this.volume = volume;
    }

    public void setFeedBackToSelsaRel(int value) {
        feedBack = value;
    }

    public void enablePublish(boolean enable) {
        publish = enable;
    }

    public void enableVolumeIndication(boolean enable, int intervalMs) {
        volumeIndication = enable;
        volumeIndicationInterval = intervalMs;
    }

    public void setPlayerEndHandle(Runnable handle) {
        endHandle = handle;
    }

    /** The plug-in's file player callback (onAudioFileStateChange, onAudioFileVolume); no decoding here, so it is not called. */
    public void setAudioPlayerEventCallback(Object callback) {
        eventCallback = callback;
    }
}
