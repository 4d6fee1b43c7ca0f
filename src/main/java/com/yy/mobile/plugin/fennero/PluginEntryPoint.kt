/*
 * Serves as the plugin's entry point, which the host calls through initialize, mainEntry and
 * terminate. initialize first hands off to the CaldaLin entry point. It then registers SmartFlyper
 * factories and DartsApi factory proxies, and runs dartsInitialize for service, menu, REST and
 * revenue setup. After that it adds ARouter route maps and lifecycle hooks, and schedules config
 * pulls and observers through YYTaskExecutor. terminate removes the same listener object that
 * initialize added and stops the observers and lifecycle managers that initialize started.
 */
package com.yy.mobile.plugin.fennero

import com.yy.dreamer.plugin.liveanchorapi.AnchorSdkApi

import app.channel.love.ChannelBackgroundProvider as FlutterLoveBackgroundProvider

import restapi.RestApiRegistry

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.ViewGroup

import welroro.WelroRoConfiguration as DefaultAnchorSdkCallbacks
import app.room.core.IBaseRoomCore as ChannelModuleInitializer
import com.alibaba.android.arouter.facade.annotation.PluginInitalizer
import com.alibaba.android.arouter.facade.template.IPluginInitalizer
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$PluginInitalizer$$channelui`
import com.alibaba.android.arouter.routes.`ARouter$$PluginInitalizer$$managertool`
import com.solvario.gifttab.packagetab.LoveTreasureParser
import com.duowan.mobile.basemedia.api.BaseMediaRxBusApi
import com.duowan.mobile.basemedia.api.template.TemplateStore as TemplateMapApi
import com.duowan.mobile.basemedia.api.template.FenveTixManager
import com.duowan.mobile.basemedia.watchlive.template.config.LoveTplPlan
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.duowan.mobile.main.kinds.KindsManager
import com.example.configcenter.Publess
import com.yy.android.small.pluginbase.IPluginEntryPoint
import com.yy.android.small.pluginbase.IPluginManager
import com.yy.android.sniper.annotation.sneak.DartsInitialize
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.apt.darts.`bottomsheet$$$DartsFactory$$$proxy`
import com.yy.android.sniper.apt.darts.`channelui$$$DartsFactory$$$proxy`
import com.yy.android.sniper.apt.darts.`fennero$$$DartsFactory$$$proxy`
import com.yy.android.sniper.apt.darts.`dreamerchannelapi$$$DartsFactory$$$proxy`
import com.yy.android.sniper.apt.darts.`channelbase$$$DartsFactory$$$proxy`
import com.yy.android.sniper.apt.darts.`dreamertemplate$$$DartsFactory$$$proxy`
import com.yy.android.sniper.apt.darts.`valtario$$$DartsFactory$$$proxy`
import com.yy.android.sniper.apt.darts.`quadelio$$$DartsFactory$$$proxy`
import com.yy.android.sniper.apt.darts.`liveanchorimpl$$$DartsFactory$$$proxy`
import com.yy.android.sniper.apt.darts.`meltavo$$$DartsFactory$$$proxy`
import com.yy.android.sniper.apt.darts.`seltadex$$$DartsFactory$$$proxy`
import com.yy.android.sniper.apt.darts.`lanririo$$$DartsFactory$$$proxy`
import com.yy.android.sniper.apt.darts.`starlight$$$DartsFactory$$$proxy`
import com.yy.dreamer.starlight.ExcludeViewModule as StarLightModule
import com.yy.common.util.AppConfig
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.dreamer.bottomsheet.ui.RoomMenuStore as BottomSheetRoomRegistry
import com.yy.immersion.Immersion
import com.yy.zalvanix.statistics.chndo.diff.DiffStatistics
import com.yy.mobile.dreamer.baseapi.common.AppInfo
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.auto.AutoRestApi
import com.yy.mobile.plugin.fennero.auto.AutoRoomRestApi
import com.yy.mobile.plugin.fennero.core.api.ChannelApiRegistry as ChannelApiSetup
import com.yy.mobile.plugin.fennero.core.api.IGalraTraApi
import com.yy.mobile.plugin.fennero.core.baseroom.FollowObjectManager
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import com.yy.mobile.plugin.fennero.core.emotions.FastInputConfigCenter as EmotionManager
import com.yy.mobile.plugin.fennero.core.gift.effectcache.IGiftEffectCacheCore
import com.yy.mobile.plugin.fennero.core.guide.SendGiftGuideParser as GuideManager
import com.yy.mobile.plugin.fennero.core.dalnelio.DalneLioParser as DalneLioManager
import com.yy.mobile.plugin.fennero.core.media.MediaManager
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.LorleNoElvoDexCore
import com.yy.mobile.plugin.fennero.core.reven.RevenueSdkLogDelegate as RevenueLogDelegate
import com.yy.mobile.plugin.fennero.core.room.other.OtherRoomManager
import com.yy.mobile.plugin.fennero.core.utils.DreamerUtils
import com.yy.mobile.plugin.fennero.floatwindow.FloatWindowLifecycle
import com.yy.mobile.plugin.fennero.core.lantaren.bean.LantaRenAudioPublishType
import com.yy.mobile.plugin.fennero.core.lantaren.restapi.ResetCharmValueApiList as LantaRenRestApi
import com.solvario.gift.buss.GiftSendReceiveManager as GiftManager
import com.yy.mobile.plugin.fennero.ui.channeltemplate.DreamerRootFenveTix as ChannelTemplateRoom
import com.yy.mobile.plugin.fennero.ui.components.extra.ExtraRoomInfo
import com.yy.mobile.plugin.fennero.ui.components.gift.first.FirstRechargeGiftApi as FirstGiftComponent
import com.yy.mobile.plugin.fennero.ui.components.newroomfocusguide.RoomFocusGuideConfigCenter as NewRoomFocusGuide
import com.yy.mobile.plugin.caldalin.PluginEntryPoint as CaldaLinPluginEntryPoint
import com.yy.mobile.util.AppCodeUtil
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.util.BootsActLifeCycleCallBack
import com.yy.peiwan.util.GlobleActivityManager

import componentloader.ChannelComponentsLoader

import app.api.registry.ApiRegistry as ChannelFactory
import app.api.registry.CommentApiRegistry as GiftFactory
import app.api.registry.LoggingApiRegistry as LiveWorldFactory
import app.api.registry.PartApiRegistry as LoveFactory
import app.api.registry.BackgroundApiRegistry as MimiFactory
import app.api.registry.DispatcherApiRegistry as VoiceFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmField

import liveapi.ApiHolder as MediaApis

import com.yy.mobile.plugin.fennero.config.impl.SameScreenPkAudioReleaseFlag as Config

import app.channelstate.ChannelStateManager as Lifecycle
import app.channel.lifecycle.ChannelLifecycleManager
import app.liveevent.ChannelMsgCoordinator

import sendgift.guide.SendGiftGuideManager as Observer

import fetcher.DorlaNiaMenuActionFetcher as DorlaNia
import fetcher.LoveRoomMenuActionFetcher as LoveRoom
import fetcher.DynamicMenuActionFetcher as MimiRoom
import bottomsheet.menu.fetcher.DorlaNiaMenuActionFetcher as BaseRoomMenu
import bottomsheet.menu.fetcher.LoveRoomMenuActionFetcher as LoveRoomMenu
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.dreamer.bottomsheet.ui.RoomMenuFetcherRegistry

import ServiceLocator2.ServiceLocator

import perf.PerfTimer as StartupTracer

import app.ixridor.IxriDor as SubscribeGroupApi

import tv.athena.gift.RevenueManager

import app.torderen.view.TordeRenViewIdHelper as ViewResIdRegistry

/**
 * Log tag for every Logger and Log call here; it is also passed to RxUtils.errorConsumer, so
 * failed config pulls are reported under it.
 */
private const val PLUGINENTRYPOINT_T = "fennero_PluginEntryPoint"

/**
 * 插件入口类
 */
enum class PluginEntryPoint : IPluginEntryPoint {
    INSTANCE;

    /**
     * Read only after ARouter.getInstance().inject(this) in initialize; if it is still null then,
     * its route map is skipped and only the two fixed route maps are added.
     */
    @PluginInitalizer
    @JvmField
    var initalizer: IPluginInitalizer? = null

    /**
     * Created once with the singleton; terminate must remove this exact instance that initialize
     * added, so it must not be rebuilt between the two calls.
     */
    val listener: BootsActLifeCycleCallBack.Listener = LifeCycleListener()

    /**
     * Called near the end of dartsInitialize, after all of its DartsApi.init calls have run.
     */
    private fun addRestApi() {
        DartsApi.getDartsNullable(
            RestApiRegistry::class.java
        )?.addRestApi(LantaRenRestApi())
        // The two Auto REST APIs are registered only in debuggable builds; LantaRenRestApi is
        // always added. If no RestApiRegistry is found, each call is skipped.
        if (AppConfig.getInstance().isDebuggable()) {
            DartsApi.getDartsNullable(
                RestApiRegistry::class.java
            )?.addRestApi(AutoRoomRestApi())
            DartsApi.getDartsNullable(
                RestApiRegistry::class.java
            )?.addRestApi(AutoRestApi())
        }
    }

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is discarded.
     */
    @SuppressLint("CheckResult")
    private fun pullLoveConfig() {
        // Runs synchronously on the calling thread before the remote pull is even set up.
        LoveTreasureParser.init()
        // The pull runs on the io scheduler and its result is handled on the main thread. If no
        // value arrives within 10 seconds, the timeout error goes to the error consumer and
        // onLoveConfigPulled is not called.
        Publess.of(LoveTplPlan::class.java)
            .pull()
            .timeout(10L, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onLoveConfigPulled(it)
            }, RxUtils.errorConsumer(PLUGINENTRYPOINT_T))
    }

    /**
     * Runs on the main thread; it marks the pulled plan and logs its tplType.
     */
    private fun onLoveConfigPulled(loveTplPlan: LoveTplPlan) {
        loveTplPlan.mark()
        Logger.info(PLUGINENTRYPOINT_T, "get love tpl type" + loveTplPlan.tplType)
    }

    /**
     * Same pull, timeout and threading as pullLoveConfig. On failure,
     * onLantaRenAudioPublishPulled is not called.
     */
    @SuppressLint("CheckResult")
    private fun pullLantaRenAudioPublishConfig() {
        Publess.of(LantaRenAudioPublishType::class.java)
            .pull()
            .timeout(10L, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onLantaRenAudioPublishPulled(it)
            }, RxUtils.errorConsumer(PLUGINENTRYPOINT_T))
    }

    /**
     * Runs on the main thread; it marks the pulled config and logs its publishNonGroup value.
     */
    private fun onLantaRenAudioPublishPulled(audioPublish: LantaRenAudioPublishType) {
        audioPublish.mark()
        Logger.info(PLUGINENTRYPOINT_T, "get publishNonGroup " + audioPublish.publishNonGroup)
    }

    @DartsInitialize
    fun dartsInitialize() {
        // Registers twelve factory proxies. Besides channelbase, this list also holds lanririo,
        // which initialize's own list does not include.
        DartsApi.init(
            `liveanchorimpl$$$DartsFactory$$$proxy`(),
            `channelui$$$DartsFactory$$$proxy`(),
            `dreamerchannelapi$$$DartsFactory$$$proxy`(),
            `valtario$$$DartsFactory$$$proxy`(),
            `channelbase$$$DartsFactory$$$proxy`(),
            `quadelio$$$DartsFactory$$$proxy`(),
            `bottomsheet$$$DartsFactory$$$proxy`(),
            `seltadex$$$DartsFactory$$$proxy`(),
            `meltavo$$$DartsFactory$$$proxy`(),
            `dreamertemplate$$$DartsFactory$$$proxy`(),
            `lanririo$$$DartsFactory$$$proxy`(),
            `fennero$$$DartsFactory$$$proxy`()
        )
        (DartsApi.getDartsNullable(ChannelModuleInitializer::class.java)!!).init()
        // The app code comes from AppInfo, so AppInfo must already be usable when this runs.
        AppCodeUtil.setAppCode(AppInfo.getInstance().appCode())

        // init Utility class
        DreamerUtils.init()

        // Runs after DreamerUtils.init, and before the ServiceLocator lookups below that use !!.
        ChannelApiSetup.init()


        (ServiceLocator.get(AnchorSdkApi::class.java))!!.initAnchorSDK(DefaultAnchorSdkCallbacks())

        // 订阅分组
        val subscribeGroup = (ServiceLocator.get(SubscribeGroupApi::class.java))!!
        // The !! on the line above throws if ServiceLocator has no SubscribeGroupApi, and the rest
        // of dartsInitialize does not run in that case.
        val groupAppId = subscribeGroup.getSubscribeGroupAppId()
        // Hands the subscribe-group app id to the audio API before any room menus or modules are
        // set up.
        MediaApis.audioApi.setSubscribeGroupAppId(groupAppId)
        // LIVE_WORLD gets its own DorlaNia, the same kind as BASIC. Each put replaces any earlier
        // entry for that room type.
        BottomSheetRoomRegistry.menuFetchs.put(ZWRoomType.BASIC, DorlaNia())
        BottomSheetRoomRegistry.menuFetchs.put(ZWRoomType.LIVE_WORLD, DorlaNia())
        BottomSheetRoomRegistry.menuFetchs.put(ZWRoomType.LOVE, LoveRoom())
        BottomSheetRoomRegistry.menuFetchs.put(ZWRoomType.MIMI, MimiRoom())
        // Replaces the whole map instead of adding to it, so any earlier entries are dropped.
        // linkedMapOf keeps the order ROOM_BASE, then ROOM_LOVE.
        RoomMenuFetcherRegistry.roomTypeFetchers = linkedMapOf(RoomType.ROOM_BASE to BaseRoomMenu(), RoomType.ROOM_LOVE to LoveRoomMenu())

        (ServiceLocator.get(IGiftEffectCacheCore::class.java))!!.init()

        // 开黑
        DartsApi.getDartsNullable(LorleNoElvoDexCore::class.java)?.init()
        // 首礼
        DartsApi.getDartsNullable(FirstGiftComponent::class.java)

        (DartsApi.getDartsNullable(ChannelComponentsLoader::class.java)!!).registerAll()

        // 星光
        DartsApi.init(`starlight$$$DartsFactory$$$proxy`())
        (DartsApi.getDartsNullable(StarLightModule::class.java)!!).loadModule()

        // Runs after the starlight factory is registered and its module loaded.
        MediaManager.init()

        // Registers the REST APIs; in a debuggable build that is three APIs, otherwise one.
        addRestApi()

        // Attaches the revenue log delegate to RevenueManager once per dartsInitialize call.
        RevenueManager.addLogDelegate(RevenueLogDelegate())

        // Starts follow tracking as the last setup step, just before the finish log.
        FollowObjectManager.start()
        Logger.info(PLUGINENTRYPOINT_T, "dartsInitialize: finish!!!")
    }


    /**
     * 插件初始化时调用
     */
    override fun initialize(manager: IPluginManager) {
        // Delegates first, so CaldaLin's initialize finishes before any fennero setup starts,
        // including the tracer.
        CaldaLinPluginEntryPoint.INSTANCE.initialize(manager)
        // Paired with StartupTracer.end further down. The work in the deferred YYTaskExecutor
        // block and the steps after end fall outside this span.
        StartupTracer.begin("@PluginInitialize_fennero")
        // Called only for its side effect; the return value is discarded.
        PluginBus.INSTANCE.get()
        // Registers kinds from BuildConfig2.MODULE_NAMES before any factory or Darts registration.
        KindsManager.registerKinds(BuildConfig2.MODULE_NAMES)

        // Six factories are registered in this order: channel, live world, love, mimi, voice,
        // gift.
        SmartFlyper.getInstance().registerFactory(ChannelFactory())
        SmartFlyper.getInstance().registerFactory(LiveWorldFactory())
        SmartFlyper.getInstance().registerFactory(LoveFactory())
        SmartFlyper.getInstance().registerFactory(MimiFactory())
        SmartFlyper.getInstance().registerFactory(VoiceFactory())
        SmartFlyper.getInstance().registerFactory(GiftFactory())

        // Ten factory proxies are registered here, without channelbase and lanririo;
        // dartsInitialize then registers twelve, and those two are among them.
        DartsApi.init(
            `bottomsheet$$$DartsFactory$$$proxy`(),
            `liveanchorimpl$$$DartsFactory$$$proxy`(),
            `fennero$$$DartsFactory$$$proxy`(),
            `dreamerchannelapi$$$DartsFactory$$$proxy`(),
            `dreamertemplate$$$DartsFactory$$$proxy`(),
            `meltavo$$$DartsFactory$$$proxy`(),
            `seltadex$$$DartsFactory$$$proxy`(),
            `quadelio$$$DartsFactory$$$proxy`(),
            `channelui$$$DartsFactory$$$proxy`(),
            `valtario$$$DartsFactory$$$proxy`()
        )
        // This runs a second DartsApi.init whose list also holds the channelbase factory,
        // which the list just above leaves out, then does the module setup that depends on those
        // factories.
        dartsInitialize()

        // Runs after dartsInitialize, so the processor obtained here is set up after all of
        // dartsInitialize's module setup.
        FenveTixManager.FenveTixProcessorFactory.getProcessor().upgradeRoomClz(ChannelTemplateRoom::class.java)

        // Must run before the initalizer field is read on the next lines.
        ARouter.getInstance().inject(this)

        initalizer?.let {
            ARouter.getInstance().addPluginRouteMap(it)
        }
        // The channelui and managertool route maps are added whether or not initalizer was set.
        ARouter.getInstance().addPluginRouteMap(`ARouter$$PluginInitalizer$$channelui`())
        ARouter.getInstance().addPluginRouteMap(`ARouter$$PluginInitalizer$$managertool`())
        // Turns Immersion on for the whole process from here on.
        Immersion.setEnabled(true)

        // Signals that the plugin is ready, after routes and modules are in place but before the
        // lifecycle hooks below.
        BaseMediaRxBusApi.INSTANCE.onEntLivePluginReady()

        // Adds the field instance so that terminate can remove the same object.
        GlobleActivityManager.getLifeCallback().addListener(listener)
        GlobleActivityManager.getLifeCallback().addExcludeActInjector(PluginEntryPointExcludeActInjector())

        (DartsApi.getDartsNullable(TemplateMapApi::class.java))?.initialTemplateMap()
        // Scheduled through YYTaskExecutor with 500 as its second argument, apart from the
        // synchronous steps that follow.
        YYTaskExecutor.execute({
            // Both pull calls return right away; their results arrive later on the main thread, or
            // are dropped after the 10-second timeout.
            pullLoveConfig()
            pullLantaRenAudioPublishConfig()
            DalneLioManager.observeState()
            OtherRoomManager.start()

            EmotionManager.init()
            GuideManager.observeState()
            NewRoomFocusGuide.init()
        }, 500)

        (CoreApiManager.getInstance().getApi(IGalraTraApi::class.java) as IGalraTraApi).also {
            // The cast on the line above fails if getApi returns null or an object of another
            // type, and initialize stops there.
            Logger.debug(PLUGINENTRYPOINT_T, "IGalraTraApi[$it] #setFlutterLoveBackgroundProvider")
            it.setFlutterLoveBackgroundProvider(FlutterLoveBackgroundProvider())
        }

        DiffStatistics.init()
        // Closes the tracer span; GiftManager, Observer, Config and the registrations after this
        // are not included in it.
        StartupTracer.end("@PluginInitialize_fennero")

        // These start after the tracer closes, but still synchronously within initialize.
        GiftManager.init()
        // Stopped by Observer.stop in terminate.
        Observer.start()
        Config.init()

        // Registers three view IDs from this module's R, one call per ID.
        ViewResIdRegistry.addViewResID(R.id.bm_channel_template_container)
        ViewResIdRegistry.addViewResID(R.id.channel_dynamic_button_1)
        ViewResIdRegistry.addViewResID(R.id.channel_dynamic_button_2)
        ExtraRoomInfo.registerLiveSlideListener()
        // Paired with Lifecycle.unregister in terminate.
        Lifecycle.register()
        FloatWindowLifecycle.register()
        // Paired with ChannelLifecycleManager.onDestroy in terminate.
        ChannelLifecycleManager.onCreate()
        // Paired with ChannelMsgCoordinator.unload in terminate.
        ChannelMsgCoordinator.load()
        // Paired with GameCenterDispatcher.unregister2 in terminate.
        GameCenterDispatcher.register2()

        // Uses android.util.Log directly rather than Logger, which every other message in this
        // class goes through.
        Log.d(PLUGINENTRYPOINT_T, "initialize: end...")
    }


    /**
     * 插件在Host宿主中运行时，启动插件的入口
     * @param activity 宿主侧非插件启动的Activity
     * @param parentView 宿主侧非插件的挂载容器
     */
    override fun mainEntry(intent: Intent, activity: Activity?, parentView: ViewGroup?) {
        // Forwards before the action check, so CaldaLin gets every intent, even one whose action
        // is null.
        CaldaLinPluginEntryPoint.INSTANCE.mainEntry(intent, activity, parentView)
        // With a null action the method returns once the call has been forwarded, and nothing is
        // logged.
        val action = intent.action ?: return
        Logger.infoFormat(PLUGINENTRYPOINT_T, "main entry action: %s", action)
        if ("START_CHANNEL_ATION" == action) {
        }
    }

    /**
     * Delegates to CaldaLin first, the same order as initialize, and then undoes the listener,
     * Observer, Lifecycle, ChannelLifecycleManager, ChannelMsgCoordinator and GameCenterDispatcher
     * registrations.
     */
    override fun terminate(manager: IPluginManager) {
        CaldaLinPluginEntryPoint.INSTANCE.terminate(manager)
        // Removes the same listener instance held in the field; removing it only works if
        // initialize added it earlier.
        GlobleActivityManager.getLifeCallback().removeListener(listener)
        Observer.stop()
        Lifecycle.unregister()
        ChannelLifecycleManager.onDestroy()
        ChannelMsgCoordinator.unload()
        GameCenterDispatcher.unregister2()
    }
}
