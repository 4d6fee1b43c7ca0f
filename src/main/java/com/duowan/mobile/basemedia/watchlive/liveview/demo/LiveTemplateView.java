/*
 * Hosts a live-room screen inside a FragmentActivity, driven by a BaseViewingPresenter. onCreate
 * stores the saved bundle and registers the release and subprocess-crash listeners. onInit then
 * builds the view and window. onRelease tears down services, while onDestroy only marks the view
 * destroyed and unregisters. A channel switch goes through changeChannel: the data is stored, the
 * presenter builds a scene from the data's bundle, the scene is applied, and then the channel is
 * joined or its sub-channel is changed. Bus events drive forced leave, new intents and immersion
 * refreshes.
 */
package com.duowan.mobile.basemedia.watchlive.liveview.demo;

import app.live.event.TemplateNewIntentEvent;

import mediacore.FirstFrameEvent;

import model.BaseItemModel;

import fourgtips.FourGTipsConfig;

import ServiceLocator2.ServiceLocator;

import liveclose.LiveCloseEvent;

import app.live.statistic.LiveStatisticsCallback;

import starlight.welrenix.ActivityCallbacks;

import live.slide.contract.CaldeToController;

import channelinfo.ChannelInfoUpdater;

import rtc.RtcManager;

import trace.TraceManager;

import perf.PerfTimer;

import leavechannel.LeaveChannelRequestEvent;

import videosite.VideoViewSiteEvent;

import swanstack.SwanStackApi;

import app.statistics.StatisticsReporter;

import livelist.FinishLiveListActivityEvent;

import mobile.yy.com.toucheventbus.TouchEventBus;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.channel.audience.AudienceChannelReceiver;
import com.duowan.mobile.basemedia.api.template.TemplateSelector;
import com.duowan.mobile.basemedia.utils.MelveTecAnchorFunctionManager;
import com.duowan.mobile.basemedia.watchlive.activity.BaseViewingPresenter;
import com.duowan.mobile.basemedia.watchlive.activity.LiveTemplateActivity;
import com.duowan.mobile.basemedia.watchlive.liveview.base.BasePluginEntLiveActivity;
import com.duowan.mobile.basemedia.watchlive.newslide.preload.PreloadFactory;
import com.duowan.mobile.basemedia.watchlive.template.ComponentRoot;
import com.duowan.mobile.basemedia.watchlive.template.minotix.ILiveBackgroundApi;
import com.duowan.mobile.basemedia.watchlive.template.minotix.LiveRoomBackground;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.annotation.mvp.DelegateBind;
import com.yy.android.sniper.api.darts.DartsApi;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.immersion.ImmersionCompat;
import com.yy.immersion.ImmersionHelper;
import com.yy.zalvanix.livetemplate.StatusBarHandler;
import com.yy.mobile.EventBus;
import com.yy.mobile.basemedia.basemediadeversityapi.api.FuncDegradeApi;
import com.yy.mobile.basemedia.basemediadeversityapi.api.StatusBarApi;
import com.yy.mobile.bizmodel.login.LoginHelper;
import com.yy.mobile.disk.YYDiskMgr;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.plugin.homepage.ui.utils.dialog.ConfirmDialog;
import com.yy.mobile.plugin.homepage.ui.utils.dialog.ConfirmListener;
import com.yy.mobile.ui.BackPressHelper;
import com.yy.mobile.ui.dialog.DialogLinkManager;
import com.yy.mobile.util.DeviceUtils;
import com.yy.mobile.util.DisplayHelper;
import com.yy.mobile.util.NumberUtil;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.releasemanager.ReleaseManager;
import com.yy.transvod.preference.OnSubprocessCrashListener;
import com.yy.transvod.preference.Preference;
import com.garvato.core.ComponentProvider;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.melvetec.MelveTecApi;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

/**
 * The annotation ties this view to BaseViewingPresenter, the type the generated binder creates on
 * each bind.
 */
@DelegateBind(presenter = BaseViewingPresenter.class)
public class LiveTemplateView extends BasePluginEntLiveActivity<BaseViewingPresenter, LiveTemplateView> implements StatusBarHandler, ReleaseManager.ReleaseListener {

    public static final String TAG = "LiveTemplateView";
    /**
     * The last model given to changeChannelData; null until the first change, and compared against
     * incoming template ids to detect scene changes.
     */
    private BaseItemModel channelData;
    /**
     * Set in initView; innerOnDestroy reports the time elapsed since then in LiveCloseEvent.
     */
    private long createTime = 0;
    /**
     * Becomes true only in onDestroy; innerOnDestroy asks ActivityCallbacks to leave the channel
     * only when it is already set.
     */
    private boolean destroyed = false;
    /**
     * Saved state kept from onCreate until onInit passes it to initView and
     * releaseResWhenOnCreate.
     */
    private Bundle bundle;
    private ViewGroup liveContainer;
    private EventBinder eventBinder;
    /**
     * Holds at most the one pending scene update, because each add is preceded by clear; it is
     * disposed on release.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private LiveRoomBackground background;
    /**
     * True when the latest changeChannelData received a template id different from the previous
     * data; it is always false on the first call.
     */
    boolean sceneChanged = false;
    /**
     * Counts every call to joinChannelData, including calls that are ignored.
     */
    public long joinCount = 0;

    /**
     * Main-thread handler whose pending work is all dropped in onDestroy.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 订阅子进程crash接口
     */
    private OnSubprocessCrashListener subprocessCrashListener = new OnSubprocessCrashListener() {
        @Override
        public void onSubprocessCrash(String s, boolean b, HashMap hashMap) {
            // Every crash report, whatever its arguments, leads to the same confirm-and-finish
            // flow.
            finishOnSubprocessCrash();
        }
    };

    public LiveTemplateView() {
        Logger.info(getLogTag(), "LiveTemplateView constructor called");
    }

    /**
     * Runs from onInit, after onCreate has stored the bundle. It sets up the status bar, view and
     * immersion, then shows the crash dialog if the receiver already reports a video subprocess
     * crash.
     */
    private void innerOnCreate() {
        Logger.info(getLogTag(), "innerOnCreate called with: bundle = [" + bundle + "]");

        if (DartsApi.getDartsNullable(StatusBarApi.class) != null && getActivity() != null) {
            DartsApi.getDartsNullable(StatusBarApi.class).handlerStatusBarOnCreate(getActivity());
        }
        initView(bundle);
        updateImmersion();

        //多进程crash处理
        if (ServiceLocator.ServiceLocator(AudienceChannelReceiver.class).isVideoSubprocessCrash()) {
            Logger.info(TAG, "innerOnCreate subProcess crash, finish");
            finishOnSubprocessCrash();
        }
    }

    /**
     * Runs from onRelease. Disposables are disposed early so that a late scene callback cannot
     * join a channel while services are being released.
     */
    private void innerOnDestroy() {
        Logger.info(getLogTag(), "innerOnDestroy");
        PreloadFactory.INSTANCE.releasePreloadManager(getActivity());
        disposables.dispose();
        // Undoes setReady(true) from initView.
        TemplateSelector.getInstance().setReady(false);

        final Window window = getWindow();
        window.setBackgroundDrawable(null);

        // Example: created at 1,000 ms and released at 61,000 ms posts a duration of 60,000.
        EventBus.getDefault().post(new LiveCloseEvent(false, (System.currentTimeMillis() - createTime)));

        MelveTecAnchorFunctionManager.getInstance().release();

        ServiceLocator.ServiceLocator(FourGTipsConfig.class).onLiveFinish();
        Logger.info(getLogTag(), "onDestroy success");
        YYDiskMgr.getInstance().flush();

        LiveStatisticsCallback liveStatisticsCallback = (LiveStatisticsCallback) ComponentProvider.getComponent(LiveStatisticsCallback.class);
        if (null != liveStatisticsCallback) {
            liveStatisticsCallback.liveActivityOnDestroy();
        }

        ActivityCallbacks activityCallbacks =
                (ActivityCallbacks) ComponentProvider.getComponent(ActivityCallbacks.class);
        // Since destroyed is set only in onDestroy, the channel is left here only when onRelease
        // runs after onDestroy.
        if (activityCallbacks != null && destroyed) {
            activityCallbacks.leavaChannelWhenOnDestroy();
        }

        releaseRtcIfDegraded();

        // Same teardown that setBackgroundView applies when it replaces a background.
        if (background != null) {
            background.onDestroyView();
            ServiceLocator.ServiceLocator(ILiveBackgroundApi.class).onDestroy(background.getPresenter());
        }
        if (ServiceLocator.ServiceLocator(ILiveBackgroundApi.class) != null) {
            ServiceLocator.ServiceLocator(ILiveBackgroundApi.class).release();
        }
        ServiceLocator.ServiceLocator(CaldeToController.class).clearListener();
    }

    /**
     * Shared by onNewIntent and the TemplateNewIntentEvent handler. The scene is checked against
     * the new extras before the presenter and the stored intent see the intent; null extras only
     * log.
     */
    private void innerOnNewIntent(Intent intent) {
        Logger.info(TAG, "innerOnNewIntent");
        updateSceneIfNeed(intent.getExtras());
        presenter.onNewIntent(intent);
        updateIntent(intent);
    }

    private boolean isLandscape2() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Reports a change only when both models exist and their template ids differ. TextUtils.equals
     * treats two nulls as equal, so null ids on both sides count as unchanged.
     */
    private boolean isTemplateChanged(BaseItemModel data) {
        if (channelData == null || data == null) {
            return false;
        }
        return !TextUtils.equals(channelData.getTemplateId(), data.getTemplateId());
    }

    /**
     * Example: current channel 100/300 while In_Channel, with data sid 100 and ssid 200, takes the
     * sub-channel switch. Data 500/0 skips it because ssid is 0, and joins unless a channel entry
     * is under way or the same pair already has a join.
     */
    private void joinChannelData(BaseItemModel data) {
        ChannelInfo info = ChannelApi.Factory.get().getCurrentChannelInfo();
        // Incremented before any check, so joins that are later skipped are counted too.
        joinCount++;
        ChannelInfoUpdater updater = (ChannelInfoUpdater) ComponentProvider.getComponent(ChannelInfoUpdater.class);
        if (updater != null) {
            // Channel info is refreshed from the data even when the join below is skipped.
            updater.updateChannelInfoIfNeeded(data);
        }
        long sid = NumberUtil.parseLong(data.getSid());
        long ssid = NumberUtil.parseLong(data.getSsid());
        ChannelState state = ChannelApi.Factory.get().getChannelState();
        Logger.info(getLogTag(), "joinChannel called with: data = [" + data + "], channelState=" + state);
        // A sid that parses to zero or less never joins.
        if (sid > 0) {
            //同一顶级频道内切换子频道
            if (info.topSid == sid && info.subSid != ssid && ssid != 0 && ChannelApi.Factory.get().getChannelState() == ChannelState.In_Channel) {
                Logger.debugf(getLogTag(), "needJoinSubChannelInChannel:pre:%d-%d, new:%d-%d",
                        info.topSid, info.subSid, sid, ssid);
                // The extend info is copied into a new HashMap before it is passed to the channel
                // API.
                ChannelApi.Factory.get().changeSubChannel(sid, ssid, false, "", data.getTemplateId(), new HashMap<>(data.getExtendInfo()));
            } else if (state != ChannelState.Entering_Channel && !ChannelApi.Factory.get().channelJoinExist(sid, ssid)) {
                ChannelApi.Factory.get().joinChannel(sid, ssid, data.getTemplateId(), new HashMap<>(data.getExtendInfo()));
            } else {
                Logger.warn(getLogTag(), "joinChannel failed : unsupported conditions");
            }
        } else {
            Logger.warn(getLogTag(), "top sid is 0, ignore join channel");
        }
    }

    /**
     * Only logs; initView posts it to the decor view so it runs after the current main-thread
     * work.
     */
    private static void onFirstFrame() {
        Log.i("YY_PLUGIN", "first frame for decor view");
        Logger.info("YY_PLUGIN", "first frame for decor view1");
    }

    /**
     * 子进程崩溃时弹窗提示，确认后退出频道并结束当前activity
     */
    private void finishOnSubprocessCrash() {
        Logger.info(TAG, "[hzq][crashListener][多进程崩溃]");
        // Does nothing once the view is no longer alive.
        if (isAlive()) {
            // Clears the receiver's crash state before the dialog is shown.
            ServiceLocator.ServiceLocator(AudienceChannelReceiver.class).setVideoSubProcessCrash(false);
            getDialogLinkManager().showDialog(new ConfirmDialog("加载失败，请关闭后重新进入",
                    new ConfirmListener() {
                        @Override
                        public void onOk() {
                            // The dialog can be confirmed after the view has gone, so liveness is
                            // checked again.
                            if (!isAlive()) {
                                return;
                            }
                            FragmentActivity activity = getActivity();
                            if (activity != null) {
                                ChannelApi.Factory.get().leaveChannel();
                                activity.finish();
                            }
                        }
                    }));
        }
    }

    /**
     * Called from initView when the room is set up.
     */
    private void enableVoice() {
        ServiceLocator.ServiceLocator(FirstFrameEvent.class).switchVoice(true);
    }

    /**
     * Wraps the cover URL in a BackgroundConfig; nothing else is set.
     */
    private ILiveBackgroundApi.BackgroundConfig buildBackgroundInfo(String cover) {
        ILiveBackgroundApi.BackgroundConfig config = new ILiveBackgroundApi.BackgroundConfig();
        config.setBackgroundUrl(cover);
        return config;
    }

    /**
     * Runs only when function degrade is on. RTC is kept while the logged-in user is mobile-live.
     * If MelveTecApi is absent, that counts as not live and RTC is destroyed.
     */
    private void releaseRtcIfDegraded() {
        if (ComponentProvider.getComponent(FuncDegradeApi.class).funcDegradeOpen()) {
            Logger.info(getLogTag(), "vssopt, need destroy thunder engine when thunder inited");
            MelveTecApi melveTecApi = ComponentProvider.getComponent(MelveTecApi.class);
            if (melveTecApi == null || !melveTecApi.isLoginUserMelveTec()) {
                RtcManager rtcManager = ComponentProvider.getComponent(RtcManager.class);
                if (rtcManager != null) {
                    rtcManager.destroyRtc();
                }
            }
        }
    }

    /**
     * Created lazily on first use and then reused.
     */
    private DialogLinkManager dialogLinkManager;

    private DialogLinkManager getDialogLinkManager() {
        if (dialogLinkManager == null) {
            dialogLinkManager = new DialogLinkManager(getActivity());
        }
        return dialogLinkManager;
    }

    /**
     * Appends the instance hash code, for example LiveTemplateView12345678, so logs from several
     * instances can be told apart.
     */
    private String getLogTag() {
        return TAG + hashCode();
    }

    /**
     * Called once from innerOnCreate. It inflates the room layout without a parent; getLiveView
     * later hands that layout out.
     */
    private void initView(Bundle bundle) {
        Logger.infof(getLogTag(), "init, bundle： %s", bundle);
        createTime = System.currentTimeMillis();
        TraceManager.logger.setPage(TAG);
        liveContainer = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.activity_basic_channel_template, null);
        TemplateSelector.getInstance().setReady(true);
        enableVoice();
        Window window = getWindow();
        window.setFormat(PixelFormat.TRANSLUCENT);
        // Defaults to true when no StatusBarApi is registered.
        boolean compatQDarkStatus = true;
        if (DartsApi.getDartsNullable(StatusBarApi.class) != null) {
            compatQDarkStatus = DartsApi.getDartsNullable(StatusBarApi.class).compatQDarkStatus();
        }
        Logger.info(getLogTag(), "compatQStatusBar:" + compatQDarkStatus);
        // Bar colors are set only on Android Q devices, and only when the compat flag holds.
        if (DeviceUtils.isAndroidQ() && compatQDarkStatus) {
            window.setNavigationBarColor(getColor(2131099806));
            window.setStatusBarColor(getColor(2131099806));
        }
        PerfTimer.mark("startLiveroomActivityTimeCost"); //直播间启动时间埋点
        // Begun here and marked in onResume.
        PerfTimer.begin("liveroomOnResumeTimeCost"); //直播间onResume时间耗时埋点
        PerfTimer.begin("videoComponentCreateTimeCost"); //直播间video 组件创建耗时埋点

        presenter.showTeenDialog2(getActivity());
        // Posting to the decor view defers onFirstFrame until the main thread finishes its current
        // work.
        getWindow()
                .getDecorView().post(
                () -> onFirstFrame());

        ActivityCallbacks activityCallbacks =
                (ActivityCallbacks) ComponentProvider.getComponent(ActivityCallbacks.class);
        if (activityCallbacks != null) {
            // Receives the saved bundle, which is null on a fresh start.
            activityCallbacks.releaseResWhenOnCreate(bundle);
        }
        LiveStatisticsCallback liveStatisticsCallback = (LiveStatisticsCallback) ComponentProvider.getComponent(LiveStatisticsCallback.class);
        if (null != liveStatisticsCallback) {
            liveStatisticsCallback.liveActivityOnCreate();
        }
        Logger.info(getLogTag(), "onCreate success");
    }

    /**
     * Both orientations apply the same immersion settings; landscape also applies ImmersionCompat
     * when the activity needs it. It is called on create, on configuration and focus changes, and
     * on video site events.
     */
    private void updateImmersion() {
        boolean supported = ImmersionHelper.isSupported();
        Logger.info(getLogTag(), "[hzq][沉浸式][直播间页面] 是否支持=" + supported + ",isLandscape()=" + isLandscape2());
        // Unsupported devices get no immersion change.
        if (!supported) {
            return;
        }
        if (isLandscape2()) {
            ImmersionHelper.with(getActivity())
                    .setFullScreen(false)
                    .statusBarDarkFont()
                    .setNavigationBarEnabled(false)
                    .init();
            //沉浸式兼容性优化
            if (ImmersionCompat.needsCompat(getActivity())) {
                ImmersionCompat.applyCompat(getActivity());
            }
        } else {
            ImmersionHelper.with(getActivity())
                    .setFullScreen(false)
                    .statusBarDarkFont()
                    .setNavigationBarEnabled(false)
                    .init();
        }
    }

    @Override
    public boolean handleStatusBar() {
        boolean shouldHandleStatusBar = true;
        if (DartsApi.getDartsNullable(StatusBarApi.class) != null) {
            shouldHandleStatusBar = DartsApi.getDartsNullable(StatusBarApi.class).shouldHandleStatusBar();
        }
        Logger.info(getLogTag(), "shouldHandleStatusBar" + shouldHandleStatusBar);
        if (shouldHandleStatusBar) {
            DisplayHelper.setStatusBarColor(getWindow(), R.color.base_media_2e2e2e, android.R.color.transparent);
        }
        return true;
    }

    @BusEvent(sync = true)
    public void onLeaveChannelEvent(LeaveChannelRequestEvent id) {
        Logger.info(getLogTag(), "onIActiveRequestLeaveChannel_EventArgs");
        if (id.isForce()) {
            if (isAlive() && getActivity() != null) {
                getActivity().finish();//activity 销毁
            }
        }
    }

    @BusEvent
    public void onLianMaiNewIntentEvent(TemplateNewIntentEvent event) {
        Logger.info(getLogTag(), "onLianMaiNewIntent called with: event = [" + event + "]");
        // Takes the same path as onNewIntent.
        innerOnNewIntent(event.intent);
    }

    @BusEvent
    public void onVideoViewSiteChangeEvent(VideoViewSiteEvent event) {
        Logger.info(getLogTag(), "onMediaVideoViewSiteChangeEvent");
        // Reapplies immersion on each video view site change.
        updateImmersion();
    }

    /**
     * Null is ignored. Any other view must be a LiveRoomBackground, or the cast throws. A
     * different previous background is destroyed before the new background's presenter is created.
     */
    public void setBackgroundView(View view) {
        Logger.info(TAG, "setBackgroundView " + view);
        if (view == null) {
            return;
        }
        if (background != null && view != background) {
            background.onDestroyView();
            ServiceLocator.ServiceLocator(ILiveBackgroundApi.class).onDestroy(background.getPresenter());
        }
        background = (LiveRoomBackground) view;
        ServiceLocator.ServiceLocator(ILiveBackgroundApi.class).onCreate(background.getPresenter());
    }

    /**
     * Example: stored template a and bundle template b start a new scene load. Templates a and a,
     * or no stored channel yet, only log. A null presenter also skips the reload.
     */
    public void updateSceneIfNeed(Bundle data) {
        if (data == null) {
            Logger.info(getLogTag(), "data is null");
            return;
        }
        String tpl = data.getString("channel_templateId");
        Logger.info(getLogTag(), "updateSceneIfNeed tpl=[" + tpl + "]");
        if (channelData != null && !TextUtils.equals(tpl, channelData.getTemplateId())) {
            if (getPresenter() != null) {
                Logger.info(getLogTag(), "updateSceneIfNeed preview");
                // Clearing cancels a pending earlier update, so an older scene cannot be applied
                // after this one.
                disposables.clear();
                disposables.add(getPresenter().updateChannelInfoByBundle(data)
                        .subscribe(
                                scene -> {
                                    Logger.info(TAG, "updateSceneIfNeed, success");
                                    // The presenter is checked again because the result arrives
                                    // later, when getPresenter may return null.
                                    if (getPresenter() != null) {
                                        getPresenter().applySceneToRoot(scene);
                                    }
                                },
                                RxUtils.errorConsumer(getLogTag(), "updateSceneIfNeed failed")
                        )
                );
            } else {
                Logger.info(getLogTag(), "updateSceneIfNeed, not handle");
            }
        } else {
            Logger.info(getLogTag(), "updateSceneIfNeed same tpl");
        }
    }

    @Override
    protected boolean isSupportLandscape() {
        if (null != presenter) {
            return presenter.onBackPressed();
        }
        return super.isSupportLandscape();
    }

    @Override
    protected boolean isFloatingWindow() {
        return true;
    }

    /**
     * Compares the old and new data before replacing the stored model. It only records the data
     * and never joins.
     */
    public void changeChannelData(@NotNull BaseItemModel data) {
        Logger.info(getLogTag(), "changeChannelData called with: data = [" + data + "]");
        sceneChanged = isTemplateChanged(data);
        Logger.info(getLogTag(), "changeChannelData isSceneChange=" + sceneChanged);
        channelData = data;
    }

    public ComponentRoot getComponentRoot() {
        return this.presenter.getRoot();
    }


    /**
     * With a presenter, the join waits until the scene built from the data's bundle has been
     * applied, and an error in that load logs without joining. Without a presenter, the join
     * happens at once.
     */
    public void changeChannel(@NotNull BaseItemModel data) {
        changeChannelData(data);
        if (getPresenter() != null) {
            Logger.info(getLogTag(), "update scene,before joinChannel");
            disposables.clear();
            disposables.add(getPresenter().updateChannelInfoByBundle(data.toBundle())
                    .subscribe(
                            scene -> {
                                Logger.info(getLogTag(), "update channel scene, joinchannel");
                                if (getPresenter() != null) {
                                    getPresenter().applySceneToRoot(scene);
                                } else {
                                    Logger.warn(getLogTag(), "presenter null");
                                }
                                // Joins even when the presenter is null and the scene was not
                                // applied.
                                joinChannelData(data);
                            },
                            RxUtils.errorConsumer(getLogTag(), "updateChannelInfo failed")
                    )
            );
        } else {
            Logger.info(getLogTag(), "joinChannel direct");
            joinChannelData(data);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean dispatch = TouchEventBus.dispatch(ev, getActivity());
        if (!dispatch) {
            dispatch = super.dispatchTouchEvent(ev);
        }
        return dispatch;
    }

    @Override
    public void finish() {
        if (!this.presenter.interceptFinish()) {
            ServiceLocator.ServiceLocator(FourGTipsConfig.class).onLiveFinish();
            super.finish();
        }
    }

    public View getLiveView() {
        // Null until initView has run.
        Logger.infof(getLogTag(), "getLiveView called: %s", liveContainer);
        return liveContainer;
    }

    public String getType() {
        return TAG;
    }

    @Override
    public boolean needBackToMainWhenKickedOff() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Attaches the host activity and creates its preload manager, which innerOnDestroy releases.
     */
    public void onAttachActivity(@NotNull FragmentActivity activity, @Nullable ViewGroup container) {
        Logger.info(getLogTag(), "onAttachActivity called with: activity = [" + activity + "],container = [" + container + "]");
        attachActivity(activity);
        PreloadFactory.INSTANCE.createPreloadManager(activity);
    }

    @Override
    public boolean onBackPressed() {
        Logger.info(getLogTag(), "onBackPressed");
        SwanStackApi swanStackApi = DartsApi.getDartsNullable(SwanStackApi.class);
        if (swanStackApi != null && swanStackApi.isNeedBackToSwanStack()) {
            ChannelApi.Factory.get().leaveChannel();
            return false;
        } else if (presenter != null && !presenter.handleFirstBackPressed()
                && !BackPressHelper.isInterceptBack(getActivity())) {
            boolean supportLandscape = isSupportLandscape();
            Logger.info(getLogTag(), "onBackPressed  handleBackPress " + supportLandscape);
            if (!supportLandscape) {
                return super.onBackPressed();
            }
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The presenter sees the new configuration before immersion is reapplied.
        presenter.onConfigurationChanged(newConfig);
        Logger.info(getLogTag(), "onConfigurationChanged");
        updateImmersion();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.info(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        this.bundle = savedInstanceState;
        ReleaseManager.getInstance().register(this);
        Preference.addCrashListener(subprocessCrashListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        ReleaseManager.getInstance().unregister(this);
        Preference.removeCrashListener(subprocessCrashListener);
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        if (eventBinder == null) {
            eventBinder = new LiveTemplateEventProxy();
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

    /**
     * Must follow onCreate, which stores the bundle that innerOnCreate uses.
     */
    public void onInit() {
        innerOnCreate();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        innerOnNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityCallbacks activityCallbacks =
                (ActivityCallbacks) ComponentProvider.getComponent(ActivityCallbacks.class);
        if (activityCallbacks != null) {
            activityCallbacks.onPause(getActivity());
        }
        TraceManager.logger.setPage("");
    }

    /**
     * Release callback that runs the full teardown in innerOnDestroy.
     */
    public void onRelease() {
        innerOnDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("YY_PLUGIN", "first frame for onResume");
        TraceManager.logger.setPage(TAG);
        PerfTimer.mark("liveroomOnResumeTimeCost");
        Logger.info(getLogTag(), "onResume success");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            presenter.saveChannelInfoToBundle(outState);
            super.onSaveInstanceState(outState);
            // 不保存fragment状态
            outState.putParcelable("android:support:fragments", null);
        } catch (Throwable e) {
            Logger.error(getLogTag(), e);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only levels at or above TRIM_MEMORY_RUNNING_CRITICAL are reported; for example, level 20
        // is sent as key1 = 20.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            Property property = new Property();
            property.putString("key1", NumberUtil.intToString(level));
            ServiceLocator.ServiceLocator(StatisticsReporter.class).sendEventStatistic(LoginHelper.getAppKey(), "52002", "0002", property);
            Logger.warnf(getLogTag(), "onTrimMemory level == %s", NumberUtil.intToString(level));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.infof(getLogTag(), "onWindowFocusChanged hasFocus=%s", hasFocus);
        presenter.onWindowFocusChanged(hasFocus);
        updateImmersion();
        // The live list is asked to finish only when the host is a LiveTemplateActivity and focus
        // was gained; losing focus posts nothing.
        if (getActivity() instanceof LiveTemplateActivity) {
            if (hasFocus) {//直播间获得焦点，退出直播列表
                Logger.info(getLogTag(), "FinishLiveListActivityEvent finish=true");
                EventBus.getDefault().post(new FinishLiveListActivityEvent(true));
            }
        }
    }
}
