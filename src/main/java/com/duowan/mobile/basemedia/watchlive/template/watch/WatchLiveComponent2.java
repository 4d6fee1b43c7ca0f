package com.duowan.mobile.basemedia.watchlive.template.watch;

import android.os.Bundle;
import android.widget.FrameLayout;

import io.reactivex.Observable;

/**
 * 直播组件开放给外观者的基础能力
 *
 */
public interface WatchLiveComponent2 {

    /**
     * 是否没有视频流
     */
    boolean hasNoVideoStream();

    /**
     * 订阅无视频流的通知
     */
    Observable<Boolean> getNoVideoLiveInfoNotifyRelay();

    /**
     * 装饰直播组件
     *
     * @param bundle
     * @param container
     */
    void decorateWatchLiveComponent(Bundle bundle, FrameLayout container);


    /**
     * 装载后的回调
     */
    void onAttach();

    /**
     * 分离后
     */
    void onDetach();

    /**
     * create
     */
    void onCreate();

    /**
     * 首帧后的回调
     */
    void onFirstFrameSee();

    /**
     * destroyview
     */
    void onDestroyView();

    /**
     * onResume
     */
    void onResume();

    /**
     * onStop
     */
    void onStop();

    /**
     * onDestroy
     */
    void onDestroy();

    /**
     * onPause
     */
    void onPause();
}
