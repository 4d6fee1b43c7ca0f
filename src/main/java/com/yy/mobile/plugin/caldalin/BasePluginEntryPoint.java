/*
 * Acts as the single entry point of the caldalin plugin. initialize only stores the plugin manager
 * and queues two start steps with StartRegistry: FirstInitStep with priority 0 runs init, and
 * MiddleInitStep with priority 1 runs middleInit. init is the real startup sequence. It
 * initializes Darts between optional listener hooks, then injects routes and config, wires the
 * base media channel APIs, looks up core services, refreshes configs and adds REST match rules. A
 * listener set through setListener before init runs can observe each phase and replace the Darts
 * factories.
 */
package com.yy.mobile.plugin.caldalin;

import app.foreground.ForeBackStatusProvider;
import app.live.festival.FestivalConfigApi;
import app.live.network.MicCardService;
import app.liveroom.LiveStatisticReporter;
import app.liveroom.OrientationController;
import app.zalvanix.ZalvaNixBridgeImpl;

import user.ChannelInfoProvider;

import servicehub.ServiceHub;

import ServiceLocator2.ServiceLocator;

import trace.PluginTrace;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.PluginInitalizer;
import com.alibaba.android.arouter.facade.template.IPluginInitalizer;
import com.alibaba.android.arouter.launcher.ARouter;
import com.duowan.mobile.basemedia.api.channel.ApiManager;
import com.duowan.mobile.basemedia.api.channel.audience.AudienceChannelReceiver;
import com.duowan.mobile.basemedia.api.channel.config.ChannelConfig;
import com.duowan.mobile.basemedia.api.channel.config.SlipTimerConfigData;
import com.duowan.mobile.basemedia.api.alvorio.ISyriRelCore;
import com.duowan.mobile.basemedia.api.alvorio.IMediaMicFreeCore;
import com.duowan.mobile.basemedia.api.template.OutsideInTemplateControl;
import com.duowan.mobile.basemedia.channel.ChannelChatProcessor;
import com.duowan.mobile.basemedia.channel.ChannelLoginPowerProcessor;
import com.duowan.mobile.basemedia.channel.ChannelProcessor;
import com.duowan.mobile.basemedia.channel.ChannelRoleProcessor;
import com.duowan.mobile.basemedia.channel.livekit.LiveKitChannelLoginManager;
import com.duowan.mobile.basemedia.rest.GotoChannelApiList;
import com.duowan.mobile.basemedia.utils.BaseMediaUtils;
import com.duowan.mobile.basemedia.utils.ScreenSizeUtilsImmersiveData;
import com.duowan.mobile.basemedia.utils.ScreenRotationUtils;
import com.duowan.mobile.basemedia.watchlive.login.LoginDelegate;
import com.duowan.mobile.main.kinds.KindsManager;
import com.example.configcenter.Publess;
import com.example.configcenterannotation.BssInit;
import com.yy.android.small.pluginbase.IPluginEntryPoint;
import com.yy.android.small.pluginbase.IPluginManager;
import com.yy.android.sniper.annotation.trace.TraceClass;
import com.yy.android.sniper.api.darts.DartsApi;
import com.yy.android.sniper.api.darts.DartsFactory;
import com.yy.android.sniper.apt.darts.caldalin$$$DartsFactory$$$proxy;
import com.yy.mobile.channelkick.MultiKickOffManager;
import com.yy.mobile.plugin.PluginListener;
import com.yy.mobile.plugin.PluginEntryListener;
import com.yy.mobile.start.InitStep;
import com.yy.mobile.start.StartRegistry;
import com.yy.mobile.ui.utils.rest.base.ISeldaTixCore;
import com.yy.mobile.util.log.Logger;

import gather.protocol.LivePluginReceiver;

import basemedia.config.BasemediaBuildConfig;

import org.jetbrains.annotations.NotNull;

/**
 * 插件的基本类
 * 此插件初始化的时候会先初始化core
 * 然后再拉起业务类
 */
@BssInit
@TraceClass
public enum BasePluginEntryPoint implements IPluginEntryPoint {
    /**
     * The single enum constant makes the entry point a singleton, so every field below is shared
     * by all callers of INSTANCE.
     */
    INSTANCE;

    private static final String TAG = "caldalinEntry-LiveRoom";

    /**
     * Stays null until initialize runs, and is then returned by pluginManager.
     */
    private IPluginManager mPluginManager;

    /**
     * ARouter fills this field during inject in init, and only after that is it handed to
     * addPluginRouteMap.
     */
    @PluginInitalizer
    public IPluginInitalizer mPluginInitalizer;

    private boolean mHasSetZendaRio = false;

    /**
     * The services returned by these lookups are discarded, so each call here matters only for the
     * effect of the lookup itself.
     */
    private void getCore(){
        Logger.info(TAG, "getCore init");
        ServiceLocator.getService(ChannelInfoProvider.class);
        ServiceLocator.getService(ISyriRelCore.class);
        ServiceLocator.getService(MicCardService.class);
        ServiceLocator.getService(AudienceChannelReceiver.class);
        ServiceLocator.getService(ChannelConfig.class);
        ServiceLocator.getService(IMediaMicFreeCore.class);
        ServiceLocator.getService(OrientationController.class);
        ServiceLocator.getService(LiveStatisticReporter.class);
        ServiceLocator.getService(ForeBackStatusProvider.class);
        ServiceLocator.getService(OutsideInTemplateControl.class);
        MultiKickOffManager.getInstance().init();
        ((FestivalConfigApi) ServiceLocator.getService(FestivalConfigApi.class)).initFestivalConfig();
    }

    /**
     * Holds the optional hooks and stays null when none is set. init reads it at each hook point,
     * so it must be set before init runs for its hooks to fire.
     */
    private PluginListener listener = null;

    /**
     * 插件的入口方法，相当于进程启动的Application的onCreate，但是不建议在里面进行过多的v多余操作
     * 初始化core
     */
    private void init() {
        // Opens a trace span under the same label that is closed near the end of init.
        PluginTrace.tracer.begin("@PluginInitialize_caldalin");

        //插件Ycloud总线
        com.yy.mobile.plugin.ycloud.PluginBus.INSTANCE.get();


        // The before and after hooks bracket dartsInitialize, so a listener sees Darts in both its
        // uninitialized and initialized states.
        if (listener != null) listener.beforeDartsInitialize();
        dartsInitialize();
        if (listener != null) listener.afterDartsInitialize();

        //  detect class config start
        Publess.initPlugin(this);
        //  detect class config end

        ARouter.getInstance().inject(this);
        // This must come after inject, because mPluginInitalizer is only populated by inject.
        ARouter.getInstance().addPluginRouteMap(mPluginInitalizer);
        initBaseMedia();
        getCore();
        LivePluginReceiver.getInstance().registerListeners();

        KindsManager.registerKinds(BasemediaBuildConfig.MODULE_DEPENDENCIES);

        // Refreshes two Publess configs; see intConfig.
        intConfig();
        BaseMediaUtils.init();
        LiveKitChannelLoginManager.getInstance().init();

        initRestApi();
        ZendaRioHelper.INSTANCE.setFactory();
        ScreenRotationUtils.inject();
        ServiceHub.INSTANCE.register(new ZalvaNixBridgeImpl());
        PluginTrace.tracer.end("@PluginInitialize_caldalin");

        // This is reached only if every earlier step returned without throwing, and it runs after
        // the trace span has closed.
        if (listener != null) listener.onDoActionFinish();

    }

    /**
     * Registers the four channel processor singletons as the ApiManager implementations, then
     * initializes LoginDelegate.
     */
    private void initBaseMedia() {
        ApiManager.INSTANCE.setChannelApi(ChannelProcessor.INSTANCE);
        ApiManager.INSTANCE.setChannelRoleApi(ChannelRoleProcessor.INSTANCE);
        ApiManager.INSTANCE.setChannelLoginPowerApi(ChannelLoginPowerProcessor.INSTANCE);
        ApiManager.INSTANCE.setChannelChatApi(ChannelChatProcessor.INSTANCE);
        LoginDelegate.INSTANCE.init();
        Logger.info(TAG, "initBaseMedia success");
    }

    private void initRestApi() {
        ISeldaTixCore iSeldaTixCore = ServiceLocator.getService(ISeldaTixCore.class);
        // When no ISeldaTixCore is available, the goto-channel routes are silently not added.
        if (iSeldaTixCore != null) {
            GotoChannelApiList gotoChannelApiList = new GotoChannelApiList();
            iSeldaTixCore.addMatchList(gotoChannelApiList.getList());
        }
    }

    /**
     * Requests an update for the immersive screen size data and the slip timer config, in that
     * order.
     */
    private static void intConfig() {
        Publess.of(ScreenSizeUtilsImmersiveData.class).update();
        Publess.of(SlipTimerConfigData.class).update();
    }

    /**
     * Does no work beyond logging; it runs from MiddleInitStep.
     */
    private void middleInit() {
        Logger.info(TAG, "middleInit");
    }

    /**
     * 第一步初始化，初始化加载一些业务类，这一步放到plugin的动作最后
     */
    private class FirstInitStep extends InitStep {
        @Override
        public String getName() {
            return "plugin_basemedia_first_init";
        }

        @Override
        public int getPriority() {
            // The two steps differ only in name, priority (0 here, 1 in MiddleInitStep) and the
            // method their run calls.
            return 0;
        }

        @Override
        public String getClassName() {
            // Both steps report the enum's class name, so they are attributed to the same owner.
            return BasePluginEntryPoint.class.getName();
        }

        @Override
        public void run() {
            // The inner class is non-static, so this calls init on the enclosing INSTANCE.
            init();
        }
    }

    public void dartsInitialize() {
        // Starts with a one-element array holding the plugin's generated Darts factory proxy.
        DartsFactory[] dartsInitiaizer = new DartsFactory[]{new caldalin$$$DartsFactory$$$proxy()};
        // With a listener set, whatever interceptDartsInitialize returns replaces the array given
        // to DartsApi.init; without one, the original array is used.
        DartsApi.init(listener != null ? listener.interceptDartsInitialize(dartsInitiaizer) : dartsInitiaizer);
    }

    /**
     * 中期初始化，这时plugin的插件集合已经工厂初始化完了可以调用一些初始化完的服务
     */
    private class MiddleInitStep extends InitStep {
        @Override
        public String getName() {
            return "plugin_basemedia_middle_step";
        }

        @Override
        public int getPriority() {
            return 1;
        }

        @Override
        public String getClassName() {
            return BasePluginEntryPoint.class.getName();
        }

        @Override
        public void run() {
            middleInit();
        }
    }

    @Override
    public void initialize(IPluginManager pluginManager) {
        Logger.info(TAG, "live initialize");
        // Kept so that pluginManager can return it later.
        this.mPluginManager = pluginManager;
        // Only registers the steps; neither init nor middleInit runs here, but only when
        // StartRegistry executes its steps.
        StartRegistry.INSTANCE.addStep(new FirstInitStep());
        StartRegistry.INSTANCE.addStep(new MiddleInitStep());
    }

    @Override
    public void mainEntry(Intent intent, Activity activity, ViewGroup decorView) {
        // A null intent, or an action that is null or "" (TextUtils.isEmpty covers both), makes
        // this method do nothing.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            // Records the label "plugin_basemedia_first", which is distinct from the names of the
            // two registered steps.
            StartRegistry.INSTANCE.recordStep("plugin_basemedia_first");
            Logger.debug(TAG, "basemedia main entry action: %s ", intent.getAction());
        }
    }

    @Override
    public void terminate(IPluginManager pluginManager) {
    }

    @Override
    public IPluginManager pluginManager() {
        // Returns null if called before initialize.
        return mPluginManager;
    }

    public void setListener(@NotNull PluginEntryListener listener) {
        // Replaces any earlier listener, and only later reads of the field in init or
        // dartsInitialize see the new one.
        this.listener = listener;
    }

}
