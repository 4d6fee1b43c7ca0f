/*
 * Operations a live screen uses to drive one video view: creating and removing it, showing or
 * hiding it, starting or stopping playback, toggling audio and video, refreshing layout,
 * orientation and resume/stop/release calls.
 */
package com.duowan.mobile.basemedia.watchlive.controller;

import android.view.ViewGroup;

/**
 * VideoView的控制器
 *
 */
public interface VideoController {

    ViewGroup getVideoParent();

    /**
     * 隐藏视频
     */
    void hideVideo();

    /**
     * 初始化VideoView
     */
    void initVideoView();

    void onResume();

    void onStop();

    /**
     * 刷新lAYOUT
     */
    void refreshLayout();

    void release();

    void removeVideoView();

    void setAudioEnable(boolean enable);

    void setVideoEnable(boolean enable);

    /**
     * 显示视频
     */
    void showVideo();

    /**
     * 开启播放
     */
    void start();

    /**
     * 停止播放
     */
    void stop();

    /**
     * 切换屏幕方向
     */
    void switchOrientation(int orientationType);
}
