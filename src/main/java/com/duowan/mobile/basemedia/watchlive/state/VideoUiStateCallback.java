/*
 * Contract between event center and controller: the controller supplies Context and current state
 * and receives each state update.
 */
package com.duowan.mobile.basemedia.watchlive.state;

import android.content.Context;

/**
 * 视频区UI控制器的回调接口，提供当前状态并接收UI状态更新
 */
public interface VideoUiStateCallback {

    Context getContext();

    /**
     * @return 当前被执行的状态
     */
    VideoUiStateUpdateInfo getCurrentState();

    /**
     * @param updateInfo 需要被更新的信息
     */
    void onUpdateVideoUiState(VideoUiStateUpdateInfo updateInfo);

}
