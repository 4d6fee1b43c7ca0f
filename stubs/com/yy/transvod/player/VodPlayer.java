// Stand-in for the transvod MP4/effect player SDK (com.yy.transvod.player): a decoder and renderer, so nothing is decoded; the player shows an empty texture view and reports its callbacks in order on the main thread: playing (state 6), first frame, then for a finite loop count each loop, completion and completed (state 8). A missing file is reported as an error.
package com.yy.transvod.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import java.io.File;

public class VodPlayer {
    public static final int STATE_PLAYING = 6;
    public static final int STATE_PAUSED = 7;
    public static final int STATE_COMPLETED = 8;
    public static final int STATE_STOPPED = 9;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View playerView;
    private OnPlayerPlayCompletionListener completionListener;
    private OnPlayerFirstVideoFrameShowListener firstFrameListener;
    private OnPlayerStateUpdateListener stateListener;
    private OnPlayerErrorListener errorListener;
    private DataSource dataSource;
    private int numberOfLoops;
    private int displayMode;
    private boolean specialMp4WithAlpha;
    private int dynamicParamsType;
    private Object dynamicParams;
    private int state;
    private int playToken;

    public VodPlayer(Context context, PlayerOptions options) {
        playerView = options != null && options.usingSurfaceView ? new SurfaceView(context) : new TextureView(context);
    }

    public View getPlayerView() {
        return playerView;
    }

    public void setOnPlayerPlayCompletionListener(OnPlayerPlayCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnPlayerFirstVideoFrameShowListener(OnPlayerFirstVideoFrameShowListener listener) {
        firstFrameListener = listener;
    }

    public void setOnPlayerStateUpdateListener(OnPlayerStateUpdateListener listener) {
        stateListener = listener;
    }

    public void setOnPlayerErrorListener(OnPlayerErrorListener listener) {
        errorListener = listener;
    }

    public void setIsSpecialMp4WithAlpha(boolean value) {
        specialMp4WithAlpha = value;
    }

    public void setNumberOfLoops(int loops) {
        numberOfLoops = loops;
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
    }

    public void setDynamicParams(int type, Object params) {
        dynamicParamsType = type;
        dynamicParams = params;
    }

    public Object getDynamicParams() {
        return dynamicParams;
    }

    public void setDataSource(DataSource source) {
        dataSource = source;
    }

    public int getState() {
        return state;
    }

    public void start() {
        final int token = ++playToken;
        final DataSource source = dataSource;
        handler.post(() -> {
            if (token != playToken) {
                return;
            }
            if (source == null || source.getUrl() == null || !new File(source.getUrl()).isFile()) {
                state = STATE_STOPPED;
                if (errorListener != null) {
                    errorListener.onPlayerError(this, source == null ? null : source.getUrl(), -1, 0);
                }
                return;
            }
            updateState(STATE_PLAYING);
            if (firstFrameListener != null) {
                firstFrameListener.onPlayerFirstVideoFrameShow(this, 0, 0, 0);
            }
            if (numberOfLoops == Integer.MAX_VALUE) {
                return;
            }
            for (int loop = 0; loop <= numberOfLoops; loop++) {
                if (completionListener != null) {
                    completionListener.onPlayerPlayCompletionOneLoop(this);
                }
            }
            if (completionListener != null) {
                completionListener.onPlayerPlayCompletion(this);
            }
            updateState(STATE_COMPLETED);
        });
    }

    private void updateState(int newState) {
        state = newState;
        if (stateListener != null) {
            stateListener.onPlayerStateUpdate(this, newState, 0);
        }
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            updateState(STATE_PAUSED);
        }
    }

    /** Back to playing after a pause (the stand-in has already reported the play's end). */
    public void resume() {
        if (state == STATE_PAUSED) {
            updateState(STATE_PLAYING);
        }
    }

    public void stop() {
        playToken++;
        if (state != STATE_STOPPED) {
            updateState(STATE_STOPPED);
        }
    }

    public void release() {
        playToken++;
        handler.removeCallbacksAndMessages(null);
        completionListener = null;
        firstFrameListener = null;
        stateListener = null;
        errorListener = null;
        state = STATE_STOPPED;
    }
}
