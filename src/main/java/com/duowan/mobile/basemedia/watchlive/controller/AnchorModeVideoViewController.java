/*
 * Shows two AudienceVideoView streams side by side in anchor mode, without mixing. The constructor
 * adds both views to the parent, hides the first, and starts them on mic numbers 0 and 1. It then
 * hands both views to a NonMixVideoLayoutController, which does their layout, orientation and
 * release, and wires click listeners that open a user card for each stream's uid. Playback is
 * controlled through per-view audio and video enable calls on resume, stop and explicit requests.
 * release() unregisters listeners and subscriptions only; the views themselves are released by
 * onRelease or removeVideoView.
 */
package com.duowan.mobile.basemedia.watchlive.controller;

import videolistevent.VideoListSizeChangeEvent;

import usercard.ToastUtil;

import ServiceLocator2.ServiceLocator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.live.event.TemplateHolder;

import com.duowan.mobile.basemedia.watchlive.VideoMixtureManager;
import com.duowan.mobile.basemedia.watchlive.daltezo.layoutparser.LayoutParserBase;
import com.duowan.mobile.basemedia.watchlive.nonmixlayout.NonMixVideoLayoutController;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.EventBus;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.AudienceVideoView;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.elraren.ElraRenManager;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.videoenable.VideoEnableManager;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.releasemanager.ReleaseManager;
import com.garvato.core.ComponentProvider;
import com.garvato.core.melvetec.MelveTecCore;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import tv.athena.live.api.videoid.MicNoVideoId;

/**
 * 主播模式下的两个View
 */
public class AnchorModeVideoViewController implements VideoController, ReleaseManager.LifecycleListener, EventCompat {
    private static final String TAG = "AnchorModeVideoViewController";

    /**
     * Container that both video views are added to in initVideoView and removed from in
     * removeVideoView.
     */
    private ViewGroup videoParent;

    private AudienceVideoView firstView;
    private AudienceVideoView secondView;
    private Context context;
    /**
     * Created after initVideoView has added the views; refreshLayout, switchOrientation and
     * innerRelease delegate to it.
     */
    private NonMixVideoLayoutController nonDalteZoController;

    /**
     * Subscription to TemplateHolder events; disposed in release().
     */
    private Disposable subscription;
    /**
     * Created lazily on the first onEventBind and reused afterwards.
     */
    private EventBinder eventBinder;

    /**
     * Builds two new views from the parent's context and delegates to the main constructor.
     */
    public AnchorModeVideoViewController(ViewGroup videoParent, int coordinateIndex, List<LayoutParserBase> layoutParsers) {
        this(videoParent, new AudienceVideoView(videoParent.getContext()), new AudienceVideoView(videoParent.getContext()), coordinateIndex, layoutParsers);
    }

    /**
     * The order matters: fields are set before initVideoView, which uses videoParent and both
     * views, and the click listeners and event binding come last, once the views are attached and
     * started.
     */
    public AnchorModeVideoViewController(ViewGroup videoParent, AudienceVideoView firstView, AudienceVideoView secondView, int coordinateIndex, List<LayoutParserBase> layoutParsers) {
        Logger.info(TAG, "AnchorModeVideoViewController constructor");
        this.videoParent = videoParent;
        this.firstView = firstView;
        this.secondView = secondView;
        this.context = videoParent.getContext();
        // Both views turn off media-overlay z-ordering, so neither is forced above the other.
        firstView.setZOrderMediaOverlay(false);
        secondView.setZOrderMediaOverlay(false);
        // 先隐藏靠前的画面
        firstView.setVisibility(View.INVISIBLE);
        // Adds and starts both views before the layout controller is built around them.
        initVideoView();

        nonDalteZoController = new NonMixVideoLayoutController(coordinateIndex, firstView, secondView, layoutParsers);

        // Clears any earlier subscription before storing the new one.
        RxUtils.dispose(subscription);
        subscription = EventBus.getDefault().observe(TemplateHolder.class, true, false)
                .subscribe(new Consumer<TemplateHolder>() {
                    @Override
                    public void accept(TemplateHolder it) {
                        finishProcess(it);
                    }
                }, RxUtils.errorConsumer(TAG));

        bindClickListeners();
        onEventBind();
    }

    private void finishProcess(TemplateHolder it){
        // Template updates need no handling in anchor mode.
    }

    /**
     * Android's setOnClickListener also makes a view clickable, so calling this again restores
     * clicks after onVideoListSizeChange disabled them. Each tap reads the current uid of its
     * stream and shows a card only when the uid is positive; for example, uid 0 does nothing.
     */
    private void bindClickListeners(){
        firstView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long uid = ElraRenManager.getInstance().getFirstVideoStreamUid();
                if (uid > 0) {
                    ToastUtil toastUtil = ServiceLocator.getService(ToastUtil.class);
                    toastUtil.showCard(uid);
                }
            }
        });
        secondView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long uid = ElraRenManager.getInstance().getSecondVideoStreamUid();
                if (uid > 0) {
                    ToastUtil toastUtil = ServiceLocator.getService(ToastUtil.class);
                    toastUtil.showCard(uid);
                }
            }
        });
    }

    @Override
    public ViewGroup getVideoParent() {
        return videoParent;
    }

    /**
     * Releases both views and the layout controller; reached only through onRelease.
     */
    private void innerRelease() {
        Logger.info(TAG, "innerRelease called");
        firstView.release();
        secondView.release();
        nonDalteZoController.release();
    }

    /**
     * The first view always plays mic number 0 and the second mic number 1, whether called from
     * initVideoView or from start().
     */
    private void innerStartVideo() {
        Logger.info(TAG, "innerStartVideo called");
        if (firstView != null) {
            firstView.start(new MicNoVideoId(0));
        }
        if (secondView != null) {
            secondView.start(new MicNoVideoId(1));
        }
    }

    /**
     * Detaches the view from the parent before releasing it; null is ignored.
     */
    private void removeAndRelease(AudienceVideoView videoView) {
        if (videoView != null) {
            videoParent.removeView(videoView);
            videoView.release();
        }
    }

    /**
     * Clicks stay enabled when the logged-in user is MelveTec or the list holds exactly two
     * videos. With a count of 1 and no MelveTec user, both views become unclickable; a later count
     * of 2 rebinds the listeners and makes them clickable again.
     */
    @BusEvent
    public void onVideoListSizeChange(VideoListSizeChangeEvent result) {
        MelveTecCore core = (MelveTecCore)ComponentProvider.get(MelveTecCore.class);
        // A missing MelveTecCore counts as not live.
        boolean isLive = core != null && core.isLoginUserMelveTec();

        if (isLive || result.count == 2) {
            Logger.info(TAG, "isMelveTec or video count is 2, set click listener");
            bindClickListeners();
        } else {
            firstView.setClickable(false);
            secondView.setClickable(false);
        }
    }

    public String getType() {
        return "AUDIENCE_VIDEO";
    }

    @Override
    public void hideVideo() {
    }

    /**
     * Registers this object as a lifecycle listener, which release() undoes. The second view is
     * added last, so under default child order it draws above the first.
     */
    @Override
    public void initVideoView() {
        Logger.info(TAG, "init anchor mode video view");
        ReleaseManager.getInstance().addListener(this);
        // 主播模式不需要混流
        VideoMixtureManager.getInstance().setVideoNeedMixture2(false);
        videoParent.addView(firstView);
        videoParent.addView(secondView);
        innerStartVideo();
    }

    /**
     * Binds this controller to a VideoCountChangeEventProxy; repeated calls reuse the same binder.
     */
    @Override
    public void onEventBind() {
        if (eventBinder == null) {
            eventBinder = new VideoCountChangeEventProxy();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }

    public void onInit() {

    }

    /**
     * Unlike release(), this frees both views and the layout controller.
     */
    public void onRelease() {
        Logger.info(TAG, "onRelease called");
        innerRelease();
    }

    /**
     * Video is re-enabled only while VideoEnableManager reports video mode; audio is not touched
     * here.
     */
    @Override
    public void onResume() {
        Logger.info(TAG, "onResume called");
        if (VideoEnableManager.getInstance().isVideoEnable()) {
            firstView.setVideoEnable(true);
            secondView.setVideoEnable(true);
        } else {
            Logger.info(TAG, "onResume, current is not video mode, do not enable video");
        }
    }

    /**
     * Turns off video on both views unconditionally, whatever the video mode.
     */
    @Override
    public void onStop() {
        Logger.info(TAG, "onStop called");
        firstView.setVideoEnable(false);
        secondView.setVideoEnable(false);
    }

    @Override
    public void refreshLayout() {
        Logger.info(TAG, "refreshLayout called");
        if (nonDalteZoController != null) {
            nonDalteZoController.refreshLayout();
        }
    }

    /**
     * Drops the ReleaseManager registration, the TemplateHolder subscription and the event
     * binding; the views stay attached and are not released here.
     */
    @Override
    public void release() {
        Logger.info(TAG, "release anchor mode video controller");
        ReleaseManager.getInstance().removeListener(this);
        RxUtils.dispose(subscription);
        onEventUnBind();
    }

    /**
     * Removes and releases both views; the layout controller is not released here.
     */
    @Override
    public void removeVideoView() {
        Logger.info(TAG, "removeVideoView called");
        removeAndRelease(firstView);
        removeAndRelease(secondView);
    }

    /**
     * Applies the same flag to both views, skipping any that is null.
     */
    @Override
    public void setAudioEnable(boolean enable) {
        Logger.info(TAG, "setVideoEnable called with: enable = [" + enable + "]");
        if (firstView != null) {
            firstView.setAudioEnable(enable);
        }

        if (secondView != null) {
            secondView.setAudioEnable(enable);
        }
    }

    @Override
    public void setVideoEnable(boolean enable) {
        Logger.info(TAG, "setVideoEnable called with: enable = [" + enable + "]");
        if (firstView != null) {
            firstView.setVideoEnable(enable);
        }

        if (secondView != null) {
            secondView.setVideoEnable(enable);
        }
    }

    @Override
    public void showVideo() {
    }

    /**
     * Starts both views again with the same mic numbers, 0 and 1.
     */
    @Override
    public void start() {
        Logger.info(TAG, "startVideo called");
        innerStartVideo();
    }

    /**
     * Only logs; video is turned off through onStop or setVideoEnable(false).
     */
    @Override
    public void stop() {
        Logger.info(TAG, "stop called");
    }

    /**
     * Delegates to the layout controller, which holds both views.
     */
    @Override
    public void switchOrientation(int orientation) {
        Logger.info(TAG, "switchOrientation called with: orientation = [" + orientation + "]");
        nonDalteZoController.switchOrientation(orientation);
    }


}
