/*
 * Builds and runs the live-video area of a channel screen. It inflates the layout and picks a
 * video controller: a reused preloaded one, an audience one or an anchor (open-mic) one. It then
 * wires in the state, biz, video-enable and overlay controllers, and reacts to lifecycle calls,
 * bus events and callbacks. When the channel template id is "0", most entry points return early
 * and the video parts are not built in onCreateView. A later TemplateIdUpdateEvent builds them
 * because videoCreated is still false. The controller is rebuilt whenever the mic state or role no
 * longer matches its type.
 */
package com.duowan.mobile.basemedia.watchlive;

import firstframe.FirstFrameEvent;

import app.live.event.TemplateHolder;

import app.live.event.VideoAudioEnableEvent;

import app.live.template.TemplateIdUpdateEvent;

import app.allator.anim.AllaTorAnimHandler;


import app.live.statistic.LiveStatisticsCallback;

import app.melvetec.channel.MelveTecChannelController;

import channelaudio.AudioConfig;

import liveapi.ApiHolder;

import gameutil.GameTemplateUtils;

import com.garvato.core.floatwatchlive.RestartEvent;

import perf.PerfTimer;

import ServiceLocator2.ServiceLocator;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.utils.EntLivePluginUtils;
import com.duowan.mobile.basemedia.utils.RateLayout;
import com.duowan.mobile.basemedia.watchlive.biz.AbstractBizManager;
import com.duowan.mobile.basemedia.watchlive.biz.BizManagerCallback;
import com.duowan.mobile.basemedia.watchlive.biz.OldTemplateBizManager;
import com.duowan.mobile.basemedia.watchlive.controller.AnchorModeVideoViewController;
import com.duowan.mobile.basemedia.watchlive.controller.AudienceVideoViewController;
import com.duowan.mobile.basemedia.watchlive.controller.VideoController;
import com.duowan.mobile.basemedia.watchlive.general.ChannelSpeaker;
import com.duowan.mobile.basemedia.watchlive.daltezo.layoutparser.LayoutParserBase;
import com.duowan.mobile.basemedia.watchlive.daltezo.layoutparser.LayoutParserRegistry;
import com.duowan.mobile.basemedia.watchlive.newslide.preload.layout.PreloadVideoContainer;
import com.duowan.mobile.basemedia.watchlive.newslide.preloadvideo.PreloadVideoChangeConfigUtils;
import com.duowan.mobile.basemedia.watchlive.newslide.preloadvideo.PreloadVideoController;
import com.duowan.mobile.basemedia.watchlive.state.VideoUiStateController;
import com.duowan.mobile.basemedia.watchlive.videoenable.VideoBackgroundManager;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.zalvanix.statistics.VideoTraceApi;
import com.yy.mobile.basemedia.basemediadeversityapi.api.MediaEventApi;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.videoenable.VideoEnableManager;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audio.AudioManager;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.ComponentProvider;

import java.util.List;

/**
 * Acts as the callback for the biz manager and for videoEnableController, which both drive the
 * video controller through the overridden methods below.
 */
public class WatchLiveComponent extends Component implements BizManagerCallback, VideoBackgroundManager.OnVideoEnableListener {
    private static final String TAG = "WatchLiveComponent";
    public static final String TEMPLATE_KEY = "template";
    private ViewGroup rootView;
    protected FrameLayout videoContainer;
    protected VideoController videoController;
    protected RateLayout rateLayout;
    private VideoUiStateController stateController;
    private AbstractBizManager bizController;
    /**
     * Created with this component as its listener, so it calls back into onSetVideoEnable.
     */
    private VideoBackgroundManager videoEnableController = new VideoBackgroundManager(this);
    /**
     * Defaults to 1000 when no "template" argument is given, and is handed to
     * VideoUiStateController when the state controller is built.
     */
    private int templateType = 1000;
    private EventBinder eventBinder;
    private VideoOverLayController overlayController = new VideoOverLayController();
    /**
     * Set only at the end of a successful createVideoComponent and never cleared, so
     * onTemplateIdUpdate builds the video parts at most once after onCreateView skipped them.
     */
    private boolean videoCreated = false;
    /**
     * Both times are reset to 0 each time createVideoViewController builds or reuses a controller.
     */
    private long lastFrameTime = 0;
    private long lastResumeTime = 0;
    /**
     * Holds the template id from the previous TemplateIdUpdateEvent; it stays null until the first
     * event, so the first event never triggers refreshLayout.
     */
    private String lastTemplateId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        long time = System.currentTimeMillis();
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_watch_live, container, false);
        Logger.info(TAG, "inflate view time2 = " + (System.currentTimeMillis() - time));
        videoContainer = rootView.findViewById(R.id.fl_video_container);
        rateLayout = rootView.findViewById(R.id.rl_watch_live_component_root);
        // A template id of "0" skips the video parts entirely, and onTemplateIdUpdate can create
        // them later.
        if (isNewGeneralHit()) {
            Logger.info(TAG, "new genera hit, ignore create WatchLiveComponent");
        } else {
            createVideoComponent(rootView);
            PreloadVideoController preloadVideoController = ServiceLocator.get(PreloadVideoController.class);
            // onComponentLoad(0) is also called from onFirstFrameSeeNotify; here it runs at once
            // when the preload controller already reports a first frame.
            if (preloadVideoController.isFirstFrame()) {
                onComponentLoad(0);
            }
            // Runs after createVideoComponent, which may already have taken over the preloaded
            // controller in createVideoViewController.
            releasePreloadVideo();
        }

        return rootView;
    }

    private void releasePreloadVideo() {
        // The release is keyed by the activity's hashCode, the same key onDestroyView uses when it
        // calls this again.
        if (getActivity() != null && PreloadVideoChangeConfigUtils.INSTANCE.isSupported()) {
            PreloadVideoController preloadVideoController = ServiceLocator.get(PreloadVideoController.class);
            preloadVideoController.release(getActivity().hashCode());
        }
    }

    /**
     * The order matters: the video controller is built first, then the state controller and biz
     * manager on child containers of the root, then video enable and the overlay. A null container
     * returns before videoCreated is set, so a later template update can retry.
     */
    private void createVideoComponent(View container) {
        if(container == null){
            Logger.error(TAG,"createVideoComponent failed, container is null");
            return;
        }
        initVideoController();
        VideoTraceApi.getInstance().startTrace();
        rateLayout.setEnable(false);
        initStateController(container.findViewById(R.id.fl_video_state_container));
        initBizController();
        bizController.onViewCreated(container);
        videoEnableController.init();
        Logger.info(TAG, "mVideoOverLayController test");
        overlayController.onCreate(container.findViewById(R.id.fl_video_overlay_container));
        videoCreated = true;
    }

    private int getOrientation() {
        return getResources().getConfiguration().orientation;
    }

    private void initBizController() {
        bizController = createBizController();
    }

    /**
     * This is a subclass hook; the default passes this component as the BizManagerCallback.
     */
    protected AbstractBizManager createBizController() {
        return new OldTemplateBizManager(this);
    }


    private void initStateController(ViewGroup container) {
        stateController = new VideoUiStateController(getActivity(), container, this.templateType);
    }

    private void initVideoController() {
        videoController = createVideoViewController();
    }

    private boolean isGameTemplate() {

        // The template id and the joining top sid together decide whether GameTemplateUtils treats
        // the channel as a game template.
        String templateId = ChannelApi.Factory.get().getTemplateId();
        long topSid = ChannelApi.Factory.get().getJoiningTopSid();
        Logger.debug(TAG, "isGameTemplate: false, " + templateId + ", " + topSid);

        return GameTemplateUtils.INSTANCE.isGameTemplateId(templateId, topSid);
    }

    /**
     * Returns true only for a template id equal to "0", and a null id counts as false. A hit also
     * sets the shared ChannelSpeaker.isNewGeneralHit flag to true, and nothing here clears it.
     */
    private boolean isNewGeneralHit() {
        String templateId = ChannelApi.Factory.get().getTemplateId();

        boolean isGeneral = false;
        if (templateId != null) {
            isGeneral = templateId.equals("0");
            if (isGeneral) {
                Logger.info(TAG, "isNewGeneralHit");
                ChannelSpeaker.isNewGeneralHit = true;
                return true;
            }
        }

        return false;
    }

    private boolean needToRecreateVideoViewController() {
        VideoController current = videoController;
        boolean hasOpenMic = ChannelApi.Factory.get().isOpenMic();
        // The result is false only for open mic with an anchor controller or closed mic with an
        // audience controller. Any other combination, including a null controller, gives true; for
        // example, an open mic with an audience controller returns true.
        boolean needToReCreate = (!(hasOpenMic && current instanceof AnchorModeVideoViewController) && !(!hasOpenMic && current instanceof AudienceVideoViewController));
        Logger.infoFormat(TAG, "needToRecreateVideoViewController called, needToReCreate: %b, hasOpenMic: %b, mVideoViewController: %s", needToReCreate, hasOpenMic, videoController);

        return needToReCreate;

    }

    private void recreateVideoViewController() {
        // The old controller's view is removed and the controller released before the replacement
        // is built into the same videoContainer.
        if (videoController != null) {
            videoController.removeVideoView();
            videoController.release();
        }
        videoController = createVideoViewController();
    }

    private void switchVideoRoleMode(boolean isToAnchor) {
        Logger.infoFormat(TAG, "switchVideoRoleMode, toAnchor: %b, videoController: %s", isToAnchor, videoController);
        VideoController current = videoController;
        // The call does nothing when the controller already matches the requested role, so
        // repeated switch callbacks do not rebuild it.
        if ((isToAnchor && current instanceof AnchorModeVideoViewController) || (!isToAnchor && current instanceof AudienceVideoViewController)) {
            Logger.warn(TAG, "switchVideoRoleMode ignored, already expected VideoViewController");
            return;
        }
        recreateVideoViewController();
    }

    /**
     * A null ChannelApi leaves both flags false and falls to the audience path. With the mic
     * closed and mixed video allowed, the preloaded controller is reused when its parent view is
     * shown; otherwise a new audience controller is built. Otherwise an anchor controller is built
     * with the current orientation and parsers from the app layout registry.
     */
    protected VideoController createVideoViewController() {
        ChannelApi api = ChannelApi.Factory.get();
        boolean hasOpenMic = false, useNonMixVideo = false;
        if (api != null) {
            hasOpenMic = api.isOpenMic();
            useNonMixVideo = api.shouldUseNonMixVideo();
        } else {
            Logger.error(TAG, "createVideoViewController: null channelLinkCore");
        }
        Logger.infoFormat(TAG, "createVideoViewController: hasOpenMic:%b, shouldUseNonMixVideo: %b", hasOpenMic, useNonMixVideo);
        VideoController videoViewController;
        // This stays false unless the preloaded controller is reused, and in that case the
        // animation handler is not set up on videoContainer.
        boolean ifRelevance = false;
        if (!hasOpenMic && !useNonMixVideo) {
            VideoController controller = ServiceLocator.get(PreloadVideoController.class).getVideoController();
            if (controller != null && controller.getVideoParent() != null && controller.getVideoParent().isShown()) {
                Logger.info(TAG, " setIPreloadVideoCore");
                videoViewController = ServiceLocator.get(PreloadVideoController.class).getVideoController();
                ifRelevance = true;
            } else {
                List<LayoutParserBase> parsers = LayoutParserRegistry.getParsers();
                videoViewController = new AudienceVideoViewController(videoContainer, parsers, false);
            }
        } else {
            List<LayoutParserBase> parsers = app.layout.registry.LayoutParserRegistry.createParsers();
            videoViewController = new AnchorModeVideoViewController(videoContainer, this.getResources().getConfiguration().orientation, parsers);
        }

        lastFrameTime = 0;
        lastResumeTime = 0;
        if (!ifRelevance) {
            // The handler is keyed by videoContainer's hashCode, matching the release in
            // onDestroyView.
            AllaTorAnimHandler.INSTANCE.init(videoContainer, videoContainer.hashCode());
        }
        return videoViewController;
    }


    @BusEvent(sync = true)
    public void onBaseViewingChangeScene(TemplateHolder event) {
        Logger.info(TAG, "onBaseViewingChangeScene, mVideoViewController release");
        if (videoController != null) {
            videoController.release();
        }
    }

    @BusEvent(busName = "FlowRxBus", busType = 1, sync = true)
    public void onFirstFrameSeeNotify(FirstFrameEvent event){

        // When this returns early, the overlay update and the statistics callback are skipped too.
        if (isNewGeneralHit()) {
            return;
        }

        // The cost is the time from the event's timestamp to now, in milliseconds.
        long time = System.currentTimeMillis() - event.time;
        Logger.infoFormat(TAG, "onFirstFrameSeeNotify costTime = %d", time);
        onComponentLoad(0);
        MediaEventApi mediaEventApi = ServiceLocator.get(MediaEventApi.class);
        if (mediaEventApi != null) {
            mediaEventApi.notifyEvent(3, null);
        }
        overlayController.onUpdate();
        if (ComponentProvider.get(LiveStatisticsCallback.class)!= null){
            ((LiveStatisticsCallback)ComponentProvider.get(LiveStatisticsCallback.class)).onFirstFrame();
        }
    }

    @BusEvent
    public void onTemplateIdUpdate(TemplateIdUpdateEvent event) {
        // This builds the video parts only if onCreateView skipped them because of a "0" template
        // id.
        if (!videoCreated) {
            Logger.infoFormat(TAG, "onTemplateIdUpdate event: %s, recreate component", event);
            createVideoComponent(rootView);
        }
        // The layout refreshes only on a real change: a previous "a" followed by "b" refreshes,
        // while a first event with lastTemplateId null only records the id.
        if (lastTemplateId != null && !StringUtils2.equal(lastTemplateId, event.component1())) {
            if (videoController != null) {
                Logger.infoFormat(TAG, "refreshLayout on template id change, old: %s, new: %s", lastTemplateId, event.component1());
                videoController.refreshLayout();
            }
        }
        lastTemplateId = event.component1();
    }

    @BusEvent
    public void onVideoAudioEnableEvent(VideoAudioEnableEvent event) {

        if (isNewGeneralHit()) {
            return;
        }

        Logger.infoFormat(TAG, "onVideoAudioEnableEvent: event:%s", event);
        // Audio follows the event even without a video controller, but the global and
        // per-controller video flags are set only when a controller exists.
        if (event.getEnableAudio()) {
            AudioManager.getInstance().openAudio();
        } else {
            AudioManager.getInstance().closeAudio();
        }
        if (videoController != null) {
            VideoEnableManager.getInstance().setVideoEnable(event.getEnableVideo());
            videoController.setVideoEnable(event.getEnableVideo());
        }

    }

    protected void setRateLayoutEnabled(boolean enable) {
        rateLayout.setEnableRelayout(enable, true);
    }


    protected int getDelayTime() {
        return 750;
    }

    @Override
    protected void handlerImmersive(boolean isLandscape) {
        super.handlerImmersive(isLandscape);
        Logger.info(TAG, "handlerImmersive isLandscape=" + isLandscape);
        if (!isLandscape) {
            if (videoContainer == null) {
                return;
            }
            if (!isFullStyle() || isGameTemplate()) {
                supportImmersion(videoContainer, "视频区");
                Logger.info(TAG, "handlerImmersive supportImmersion");
                return;
            }
        } else {
            if (videoContainer == null) {
                return;
            }
        }
        resetImmersion(videoContainer, "视频区");
        Logger.info(TAG, "handlerImmersive resetImmersion");
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The new orientation goes to both the video and state controllers, each only if already
        // created.
        if (videoController != null) {
            videoController.switchOrientation(newConfig.orientation);
        }
        if (stateController != null) {
            stateController.switchOrientation(newConfig.orientation);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // templateType is read before the "0" check so the state controller later gets the
        // argument even if video creation is deferred.
        Bundle bundle = getArguments();
        if (bundle != null) {
            templateType = bundle.getInt(TEMPLATE_KEY, 1000);
            Logger.infoFormat(TAG, "onCreate: mTemplateType:%d", templateType);
        }

        if (isNewGeneralHit()) {
            return;
        }
        // This ends the creation timer and starts the timers that onResume and the first frame
        // depend on.
        PerfTimer.end("videoComponentCreateTimeCost");
        PerfTimer.start("videoComponentOnResumeTimeCost");
        PerfTimer.start("videoComponentCreateToFirstframeTimeCost");

    }

    @Override
    public void onResume() {
        super.onResume();

        if (isNewGeneralHit()) {
            return;
        }

        // Only non-game templates set the ApiHolder cdps value.
        if (!isGameTemplate()) {
            ApiHolder.instance.setCdps("cdn_4");
        }
        if (videoEnableController != null)
            videoEnableController.onResume();
        PerfTimer.end("videoComponentOnResumeTimeCost");
    }

    @Override
    public void onDestroyView() {
        // Every controller is released here, audio background is checked with false, and the
        // animation handler and preload video are released before the superclass call.
        Logger.info(TAG, "onDestroyView called");
        if (videoController != null) {
            videoController.release();
        }
        if (stateController != null) {
            stateController.release();
        }
        if (bizController != null) {
            bizController.onViewDestroyed();
        }
        if (videoEnableController != null) {
            videoEnableController.release();
        }
        AudioConfig bgController = ComponentProvider.get(AudioConfig.class);
        if (bgController != null)
            bgController.checkAudioBgEnable(false);
        overlayController.onDestroy();
        AllaTorAnimHandler.INSTANCE.release(videoContainer.hashCode());

        releasePreloadVideo();
        super.onDestroyView();
    }

    @Override
    public void onSetVideoEnable(boolean enableVideo) {
        if (isNewGeneralHit()) {
            return;
        }
        if (videoController == null) {
            Logger.error(TAG, "ignore onSetVideoEnable, videoController is null");
            return;
        }
        Logger.info(TAG, "onSetVideoEnable called with: enable = [" + enableVideo + "]");
        if (enableVideo) {
            videoController.onResume();
        } else {
            videoController.onStop();
        }
    }

    @Override
    public void onJoinChannelProgress() {

        if (isNewGeneralHit()) {
            return;
        }

        // On join progress the controller is rebuilt only when its type no longer matches the
        // current mic state.
        if (needToRecreateVideoViewController()) {
            Logger.info(TAG, "onChannelSlide， recreate video view controller");
            recreateVideoViewController();
        }
    }

    @Override
    public void onSwitchToAnchorMode() {
        // When the plugin reports the login user condition, this returns before the template check
        // and leaves the controller unchanged.
        MelveTecChannelController plugin = EntLivePluginUtils.getEntLivePluginCore();
        if (plugin != null && plugin.isLoginUserMelveTec()) {
            Logger.info(TAG, "onSwitchToAnchorMode, login user mobile live, do nothing");
            return;
        }

        if (isNewGeneralHit()) {
            return;
        }

        Logger.info(TAG, "onSwitchToAnchorMode called");
        switchVideoRoleMode(true);
    }

    @Override
    public void onSwitchToAudienceMode() {
        Logger.info(TAG, "onSwitchToAudienceMode called");
        switchVideoRoleMode(false);
    }

    @Override
    public void onVideoAudioModeSwitch(boolean isVideoEnable) {
        Logger.info(TAG, "onVideoAudioModeSwitch called with: isVideoEnable = [" + isVideoEnable + "]");
        // A local copy of the field is used, so the null check and the call see the same
        // controller.
        VideoController current = videoController;
        if (current != null) {
            current.setVideoEnable(isVideoEnable);
        }
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The proxy is created once and then rebound on each onEventBind, and onEventUnBind only
        // unbinds it.
        if (eventBinder == null) {
            eventBinder = new WatchLiveEventProxy();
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

    @Override
    public void onPause() {
        super.onPause();
        if (videoEnableController != null) {
            videoEnableController.onPause();
        }
    }

    @BusEvent(sync = true)
    public void onRestart(RestartEvent event) {
        // && binds tighter than ||, so this reads as (non-null with a PreloadVideoContainer
        // parent) or (an anchor controller). Either case gets a full rebuild; any other non-null
        // controller is removed, released and started again in place.
        if (videoController != null && videoController.getVideoParent() instanceof PreloadVideoContainer || videoController instanceof AnchorModeVideoViewController) {
            Logger.info(TAG, "重新恢复预加载视频");
            recreateVideoViewController();
        } else if (videoController != null) {
            Logger.info(TAG, "重新恢复视频");
            videoController.removeVideoView();
            videoController.release();
            videoController.start();
        }
    }
}
