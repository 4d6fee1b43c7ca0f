/*
 * Singleton builder and dispatcher for video UI state changes. Fluent methods such as loading,
 * micCard or description each append one VideoUiStateUpdateInfo to a shared StateOp and return
 * this. commit then posts a copy of the batch on RxBus, wrapped in a VideoUiStateHolder, and
 * clears the buffer. Separately, it keeps a list of VideoUiState2 callbacks that can veto the
 * loading view, an optional interceptor queried per update, and a showAllaTorLoading flag that is
 * only stored and read.
 */
package com.duowan.mobile.basemedia.api.videouistate;

import app.channel.model.VideoUiStateHolder;
import app.mic.MicCardInfo;

import com.duowan.mobile.basemedia.watchlive.state.VideoUiDescription;
import com.duowan.mobile.basemedia.watchlive.state.VideoUiState;
import com.duowan.mobile.basemedia.watchlive.state.VideoUiStateUpdateInfo;
import com.yy.mobile.RxBus;
import com.yy.mobile.util.log.Logger;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoUiStateControlApi {

    private static final String TAG = "VideoUiStateControlApi";

    /**
     * Null means no interception, and shouldIntercept then emits false.
     */
    private VideoUiStateInterceptor interceptor;
    private boolean showAllaTorLoading = false;
    /**
     * Kept in insertion order. Duplicates are allowed, and removeShowLoadingCallback drops only
     * the first matching entry.
     */
    private List<VideoUiState2> loadingCallbacks = new ArrayList<>();
    /**
     * Pending states from every caller's builder calls gather here until the next commit.
     */
    private StateOp stateOp = new StateOp();

    private VideoUiStateControlApi() {
    }

    public static VideoUiStateControlApi getInstance() {
        return Holder.INSTANCE;
    }

    public void addShowLoadingCallback(VideoUiState2 showLoadingCallback) {
        Logger.d(TAG, "addShowLoadingCallback called with: callback = [" + showLoadingCallback + "]");
        loadingCallbacks.add(showLoadingCallback);
    }

    /**
     * With no callbacks the loop is skipped and the result is true. If callback A is active and B
     * is not, the result is false and B's state name is logged.
     */
    public boolean shouldShowLoading() {
        // Any registered callback can veto showing the loading view
        for (VideoUiState2 callback : loadingCallbacks) {
            if (!callback.isActive()) {
                Logger.d(TAG, "biz: %s intercept showLoading", new Object[]{callback.getStateName()});
                return false;
            }
        }
        return true;
    }

    /**
     * Example: loading().noMicCard().commit() posts one holder whose list is LOADING then
     * NO_MIC_CARD, in call order.
     */
    public void commit() {
        Logger.d(TAG, "commit: mStateOp:%s", new Object[]{stateOp});
        // An empty buffer posts nothing, so commit with no prior builder calls does nothing.
        if (stateOp.isEmpty()) {
            return;
        }
        // The posted StateOp gets its own list of the entries, so clearing the shared buffer
        // afterwards leaves the posted batch intact.
        StateOp stateOpHolder = new StateOp();
        stateOpHolder.replaceStates(stateOp.getStateList());
        RxBus.getDefault().post(new VideoUiStateHolder(stateOpHolder));
        stateOp.clear();
    }

    public boolean hasInterceptor() {
        return interceptor != null;
    }

    /**
     * Each builder method appends to the shared buffer and returns this, so calls chain until
     * commit.
     */
    public VideoUiStateControlApi noDescription() {
        VideoUiStateUpdateInfo state = new VideoUiStateUpdateInfo(VideoUiState.NO_DESCRIPTION);
        stateOp.addState(state);
        return this;
    }

    public VideoUiStateControlApi noLoading() {
        VideoUiStateUpdateInfo state = new VideoUiStateUpdateInfo(VideoUiState.NO_LOADING);
        stateOp.addState(state);
        return this;
    }

    public VideoUiStateControlApi noMicCard() {
        VideoUiStateUpdateInfo state = new VideoUiStateUpdateInfo(VideoUiState.NO_MIC_CARD);
        stateOp.addState(state);
        return this;
    }

    public VideoUiStateControlApi nothing() {
        VideoUiStateUpdateInfo state = new VideoUiStateUpdateInfo(VideoUiState.NOTHING);
        stateOp.addState(state);
        return this;
    }

    public void removeShowLoadingCallback(VideoUiState2 showLoadingCallback) {
        Logger.d(TAG, "removeShowLoadingCallback called with: callback = [" + showLoadingCallback + "]");
        // Removing a callback that was never added leaves the list unchanged.
        loadingCallbacks.remove(showLoadingCallback);
    }

    public void setShowAllaTorLoading(boolean showAllaTorLoading) {
        Logger.d(TAG, "setShowAllaTorLoading called showAllaTorLoading = [" + showAllaTorLoading + "]");
        this.showAllaTorLoading = showAllaTorLoading;
    }

    public void setVideoUiStateInterceptor(VideoUiStateInterceptor interceptor) {
        Logger.d(TAG, "setVideoUiStateInterceptor: interceptor：%s", new Object[]{interceptor});
        this.interceptor = interceptor;
    }

    /**
     * With no interceptor this emits a single false. Otherwise the interceptor's Observable is
     * returned as is, and it decides what is emitted and when.
     */
    public Observable<Boolean> shouldIntercept(VideoUiStateUpdateInfo info) {
        if (interceptor != null) {
            return interceptor.intercept(info);
        } else {
            Logger.d(TAG, "shouldIntercept: false");
            return Observable.just(false);
        }
    }

    /**
     * Unlike the flag-only states, DESCRIPTION and MIC_CARD entries carry a payload, which is set
     * on the update info before it is queued.
     */
    public VideoUiStateControlApi description(VideoUiDescription description) {
        VideoUiStateUpdateInfo state = new VideoUiStateUpdateInfo(VideoUiState.DESCRIPTION);
        state.setDescription(description);
        stateOp.addState(state);
        return this;
    }

    public boolean isShowAllaTorLoading() {
        return showAllaTorLoading;
    }

    public VideoUiStateControlApi loading() {
        VideoUiStateUpdateInfo state = new VideoUiStateUpdateInfo(VideoUiState.LOADING);
        stateOp.addState(state);
        return this;
    }

    public VideoUiStateControlApi micCard(MicCardInfo micCardInfo) {
        VideoUiStateUpdateInfo state = new VideoUiStateUpdateInfo(VideoUiState.MIC_CARD);
        state.setMicCardInfo(micCardInfo);
        stateOp.addState(state);
        return this;
    }

    private static final class Holder {
        private static final VideoUiStateControlApi INSTANCE = new VideoUiStateControlApi();
    }

}
