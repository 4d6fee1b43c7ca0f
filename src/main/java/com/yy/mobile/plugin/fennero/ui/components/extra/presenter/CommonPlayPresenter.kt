/*
 * Shows the channel-play pendant carousel for a room, fetches its data and handles taps on its
 * items. initViews builds the WebView provider factory and a PendantApi controller, and
 * requestData sends a ChannelPlayRequest to that controller. Each reply goes to the data listener,
 * which stores the pendants, tells parentListener whether there is data, and restarts or destroys
 * the controller. Layout state, active-bar size and channel changes then restart, destroy or reset
 * that same controller. initViews must run before requestData, and onEventUnBind sets the
 * controller to null, so later calls do nothing until initViews runs again.
 */
package com.yy.mobile.plugin.fennero.ui.components.extra.presenter

import app.channel.admin.ChannelPassWordStateChangeArgs as PassWordStateChangeArgs
import app.ixridor.GalraTraApi

import android.app.Activity
import android.net.Uri

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

import com.duowan.mobile.dispatcher.model.RoomDisplayType
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.core.perf.PerformanceConfig
import com.yy.core.room.utils.RoomWebViewDialogManager
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomPluginBannerLoadedSampling
import com.yy.dreamer.webview.SafeWebView
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.dreamer.baseapi.common.ApiConfig
import com.yy.mobile.dreamer.baseapi.model.store.DialogManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.pendantview.provider.PendantProvider
import com.yy.mobile.plugin.fennero.core.api.IChannelBottomSheetApi
import com.yy.mobile.plugin.fennero.core.api.IGalraTraApi
import com.yy.mobile.plugin.fennero.core.config.RoomBizIdentity
import com.yy.mobile.plugin.fennero.core.config.RoomIdentityProvider
import com.yy.mobile.plugin.fennero.core.gift.RoomRevenueType
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task.TaskDataSource
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task.TaskPendantProviderFactory
import com.yy.mobile.plugin.fennero.ui.components.extra.ExtraRoomInfo
import com.yy.mobile.plugin.fennero.ui.components.extra.PendantWebViewProvider
import com.yy.mobile.plugin.fennero.ui.components.extra.WebViewProviderFactory
import com.yy.mobile.sdkwrapper.login.LoginSdk
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.mobile.ylink.bridge.coreapi.DreamerNavigationUtilApi
import com.yy.peiwan.util.GlobleActivityManager

import io.reactivex.android.schedulers.AndroidSchedulers

import test.dreamer.mobile.pendantview.PendantApi
import test.dreamer.mobile.pendantview.PendantClickListener
import test.dreamer.mobile.pendantview.PendantDataListener
import test.dreamer.mobile.pendantview.PendantItem
import test.dreamer.mobile.pendantview.PendantLauncher
import test.dreamer.mobile.pendantview.PendantsData
import test.dreamer.mobile.pendantview.ResponseType

import ConfigModule.ConfigService
import channelplay.ChannelPlayRequest
import pendantevent.AppContext
import ServiceLocator2.ServiceLocator

/**
 * If mChildFragmentManager is null when initViews runs, no controller is created and every
 * pendantController call becomes a no-op.
 */
class CommonPlayPresenter(
    val parentListener: ExtraPresenterListener,
    var mChildFragmentManager: FragmentManager? = null,
    internal var activity: Activity? = null,
    internal var mLifecycleOwner: LifecycleOwner,
) : AbsExtraItemPresenter() {

    private var pendantController: PendantApi<ChannelPlayRequest>? = null     // 通用渠道运营位控制器

    /**
     * initViews creates this before launching the controller, which reads it with !!, so that
     * order has to stay.
     */
    private var pendantView: WebViewProviderFactory? = null                   // 通用渠道运营位View
    /**
     * Holds the latest reply from the controller, or null after a reply without data. The
     * AppContext subscription in initViews uses it to match WebView URLs.
     */
    private var pendantsData: PendantsData? = null
    private var eventBinder: EventBinder? = null
    val TAG = "CommonPlayPresenter"

    /**
     * The same tag goes to both WebViewProviderFactory and TaskPendantProviderFactory, so the two
     * share one page-control key.
     */
    private val pageControlTag: String = "channel_play_center_side_carousel_page_control"
    /**
     * Its lifecycle follows the controller: onCreate after launch, insertTaskCenter on replies,
     * and onDestroy in onEventUnBind.
     */
    private val taskDataSource = TaskDataSource<ChannelPlayRequest>()


    /**
     * 添加统计参数
     */
    private fun appendUrlParams(
        roomBizType: RoomType?,
        revenueType: RoomRevenueType,
        url: String
    ): String {
        // getState() is called separately for sid and ssid. With sid 100 and ssid 200, "path?a=1"
        // becomes "path?a=1&sid=100&ssid=200&platform=…&usedChannel=…", and the Uri builder
        // encodes each value.
        val appendBuilder = Uri.parse(url).buildUpon()
            .appendQueryParameter("sid", DialogManager.getState().sid.toString())
            .appendQueryParameter("ssid", DialogManager.getState().ssid.toString())
            .appendQueryParameter("platform", ApiConfig.getInstance().platformName())
            .appendQueryParameter("usedChannel", revenueType.usedChannel.toString())

        // compereUid is added only for love rooms. A missing small-live info or a volumeUid of 0
        // leaves the parameter out.
        if (roomBizType == RoomType.ROOM_LOVE) {
            val compereUid =
                CoreApiManager.getInstance()
                    .getApi(IGalraTraApi::class.java)
                    .getLoveRoomSmallLiveInfo()?.volumeUid ?: 0L
            Logger.i(TAG, "轮播入口 info=$compereUid")
            if (compereUid != 0L) {
                appendBuilder.appendQueryParameter("compereUid", compereUid.toString())
            }
        }

        // The web token is added only while logged in, so guest URLs carry no ticket.
        if (LoginHelper.isOnline()) {
            appendBuilder.appendQueryParameter("ticket", LoginSdk.getInstance().getWebToken())
        }

        val appendUrl = appendBuilder.build().toString()
        return appendUrl
    }

    /**
     * The getter builds a new listener object on each access. initViews reads it only once, when
     * launching the controller.
     */
    private val clickPlayPendant: PendantClickListener
        get() = object : PendantClickListener {
            override fun onClickItem(
                position: Int,
                pendant: PendantItem,
                provider: PendantProvider?
            ) {
                //渠道玩法运营位点击事件拦截
                if (provider is PendantWebViewProvider && provider.onInterceptClick(
                        position,
                        pendant
                    )
                ) return

                var bi = mutableMapOf<String, String>().apply {
                    put("play_id", pendant.id)
                }

                // Reporting comes before the status check, so taps on items with status 1 are
                // still reported.
                WellatoReporter.reportEvent10702(
                    "0033",
                    null,
                    customMap = bi,
                )

                // 状态为 1 时不响应点击
                if (pendant.status == 1) {
                    return
                }

                val enterExtra = pendant.extra
                // These are safe casts, so a value of another type, such as a Long or a String,
                // falls back to false or 0. winRadio is later passed as a Float.
                val needLogin = enterExtra?.get("needLogin") as? Boolean == true
                val winType = enterExtra?.get("winType") as? Int ?: 0
                val winRadio = enterExtra?.get("winRadio") as? Int ?: 0

                // If login is needed but no current activity exists, the code does not return and
                // goes on to open the URL while logged out.
                if (needLogin && !LoginHelper.isOnline()) {
                    //判断是否需要登陆
                    val currentActivity = GlobleActivityManager.lifeCallback.currentActivity

                    if (currentActivity != null) {
                        Logger.info(TAG, "常驻玩法 clickPlayEntry  需要登录 ")
                        (ServiceLocator.getService(DreamerNavigationUtilApi::class.java) as? DreamerNavigationUtilApi)?.toLogin(
                            currentActivity,
                            false,
                            false
                        )
                        return
                    }
                }

                // With an empty jumpUrl nothing opens, and the activity-bar click is not reported.
                if (!StringUtils2.isEmpty(pendant.jumpUrl)) {
                    val roomModule =
                        ServiceLocator.getService(RoomIdentityProvider::class.java) as? RoomIdentityProvider
                    val roomIdentity = roomModule?.getIdentity()
                    // If there is no identity provider, or it returns null, the URL parameters use
                    // RoomBizIdentity.dreamerGame.
                    val roomIdentityType = roomIdentity ?: RoomBizIdentity.dreamerGame

                    RoomWebViewDialogManager.loadUrl(
                        appendUrlParams(
                            roomBizType = roomIdentityType.roomBizType,
                            revenueType = roomIdentityType.revenueType,
                            url = pendant.jumpUrl.orEmpty()
                        ),
                        winType,
                        winRadio.toFloat(),
                        0.3f
                    )
                    //点击上报事件
                    (ServiceLocator.getService(GalraTraApi::class.java) as? GalraTraApi)?.reportActivityBarClick(
                        action = "click",
                        element = "actv_bar_one"
                    )
                }
            }

            // Both monitoring events are recorded once, when the first pendant is created.
            override fun onFirstPendantCreateSuccess() {
                uploadStatisticData("event3")
                uploadStatisticData("event8") //监控
            }

            override fun onItemExposed(position: Int, pendant: PendantItem) {
            }
        }


    private fun uploadStatisticData(eventId: String) {
        StatisticMonitorService.get(RoomPluginBannerLoadedSampling::class.java)
            .addEvent(eventId)
    }

    /**
     * A change in the channel password state fetches the pendants again. This handler is active
     * only between onEventBind and onEventUnBind.
     */
    @BusEvent
    fun onChannelPassWordStateChangeArgs(args: PassWordStateChangeArgs) {
        Logger.i(TAG, "onChannelPassWordStateChangeArgs to requestData")
        requestData()
    }

    override fun initViews() {
        pendantView = WebViewProviderFactory(
            activity,
            mLifecycleOwner,
            pageControlTag,
            2
        )
        // The controller is built only when a fragment manager exists. Performance config, if
        // present, sets frame metrics and the tick interval.
        pendantController = mChildFragmentManager?.let { fm ->
            val performanceConfig: PerformanceConfig? =
                (ServiceLocator.getService(ConfigService::class.java) as? ConfigService)?.performanceConfig
            PendantLauncher.with<ChannelPlayRequest>()
                .setFragmentManager(fm)
                .setContainerId(R.id.common_play_pendant)
                .setPendantType(2)
                .setClickListener(clickPlayPendant)
                .withWebViewProvider(pendantView!!)
                .withProvider(TaskPendantProviderFactory(taskDataSource, pageControlTag))
                .setDataListener(object : PendantDataListener {
                    override fun onPendantResponse(
                        isSuccess: Boolean,
                        pendantsData: PendantsData?,
                        responseType: ResponseType
                    ) {
                        // The reply is stored before the check, so a failed reply also replaces
                        // older data, with null or with whatever the controller sends.
                        this@CommonPlayPresenter.pendantsData = pendantsData
                        // A reply counts as data only if it succeeded and has at least one
                        // pendant. A successful but empty reply counts as no data.
                        val hasData = isSuccess && pendantsData?.pendants?.isNotEmpty() == true
                        Logger.info(TAG, "常驻玩法 数据回包:$hasData")
                        parentListener.onDataResponse(hasData, PresenterType.CommonPlay)
                        // For a successful but empty reply, this branch records event2 and event3,
                        // and the check below records event2 again.
                        if (!hasData) {
                            uploadStatisticData("event2")
                            uploadStatisticData("event3")
                            pendantController?.destroy()
                        } else {
                            pendantController?.reStart()
                        }
                        // The pendant with id "20", if present, passes its priority to
                        // taskDataSource. onLeaveCurrentChannel removes that id again.
                        pendantsData?.pendants?.find { it.id == "20" }?.let {
                            taskDataSource.insertTaskCenter(it.priority)
                        }
                        // This records event6 for a failed reply and event2 for a successful one,
                        // whether or not it has data.
                        if (!isSuccess) {
                            uploadStatisticData("event6") //监控
                        } else {
                            uploadStatisticData("event2")
                        }
                    }

                })
                .setEnableDragResetParent(false)
                .enableFrameMetricsListener(performanceConfig?.animationFrameEnable == true)
                .setTickIntervalMillis(performanceConfig?.animationFrames ?: 120)
                .launch()
        }?.apply {
            // The task data source is bound only when a controller was actually launched.
            taskDataSource.onCreate(this)
        }

        // 为与挂件地址一致的 WebView 设置无障碍描述
        addDisposable(EventBus.getDefault().register(AppContext::class.java)
            .onTerminateDetach()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                pendantsData?.pendants?.find {
                    // A WebView gets the description only if its originalUrl equals a pendant's
                    // webUrl in the latest stored reply.
                    it.webUrl?.equals((event.webView as SafeWebView).originalUrl) == true
                }?.let { _ ->
                    event.webView.contentDescription =
                        "channel_play_center_side_web_view"
                }
            })

    }

    override fun layoutSelf(
        state: PendantState,
        leftHeight: Int,
        usedHeight: Int
    ) {
        // The four listed states restart the carousel, and every other state destroys it. The
        // height arguments do not affect the result.
        when (state) {
            PendantState.OnlyCommonPlay,
            PendantState.BigActiveBarAndCommonPlay,
            PendantState.SmallActiveBarAndCommonPlay,
            PendantState.MiniGames,
            -> {
                pendantController?.reStart()
            }

            else -> {
                pendantController?.destroy()
            }
        }
    }

    override fun onActiveBarSizeChange(
        isScaledType: Boolean,
        pendantState: PendantState
    ) {
        // Only SmallActiveBarAndCommonPlay reacts. A scaled bar hides the carousel, an unscaled
        // one shows it, and the bottom sheet is told the matching hidden state.
        if (pendantState == PendantState.SmallActiveBarAndCommonPlay) {
            if (isScaledType) {
                pendantController?.destroy()
                (CoreApiManager.getInstance()
                    .getApi(IChannelBottomSheetApi::class.java))
                    .notifyExtraCommonPlayHideState(true)

            } else {
                pendantController?.reStart()
                (CoreApiManager.getInstance()
                    .getApi(IChannelBottomSheetApi::class.java))
                    .notifyExtraCommonPlayHideState(false)
            }
        }
    }

    override fun onEventBind() {
        super.onEventBind()
        // The binder is created once and reused on later binds.
        if (eventBinder == null) {
            eventBinder = BezierEvaluator()
        }

        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        // Events are unbound first, so password changes no longer trigger requestData. After this,
        // the controller is null, the task source is destroyed and the WebView is released.
        eventBinder?.unBindEvent()
        super.onEventUnBind()
        pendantController?.destroy()
        pendantController = null
        taskDataSource.onDestroy()
        pendantView?.destroyWebView()
    }

    override fun onLeaveCurrentChannel() {
        // Unlike onEventUnBind, this keeps the controller for the next channel. It destroys it,
        // resets it and removes pendant "20".
        pendantController?.destroy()
        pendantController?.reset()
        pendantController?.removePendant("20")
    }

    /**
     * Before joining a channel, the same clearing as leaving one is applied.
     */
    override fun onPreJoinChannelEvent() {
        onLeaveCurrentChannel()
    }

    override fun onStart() {
        super.onStart()
        // A reload happens only when the factory reports that its WebView was destroyed while the
        // presenter was stopped.
        if (pendantView?.hasDestroyWebView() == true) {
            Logger.info(TAG, "#webreload# reload")
            pendantController?.reload()
        }
    }

    override fun requestData() {
        // A display type is used only when the recommend item is valid. needHiddenStatusBar is
        // computed either way and is false only for PC_MINI_GAME.
        val roomDisplayType = if (ExtraRoomInfo.checkRecommendItemIsValid()) {
            RoomDisplayType.fromRoomClass(ExtraRoomInfo.getSubRoomClass())
        } else null
        Logger.i(TAG, "initPendantByPendantModule roomDisplayType: $roomDisplayType")

        val needHiddenStatusBar =
            RoomDisplayType.fromRoomClass(ExtraRoomInfo.getSubRoomClass()) != RoomDisplayType.PC_MINI_GAME

        // A valid display type uses the overload that takes it. Otherwise the request depends only
        // on the status-bar flag.
        val request = if (roomDisplayType != null) {
            CoreApiManager.getInstance()
                .getApi(IChannelBottomSheetApi::class.java)
                .getChannelPlayRequest(needHiddenStatusBar, roomDisplayType)
        } else {
            CoreApiManager.getInstance()
                .getApi(IChannelBottomSheetApi::class.java)
                .getChannelPlayRequest(needHiddenStatusBar)
        }

        // A null request or a null controller means nothing is fetched. Results arrive later in
        // the data listener set in initViews.
        request?.let { pendantController?.onFetchData(it) }
    }

}
