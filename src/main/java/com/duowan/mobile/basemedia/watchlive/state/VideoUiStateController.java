/*
 * Wires a view manager and an event center to one container and drives the video-area overlays
 * from state updates. The event center calls onUpdateVideoUiState, and updates run only on the
 * main thread while the activity is valid and the controller is not released. When
 * VideoUiStateControlApi has interceptors, LOADING, NO_LOADING and NOTHING run at once. Other
 * states wait for the interceptor's answer on the main thread, and their subscriptions are kept in
 * pendingUpdates so a later NOTHING or release can dispose them. performUiAction records
 * currentState and maps each state to show or hide calls.
 */
package com.duowan.mobile.basemedia.watchlive.state;

import logging.ErrorLog;

import com.duowan.mobile.basemedia.api.videouistate.VideoUiStateControlApi;
import com.duowan.mobile.basemedia.watchlive.state.oldtemplate.OldTemplateVideoUiStateEventCenter;
import com.duowan.mobile.basemedia.watchlive.state.oldtemplate.OldTemplateVideoUiView;
import com.yy.mobile.sdkwrapper.flowmanagement.base.util.ActivityUtils;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.log.Logger;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 组装各个模块组成视频区UI展示逻辑，属于视频区UI控制器的管理层
 */
public class VideoUiStateController implements VideoUiStateCallback {

    private static final String TAG = "VideoUiStateController";

    /**
     * 视频区容器，用来承载相关的View
     */
    private ViewGroup container;
    /**
     * UI状态的事件中心，负责管理UI展示/隐藏的判断逻辑
     */
    private AbstractVideoUiStateEventCenter eventCenter;
    private AbstractVideoUIViewManager viewManager;
    private Activity activity;
    /**
     * 当前template类型
     */
    private int templateType;
    /**
     * Set by release; every later update is then refused by canUpdateUi.
     */
    private boolean released;
    /**
     * 当前正在执行的UI状态
     */
    private VideoUiStateUpdateInfo currentState;
    private Looper mainLooper;

    /**
     * Subscriptions still waiting on an interceptor, each with the state it would apply; only
     * touched on the main thread, since every add follows a passing canUpdateUi.
     */
    private List<PendingUpdate> pendingUpdates;

    public VideoUiStateController(Activity activity, ViewGroup container, int templateType) {
        this.activity = activity;
        this.container = container;
        this.templateType = templateType;

        // init builds the view manager before binding the event center, so an update delivered
        // during binding already finds viewManager non-null.
        init();
    }

    /**
     * 检查是否当前可以操作，需要在主线程才允许操作
     *
     * @return true表示可以, 反之表示否
     */
    private boolean canUpdateUi() {
        if (released) {
            Logger.debug(TAG, "canUpdateUi: mReleased");
            return false;
        }
        if (!ActivityUtils.isActivityValid(activity)) {
            Logger.debug(TAG, "canUpdateUi: mActivity not valid, do not update ui");
            return false;
        }
        if (viewManager == null) {
            Logger.warn(TAG, "canUpdateUi: null mVideoUIManager");
            return false;
        }
        // Looper.myLooper() equals the main looper only on the main thread; any other thread, with
        // or without a looper, fails here.
        if (mainLooper != Looper.myLooper()) {
            ErrorLog.error(TAG, "canUpdateUi: can not update ui in sub thread");
            return false;
        }
        return true;
    }

    private void disposeInvalidDisposable(VideoUiStateUpdateInfo updateInfo) {
        // Works only after a NOTHING update; any other state returns at once.
        if (null == updateInfo || !VideoUiState.NOTHING.equals(updateInfo.getState())) {
            return;
        }
        Logger.verbose(TAG, "disposeInvalidDisposable before: size:%s", pendingUpdates.size());

        for (Iterator<PendingUpdate> it = pendingUpdates.iterator(); it.hasNext(); ) {
            PendingUpdate update = it.next();
            if (null == update) {
                continue;
            }
            Disposable disposable = update.disposable;
            VideoUiState state = update.state;
            // Entries with no subscription or an already disposed one are removed from the list.
            if (null == disposable || disposable.isDisposed()) {
                it.remove();
            } else if (isTransientState(state)) {
                RxUtils.dispose(disposable);
                Logger.info(TAG, "disposeInvalidDisposable: dispose :%s appears before NOTHING", state);
            }
        }
        Logger.info(TAG, "disposeInvalidDisposable after: size:%s", pendingUpdates.size());
    }

    private void init() {
        Logger.info(TAG, "init mTemplateType:%d", templateType);
        released = false;
        pendingUpdates = new ArrayList<>();
        mainLooper = Looper.getMainLooper();

        initViewManager();
        initEventCenter();
    }

    private void initEventCenter() {
        eventCenter = new OldTemplateVideoUiStateEventCenter(this);
        eventCenter.init();
    }

    private void initViewManager() {
        viewManager = new OldTemplateVideoUiView(container);
    }

    private boolean isTransientState(VideoUiState state) {
        return VideoUiState.DESCRIPTION.equals(state) || VideoUiState.MIC_CARD.equals(state);
    }

    private void performUiAction(VideoUiStateUpdateInfo updateInfo) {
        Logger.info(TAG, "performUiAction: [%s] from [%s]", updateInfo, currentState);
        // Checked again because the interceptor callback can run after release or after the
        // activity is gone.
        if (!canUpdateUi()) {
            return;
        }
        // currentState changes only after canUpdateUi passes, so a refused update does not alter
        // what the repeat check in onUpdateVideoUiState compares against.
        currentState = updateInfo;
        switch (currentState.getState()) {
            case LOADING:
                viewManager.showLoading();
                break;
            case NO_LOADING:
                viewManager.hideLoading();
                break;
            case DESCRIPTION:
                viewManager.showDescription(currentState.getDescription());
                break;
            case NO_DESCRIPTION:
                viewManager.hideDescription();
                break;
            case MIC_CARD:
                viewManager.showMicCard(currentState.getMicCardInfo());
                break;
            case NO_MIC_CARD:
                viewManager.hideMicCard();
                break;
            // Clears all three overlays.
            case NOTHING:
                viewManager.hideLoading();
                viewManager.hideMicCard();
                viewManager.hideDescription();
                break;
            // Any other state only updates currentState.
            default:
                break;
        }
    }

    private Observable<Boolean> interceptUpdate(VideoUiStateUpdateInfo updateInfo) {
        // Emits the interceptor's decision; true means the update is dropped.
        return VideoUiStateControlApi.getInstance().shouldIntercept(updateInfo);
    }

    public void release() {
        Logger.debug(TAG, "release");
        // With released set, interceptor callbacks that still fire are refused by canUpdateUi.
        released = true;
        activity = null;
        // Unbinds the event center before disposing, so no new updates are queued during cleanup.
        eventCenter.release();
        for (PendingUpdate update : pendingUpdates) {
            if (null != update) {
                RxUtils.dispose(update.disposable);
            }
        }
        pendingUpdates.clear();
    }

    public void switchOrientation(int from) {
        Logger.info(TAG, "switchOrientation: orientation:%d", from);
        viewManager.switchOrientation(from);
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public VideoUiStateUpdateInfo getCurrentState() {
        return currentState;
    }

    @Override
    public void onUpdateVideoUiState(final VideoUiStateUpdateInfo updateInfo) {
        Logger.info(TAG, "updateVideoUiState: updateInfo: %s", updateInfo);

        if (!canUpdateUi()) {
            return;
        }

        if (updateInfo == null) {
            Logger.warn(TAG, "onUpdateVideoUiState: null updateInfo");
            return;
        }
        // Without interceptors every state is applied synchronously and nothing is queued.
        if (!VideoUiStateControlApi.getInstance().hasInterceptor()) {
            Logger.debug(TAG, "onUpdateVideoUiState: no interceptor");
            performUiAction(updateInfo);
            return;
        }

        // LOADING/NO_LOADING/NOTHING 不等待拦截结果，直接执行
        final boolean needNoDisposableAndIntercept = (VideoUiState.LOADING.equals(updateInfo.getState())
                || VideoUiState.NO_LOADING.equals(updateInfo.getState())
                || VideoUiState.NOTHING.equals(updateInfo.getState()));

        if (needNoDisposableAndIntercept) {
            // The returned Observable is not subscribed here, so no PendingUpdate is recorded for
            // these states.
            interceptUpdate(updateInfo);
            performUiAction(updateInfo);
            // For NOTHING this disposes waiting DESCRIPTION and MIC_CARD updates; for LOADING and
            // NO_LOADING it returns at once.
            disposeInvalidDisposable(updateInfo);
            return;
        }

        // observeOn delivers the answer on the main thread, so canUpdateUi can pass in
        // performUiAction whatever thread the interceptor emits on.
        Disposable disposable = interceptUpdate(updateInfo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                               @Override
                               public void accept(Boolean intercept) {
                                   Logger.info(TAG, "accept: onUpdateVideoUiState intercept:%b, state:%s", intercept, updateInfo.getState());
                                   // A true answer drops the update; false or null lets it
                                   // through.
                                   if (null != intercept && intercept) {
                                       return;
                                   }

                                   // Skips an update equal to the current one. Example:
                                   // currentState is DESCRIPTION with NO_NET; an identical
                                   // DESCRIPTION is dropped, while DESCRIPTION with NO_VIDEO is
                                   // applied.
                                   if (!updateInfo.equals(currentState)) {
                                       performUiAction(updateInfo);
                                   }
                               }
                           },
                        RxUtils.errorHandler("updateVideoUiState"));
        // Tracked so NOTHING and release can dispose it.
        pendingUpdates.add(new PendingUpdate(disposable, updateInfo.getState()));
    }

    /**
     * Pairs a subscription with the state it would apply, which lets disposeInvalidDisposable pick
     * out DESCRIPTION and MIC_CARD entries.
     */
    private static class PendingUpdate {
        final Disposable disposable;
        final VideoUiState state;

        PendingUpdate(Disposable disposable, VideoUiState state) {
            this.disposable = disposable;
            this.state = state;
        }
    }
}
