/*
 * Manages the audience video view of a live room: it creates the view lazily inside a parent
 * container, swaps in a preloaded view when the preload manager holds a player id, and drives the
 * view's visibility, alpha and audio/video enable state from bus events and interface calls. Join
 * events store the joining top and sub channel ids in static fields, so every instance shares
 * them, and both leave events reset them. A later start in the same channel, with no preload and
 * no join yet seen by this instance, shows the video at once. onInit binds the bus handlers
 * through onEventBind and onRelease unbinds them. release separately disposes the template
 * subscription and removes the release-manager listener.
 */
package com.duowan.mobile.basemedia.watchlive.controller;

import channel.DestroyEvent;
import channel.JoinChannelEvent;
import channel.LeaveChannelEvent;
import livekit.RealLiveKitLeaveEvent;
import app.channel.model.RealLiveKitJoinEvent;
import ServiceLocator2.ServiceLocator;
import app.layout.preload.PreloadViewPair;
import app.layout.preload.PreloadViewTriple;
import app.live.event.TemplateHolder;
import app.live.template.TemplateIdUpdateEvent;
import firstframe.FirstFrameEvent;
import playstatus.VideoPlayStatusChangeEvent;

import live.view.event.LiveDetachEvent;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.video.VideoAnimationApi;
import com.duowan.mobile.basemedia.watchlive.daltezo.MixVideoLayoutController;
import com.duowan.mobile.basemedia.watchlive.daltezo.layoutparser.LayoutParserBase;
import com.duowan.mobile.basemedia.watchlive.newslide.preload.PreloadFactory;
import com.duowan.mobile.basemedia.watchlive.newslide.preload.PreloadManager;
import com.duowan.mobile.basemedia.watchlive.newslide.preload.layout.PreloadAudienceVideoView;
import com.duowan.mobile.basemedia.watchlive.newslide.preloadvideo.PreloadVideoController;
import com.duowan.mobile.basemedia.watchlive.template.minotix.ILiveBackgroundApi;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.EventBus;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.videoenable.VideoEnableManager;
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatus;
import com.yy.mobile.util.ActivityUtil;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.releasemanager.ReleaseManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.List;

import tv.athena.live.api.videoid.MixVideoId;

/**
 * VideoView的控制器
 *
 */
public class AudienceVideoViewController implements VideoController, ReleaseManager.ReleaseListener, EventCompat {

    private static final String TAG = "AudienceVideoViewController";

    /**
     * Re-read from videoParent in initVideoView; release sets it to null, and clearScreenShot only
     * logs it.
     */
    private Context context;
    /**
     * Receives a newly created view, but attachPreloadView repoints it to preloadVideoContainer,
     * so removeVideoView later detaches the view from that container instead.
     */
    private ViewGroup videoParent;
    private List<LayoutParserBase> layoutItems;

    /**
     * Null until initVideoView and again after removeVideoView; attachPreloadView may replace it
     * with the preload manager's view.
     */
    private PreloadAudienceVideoView audienceVideoView;
    /**
     * Built with the first view in initVideoView and told about view swaps; removeVideoView and
     * onRelease release it and null it, so the next initVideoView builds a new one.
     */
    private MixVideoLayoutController dalteZoController;

    /**
     * Lets clearBg reach the background service once per instance; the constructor sets it to true
     * again.
     */
    private boolean isFirstBg = true;
    private Disposable channelSubscription;
    /**
     * Set by onLiveSelect; the container attachPreloadView moves the view into and then adopts as
     * videoParent.
     */
    private ViewGroup preloadVideoContainer = null;
    /**
     * Recorded by onLiveSelect and here only written to the log.
     */
    private ViewGroup mCurSelectContainer = null;
    /**
     * Bound to the main looper; release clears any pending callbacks or messages on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Static, so the ids survive across controllers: onJoinChannel stores the joining ids, and
     * both leave events reset them to 0.
     */
    private static long lastTopSid = 0;
    private static long lastSubSid = 0;

    /**
     * Set when a frame is seen or the same channel is re-entered; initVideoView reads it to create
     * the view visible rather than hidden.
     */
    private boolean isVideoShown = false;
    /**
     * Per instance, unlike the stored ids: true only between a join event and a leave, removal via
     * onRelease, or a fresh controller.
     */
    private boolean hasJoinedChannel = false;

    /**
     * The preload manager is looked up per activity from videoParent's context. With
     * preloadEnable, the controller registers itself under the activity's hash code, but only when
     * the PreloadVideoController service exists and the context is an Activity.
     */
    public AudienceVideoViewController(ViewGroup videoParent,
                                       List<LayoutParserBase> layoutItems, boolean preloadEnable) {
        Logger.debug(TAG, "AudienceVideoViewController constructor");
        isFirstBg = true;
        context = videoParent.getContext();
        this.videoParent = videoParent;
        this.layoutItems = layoutItems;
        mPreloadManager = PreloadFactory.INSTANCE.getPreloadManager(ActivityUtil.getActivity(context));

        if (preloadEnable) {
            if (ServiceLocator.getService(PreloadVideoController.class) != null && context instanceof Activity) {
                ((PreloadVideoController) ServiceLocator.getService(PreloadVideoController.class))
                        .setVideoController(((Activity) context).hashCode(), this);
            }
        }

        // Subscribes while dalteZoController is still null, so the consumer's weak reference
        // holds null.
        subscribeChannelEvents();
    }

    /**
     * Supplies the preloaded view, its player id and its parent container; it is never replaced
     * after the constructor.
     */
    private PreloadManager mPreloadManager;
    /**
     * Created on the first onEventBind and reused by later bind and unbind calls.
     */
    private EventBinder eventBinder;


    /**
     * Calls showBg on the background service only on the first call for this instance; later calls
     * just log and return.
     */
    private void clearBg() {
        Logger.debug(TAG, "clearBg isFirstBg " + isFirstBg);
        if (!isFirstBg) {
            return;
        }
        ((ILiveBackgroundApi) ServiceLocator.getService(ILiveBackgroundApi.class)).showBg();
        isFirstBg = false;
    }

    private void clearScreenShot() {
        Logger.debug(TAG, "clearScreenShot act = " + context);
        clearBg();
    }

    /**
     * Disposes any earlier subscription first, so repeated calls keep only one. onTerminateDetach
     * drops the chain's references to the consumer once the stream ends or is disposed, and errors
     * go to the log.
     */
    private void subscribeChannelEvents() {
        ReleaseManager.getInstance().addListener(this);
        RxUtils.dispose(channelSubscription);
        channelSubscription = EventBus.getDefault()
                .observe(TemplateHolder.class, true, false)
                .onTerminateDetach()
                .subscribe(new DalteZoConsumer(dalteZoController), RxUtils.errorLogger(TAG));
    }

    /**
     * Static and holding only a weak reference, so the subscription keeps neither this controller
     * nor the layout controller reachable.
     */
    static class DalteZoConsumer implements Consumer<TemplateHolder> {
        WeakReference layoutRef;

        DalteZoConsumer(MixVideoLayoutController dalteZoController) {
            this.layoutRef = new WeakReference<>(dalteZoController);
        }

        @Override
        public void accept(final TemplateHolder templateHolder) {
        }
    }

    /**
     * The two ids from the event are only logged. The visible outcome depends on whether the
     * preload manager holds a player id.
     */
    private void handleRealLiveKitChannel(RealLiveKitJoinEvent realLiveKitJoinEvent) {
        long sid = realLiveKitJoinEvent.component1();
        long ssid = realLiveKitJoinEvent.component2();

        Logger.debug(TAG, "onRealLiveKitChannel , sid = " + sid + ", ssid = " + ssid);
        Logger.debug(TAG, "preloadVideoView = "
                + mPreloadManager.getVideoView2()
                + " ParentVideoContainer = "
                + mPreloadManager.getParentContainer()
                + " mCurSelectContainer = "
                + mCurSelectContainer
                + " mPreloadManager.getParentVideoContainer() = "
                + mPreloadManager.getParentContainer()
        );

        // Ensures a view exists; both branches below dereference audienceVideoView.
        initVideoView();

        // 有预加载的场景
        if (!StringUtils2.isEmpty(mPreloadManager.getPlayerId())) {
            String id = mPreloadManager.getPlayerId();
            Logger.debug(TAG, "onRealLiveKitChannel id = " + id);
            mPreloadManager.setPreloadEnabled(true);
            // The id is bound to the view just created, before attachPreloadView may swap in the
            // preloaded view, which takes over the current view's inner V2 view.
            audienceVideoView.bindPlayerId(id);
            attachPreloadView();
            audienceVideoView.setVisibility(View.VISIBLE);
            audienceVideoView.setAlpha(1f);
            Logger.debug(TAG, "AudienceVideoView setAlpha 1.0");
        } else {
            Logger.debug(TAG, "onRealLiveKitChannel id = null, no preload");
            mPreloadManager.setPreloadEnabled(false);
            attachPreloadView();
            // Example: an earlier controller joined 100/200, and this one starts on 100/200 with
            // no join seen yet, so the check passes and the video is shown without waiting for a
            // first frame. After any leave the stored ids are 0, so a real channel no longer
            // matches.
            if (ChannelApi.Factory.get().getJoiningTopSid() == lastTopSid &&
                    ChannelApi.Factory.get().getJoiningSubSid() == lastSubSid &&
                    !hasJoinedChannel
            ) {
                Logger.info(TAG, "is last channel");

                if (audienceVideoView != null) {
                    audienceVideoView.setVisibility(View.VISIBLE);
                    audienceVideoView.setAlpha(1f);
                    Logger.debug(TAG, "AudienceVideoView setAlpha 1.0");
                }
                isVideoShown = true;
            }
        }

        logVideoParents();
    }

    /**
     * Dumps the children of videoParent's parent when that parent is a ViewGroup, and always the
     * children of videoParent itself; purely diagnostic.
     */
    private void logVideoParents() {
        if (videoParent != null && videoParent.getParent() != null &&
                videoParent.getParent() instanceof ViewGroup
        ){
            Logger.debug(TAG, "controller = " + this);
            dumpChildren("container ", (ViewGroup) videoParent.getParent());
            if (videoParent != null && videoParent instanceof ViewGroup) {
                dumpChildren("videoparent ", videoParent);
            }
        } else if (videoParent != null && videoParent instanceof ViewGroup) {
            dumpChildren("videoparent ", videoParent);
        }
    }

    private void dumpChildren(String text, ViewGroup videoParent) {
        Logger.debug(TAG, text + " " + videoParent);
        for (int i = 0; i < videoParent.getChildCount(); i++) {
            View child = videoParent.getChildAt(i);
            Logger.debug(TAG, text + " child " + child + " show " + child.isShown() + " alpha " + child.getAlpha()
                    + " isAttached " + child.isAttachedToWindow()
            );
        }
    }

    /**
     * Detaches a view from whatever ViewGroup holds it, doing nothing for null or an unattached
     * view.
     */
    private void removeFromParent(@androidx.annotation.Nullable final View child) {
        if (child == null) {
            return;
        }
        final ViewParent parent = child.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(child);
        }
    }

    /**
     * 将预加载的VideoView作为当前VideoView
     */
    private void attachPreloadView() {
        // With a preloaded view, the current view's inner V2 view moves to it, the current view is
        // detached, and the preloaded one becomes current and is passed to the layout controller.
        PreloadAudienceVideoView preloadVideoView = mPreloadManager.getVideoView2();
        if (preloadVideoView != null) {
            Logger.debug(TAG, "preloadVideoView: " + preloadVideoView);
            preloadVideoView.setAudienceVideoViewV2(audienceVideoView
                    .getAudienceVideoViewV2());
            removeFromParent(audienceVideoView);
            audienceVideoView = preloadVideoView;
            if (dalteZoController != null) {
                dalteZoController.updateAudienceVideoView(preloadVideoView);
            } else {
                Logger.warn(TAG, "mMixVideoLayoutController is null");
            }
        } else {
            Logger.debug(TAG, "preloadVideoView is null");
            //预加载的SurfaceView获取到的VideoView为null,检查videoview有没有回到预加载的videoContainer
            ViewGroup.LayoutParams layoutParams = (audienceVideoView).getLayoutParams();

            ViewGroup videoParentView = (ViewGroup) (audienceVideoView).getParent();
            Logger.debug(TAG, "videoParentView: " + videoParentView);
            Logger.debug(TAG, "preloadVideoContainer: " + preloadVideoContainer);
            // Reference comparison: the view is moved only when it sits in some other container.
            if (videoParentView != preloadVideoContainer) {
                //从videoParentView中移除，并添加到preloadVideoContainer中
                Logger.debug(TAG, "retry add mAudienceVideoView");
                videoParentView.removeView((audienceVideoView));
                preloadVideoContainer.addView((audienceVideoView), layoutParams);
            }
        }
        // After either branch, videoParent points at preloadVideoContainer, so later removals act
        // on that container.
        videoParent = preloadVideoContainer;
    }

    /**
     * 视频第一帧回调
     */
    @BusEvent(busName = "FlowRxBus", busType = 1, sync = true)
    public void onFirstFrame(FirstFrameEvent event) {
        Logger.debug(TAG, "onFirstFrameSee");
        Logger.debug(TAG, "playing, hide preload begin");

        // Runs the one-time showBg call before the view is made visible.
        clearScreenShot();

        if (audienceVideoView != null) {
            audienceVideoView.setVisibility(View.VISIBLE);
            audienceVideoView.setAlpha(1f);
            Logger.info(TAG, "mAudienceVideoView setAlpha 1.0");
        }

        logVideoParents();
        // Makes a view re-created later by initVideoView start visible.
        isVideoShown = true;
    }

    @BusEvent(sync = true)
    public void onJoinChannel(JoinChannelEvent joinChannelEvent) {
        Logger.debug(TAG, "onJoinChannel");
        // Reads the ids from the channel API at join time rather than from the event.
        lastTopSid =
                ChannelApi.Factory.get().getJoiningTopSid();
        lastSubSid =
                ChannelApi.Factory.get().getJoiningSubSid();
        hasJoinedChannel = true;
    }

    @BusEvent(sync = true)
    public void onJoinSubChannelBegin(DestroyEvent destroyEvent) {
        Logger.debug(TAG, "onJoinSubChannelBeginEvent");
    }

    /**
     * 接收离开频道事件，移除VideoView
     *
     * @param event 离开频道事件
     */
    @BusEvent(sync = true)
    public void onLeaveChannel(LeaveChannelEvent event) {
        Logger.debug(TAG, "onLeaveChannel");
        // The view is dropped first. The stored ids are then reset so a later start cannot take
        // the same-channel shortcut.
        removeVideoView();
        hasJoinedChannel = false;
        lastTopSid = 0;
        lastSubSid = 0;
    }

    @BusEvent(sync = true)
    public void onLiveSelect(PreloadViewTriple viewTriple) {
        Logger.debug(TAG, "onLiveSelect container = " + viewTriple.viewGroup + ", videoContainer = " + viewTriple.container);
        // A new selection cancels pending preload work before the containers that
        // attachPreloadView will use are replaced.
        mPreloadManager.cancelPreload();
        mCurSelectContainer = viewTriple.viewGroup;
        preloadVideoContainer = viewTriple.container;
    }

    @BusEvent(sync = true)
    public void onLiveSelectFirst(PreloadViewPair viewPair) {
        Logger.debug(TAG, "onLiveSelectFirst container = " + viewPair.viewGroup);
        // The pair has no middle element, so null fills that slot and the rest runs through
        // onLiveSelect.
        PreloadViewTriple viewTriple = new PreloadViewTriple(
                viewPair.viewGroup,
                null,
                viewPair.container
        );
        onLiveSelect(viewTriple);
    }

    @BusEvent(sync = true)
    public void onRealLiveKitLeave(RealLiveKitLeaveEvent event) {
        Logger.debug(TAG, "onRealLiveKitLeaveEvent");
        removeVideoView();
        hasJoinedChannel = false;
        lastTopSid = 0;
        lastSubSid = 0;
    }

    @BusEvent
    public void onTemplateIdUpdate(TemplateIdUpdateEvent e) {
        Logger.debug(TAG, "onTemplateIdUpdate: " + e);
    }

    /**
     * 播放状态变更的事件
     *
     * @param event 播放状态变更事件
     */
    @BusEvent(sync = true)
    public void onVideoPlayStatusChange(VideoPlayStatusChangeEvent event) {
        Logger.debug(TAG, "onVideoPlayStatusChange: " + event);
        if (event.status == VideoPlayStatus.LOADING) {
            //loading状态的时候展示画面
            if (audienceVideoView != null) {
                // During loading only a TextureView-backed view is made visible; alpha is left
                // unchanged, so a view still at alpha 0 stays transparent.
                if (audienceVideoView.getRenderView() instanceof TextureView) {
                    audienceVideoView.setVisibility(View.VISIBLE);
                }

            }
        } else if (event.status == VideoPlayStatus.STOP) {
        }
    }

    public String getType() {
        return "AUDIENCE_VIDEO";
    }

    @Override
    public ViewGroup getVideoParent() {
        return videoParent;
    }

    /**
     * 隐藏视频
     */
    @Override
    public void hideVideo() {
        // Also triggers the one-time showBg call. INVISIBLE keeps the view's layout space, and
        // alpha 0 matches the hidden state used by initVideoView.
        clearScreenShot();
        if (audienceVideoView != null) {
            Logger.debug(TAG, "hideVideo");
            audienceVideoView.setVisibility(View.INVISIBLE);
            audienceVideoView.setAlpha(0f);
        }
    }

    /**
     * 初始化VideoView
     */
    @Override
    public void initVideoView() {
        // Idempotent: an existing view is kept, and the preloaded-view swap never goes through
        // here.
        if (audienceVideoView != null) {
            Logger.debug(TAG, "mAudienceVideoView not null");
            return;
        }
        context = videoParent.getContext();
        audienceVideoView = new PreloadAudienceVideoView(context);
        Logger.debugFormat(TAG, "initVideoView, mAudienceVideoView:%s", audienceVideoView);

        audienceVideoView.initView(context);
        audienceVideoView.setZOrderMediaOverlay(false);
        // The new view always goes into the current videoParent, which may already be
        // preloadVideoContainer after an earlier attach.
        videoParent.addView(audienceVideoView, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        if (isVideoShown) {
            audienceVideoView.setVisibility(View.VISIBLE);
            audienceVideoView.setAlpha(1f);
            Logger.info(TAG, "AudienceVideoView setAlpha 1.0");
        } else {
            audienceVideoView.setVisibility(View.INVISIBLE);
            audienceVideoView.setAlpha(0f);
            Logger.info(TAG, "AudienceVideoView setAlpha 0.0");
        }

        // The layout controller is created only once; an existing one is not re-pointed at the new
        // view here.
        if (dalteZoController == null) {
            dalteZoController = new MixVideoLayoutController(audienceVideoView, layoutItems);
        }
    }

    @Override
    public void onEventBind() {
        if (eventBinder == null) {
            // Created lazily so bind and unbind share one binder across repeated calls.
            eventBinder = new AnchorModeEventProxy();
        }
        eventBinder.bindEvent(this);
        Logger.debug(TAG, "onEventBind");
    }

    @Override
    public void onEventUnBind() {
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
        Logger.debug(TAG, "onEventUnBind");
    }

    public void onInit() {
        Logger.debug(TAG, "onInit called");
        onEventBind();
    }

    @BusEvent(sync = true)
    public void onLiveDetachEvent(LiveDetachEvent event) {
        if (mPreloadManager != null && mPreloadManager.getParentContainer() != null) {
            // Matches by reference: only a detach of the preload manager's own parent container
            // disables preloading.
            if (mPreloadManager.getParentContainer() == event.component1()) {
                Logger.debug(TAG, "OnLiveDetachEvent " + mPreloadManager.getParentContainer());
                mPreloadManager.setPreloadEnabled(false);
            }
        }
    }

    public void onRelease() {
        Logger.debug(TAG, "onRelease called");
        // Unbinds handlers and releases views, but keeps the audienceVideoView reference and the
        // template subscription; release handles the subscription.
        onEventUnBind();

        if (dalteZoController != null) {
            dalteZoController.release();
            dalteZoController = null;
        }

        if (audienceVideoView != null) {
            audienceVideoView.release();
        }
        if (mPreloadManager != null) {
            mPreloadManager.setPreloadEnabled(false);
        }

        isVideoShown = false;
        hasJoinedChannel = false;
        // Clears the global animation callback.
        VideoAnimationApi.getInstance().setCallback(null);
    }

    @Override
    public void onResume() {
        // Does nothing while no video view exists, as after a leave or stop.
        if (audienceVideoView == null) {
            return;
        }
        // Video is re-enabled only while the global video mode is on; otherwise the view stays as
        // onStop left it.
        if (VideoEnableManager.getInstance().isVideoMode()) {
            audienceVideoView.setVideoEnable(true);
        } else {
            Logger.debug(TAG, "onResume, current is not video mode, do not enable video");
        }
    }

    @Override
    public void onStop() {
        // Only disables the video stream; the view stays attached and visible.
        if (audienceVideoView != null) {
            audienceVideoView.setVideoEnable(false);
        }
    }

    /**
     * 刷新layout
     */
    @Override
    public void refreshLayout() {
        Logger.debug(TAG, "refreshLayout called");
        // No-op until initVideoView has built the layout controller.
        if (dalteZoController != null) {
            dalteZoController.refreshLayout();
        }
    }

    @Override
    public void release() {
        Logger.debug(TAG, "release called");
        // Touches no views: only pending handler work, the template subscription and the
        // release-manager listener are cleared.
        handler.removeCallbacksAndMessages(null);
        RxUtils.dispose(channelSubscription);
        context = null;
        ReleaseManager.getInstance().removeListener(this);
    }

    @Override
    public void removeVideoView() {
        Logger.debug(TAG, "removeVideoView called");
        //removeView
        if (audienceVideoView != null && videoParent != null) {

            Logger.debug(TAG, "removeVideoView: " + audienceVideoView);
            // Removes from the current videoParent, which may be preloadVideoContainer after
            // attachPreloadView.
            videoParent.removeView(audienceVideoView);
        }
        //release
        if (audienceVideoView != null) {
            Logger.debug(TAG, "mAudienceVideoView stop release");
            audienceVideoView.release();
        }
        // Cleared so the next initVideoView builds a fresh view.
        audienceVideoView = null;
        //release others
        if (dalteZoController != null) {
            dalteZoController.release();
            dalteZoController = null;
        }
        // Ensures a view created later starts hidden until a first frame or a same-channel start.
        isVideoShown = false;
    }

    @Override
    public void setAudioEnable(boolean enable) {
        Logger.debug(TAG, "setAudioEnable called with: enable = [" + enable + "]");
        if (audienceVideoView != null) {
            audienceVideoView.setAudioEnable(enable);
        }
    }

    @Override
    public void setVideoEnable(boolean enable) {
        Logger.debug(TAG, "setVideoEnable called with: enable = [" + enable + "]");
        if (audienceVideoView != null) {
            audienceVideoView.setVideoEnable(enable);
        }
    }

    /**
     * 显示视频
     */
    @Override
    public void showVideo() {
        Logger.debug(TAG, "mAudienceVideoView = " + audienceVideoView);
        clearScreenShot();
        if (audienceVideoView != null) {
            Logger.debug(TAG, "showVideo");
            audienceVideoView.setVisibility(View.VISIBLE);
            audienceVideoView.setAlpha(1f);
        }
    }

    /**
     * 开启播放
     */
    @Override
    public void start() {
        Logger.debug(TAG, "startVideo called");
        // Runs the join handling with the current joining ids, which creates or swaps in the view.
        handleRealLiveKitChannel(
                new RealLiveKitJoinEvent(
                        ChannelApi.Factory.get().getJoiningTopSid(),
                        ChannelApi.Factory.get().getJoiningSubSid())
        );
        Logger.debug(TAG, "mAudienceVideoView called start MixVideoId");
        Logger.debug(TAG, "mAudienceVideoView: " + audienceVideoView);
        // Starts a mixed-video stream and then turns video and audio on.
        audienceVideoView.start(new MixVideoId());
        audienceVideoView.setVideoEnable(true);
        audienceVideoView.setAudioEnable(true);
    }

    /**
     * 停止播放
     */
    @Override
    public void stop() {
        Logger.debug(TAG, "stop called");
        // Only removes the view; bus bindings and the subscription stay in place.
        removeVideoView();
    }

    /**
     * 切换屏幕方向
     */
    @Override
    public void switchOrientation(int orientationType) {
        // No-op when no layout controller exists, as after removeVideoView.
        if (dalteZoController != null) {
            dalteZoController.switchOrientation(orientationType);
        }
    }


}
