/*
 * Takes two kinds of input for the video-area UI and forwards them. VideoUiStateHolder events on
 * the EventBus reach onVideoUiStateChange through a VideoUiStateEventProxy, and each StateOp entry
 * goes to the VideoUiStateCallback in order. Play status changes from PlayStatusManager go to the
 * subclass hook handleOnPlayStatusChange. init registers both sources; release undoes both
 * registrations and drops the callback.
 */
package com.duowan.mobile.basemedia.watchlive.state;

import app.channel.model.VideoUiStateHolder;

import playinfo.PlayInfo;

import com.duowan.mobile.basemedia.api.videouistate.StateOp;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EmptyEventCompat;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.playstatus.PlayStatusManager;
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatus;
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatusListener;
import com.yy.mobile.util.log.Logger;

/**
 * 视频区UI事件中心抽象类，用于处理事件并通知回调更新UI
 */
public abstract class AbstractVideoUiStateEventCenter extends EmptyEventCompat
        implements VideoPlayStatusListener {

    private static final String TAG = "AbstractVideoUiStateEventCenter";

    protected boolean mIsLoading;
    protected VideoUiStateCallback mUiStateCallback;

    private EventBinder mEventBinder;

    public AbstractVideoUiStateEventCenter(VideoUiStateCallback uiStateCallback) {
        mUiStateCallback = uiStateCallback;
    }

    protected abstract void handleOnPlayStatusChange(PlayInfo playInfo, VideoPlayStatus videoPlayStatus);

    public void init() {
        onEventBind();
        PlayStatusManager.getInstance().addVideoPlayStatusListenerToHead(this);
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The proxy is created once and reused if binding is repeated.
        if (mEventBinder == null) {
            mEventBinder = new VideoUiStateEventProxy();
        }
        mEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (mEventBinder != null) {
            mEventBinder.unBindEvent();
        }
    }

    public void onPlayStatusChanged(PlayInfo playInfo, VideoPlayStatus videoPlayStatus) {
        handleOnPlayStatusChange(playInfo, videoPlayStatus);
    }

    @BusEvent(sync = true)
    public void onVideoUiStateChange(VideoUiStateHolder holder) {
        Logger.info(TAG, "onVideoUiStateChange: op:%s", holder.getState());
        // After release the callback is null, so a late event is logged and dropped.
        if (null == mUiStateCallback) {
            Logger.debug(TAG, "onVideoUiStateChange: null mUiStateCallback");
            return;
        }
        StateOp op = holder.getState();
        if (null == op || op.isEmpty()) {
            return;
        }
        // Each entry becomes its own onUpdateVideoUiState call in list order, so a holder with
        // LOADING then DESCRIPTION applies loading first.
        for (VideoUiStateUpdateInfo updateInfo : op.getStateList()) {
            mUiStateCallback.onUpdateVideoUiState(updateInfo);
        }
    }

    public void release() {
        onEventUnBind();
        PlayStatusManager.getInstance().removeVideoPlayStatusListener(this);
        // Cleared after unbinding, so an event already in flight stops at the null check in
        // onVideoUiStateChange.
        mUiStateCallback = null;
    }
}
