/*
 * Shows a side carousel of clickable pendants inside the activity's side_carousel_pendant
 * container and decides where it sits above the chat view. initViews builds the PendantController
 * with its click, response and visibility listeners. requestData fills a PendantRequestParams from
 * the room identity and asks that controller for pendants. layoutSelf then sets the top margin and
 * shows the carousel. Every step after initViews goes through the nullable pendantController, so
 * calls made before initViews or after onEventUnBind do nothing; pendantId, dataSource and the
 * layout retry state are shared between the callbacks.
 */
package com.yy.mobile.plugin.fennero.ui.components.extra.presenter

import activebar.IActiveBarStatistic
import channel.ChannelService as IChannelCore
import app.channel.admin.ChannelPassWordStateChangeArgs
import ServiceLocator2.ServiceLocator
import pendantrequest.PendantRequestParams
import performance.IPerformanceCore
import app.room.core.IBaseRoomCore as IRoomInfoCore
import roominfo.IShareInfoCore
import statistic.StatisticReporter as IEventStatisticCore
import android.app.Activity
import android.graphics.Rect
import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.core.room.bean.RoomSmallLiveInfo
import com.yy.core.room.utils.URLChainJumpUtil
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.dreamer.baseapi.common.PlatformProvider
import com.yy.mobile.dreamer.baseapi.model.store.DreamerStore
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.nano.room.BizIdentity
import com.yy.mobile.pendantview.provider.PendantProvider
import com.yy.mobile.plugin.fennero.core.api.IChannelBottomSheetApi
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.api.IGalraTraApi
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import com.yy.mobile.plugin.fennero.core.config.RoomGameType as GameType
import com.yy.mobile.plugin.fennero.core.config.IRoomIdentityCore
import com.yy.mobile.plugin.fennero.core.config.RoomBizType
import com.yy.mobile.plugin.fennero.core.gift.RoomRevenueType
import com.yy.mobile.plugin.fennero.core.utils.AlbeTroUtil
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task.TaskButtonModel as ITaskCenterCore
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task.STATUS
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task.TaskPendantDataProvider
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task.TaskPendantDataSource
import com.yy.mobile.plugin.fennero.ui.components.extra.BridgePendantProvider
import com.yy.mobile.plugin.fennero.ui.components.extra.ExtraRoomInfoUtils
import com.yy.mobile.plugin.fennero.ui.components.extra.GameImageLoader
import com.yy.mobile.plugin.fennero.ui.components.extra.WebViewProviderFactory
import com.yy.mobile.plugin.fennero.ui.components.utils.SvcApp
import com.yy.mobile.sdkwrapper.login.LoginSdk
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.log.LogUtil
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.mobile.ylink.bridge.coreapi.DreamerNavigationUtilApi
import com.yy.peiwan.util.DimenUtils
import com.yy.peiwan.util.GlobleActivityManager
import com.garvato.core.CoreServiceManager
import test.dreamer.mobile.pendantview.ResponseType
import test.dreamer.mobile.pendantview.PendantClickListener
import test.dreamer.mobile.pendantview.PendantLauncher as RefreshEvent
import test.dreamer.mobile.pendantview.PendantController
import test.dreamer.mobile.pendantview.PendantResponseListener
import test.dreamer.mobile.pendantview.PendantItem as Pendant
import test.dreamer.mobile.pendantview.PendantVisibleListener
import test.dreamer.mobile.pendantview.PendantsData

/**
 * When activity or mChildFragmentManager is null, initViews leaves pendantController null, and
 * requestData, layoutSelf and the click and report paths have nothing to act on.
 */
class NewChannelMsgTextLayouts(
    val parentListener: PresenterParentListener,
    internal var mLifecycleOwner: LifecycleOwner,
    var mChildFragmentManager: FragmentManager? = null,
    internal var activity: Activity? = null
) : BaseExtraPresenter() {

    companion object {
        private const val TAG = "SideCarouselAppPresenter"
        /**
         * Both margins are converted from dp to pixels once, when the companion is first used;
         * toInt drops any fractional pixel.
         */
        val sideCarouselMarginBottom: Int = DimenUtils.Dimens.dp(16).toInt()
        val sideCarouselMarginTop: Int = DimenUtils.Dimens.dp(8).toInt()
    }

    /**
     * The same key is given to WebViewProviderFactory and TaskPendantDataProvider, so both work
     * under one item description.
     */
    private val itemDesc = "channel_play_center_side_carousel"
    private var pendantController: PendantController<PendantRequestParams>? = null
    private var webViewProviderFactory: WebViewProviderFactory? = null
    private val gameImageViewTag = "core_game_image_view"
    private val gameImageLoader = GameImageLoader(gameImageViewTag)
    /**
     * One data source is shared by the provider built in initViews and this presenter, which gives
     * it the controller, the icon of pendant "20" from each response, and a clear on unbind.
     */
    private val dataSource = TaskPendantDataSource<PendantRequestParams>()
    /**
     * Id of the first pendant in the latest successful response; pendantShowReportTask reads it
     * when its delay runs out, so a newer response replaces the value before it is reported.
     */
    private var pendantId: String = ""
    private var delayLayoutTask: DelayLayoutSelfRunnable? = null
    /**
     * Counts how many times layoutSelf has reposted itself while the container still had zero
     * height; it is reset after a real layout, on unbind and on leaving the channel.
     */
    private var layoutRetryCount = 0

    /**
     * 拼接轮播入口跳转URL的参数
     * @return 拼接参数之后的URL
     */
    private fun appendUrlParams(
        roomBizType: RoomBizType,
        revenueType: RoomRevenueType,
        urlString: String
    ): String {
        // Keeps any query the pendant URL already has and appends sid, ssid, platform and
        // usedChannel after it; appendQueryParameter encodes each value.
        val appendUrlBuilder: Uri.Builder =
            Uri.parse(urlString).buildUpon()
                .appendQueryParameter("sid", DreamerStore.INSTANCE.getState().getSid().toString())
                .appendQueryParameter("ssid", DreamerStore.INSTANCE.getState().getSsid().toString())
                .appendQueryParameter("platform", PlatformProvider.getInstance().platformName())
                .appendQueryParameter("usedChannel", revenueType.getUsedChannel().toString())

        // Only love rooms get compereUid; a missing live info or a uid of 0 adds nothing.
        if (roomBizType.getRoomType() == ZWRoomType.LOVE) {
            val info: RoomSmallLiveInfo? =
                CoreApiManager.getInstance().getApi(IGalraTraApi::class.java).loveRoomSmallLiveInfo
            val compereUid = info?.volumeUid ?: 0L
            LogUtil.debug(
                TAG,
                """轮播入口 info=$compereUid"""
            )
            if (compereUid != 0L) {
                appendUrlBuilder.appendQueryParameter("compereUid", compereUid.toString())
            }
        }
        // The web token is added as ticket only for a logged-in user, so guests open the URL
        // without it.
        if (LoginUtil.isLogin) {
            appendUrlBuilder.appendQueryParameter("ticket", LoginSdk.Instance.getInstance().getWebToken());
        }
        return appendUrlBuilder.build().toString()
    }

    /**
     * The getter builds a new listener object on every read; initViews reads it once while
     * building the controller.
     */
    private val clickPlayPendant: PendantClickListener
        get() = object : PendantClickListener {
            override fun onPendantDragged(pendant: Pendant) {
                super.onPendantDragged(pendant)
                reportSideCarouselEvent("60136922", pendant.getPendantId())
            }

            override fun onFirstPendantCreateSuccess() = Unit
            override fun onItemExposed(position: Int, pendant: Pendant) = Unit
            override fun onClickItem(position: Int, pendant: Pendant, provider: PendantProvider?) {
                // A bridge provider may consume the click; when handleBridgeData returns true, no
                // statistics are sent and nothing is opened.
                if (provider is BridgePendantProvider) {
                    if (provider.handleBridgeData(
                            position,
                            pendant
                        )
                    ) {
                        return
                    }
                }

                val activeBarStatistic = ServiceLocator.getService(IActiveBarStatistic::class.java)
                activeBarStatistic?.sendStatistic(action = "click", label = "actv_bar_two")
                reportSideCarouselEvent("60136919", pendant.getPendantId())
                // Pendants with show type 1 are counted as clicked but never navigate.
                if (pendant.getShowType() == 1) return
                val extraData = pendant.getExtraMap()
                // Extra values are cast with as?, so a missing or differently typed entry becomes
                // false or 0; for example, a winType stored as a Long yields 0.
                val isNeedLogin = extraData?.get("needLogin") as? Boolean == true
                val extraWinType = extraData?.get("winType") as? Int ?: 0
                val extraWinRadio = extraData?.get("winRadio") as? Int ?: 0
                // When login is required but no current activity exists, the login screen is not
                // opened and the click goes on to the URL handling below.
                if (isNeedLogin && !LoginUtil.isLogin) {
                    val currentActivity = GlobleActivityManager.lifeCallback.activity
                    if (currentActivity != null) {
                        LogUtil.info("SideCarouselAppPresenter", "轮播入口 clickPlayEntry  需要登录 ")
                        ServiceLocator.getService(DreamerNavigationUtilApi::class.java)
                            ?.toLogin(currentActivity, false, false)
                        return
                    }
                }
                // An empty URL ends the click here, even for the game-20 path, which does not use
                // the URL itself.
                if (StringUtils.isEmpty(pendant.getUrl())) return
                val bizIdentity =
                    ServiceLocator.getService(IRoomIdentityCore::class.java)?.getIdentity()
                // Without a room identity both types fall back to NONE, so appendUrlParams skips
                // the love-room branch.
                val roomBizType = bizIdentity?.getRoomBizType() ?: RoomBizType.NONE
                val revenueType = bizIdentity?.getRevenueType() ?: RoomRevenueType.NONE
                val appendUrl = appendUrlParams(roomBizType, revenueType, pendant.getUrl())
                // A non-numeric pendant id becomes 0 and takes the URL branch.
                val gameId = pendant.getPendantId().toIntOrNull() ?: 0
                val eventParams = mutableMapOf<String, String>("play_id" to pendant.getPendantId())
                if (gameId == 20) {
                    val taskCenter = ServiceLocator.getService(ITaskCenterCore::class.java)
                    val status =
                        taskCenter?.getCacheData()?.status
                    // Maps the cached task status to task_ste as follows: COUNT_DOWN gives 2,
                    // HAS_TASK gives 1, HAS_TASK_NO_COUNT_DOWN gives 3 and NONE gives 4; a null or
                    // other status adds no entry.
                    when (status) {
                        STATUS.COUNT_DOWN.values -> {
                            eventParams["task_ste"] = "2"
                        }

                        STATUS.HAS_TASK.values -> {
                            eventParams["task_ste"] = "1"

                        }

                        STATUS.HAS_TASK_NO_COUNT_DOWN.values -> {
                            eventParams["task_ste"] = "3"

                        }

                        STATUS.NONE.values -> {
                            eventParams["task_ste"] = "4"
                        }
                    }
                    // Pendant id 20 goes to the bottom sheet's clickGame instead of opening the
                    // appended URL.
                    CoreApiManager.getInstance().getApi(IChannelBottomSheetApi::class.java)
                        .clickGame(gameId)
                } else {
                    // Opens the appended URL with the window type and ratio taken from the extras,
                    // plus a fixed 0.3f.
                    URLChainJumpUtil.openUrl(appendUrl, extraWinType, extraWinRadio, 0.3f)

                }
            }
        }


    /**
     * Every carousel statistic is sent with play_id as its only property; an empty pendantId is
     * sent as it is.
     */
    private fun reportSideCarouselEvent(event: String, pendantId: String) {
        AlbeTroUtil.report(
            event,
            properties = mapOf(
                "play_id" to pendantId,
            )
        )
    }

    /**
     * The password flag is one of the request params, so a password change triggers a fresh
     * request.
     */
    @BusEvent
    fun onChannelPassWordStateChangeArgs(args: ChannelPassWordStateChangeArgs) {
        LogUtil.debug(TAG, "onChannelPassWordStateChangeArgs to requestData")
        requestData()
    }

    /**
     * Builds the controller only when both the container view and the fragment manager exist;
     * otherwise it logs or returns and pendantController stays null.
     */
    override fun initViews() {
        val pendantContainer = activity?.findViewById<View>(R.id.side_carousel_pendant)
        if (pendantContainer == null) {
            LogUtil.error(TAG, "SideCarouselAppPresenter can not find R.id.side_carousel_pendant container")
            return
        }

        // The 6 passed here matches the controller's span count set below.
        webViewProviderFactory = WebViewProviderFactory(
            activity,
            mLifecycleOwner,
            itemDesc,
            6
        )
        pendantController = mChildFragmentManager?.let { manager ->
            val performanceConfig = ServiceLocator.getService(IPerformanceCore::class.java)
                ?.getPerformanceConfig()
            RefreshEvent.newBuilder()
                .setFragmentManager(manager)
                .setContainerId(R.id.side_carousel_pendant)
                .setSpanCount(6)
                .setClickListener(clickPlayPendant)
                .setProvider(webViewProviderFactory!!)
                .setImageLoader(gameImageLoader)
                .setDataProvider(
                    TaskPendantDataProvider(
                        dataSource,
                        itemDesc
                    )
                )
                .setResponseListener(object : PendantResponseListener {
                    override fun onPendantResponse(
                        isSuccess: Boolean,
                        pendants: PendantsData?,
                        type: ResponseType
                    ) {
                        // A response with an empty or null pendant list counts as a failure, even
                        // when the controller reported success.
                        val isSuccess = isSuccess && !pendants?.getPendants().isNullOrEmpty()
                        LogUtil.info(TAG, "轮播入口 数据回包: $isSuccess")
                        if (isSuccess) {
                            val f = pendants?.getPendants()?.firstOrNull()
                            pendantId = f?.getPendantId() ?: ""
                            // Removing before posting debounces the show report: several responses
                            // within 500 ms produce one report, carrying the last pendantId.
                            YYTaskExecutor.remove(pendantShowReportTask)
                            YYTaskExecutor.runDelayed(pendantShowReportTask, 500)
                        }
                        // The parent is told about every response, failures included, tagged as
                        // SideCarousel.
                        parentListener.onDataResponse(isSuccess, PresenterType.SideCarousel)
                        // The icon of pendant "20" is passed to the data source whenever that
                        // pendant is in the list, apart from the success check above.
                        pendants?.getPendants()?.find { it.getPendantId() == "20" }
                            ?.let {
                                dataSource.setData(it.icon)
                            }
                    }
                })
                .setVisibleListener(object : PendantVisibleListener {
                    override fun onPendantVisibleChanged(visible: Boolean) {
                        LogUtil.info(TAG, "轮播入口 可见性变化: $visible")
                        // Missing room or share services become "0" or an empty activity_src
                        // instead of failing the report.
                        val params = mapOf(
                            "sys" to "2", "sid" to (ServiceLocator.getService(IRoomInfoCore::class.java)?.getRoomTopSid()
                                ?: 0L).toString(),
                            "ssid" to (ServiceLocator.getService(IRoomInfoCore::class.java)?.getRoomSubSid()
                                ?: 0L).toString(),
                            "activity_src" to (ServiceLocator.getService(IShareInfoCore::class.java)?.getShareApp()
                                ?: "")
                        )
                        // Visibility picks between two event codes, so each change is reported
                        // exactly once under its own code.
                        CoreServiceManager.getService(IEventStatisticCore::class.java)
                            ?.sendEventStatistic(if (visible) "60132065" else "60132066", "n2212", params)
                    }

                })
                .setAutoScroll(true)
                .setAnimationFrameEnable(
                    performanceConfig?.getAnimationFrameEnable() == true
                )
                .setAnimationFrames(
                    performanceConfig?.getAnimationFrames()
                        ?: 120
                )
                .build()
        }

        // The data source gets the controller, and the carousel stays hidden until layoutSelf
        // calls show.
        pendantController?.let { dataSource.setController(it) }
        pendantController?.hide()

    }

    /**
     * Kept as one instance so that YYTaskExecutor.remove can cancel an earlier posting of the same
     * runnable.
     */
    private val pendantShowReportTask = Runnable {
        reportSideCarouselEvent("60136918", pendantId)
    }

    /**
     * Places the carousel by giving the controller a top margin relative to the chat container,
     * then shows it.
     */
    override fun layoutSelf(state: PendantState, leftHeight: Int, usedHeight: Int) {
        // Cancels any pending retry so that a direct call and a reposted one do not both run.
        delayLayoutTask?.let {
            YYTaskExecutor.remove(it)
        }
        // Without the activity or container view it returns without showing anything, and the
        // retry count stays unchanged.
        val sidePendantHeight = activity?.findViewById<View?>(R.id.side_carousel_pendant) ?: return
        // An unmeasured container (height 0) is retried by posting to the executor, at most 10
        // times; after the 10th retry it lays out anyway with height 0 and resets the count.
        if (sidePendantHeight.height == 0 && layoutRetryCount < 10) {
            layoutRetryCount++
            delayLayoutTask = DelayLayoutSelfRunnable(state, leftHeight, usedHeight)
            YYTaskExecutor.post(delayLayoutTask!!)
            return
        }
        layoutRetryCount = 0
        val sideCarouselHeight = SideCarouselSizes.sideCarouselHeight
        val chatLayout = activity?.findViewById<View>(
            CoreApiManager.getInstance().getApi(IChannelChatApi::class.java)
                .getChatContainerId()
        )
        val chatLayoutRect = Rect()
        chatLayout?.getGlobalVisibleRect(chatLayoutRect)

        val pendantViewRect = Rect()
        sidePendantHeight.getGlobalVisibleRect(pendantViewRect)
        // Offset from the pendant container's top to the chat view's top in screen coordinates;
        // for example, a chat top of 900 and a pendant top of 300 give 600. If the chat view is
        // not found, the rect stays at zero and the offset is minus the pendant top.
        var defaultDragYPosition = chatLayoutRect.top - pendantViewRect.top
        // When the space left is less than the carousel height plus the bottom margin, the
        // carousel is raised by its own height; for example, with a height of 200 and leftHeight
        // 150, an offset of 600 becomes 400.
        if (leftHeight < sideCarouselHeight + sideCarouselMarginBottom) {
            defaultDragYPosition -= sideCarouselHeight
        }

        LogUtil.info(
            TAG,
            "layoutSelf sidePendantHeight: ${sidePendantHeight.height}, sideCarouselHeight: $sideCarouselHeight, sideCarouselMarginBottom: $sideCarouselMarginBottom, leftHeight: $leftHeight, usedHeight: $usedHeight, defaultDragYPosition: $defaultDragYPosition"
        )
        // Only the top margin is set; the other sides stay 0.
        pendantController?.setMargin(Rect(0, defaultDragYPosition, 0, 0))
        pendantController?.show()
    }

    /**
     * Stores the last arguments so that a reposted retry replays the same layout request.
     */
    inner class DelayLayoutSelfRunnable(var state: PendantState, var leftHeight: Int, var usedHeight: Int) : Runnable {
        override fun run() {
            layoutSelf(state, leftHeight, usedHeight)
        }
    }

    /**
     * Active bar size changes do not affect this carousel.
     */
    override fun onActiveBarSizeChange(isScaledType: Boolean, pendantState: PendantState) {
    }

    private var eventBinder: EventBinder? = null

    /**
     * The binder is created once and reused across every bind and unbind cycle.
     */
    override fun onEventBind() {
        super.onEventBind()
        if (eventBinder == null) {
            eventBinder = SideCarouselEventBinder()
        }
        eventBinder?.bindEvent(this)
    }

    /**
     * Drops the controller as well as hiding it, so requestData and layoutSelf do nothing until
     * initViews builds a new one; the data source, web providers and pending layout retry are
     * cleared too.
     */
    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
        super.onEventUnBind()
        LogUtil.debug(
            TAG,
            "轮播入口 onEventUnBind"
        )
        pendantController?.hide()
        pendantController = null
        dataSource.clear()
        webViewProviderFactory?.destroyProvider()
        delayLayoutTask?.let {
            YYTaskExecutor.remove(it)
        }
        layoutRetryCount = 0

    }

    /**
     * Unlike unbind, this keeps the controller after hiding and closing it, so the next
     * requestData can still use it; it also sets the pendant type to "20".
     */
    override fun onLeaveCurrentChannel() {
        pendantController?.hide()
        pendantController?.close()
        pendantController?.setPendantType("20")
        delayLayoutTask?.let {
            YYTaskExecutor.remove(it)
        }
        layoutRetryCount = 0
    }

    /**
     * Runs the same reset as leaving, so nothing from the previous channel stays visible during
     * the join.
     */
    override fun onPreJoinChannelEvent() {
        onLeaveCurrentChannel()
    }

    /**
     * When the factory reports a destroyed web view, the controller reloads on start so the
     * pendants render again.
     */
    override fun onStart() {
        super.onStart()
        webViewProviderFactory?.let {
            if (it.hasDestroyWebView()) {
                LogUtil.info(
                    TAG,
                    """#webreload# reload"""
                )
                pendantController?.reload()
            }
        }
    }

    /**
     * Builds the request from the room identity, sid, revenue data and password flag, then passes
     * it to the controller.
     */
    override fun requestData() {
        var roomBizIdentity = ServiceLocator.getService(IRoomIdentityCore::class.java)?.getIdentity()
        val extraRoomInfoUtils = ExtraRoomInfoUtils
        var roomTagGroupType: ZWRoomTagGroupType? = null
        // When the recommend item is valid, the tag group from the sub room class replaces the
        // default identity lookup, and category and sub type use that identity too.
        if (extraRoomInfoUtils.checkRecommendItemIsValid()) {
            roomTagGroupType = ZWRoomTagGroupType.valueOf(extraRoomInfoUtils.getSubRoomClass())
            roomBizIdentity = ServiceLocator.getService(IRoomIdentityCore::class.java)?.getIdentity(roomTagGroupType)
        }
        LogUtil.debug(
            TAG,
            "sideCarousel roomTagGroupType: $roomTagGroupType, subType: ${extraRoomInfoUtils.getSubRoomClass()}",
        )
        // The sid falls back in order: current sub sid, then the utils' sub sid, then the top sid;
        // for example, 0, 0 and 123 give 123.
        var sid = ServiceLocator.getService(IChannelCore::class.java)?.getCurrentSubSid() ?: 0L
        if (sid <= 0) {
            sid = extraRoomInfoUtils.getSubSid()
            if (sid <= 0) {
                sid = extraRoomInfoUtils.getTopSid()
            }
        }
        //PC在线游戏使用tagGroupId作为category
        val category = if (roomTagGroupType != ZWRoomTagGroupType.PC_ONLINE_GAME) roomBizIdentity?.getRoomGameIdentity()?.getGameType()?.getGameType()
            ?: 0 else ZWRoomTagGroupType.PC_ONLINE_GAME.tagGroupId
        //子业务类型，LIVE_WORLD取subRoomClass
        val cannelSubType =
        if (roomBizIdentity?.getRoomGameIdentity()?.getGameType()
                ?.let { it.getGameType() == GameType.LIVE_WORLD.gameType } == true
        ) ExtraRoomInfoUtils.getSubRoomClass() else roomBizIdentity?.getRoomGameIdentity()?.getGameType()?.getGameSubType()
        // Combines the game identity with the channel's biz identity; if any step is null, an
        // empty BizIdentity is sent instead.
        val topInfo = roomBizIdentity?.getRoomGameIdentity()?.getBizIdentity(roomBizIdentity.getChannelIdentity().getBizIdentity())
        val bizIdentity = topInfo?: BizIdentity()
        // Missing revenue data sends 0 for both usedChannel and revenueAppId.
        val usedChannel = roomBizIdentity?.getRevenueType()?.getUsedChannel() ?: 0L
        val revenueAppId = roomBizIdentity?.getRevenueType()?.getAppId() ?: 0L
        val appId = SvcApp.playCenterConfig.getAppid()
        // Null is treated as no password; changes to it are caught by
        // onChannelPassWordStateChangeArgs.
        val passWord= DartsApi.getDartsNullable(IChannelCore::class.java)?.getCurrentChannelInfo()?.hasPassWord ?: false

        // The arguments are positional, so their order has to match the constructor; a null sub
        // type is sent as 0.
        val params = PendantRequestParams(
            sid,
            bizIdentity,
            usedChannel,
            revenueAppId,
            category,
            cannelSubType?:0,
            appId,
            true,
            passWord
        )
        // Nothing is sent while pendantController is null, that is, before initViews or after
        // onEventUnBind.
        pendantController?.requestData(params)
    }

}
