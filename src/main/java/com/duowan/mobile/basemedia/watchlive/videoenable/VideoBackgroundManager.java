/*
 * Turns video loading off once the app has stayed in the background for ten seconds while the host
 * is paused, and turns it back on when the app comes back to the foreground or the host resumes.
 * init registers this object with the foreground/background status provider and release
 * unregisters it, so init must be called first. One Rx timer, held in unsubscribeDisposable,
 * drives the delayed disable. hasUnSubscribeVideo records that video was disabled, so video is
 * only re-enabled after a disable has actually run.
 */
package com.duowan.mobile.basemedia.watchlive.videoenable;

import ServiceLocator2.ServiceLocator;
import app.foreground.ForeBackListener;
import app.foreground.ForeBackStatusProvider;

import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.log.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class VideoBackgroundManager implements ForeBackListener {
    private static final String TAG = "VideoBackgroundManager";

    private OnVideoEnableListener listener;

    // 是否已经取消订阅
    private boolean hasUnSubscribeVideo = false;
    // 是否处于暂停状态
    private boolean isPaused = true;
    // 可取消订阅的任务
    private Disposable unsubscribeDisposable;
    // 延迟取消订阅时间
    private static final long DELAY_UNSUBSCRIBE_SECONDS = 10;

    public interface OnVideoEnableListener {
        /**
         * 设置视频是否需要加载
         */
        void onSetVideoEnable(boolean enable);
    }

    public VideoBackgroundManager(OnVideoEnableListener listener) {
        this.listener = listener;
    }

    /**
     * 取消延迟任务
     */
    private void cancelDelayTask() {
        Logger.debug(TAG, "cancelDelayTask called");
        RxUtils.dispose(unsubscribeDisposable);
    }

    /**
     * 取消订阅视频
     */
    private void innerUnSubscribeVideo() {
        Logger.debug(TAG, "==========innerUnSubscribeVideo called");
        if (listener != null) {
            listener.onSetVideoEnable(false);
        }
        hasUnSubscribeVideo = true;
    }

    /**
     * 开始取消订阅视频的延迟任务
     */
    private void startDelayUnSubscribeVideoTask() {
        // The pending timer is disposed first so only one countdown is alive, and each background
        // event restarts the ten-second wait.
        cancelDelayTask();
        Logger.debug(TAG, "startDelayUnSubscribeVideoTask called");
        // Fires once after DELAY_UNSUBSCRIBE_SECONDS and is observed on the Android main thread,
        // so the listener is called there.
        unsubscribeDisposable = Observable.timer(DELAY_UNSUBSCRIBE_SECONDS, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        second -> innerUnSubscribeVideo(),
                        RxUtils.errorConsumer(TAG, "startDelayUnSubscribeVideoTask failed")
                );
    }

    public void init() {
        Logger.debug(TAG, "init called");
        ForeBackStatusProvider provider = ServiceLocator.getService(ForeBackStatusProvider.class);
        provider.addForeBackStatusListener(this);
    }

    public void onAppBackToForeground() {
        Logger.debug(TAG, "onAppBackToForeground called, mHasUnSubscribeVideo: %b", hasUnSubscribeVideo);
        cancelDelayTask();
        // Coming back within ten seconds only cancels the timer and leaves video on; re-enabling
        // happens only after a disable.
        if (hasUnSubscribeVideo && listener != null) {
            // 恢复订阅视频
            listener.onSetVideoEnable(true);
            hasUnSubscribeVideo = false;
        }
    }

    public void onPause() {
        Logger.debug(TAG, "onPause called");
        isPaused = true;
    }

    public void onResume() {
        Logger.debug(TAG, "onResume called, inner call onAppBackToForeground");
        isPaused = false;
        onAppBackToForeground();
    }

    public void release() {
        Logger.debug(TAG, "release called");
        ForeBackStatusProvider provider = ServiceLocator.getService(ForeBackStatusProvider.class);
        provider.removeForeBackStatusListener(this);
        cancelDelayTask();
        // With the flag cleared, a later foreground event will not re-enable video.
        hasUnSubscribeVideo = false;
    }

    @Override
    public void notifyBack2Foreground() {
        onAppBackToForeground();
    }

    @Override
    public void notifyFore2Background() {
        // While the host is resumed, going to the background leaves video enabled.
        if (isPaused) {
            Logger.debug(TAG, "notifyFore2Background called");
            startDelayUnSubscribeVideoTask();
        } else {
            Logger.warn(TAG, "ignore background un subscribe video, fragment is not on pause");
        }
    }
}
