/*
 * Adds the older-template business rules on top of AbstractBizManager. Its onEventBind binds the
 * parent's VideoSwitchToAnchorEventProxy through super and then its own OldTemplateBizEventProxy,
 * so anchor switches arrive from both VideoSwitchToAnchorEvent and MicChannelUpdatedEvent. After
 * binding, view creation posts an audio-mode event when video is disabled; video list size changes
 * may close the mic and switch to audience mode; join progress and audio/video mode switches are
 * relayed to the callback.
 */
package com.duowan.mobile.basemedia.watchlive.biz;

import channelevent.JoinChannelProgressEvent;
import micevent.MicChannelUpdatedEvent;
import micevent.VideoAudioModeSwitchEvent;
import ServiceLocator2.ServiceLocator;
import fourgtips.FourGTipsConfig;
import videolistevent.VideoListSizeChangeEvent;

import android.view.View;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.EventBus;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.AudienceFlowApi;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.liveinfo.biz.parkour.FirstFrameEvent;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.videoenable.VideoEnableManager;
import com.yy.mobile.sdkwrapper.flowmanagement.internal.common.EventRegistry;
import com.yy.mobile.util.log.Logger;
import com.yy.peiwan.baseui.widget.toast.ToastUtil;
import com.garvato.core.ComponentProvider;
import com.garvato.core.melvetec.AudienceVideoElraRen;

/**
 * <p> 沿用老模板的业务实现
 */
public class OldTemplateBizManager extends AbstractBizManager {

    private static final String TAG = "OldTemplateBizManager";

    /**
     * Separate from the parent's private binder; both proxies stay bound at the same time.
     */
    private EventBinder eventBinder;

    public OldTemplateBizManager(BizManagerCallback callback) {
        super(callback);
    }

    @Override
    public void onViewCreated(View pLayout) {
        super.onViewCreated(pLayout);
        // Runs after super has bound the event proxies, so this manager's own
        // VideoAudioModeSwitchEvent subscription already exists when the event is posted.
        notifyAudioModeOnComponentCreated();
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
    }

    //==========Biz==========

    private void notifyAudioModeOnComponentCreated() {
        if (!VideoEnableManager.getInstance().isEnabled()) {
            Logger.info(TAG, "notifyAudioMode on component created");
            // Posted with enabled false, so onVideoAudioModeSwitch passes false to the callback
            // and skips the 4G tips step.
            EventBus.getDefault().post(new VideoAudioModeSwitchEvent(false));
        }
    }

    private void switchToAudienceModeIfMicUnsupported() {
        AudienceVideoElraRen streamFlowCompat = ComponentProvider.getComponent(AudienceVideoElraRen.class);
        // A missing AudienceVideoElraRen counts as not mobile live, so the mic check still
        // runs.
        boolean isMobileGame = streamFlowCompat != null && streamFlowCompat.isLoginUserMelveTec();
        // All three must hold to switch: the login user is not isLoginUserMelveTec, EventRegistry
        // reports mic support, and FirstFrameEvent marks the current game as mic-unsupported. For
        // example, a present component whose isLoginUserMelveTec returns true short-circuits to
        // the log-only branch.
        if (!isMobileGame && EventRegistry.getInstance().isMicSupported() && isCurrentGameMicUnsupported()) {
            Logger.info(TAG, "current game is not support mic, close mic");
            ToastUtil.show("该玩法不支持开麦");
            // Closes the mic, asks AudienceFlowApi to mix video, then tells the callback to switch
            // to audience mode, in that order.
            ChannelApi.Factory.get().closeMic();
            AudienceFlowApi.getInstance().setVideoNeedMixture(true);
            BizManagerCallback mCallback = callback;
            if (mCallback != null) {
                mCallback.onSwitchToAudienceMode();
            }
        } else {
            Logger.info(TAG, "no need to switch video mode");
        }
    }

    private boolean isCurrentGameMicUnsupported() {
        return FirstFrameEvent.INSTANCE.isMicUnsupported();
    }

    //==========Event==========

    @SuppressWarnings("unused")
    @BusEvent(sync = true)
    public void onJoinChannelProgress(JoinChannelProgressEvent event) {
        BizManagerCallback mCallback = callback;
        if (mCallback != null) {
            mCallback.onJoinChannelProgress();
        }
    }

    @SuppressWarnings("unused")
    @BusEvent
    public void onSwitchToAnchorMode(MicChannelUpdatedEvent event) {
        BizManagerCallback mCallback = callback;
        if (mCallback != null) {
            mCallback.onSwitchToAnchorMode();
        }
    }

    @SuppressWarnings("unused")
    @BusEvent
    public void onVideoAudioModeSwitch(VideoAudioModeSwitchEvent event) {
        BizManagerCallback mCallback = callback;
        if (mCallback != null) {
            mCallback.onVideoAudioModeSwitch(event.enabled);
        }
        // Only an enabled switch records the 4G tips as shown in FourGTipsConfig; a disabled one
        // leaves it untouched.
        if (event.enabled) {
            FourGTipsConfig fourGTipsConfig = ServiceLocator.get(FourGTipsConfig.class);
            fourGTipsConfig.setHasShow4gTips();
        }
    }

    @SuppressWarnings("unused")
    @BusEvent
    public void onVideoListSizeChange(VideoListSizeChangeEvent event) {
        // Every change in video list size re-runs the mic check, so the toast and mic close can
        // happen again on a later change.
        switchToAudienceModeIfMicUnsupported();
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        if (eventBinder == null) {
            eventBinder = new OldTemplateBizEventProxy();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }
}
