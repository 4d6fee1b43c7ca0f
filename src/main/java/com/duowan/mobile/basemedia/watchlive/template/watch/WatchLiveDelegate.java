/*
 * Hosts a live-watching template as a Component and forwards nearly every lifecycle, slide and bus
 * callback to one WatchLivePresenter created in an instance initializer. onCreate resolves the
 * template id, and onCreateView builds a full-size FrameLayout that the presenter attaches to.
 * onViewCreated registers for slide callbacks, records load-sampling events and starts component
 * loading. onActivityCreated adds a 750 ms delayed load that first initialises the component
 * loader if none exists. Teardown through onDestroyView or onRelease runs destroyInner, which
 * destroys the presenter and removes the slide listener registered in onViewCreated.
 */
package com.duowan.mobile.basemedia.watchlive.template.watch;

import channel.ChangeSubChannelBeforeEvent;

import channel.LeaveChannelEvent;
import channel.JoinChannelEvent;

import streamevent.PluginBusEvent;
import streamevent.StreamEvent;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import ba.LiveApiProvider;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.template.DreamerTemplate;
import com.duowan.mobile.basemedia.api.template.LiveSlideApi;
import com.duowan.mobile.basemedia.api.template.LiveSlideListener;
import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams;
import com.duowan.mobile.basemedia.watchlive.newslide.preloadvideo.PreloadVideoCore;
import app.live.template.TemplateIdUpdateEvent;
import app.melvero.MelveRoBinder;
import app.watchlive.component.TemplateComponentLoader;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.darts.DartsApi;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.utils.CompatOptional;
import com.yy.common.Image.utils.Bs2ImgServiceUrlUtil;
import com.yy.core.home.bean.UserInSeatInfo;
import com.yy.dreamer.statisticmonitor.StatisticMonitorService;
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomVideoLoadedSampling;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.sdkwrapper.flowmanagement.internal.audience.nolive.NoLiveManager;
import com.yy.mobile.sdkwrapper.flowmanagement.internal.audience.nolive.VideoState;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.util.RxErrorHandlers;
import com.yy.mobile.util.log.Logger;
import com.yy.peiwan.util.ComponentTracker;
import com.garvato.core.channel.ChannelState;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import t3.JoinChannelPrepare;

import ServiceLocator2.ServiceLocator;

import tv.athena.util.AthenaUtil;

public class WatchLiveDelegate extends Component implements WatchLiveOpt, ComponentTracker.Trackable, LiveSlideListener {
    /**
     * Argument key for the template id; a missing key or the value "0" makes onCreate fall back to
     * the id from ChannelApi.
     */
    public static final String TEMPLATE_ID_ARG = "TEMPLATE_ID_KEY";
    private static final String TAG = "WatchLiveDelegate";
    private FrameLayout container;
    private EventBinder eventBinder;
    /**
     * "0" marks an unresolved template id; this value is handed to the presenter in onCreateView.
     */
    private String templateId = "0";
    private WatchLivePresenter presenter;

    {
        // Runs before any constructor body, so the presenter exists for every callback, including
        // the earliest lifecycle calls.
        presenter = new WatchLivePresenter(this);
    }

    /**
     * Reached from both onDestroyView and onRelease. It undoes the addLiveSlideListener call made
     * in onViewCreated.
     */
    private void destroyInner() {
        Logger.info(TAG, "innerOnDestroy called");
        presenter.onDestroy();
        ((LiveSlideApi) ServiceLocator.getService(LiveSlideApi.class)).removeLiveSlideListener(this);
    }

    /**
     * Does nothing unless the presenter's template is the friend template. The zero-delay timer on
     * the main thread defers the work to a later main-loop pass. The DESTROY_VIEW binding drops it
     * if the view is destroyed first.
     */
    private void loadMainBizSceneComponent() {
        if (!DreamerTemplate.TEMPLATE_FRIEND.getTpl().equals(presenter.getTemplateId())) {
            Logger.warn(TAG, "loadMainBizSceneComponent curTemplateId = %s", new Object[]{presenter.getTemplateId()});
            return;
        }
        Flowable.timer(0, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        Logger.info(TAG, "loadMainBizSceneComponent");
                        // Seats are preloaded before the fragment-manager check, so they still
                        // load when no manager is available.
                        preloadSeats();
                        FragmentManager fm = getParentFragmentManager();
                        Bundle args = getArguments();
                        if (fm == null) {
                            return;
                        }
                        MelveRoBinder melveRoBinder = (MelveRoBinder) ServiceLocator.getService(MelveRoBinder.class);
                        if (melveRoBinder != null) {
                            // The binder places its content into the centre seat container, which
                            // must exist in the view by the time this callback runs.
                            melveRoBinder.apply(fm, args, R.id.zw_center_seat_container);
                        }
                    }
                }, RxErrorHandlers.errorConsumer(TAG));
    }

    /**
     * Narrows the long delay to int before passing it to the base Component's onComponentLoad.
     */
    private void loadOtherComponent(long delay) {
        Logger.info(TAG, "loadOtherComponent delay" + delay);
        onComponentLoad((int) delay);
    }

    /**
     * Tags used here: "event1" on onCreate and onLivePreSelect, "event2" on onViewCreated, and
     * "event3" on first frame, on a no-video-stream event, or when onViewCreated finds no video.
     */
    private static void sampleRoomVideoLoaded(String eventTag) {
        Logger.debug(TAG, "called RoomVideoLoadedSampling " + eventTag);
        StatisticMonitorService.INSTANCE.get(RoomVideoLoadedSampling.class).addEvent(eventTag);
    }

    @BusEvent
    public void onChangeSubChannelBefore(ChangeSubChannelBeforeEvent event) {
        Logger.info(TAG, "DreamerChangeSubChannelBeforeEvent");
        presenter.onLeaveCurrentChannel();
        presenter.onJoinChannelSuccess();
    }

    /**
     * Delivered synchronously on the FlowRxBus. It lets the presenter react to the first rendered
     * frame and records the "event3" sample.
     */
    @BusEvent(busName = "FlowRxBus", busType = 1, sync = true)
    public void onFirstFrameRender(PluginBusEvent event) {
        Logger.info(TAG, "FirstFrameRenderNotifyEvent onFirstFrameSeeNotify");
        presenter.onFirstFrameSee();
        sampleRoomVideoLoaded("event3");
    }

    @BusEvent
    public void onJoinChannelEvent(JoinChannelEvent event) {
        Logger.info(TAG, "onJoinChannelSuccess event");
        presenter.onJoinChannelSuccess();
    }

    @BusEvent
    public void onLeaveChannelEvent(LeaveChannelEvent event) {
        Logger.info(TAG, "leaveCurrentChannel");
        presenter.onLeaveCurrentChannel();
    }

    @BusEvent(sync = true)
    public void onNoVideoStreamEvent(StreamEvent event) {
        Logger.info(TAG, "onNoVideoStreamEvent");
        sampleRoomVideoLoaded("event3");
    }

    @BusEvent
    public void onTemplateIdUpdate(TemplateIdUpdateEvent event) {
        // Only logs; the template id used by the presenter is not changed here.
        Logger.info(TAG, "onTemplateIdUpdate:" + event);
    }

    @Nullable
    @Override
    public Component<?, ?> getComponent() {
        return this;
    }

    protected int getDelayTime() {
        return presenter.getDelayTime();
    }

    public String getType() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void handlerImmersive(boolean showNavigationBar) {
        super.handlerImmersive(showNavigationBar);
        presenter.handlerImmersive(showNavigationBar);
    }

    @Override
    public void loadNormalComponent(int delay) {
        Logger.info(TAG, "loadNormalComponent");
        loadOtherComponent(delay);
    }

    @Override
    @SuppressLint("CheckResult")
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.onActivityCreated(savedInstanceState);

        // After 750 ms, if the presenter has no component loader yet, one is created with 0 and
        // then asked for its normal components. The null check after creation covers
        // initComponentLoader still leaving none.
        Flowable.timer(750, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        Logger.info(TAG, "onActivityCreated " + " accept className= " + this.getClass().getSimpleName());
                        TemplateComponentLoader componentLoader = presenter.getComponentLoader();
                        if (componentLoader == null) {
                            Logger.info(TAG, "#wzl# onActivityCreated 初始化角色");
                            presenter.initComponentLoader(0);
                            componentLoader = presenter.getComponentLoader();
                        }
                        if (componentLoader != null) {
                            Logger.info(TAG, "#wzl# onActivityCreated onNormalComponentLoad");
                            componentLoader.onNormalComponentLoad(0);
                        }
                    }
                }, RxErrorHandlers.errorConsumer(TAG));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        presenter.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(TAG, "#wzl#onCreate called");
        sampleRoomVideoLoaded("event1");
        Bundle args = getArguments();
        if (args != null) {
            templateId = args.getString(TEMPLATE_ID_ARG, "0");
            Logger.info(TAG, "onCreate mTemplateId:" + templateId);

            if (AthenaUtil.isEqual(templateId, "0")) {
                templateId = ChannelApi.Factory.get().getTemplateId();
                Logger.info(TAG, "getTemplateId from ChannelApi: " + templateId);
            }
        }
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.info(TAG, "onCreateView");
        if (container != null && getActivity() != null) {
            ViewGroup.LayoutParams mAimWidgetLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The FrameLayout fills its parent and gets a fixed id, so other code can find the
            // delegate's container by that id.
            this.container = new FrameLayout(requireActivity());
            this.container.setLayoutParams(mAimWidgetLayoutParams);
            this.container.setId(R.id.dr_template_watch_live_delegate_container);
            presenter.setTemplateId(templateId);
            presenter.attachContainer(this.container);
            ComponentTracker.getInstance().add(this);
        } else {
            Logger.info(TAG, "onCreateView mTargetView null");
        }

        return this.container;
    }

    @Override
    public void onDestroy() {
        // Only leaves the tracker; the presenter and slide listener were already released by
        // onDestroyView.
        super.onDestroy();
        Logger.info(TAG, "onDestroy");
        ComponentTracker.getInstance().remove(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.info(TAG, "onDestroyView called");
        destroyInner();
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The event binder is created once and kept across unbind and rebind cycles; each
        // onEventBind binds it to this instance again.
        if (this.eventBinder == null) {
            this.eventBinder = new WatchLiveEventProxy2();
        }
        this.eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (this.eventBinder != null) {
            this.eventBinder.unBindEvent();
        }
    }

    /**
     * Starts the presenter's creation work; this method is not one of the lifecycle methods
     * overridden here.
     */
    public void onInit() {
        Logger.info(TAG, "onInit");
        presenter.onCreate();
    }


    @Override
    public void onLiveAttach(@NonNull ViewGroup viewGroup, @NonNull AlvoRiaParams liveSlideModel, boolean firstSelected) {
        presenter.onLiveAttach(viewGroup, liveSlideModel, firstSelected);
    }

    @Override
    public void onLiveDeselect(@NonNull ViewGroup view) {
        presenter.onLiveDeselect(view);
    }

    @Override
    public void onLiveDetach(@NonNull ViewGroup viewGroup) {
        presenter.onLiveDetach(viewGroup);
    }

    @Override
    public void onLivePreSelect(@NonNull AlvoRiaParams liveSlideModel) {
        sampleRoomVideoLoaded("event1");
        presenter.onLivePreSelect(liveSlideModel);
    }

    @Override
    public void onLiveSelect(@NonNull ViewGroup viewGroup, @NonNull AlvoRiaParams liveSlideModel) {
        presenter.onLiveSelect(viewGroup, liveSlideModel);
    }

    @Override
    public void onLiveSelectFirst(@NonNull ViewGroup view, @NonNull AlvoRiaParams liveSlideModel) {
        presenter.onLiveSelectFirst(view, liveSlideModel);
        // After the presenter handles the first selected room, the video stream is switched only
        // while already in a channel and only when a PreloadVideoCore is available.
        if (ChannelState.In_Channel == ChannelApi.Factory.get().getChannelState()) {
            PreloadVideoCore preloadVideoCore = (PreloadVideoCore) DartsApi.getDartsNullable(PreloadVideoCore.class);
            if (preloadVideoCore != null) {
                preloadVideoCore.switchVideoStream();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null) {
            Logger.info(TAG, "onPause isFinishing:" + getActivity().isFinishing());
        }
        presenter.onPause();
    }

    public void onRelease() {
        Logger.info(TAG, "onRelease");
        destroyInner();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(TAG, "onResume");
        presenter.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info(TAG, "onStop");
        presenter.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.info(TAG, "onViewCreated");
        ((LiveSlideApi) ServiceLocator.getService(LiveSlideApi.class)).addLiveSlideListener(this);
        sampleRoomVideoLoaded("event2");
        VideoState state = NoLiveManager.getInstance().getVideoState();
        boolean noLive = NoLiveManager.getInstance().isCurrentNoLive();
        boolean hasVideo = LiveApiProvider.INSTANCE.getLiveInfoApi().hasVideo();
        // Only logged; none of the branches below read hasVideoInArgs.
        boolean hasVideoInArgs = getArguments() != null
                && getArguments().containsKey("has_steam_info")
                && getArguments().getBoolean("has_steam_info");
        Logger.info(TAG, "#wzl# hasVideo=" + hasVideo + ", getVideoState=" + state + " , isCurrentNoLive=" + noLive + ", hasVideoInArgs=" + hasVideoInArgs);
        // Without video there is no first frame to wait for, so "event3" is recorded now.
        // Components are loaded at once when a loader already exists; the 750 ms timer in
        // onActivityCreated loads them otherwise.
        if (!hasVideo) {
            sampleRoomVideoLoaded("event3");
            Logger.debug(TAG, "#wzl# noVideo dreamerComponentLoader.onNormalComponentLoad");
            TemplateComponentLoader componentLoader = presenter.getComponentLoader();
            if (componentLoader != null) {
                componentLoader.onNormalComponentLoad(0);
            }
        }
        if (ChannelState.In_Channel == ChannelApi.Factory.get().getChannelState()) {
            Logger.info(TAG, "onViewCreated " + "In_Channel");
            DartsApi.getDarts(PreloadVideoCore.class).notNull(new CompatOptional.Function<PreloadVideoCore>() {
                @Override
                public void apply(PreloadVideoCore preloadVideoCore) {
                    // Switches the stream only when the preload core holds a video controller
                    // keyed by this activity's hashCode; otherwise it just logs.
                    if (getActivity() != null
                            && preloadVideoCore.getVideoController(getActivity().hashCode()) != null) {
                        Logger.info(TAG, "onViewCreated " + "switchVideoStream");
                        preloadVideoCore.switchVideoStream();
                    } else {
                        Logger.info(TAG, "onViewCreated " + "no VideoController");
                    }
                }
            });
        }
        // Main-scene loading, which is deferred and limited to the friend template, is queued
        // before normal components load with a delay of 0.
        loadMainBizSceneComponent();
        loadNormalComponent(0);
    }

    @Override
    public void preloadSeats() {
        // Seat data comes from the "seat_users" parcelable list in the fragment arguments; without
        // that key nothing happens. This runs inside the deferred callback in
        // loadMainBizSceneComponent.
        if (getArguments() != null && getArguments().containsKey("seat_users")) {
            ArrayList<UserInSeatInfo> seats = getArguments().getParcelableArrayList("seat_users");
            // Nothing is preloaded for an empty seat list or without JoinChannelPrepare. Each
            // entry pairs a uid with Bs2ImgServiceUrlUtil.getResizedUrl(avatar, 100).
            if (!AthenaUtil.isEmpty(seats) && DartsApi.getDartsNullable(JoinChannelPrepare.class) != null) {
                ArrayList<Pair<Long, String>> listPreloadInfo = new ArrayList<>(seats.size());
                for (UserInSeatInfo info : seats) {
                    Pair<Long, String> p = new Pair<>(info.getUid(), Bs2ImgServiceUrlUtil.getResizedUrl(info.getAvatar(), 100));
                    listPreloadInfo.add(p);

                    Logger.debug(TAG, "#wzl# preloadSeats " + p.getFirst() + " - " + p.getSecond());
                }

                ((JoinChannelPrepare) DartsApi.getDartsNullable(JoinChannelPrepare.class)).putToPreload(0, 0, listPreloadInfo, true);
            }
        }
    }
}
