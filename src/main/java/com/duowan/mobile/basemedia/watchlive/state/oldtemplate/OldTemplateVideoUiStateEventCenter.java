/*
 * Turns playback status, bus events and upstream state holders into VideoUiStateUpdateInfo updates
 * for the callback held by the base class. The events cover stream arrival or loss, connectivity
 * edges, audio/video switches, leaving a channel and mic card queries. The inherited mIsLoading
 * flag records whether a LOADING state is showing. It blocks the mic card at init and drops
 * NO_VIDEO descriptions while set. Two Rx timers run on the main thread: one hides a no-stream
 * loading after 5 seconds, the other runs the mic card fallback in setNoVideoStreamInfo. Each
 * timer is disposed before it is replaced and again in release. init decides the initial loading
 * and mic card before super.init, and onEventBind attaches the @BusEvent handlers through a proxy.
 */
package com.duowan.mobile.basemedia.watchlive.state.oldtemplate;

import app.channel.model.TripleIdList;
import app.channel.model.VideoUiStateHolder;

import app.live.network.MicCardService;
import app.mic.MicCardInfo;

import channelevent.LeaveChannelClearEvent;
import micevent.VideoAudioModeSwitchEvent;

import videoevent.HasVideoStreamEvent;
import streamevent.NoVideoStreamEvent;

import playinfo.PlayInfo;

import connectivity.ConnectivityChangeEvent;

import ServiceLocator2.ServiceLocator;

import android.widget.ImageView;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.lianmai.LianMaiStateChangeApi;
import com.duowan.mobile.basemedia.api.videouistate.StateOp;
import com.duowan.mobile.basemedia.watchlive.state.AbstractVideoUiStateEventCenter;
import com.duowan.mobile.basemedia.watchlive.state.VideoUiDescription;
import com.duowan.mobile.basemedia.watchlive.state.VideoUiState;
import com.duowan.mobile.basemedia.watchlive.state.VideoUiStateCallback;
import com.duowan.mobile.basemedia.watchlive.state.VideoUiStateUpdateInfo;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.playstatus.PlayStatusManager;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.elraren.ElraRenManager;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.videoenable.VideoEnableManager;
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatus;
import com.yy.mobile.sdkwrapper.flowmanagement.internal.audience.nolive.NoLiveManager;
import com.yy.mobile.sdkwrapper.flowmanagement.internal.audience.nolive.VideoState;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.bratevik.api.utils.FP;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import tv.athena.live.streambase.utils.NetworkUtils;

public class OldTemplateVideoUiStateEventCenter extends AbstractVideoUiStateEventCenter {

    private static final String TAG = "OldTemplateVideoUiStateEventCenter";

    /**
     * Created on the first onEventBind and reused for later binds. unBindEvent is called on the
     * same instance.
     */
    private EventBinder mEventBinder;
    /**
     * Pending 5-second timer started by onNoVideoStreamNotify. A play-status LOADING disposes it
     * so its NO_LOADING cannot hide the new loading.
     */
    private Disposable mNoLiveLoadingDisposable;
    /**
     * Pending timer from tryToShowMicCard. Play-status LOADING and PLAYING dispose it so a late
     * fallback does not cover the video UI.
     */
    private Disposable mNoLiveShowMicDisposable;

    public OldTemplateVideoUiStateEventCenter(VideoUiStateCallback uiStateCallback) {
        super(uiStateCallback);
    }

    /**
     * Looks up MicCardService through ServiceLocator on every call, so each caller sees the URL
     * current at that moment.
     */
    private String getMicCardUrl() {
        MicCardService micCardService = ServiceLocator.getService(MicCardService.class);
        return micCardService.getMicCardUrl();
    }

    private boolean hasMicCardUrl() {
        return !FP.empty(getMicCardUrl());
    }

    /**
     * True only when a current channel exists and its mode is MicQueue_Mode. With no channel info
     * it logs a null mode and returns false.
     */
    private boolean isSyriRelMode() {
        ChannelInfo channelInfo = ChannelApi.Factory.get().getCurrentChannelInfo();
        ChannelInfo.ChannelMode mode = null;
        if (channelInfo != null) {
            mode = channelInfo.channelMode;
        }
        Logger.debug(TAG, "isSyriRelMode: mode:%s", mode);
        return channelInfo != null && ChannelInfo.ChannelMode.MicQueue_Mode.equals(channelInfo.channelMode);
    }

    /**
     * When this returns true, both the loading on play status and the mic card fallback are
     * skipped.
     */
    private boolean isMeAsLinkUser() {
        return LianMaiStateChangeApi.getInstance().isLianMaiSecond();
    }

    /**
     * Reached only on a transition out of NetworkUnavailable; see onConnectivityChange.
     */
    private void onNetworkAvailable() {
        Logger.info(TAG, "onNetworkAvailable called");
        if (mUiStateCallback != null) {
            showDescription(VideoUiDescription.Type.HAS_NET);
        }
    }

    /**
     * Reached only on a transition into NetworkUnavailable.
     */
    private void onNetworkNotAvailable() {
        Logger.info(TAG, "onNetworkNotAvailable called");
        if (mUiStateCallback != null) {
            showDescription(VideoUiDescription.Type.NO_NET);
        }
    }

    /**
     * Picks the no-video UI in a fixed order. Nothing happens in Free_Mode while In_Channel, or
     * when video is enabled and streams exist. Otherwise it shows the mic card if a URL exists, a
     * NO_VIDEO description if NoLiveManager reports no live, or else AUDIO_MODE. Example: audio
     * mode, no URL, broadcaster live → AUDIO_MODE.
     */
    private void setNoVideoStreamInfo() {
        if (ChannelApi.Factory.get().getChannelState() == ChannelState.In_Channel
                && ChannelApi.Factory.get().getCurrentChannelInfo().channelMode == ChannelInfo.ChannelMode.Free_Mode) {
            Logger.info(TAG, "setNoVideoStreamInfo: free mode");
            return;
        }

        // An enabled video with at least one listed stream will render, so neither the mic card
        // nor a description is sent over it.
        if (VideoEnableManager.getInstance().isVideoEnable() &&
                ElraRenManager.getInstance().getVideoStreamListSize() > 0) {
            Logger.warn(TAG, "ignore show mic card, channel has video stream");
            return;
        }

        if (mUiStateCallback == null) {
            Logger.info(TAG, "setNoVideoStreamInfo: null mUiStateCallback");
            return;
        }

        if (hasMicCardUrl()) {
            Logger.info(TAG, "setNoVideoStreamInfo, show mic card");
            showMicCard();
        } else {
            VideoUiDescription.Type type;

            if (NoLiveManager.getInstance().isCurrentNoLive()) {
                Logger.info(TAG, "setNoVideoStreamInfo, show no video image");
                type = VideoUiDescription.Type.NO_VIDEO;
            } else {
                Logger.info(TAG, "setNoVideoStreamInfo, show AUDIO_MODE");
                type = VideoUiDescription.Type.AUDIO_MODE;
            }

            showDescription(type);
        }
    }

    /**
     * Loading shows at init only when all four checks pass: video enabled, not the second lianmai
     * user, NoLiveManager not in NO_VIDEO, and nothing playing. Example: audio mode makes
     * isVideoEnable false, so the result is false whatever the rest.
     */
    private boolean shouldShowLoadingOnInit() {
        boolean isVideoEnable = VideoEnableManager.getInstance().isVideoEnable();
        boolean isMeAsLinkUser = isMeAsLinkUser();
        boolean isCureentNoLive = NoLiveManager.getInstance().getVideoState() == VideoState.NO_VIDEO;
        boolean noVideoPlaying = !PlayStatusManager.getInstance().hasVideoPlaying();
        boolean showLoading = isVideoEnable && !isMeAsLinkUser && !isCureentNoLive && noVideoPlaying;
        Logger.debug(TAG, "showLoadingOnInit: showLoading=%b, isVideoEnable=%b, isMeAsLinkUser=%b, " +
                        "isCureentNoLive=%b, " +
                        "noVideoPlaying: %b",
                showLoading, isVideoEnable, isMeAsLinkUser, isCureentNoLive, noVideoPlaying);
        return showLoading;
    }

    /**
     * Wraps the type in a DESCRIPTION update. Nothing is sent while the callback is null.
     */
    private void showDescription(VideoUiDescription.Type type) {
        if (mUiStateCallback != null) {
            VideoUiStateUpdateInfo updateInfo =
                    new VideoUiStateUpdateInfo(VideoUiState.DESCRIPTION);
            VideoUiDescription description = new VideoUiDescription(type);
            updateInfo.setDescription(description);
            mUiStateCallback.onUpdateVideoUiState(updateInfo);
        }
    }

    /**
     * mIsLoading is set before LOADING is sent. showMicCardIfNoVideo, which init calls next, then
     * sees it and skips the mic card.
     */
    private void showLoadingOnInit() {
        if (mUiStateCallback != null) {
            if (shouldShowLoadingOnInit()) {
                Logger.info(TAG, "showLoadingOnInit: show loading on Init");
                mIsLoading = true;
                mUiStateCallback.onUpdateVideoUiState(new VideoUiStateUpdateInfo(VideoUiState.LOADING));
            }
        }
    }

    /**
     * Reads the URL again instead of reusing the one hasMicCardUrl checked, and asks for
     * FIT_CENTER scaling.
     */
    private void showMicCard() {
        if (mUiStateCallback != null) {
            VideoUiStateUpdateInfo updateInfo = new VideoUiStateUpdateInfo(VideoUiState.MIC_CARD);
            MicCardInfo cardInfo = new MicCardInfo(getMicCardUrl(), ImageView.ScaleType.FIT_CENTER);
            updateInfo.setMicCardInfo(cardInfo);
            mUiStateCallback.onUpdateVideoUiState(updateInfo);
        }
    }

    /**
     * Starts the fallback with no delay, but only when not loading and either NoLiveManager is in
     * NO_VIDEO or video is disabled. Example: audio mode with mIsLoading false →
     * tryToShowMicCard(0).
     */
    private void showMicCardIfNoVideo() {
        boolean isCurrentNoLive = NoLiveManager.getInstance().getVideoState() == VideoState.NO_VIDEO;
        Logger.debug(TAG, "showMicCardIfNoVideo mIsLoading:%b, isCurrentNoLive:%b", mIsLoading, isCurrentNoLive);
        //if no video state or in audio mode
        if ((isCurrentNoLive || !VideoEnableManager.getInstance().isVideoEnable()) && !mIsLoading) {
            tryToShowMicCard(0);
        }
    }

    /**
     * Disposing the old timer first means repeated calls keep only the latest delay. Even a 0
     * delay is posted to the main thread rather than run inline. setNoVideoStreamInfo rechecks the
     * channel and stream state when the timer fires, not when it was scheduled.
     */
    private void tryToShowMicCard(long delay) {
        if (isMeAsLinkUser()) {
            Logger.info(TAG, "me as link user, ignore show mic card");
            return;
        }
        Logger.debug(TAG, "tryToShowMicCard called with delay: %d", delay);

        RxUtils.dispose(mNoLiveShowMicDisposable);
        mNoLiveShowMicDisposable = Observable.timer(delay, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long timeoutSec) {
                        Logger.info(TAG, "tryToShowMicCard delay accept");
                        // Marks the timer as finished before the fallback runs.
                        RxUtils.dispose(mNoLiveShowMicDisposable);
                        setNoVideoStreamInfo();
                    }
                }, RxUtils.createErrorConsumer("tryToShowMicCard"));
    }

    /**
     * LOADING clears the mic card and description and shows loading, but only in video mode and
     * not as the second lianmai user. PLAYING resets to NOTHING, clears mIsLoading and cancels the
     * mic card timer. STOP only logs in both of its branches.
     */
    @Override
    protected void handleOnPlayStatusChange(PlayInfo playInfo, VideoPlayStatus videoPlayStatus) {
        Logger.debug(TAG, "handleOnPlayStatusChange: videoPlayStatus:%s, playInfo:%s", videoPlayStatus, playInfo);
        if (mUiStateCallback != null) {
            if (videoPlayStatus == VideoPlayStatus.LOADING) {
                //如果本次loading正在执行中，添加无视频流loading本次loading要清空掉再执行
                if (mNoLiveLoadingDisposable != null && !mNoLiveLoadingDisposable.isDisposed()) {
                    mNoLiveLoadingDisposable.dispose();
                }
                // The no-stream hide timer was already cancelled above. As the second lianmai
                // user, no loading is shown and that timer's NO_LOADING will no longer come.
                if (isMeAsLinkUser()) {
                    Logger.info(TAG, "on play loading, isMeAsLinkUser, do nothing");
                } else {
                    //not in audio mode
                    if (VideoEnableManager.getInstance().isVideoEnable()) {
                        // Mic card and description are cleared first. Then mIsLoading is set
                        // before LOADING is sent, so NO_VIDEO descriptions arriving through
                        // onVideoUiStateChange are dropped from here on.
                        mUiStateCallback.onUpdateVideoUiState(new VideoUiStateUpdateInfo(VideoUiState.NO_MIC_CARD));
                        mUiStateCallback.onUpdateVideoUiState(new VideoUiStateUpdateInfo(VideoUiState.NO_DESCRIPTION));
                        mIsLoading = true;
                        mUiStateCallback.onUpdateVideoUiState(new VideoUiStateUpdateInfo(VideoUiState.LOADING));
                        // Cancels a pending fallback so it cannot put the mic card over this
                        // loading.
                        RxUtils.dispose(mNoLiveShowMicDisposable);
                    } else {
                        Logger.info(TAG, "handleOnPlayStatusChange: video not enable, ignore loading");
                    }
                }
            } else if (videoPlayStatus == VideoPlayStatus.PLAYING) {
                mIsLoading = false;
                mUiStateCallback.onUpdateVideoUiState(new VideoUiStateUpdateInfo(VideoUiState.NOTHING));
                RxUtils.dispose(mNoLiveShowMicDisposable);
            } else if (videoPlayStatus == VideoPlayStatus.STOP) {
                if (playInfo.micType == 1 && playInfo.isSecondMic) {
                    Logger.info(TAG, "on play stop, is second mic, do nothing!");
                } else {
                    Logger.info(TAG, "ignore onStop");
                }
            }
        } else {
            Logger.info(TAG, "handleOnPlayStatusChange: null mUiStateCallback");
        }
    }

    @BusEvent
    public void hasVideoStreamNotify(HasVideoStreamEvent event) {
        // In audio mode a new stream still leads to the immediate fallback. The stream check in
        // setNoVideoStreamInfo needs video enabled, so it shows the mic card or a description.
        if (!VideoEnableManager.getInstance().isVideoEnable()) {
            Logger.info(TAG, "hasVideoStreamNotify called, current is audio mode, show mic card");
            tryToShowMicCard(0);
            return;
        }

        Logger.info(TAG, "hasVideoStreamNotify called with: event = [" + event + "]");
        // In video mode the new stream takes over the area, so mic card and description are
        // cleared. Loading is left to the play-status handler.
        if (mUiStateCallback != null) {
            mUiStateCallback.onUpdateVideoUiState(new VideoUiStateUpdateInfo(VideoUiState.NO_MIC_CARD));
            mUiStateCallback.onUpdateVideoUiState(new VideoUiStateUpdateInfo(VideoUiState.NO_DESCRIPTION));
        }
    }

    @Override
    public void init() {
        Logger.info(TAG, "init() called");
        // Order matters: loading is decided first so the mic card check sees mIsLoading, and
        // super.init runs last.
        showLoadingOnInit();
        showMicCardIfNoVideo();
        super.init();
    }

    @BusEvent
    public void onConnectivityChange(ConnectivityChangeEvent eventArgs) {
        NetworkUtils.ConnectivityState previousState = eventArgs.getPreviousState();
        NetworkUtils.ConnectivityState currentState = eventArgs.getCurrentState();
        Logger.info(TAG, "onConnectivityChange previousState = " + previousState + ", currentState = " + currentState);
        // Only edges act. Any state → NetworkUnavailable shows NO_NET, and NetworkUnavailable →
        // any other state shows HAS_NET. Changes between two available states do nothing.
        if (previousState != NetworkUtils.ConnectivityState.NetworkUnavailable &&
                currentState == NetworkUtils.ConnectivityState.NetworkUnavailable) {
            onNetworkNotAvailable();
        } else if (previousState == NetworkUtils.ConnectivityState.NetworkUnavailable &&
                currentState != NetworkUtils.ConnectivityState.NetworkUnavailable) {
            onNetworkAvailable();
        }
    }

    @Override
    public void onEventBind() {
        // The base bindings run before this class's bus handlers are attached.
        super.onEventBind();
        if (mEventBinder == null) {
            mEventBinder = new OldTemplateVideoUiStateEventProxy();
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

    @BusEvent
    public void onLeaveChannelClear(LeaveChannelClearEvent eventArgs) {
        Logger.info(TAG, "onLeaveChannelClear called with: eventArgs = [" + eventArgs + "]");
        // Clears mic card and description only. mIsLoading and both timers are left as they are.
        if (mUiStateCallback != null) {
            mUiStateCallback.onUpdateVideoUiState(new VideoUiStateUpdateInfo(VideoUiState.NO_MIC_CARD));
            mUiStateCallback.onUpdateVideoUiState(new VideoUiStateUpdateInfo(VideoUiState.NO_DESCRIPTION));
        }
    }

    @BusEvent(sync = true)
    public void onNoVideoStreamNotify(NoVideoStreamEvent noVideoStreamEventArgs) {
        Logger.info(TAG, "onNoVideoStreamNotify called");
        // Stops here when no callback is set, so no timer is scheduled either.
        if (mUiStateCallback == null) {
            Logger.info(TAG, "onNoVideoStreamNotify: null mUiStateCallback");
            return;
        }

        // Outside MicQueue_Mode the loading is hidden at once and no mic card fallback is
        // scheduled.
        if (!isSyriRelMode()) {
            mIsLoading = false;
            mUiStateCallback.onUpdateVideoUiState(new VideoUiStateUpdateInfo(VideoUiState.NO_LOADING));
            Logger.info(TAG, "onNoVideoStreamNotify, is not mic queue mode, hide loading");
            return;
        }

        // In MicQueue_Mode the loading shows for up to 5 seconds. The hide timer and the mic card
        // fallback both use 5000 ms. With no new stream by then, the loading hides and the card or
        // a description follows.
        mIsLoading = true;
        mUiStateCallback.onUpdateVideoUiState(new VideoUiStateUpdateInfo(VideoUiState.LOADING));
        RxUtils.dispose(mNoLiveLoadingDisposable);
        // hide the loading again after 5 seconds if it is still pending
        mNoLiveLoadingDisposable = Observable.timer(5000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long timeoutSec) {
                        Logger.info(TAG, "onNoVideoStreamNotify: accept");
                        // The hide runs only while this timer is still the live one. It then
                        // disposes itself so later checks see it as finished.
                        if (mUiStateCallback != null && mNoLiveLoadingDisposable != null
                                && !mNoLiveLoadingDisposable.isDisposed()) {
                            mIsLoading = false;
                            mUiStateCallback.onUpdateVideoUiState(new VideoUiStateUpdateInfo(VideoUiState.NO_LOADING));
                            mNoLiveLoadingDisposable.dispose();
                        }
                    }
                }, RxUtils.createErrorConsumer(TAG));
        // tryToShowMicCard returns early for the second lianmai user, so only the loading hide
        // happens in that case.
        tryToShowMicCard(5000);
    }

    @BusEvent
    public void onQueryMicCard(TripleIdList queryList) {
        Logger.info(TAG, "onQueryMicCard");
        // Acts only while In_Channel, reusing the same not-loading and no-video checks that init
        // applies.
        if (ChannelState.In_Channel.equals(ChannelApi.Factory.get().getChannelState())) {
            showMicCardIfNoVideo();
        }
    }

    /**
     * 音频模式切换视频模式
     */
    @BusEvent
    public void onVideoAudioModeSwitch(VideoAudioModeSwitchEvent videoAudioModeSwitchEvent) {
        // Only the switch to audio mode acts: mic card if a URL exists, else a NO_VIDEO or
        // AUDIO_MODE description. It skips the Free_Mode and stream checks of
        // setNoVideoStreamInfo, and switching to video sends nothing here.
        Logger.info(TAG, "onVideoAudioModeSwitch called with: event = [" + videoAudioModeSwitchEvent + "]");
        if (mUiStateCallback == null) {
            Logger.info(TAG, "onVideoAudioModeSwitch: null mUiStateCallback");
            return;
        }

        if (!videoAudioModeSwitchEvent.isVideoEnable) {
            if (hasMicCardUrl()) {
                showMicCard();
            } else {
                VideoUiDescription.Type descriptionType = NoLiveManager.getInstance().isCurrentNoLive()
                        ? VideoUiDescription.Type.NO_VIDEO : VideoUiDescription.Type.AUDIO_MODE;
                showDescription(descriptionType);
            }
        }
    }

    @Override
    public void onVideoUiStateChange(VideoUiStateHolder state) {
        // Forwards each update of the holder's StateOp in list order. Only NO_VIDEO descriptions
        // are dropped, and only while mIsLoading is set, so a running loading is not replaced by
        // the no-video message. A null or empty op sends nothing.
        Logger.debug(TAG, "onVideoUiStateChange: op:%s", state.getState());
        if (mUiStateCallback != null) {
            StateOp op = state.getState();
            if (op == null || op.isEmpty()) {
                return;
            }

            for (VideoUiStateUpdateInfo updateInfo : op.getStateList()) {
                if (updateInfo != null && updateInfo.getDescription() != null &&
                        updateInfo.getDescription().getType() == VideoUiDescription.Type.NO_VIDEO && mIsLoading) {
                    Logger.debug(TAG, "onVideoUiStateChange: ignore change while loading, updateInfo:%s", updateInfo);
                } else {
                    mUiStateCallback.onUpdateVideoUiState(updateInfo);
                }
            }
        } else {
            Logger.info(TAG, "onVideoUiStateChange: null mUiStateCallback");
        }
    }

    @Override
    public void release() {
        Logger.info(TAG, "release() called");
        // Both timers are disposed after super.release, so no delayed NO_LOADING or mic card
        // fallback fires afterwards.
        super.release();
        RxUtils.dispose(mNoLiveLoadingDisposable);
        RxUtils.dispose(mNoLiveShowMicDisposable);
    }
}
