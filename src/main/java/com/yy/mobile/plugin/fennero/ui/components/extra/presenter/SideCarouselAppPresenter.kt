/*
 * Runs a side carousel of pendants inside a channel room: it mounts a pendant launcher into the
 * side_carousel_pendant container, feeds it a play request built from the current room identity,
 * and places it relative to the chat container. initViews must run first. It creates the web-view
 * factory and the launcher, then keeps the carousel hidden. requestData pushes a
 * ChannelPlayRequest through updateRequest, and each data response is passed on to parentListener.
 * layoutSelf sets the drag bounds and shows the carousel, reposting itself while the container
 * still has zero height. Leaving or pre-joining a channel hides and resets the carousel, and
 * onEventUnBind tears it down; pendantApi, pendantDataHolder, retryCount and delayLayoutRunnable
 * are shared across these paths.
 */
package com.yy.mobile.plugin.fennero.ui.components.extra.presenter

import android.app.Activity
import android.graphics.Rect
import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import app.channel.admin.ChannelPassWordStateChangeArgs as PassWordStateChangeArgs
import app.channel.room.RoomController
import app.channel.room.NorreLorState
import channelplay.ChannelPlayRequest
import app.ixridor.GalraTraApi
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.dispatcher.model.RoomDisplayType
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.core.room.utils.RoomUtils
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.dreamer.baseapi.common.ApiConfig
import com.yy.mobile.dreamer.baseapi.model.store.BsUploadResponse
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.nano.ProtoTypes.InfoBlock
import com.yy.mobile.pendantview.provider.PendantProvider
import com.yy.mobile.plugin.fennero.core.api.IChannelBottomSheetApi
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.api.IGalraTraApi
import com.yy.mobile.plugin.fennero.core.config.RoomGameType
import com.yy.mobile.plugin.fennero.core.config.RoomIdentityProvider
import com.yy.mobile.plugin.fennero.core.gift.RoomRevenueType
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task.STATUS
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task.TaskButtonModel
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task.TaskDataSource
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task.TaskPendantProviderFactory
import com.yy.mobile.plugin.fennero.ui.components.extra.DefaultProviderFactory
import com.yy.mobile.plugin.fennero.ui.components.extra.ExtraRoomInfo
import com.yy.mobile.plugin.fennero.ui.components.extra.PendantWebViewProvider
import com.yy.mobile.plugin.fennero.ui.components.extra.WebViewProviderFactory
import com.yy.mobile.plugin.fennero.ui.components.utils.SvcApp
import com.yy.mobile.sdkwrapper.login.LoginWrapper
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.mobile.ylink.bridge.coreapi.DreamerNavigationUtilApi
import com.yy.peiwan.util.GlobleActivityManager
import com.yy.peiwan.util.ImageLoader
import com.garvato.core.ComponentProvider
import ConfigModule.ConfigService
import ServiceLocator2.ServiceLocator
import statistic.StatisticReporter
import test.dreamer.mobile.pendantview.PendantApi
import test.dreamer.mobile.pendantview.PendantClickListener
import test.dreamer.mobile.pendantview.PendantDataListener
import test.dreamer.mobile.pendantview.PendantItem
import test.dreamer.mobile.pendantview.PendantLauncher
import test.dreamer.mobile.pendantview.PendantVisibleChangeListener
import test.dreamer.mobile.pendantview.PendantsData
import test.dreamer.mobile.pendantview.ResponseType
import user.ChannelInfoProvider
import kotlin.math.max

/**
 * Presenter for the side carousel. Every pendant operation goes through the nullable pendantApi,
 * so calls made before a successful initViews or after onEventUnBind do nothing.
 */
class SideCarouselAppPresenter constructor(
    val parentListener: ExtraPresenterListener,
    internal var mLifecycleOwner: LifecycleOwner,
    var mChildFragmentManager: FragmentManager? = null,
    internal var activity: Activity? = null
) : AbsExtraItemPresenter() {
    /**
     * Set only when initViews finds the container and mChildFragmentManager is non-null. It is
     * cleared in onEventUnBind and is not rebuilt until initViews runs again.
     */
    private var pendantApi: PendantApi<ChannelPlayRequest>? = null
    /**
     * Built with the same containerTag and the same limit of 6 as the launcher's maxCount.
     * onEventUnBind destroys its web views, and onStart uses hasDestroyWebView to decide whether
     * to reload.
     */
    private var webViewProviderFactory: WebViewProviderFactory? = null

    /**
     * 容器高度为 0 时，采用延迟刷新布局。
     */
    private var delayLayoutRunnable: DelayLayoutSelfRunnable? = null
    /**
     * Counts consecutive relayouts posted while the container height is zero. It goes back to 0
     * when a layout needs no retry, when the channel is left, and on unbind.
     */
    private var retryCount: Int = 0

    /**
     * Created lazily on the first bind and reused afterwards, so repeated bind/unbind cycles share
     * one binder instance.
     */
    private var eventBinder: EventBinder? = null
    override fun initViews() {
        LogInjectManager.info("Inject_SideCarouselAppPresenter", arrayOf<Any?>("initViews"))
        // Without the container nothing is built, so pendantApi stays null and every later call
        // becomes a no-op.
        if (activity?.findViewById<View>(R.id.side_carousel_pendant) == null) {
            Logger.error(
                TAG,
                "SideCarouselAppPresenter can not find R.id.side_carousel_pendant container"
            )
            return
        }
        webViewProviderFactory =
            WebViewProviderFactory(activity, mLifecycleOwner, containerTag, 6)

        // When no child fragment manager is supplied, the let block is skipped and pendantApi is
        // null.
        pendantApi = mChildFragmentManager?.let {
            // If the config service or performanceConfig is missing, frame animation is off and
            // the frame count falls back to 120.
            val performanceConfig =
                ServiceLocator.getService(ConfigService::class.java)
                    ?.performanceConfig
            val pendantLauncher = PendantLauncher.builder<ChannelPlayRequest>()
                .fragmentManager(it)
                .containerId(R.id.side_carousel_pendant)
                .maxCount(6)
                .clickListener(createClickPendantListener())
                .webViewProviderFactory(webViewProviderFactory!!)
                .defaultProviderFactory(pendantImage)
                .taskProviderFactory(TaskPendantProviderFactory(pendantDataHolder, containerTag))
                .listener(object : PendantDataListener {
                    override fun onPendantResponse(
                        isSuccess: Boolean,
                        pendantsData: PendantsData?,
                        responseType: ResponseType
                    ) {
                        LogInjectManager.info(
                            "Inject_SideCarouselAppPresenter\$initViews\$1\$1",
                            arrayOf<Any?>(
                                "onPendantResponse",
                                isSuccess,
                                pendantsData,
                                responseType
                            )
                        )
                        // A successful response with a null or empty item list counts as no data.
                        val hasDta = isSuccess && !pendantsData?.items.isNullOrEmpty()
                        Logger.debug(TAG, "轮播入口 数据回包: $hasDta")
                        if (hasDta) {
                            // The first item's id is kept for the delayed exposure report, which
                            // reads pendantId only when it runs.
                            pendantId = pendantsData?.items?.firstOrNull()?.id ?: ""
                            // Removing before posting coalesces responses: several responses
                            // inside 500 ms give one report, carrying the id from the latest
                            // response.
                            YYTaskExecutor.removeCallbacks(pendantShowReportTask)
                            YYTaskExecutor.postDelayed(pendantShowReportTask, 500)
                        }
                        // The parent is told about every response, failures included, and hasDta
                        // carries the outcome.
                        parentListener.onDataResponse(
                            hasDta,
                            PresenterType.SideCarousel
                        )
                        // Only an item whose id is "20" is forwarded, and its displayType goes to
                        // the task data source.
                        pendantsData?.items?.find { it.id == "20" }?.let {
                            pendantDataHolder.insertTaskCenter(it.displayType)
                        }
                    }
                })
                .visibleListener(object : PendantVisibleChangeListener {
                    override fun onPendantVisibleChanged(visible: Boolean) {
                        LogInjectManager.info(
                            "Inject_SideCarouselAppPresenter\$initViews\$1\$2",
                            arrayOf<Any?>("onPendantVisibleChanged", visible)
                        )
                        Logger.debug(TAG, "轮播入口 可见性变化: $visible")
                        // The event id depends only on the visible flag, and the same parameter
                        // map is sent in both cases.
                        val eventId = if (visible) "60132065" else "60132066"
                        // The sid and ssid fall back to "0" when RoomController is unavailable,
                        // and activity_src is empty when NorreLorState or its shareApp is missing.
                        val map = linkedMapOf(
                            "sys" to "2",
                            "sid" to (ServiceLocator.getService(RoomController::class.java)
                                ?.getRoomTopSid() ?: 0L).toString(),
                            "ssid" to (ServiceLocator.getService(RoomController::class.java)
                                ?.getRoomSubSid() ?: 0L).toString(),
                            "activity_src" to ServiceLocator.getService(NorreLorState::class.java)
                                ?.shareApp.orEmpty()
                        )
                        ComponentProvider.getComponent(StatisticReporter::class.java)
                            ?.sendEventStatistic(eventId, "n2212", map)
                    }
                })
                .autoHide(true)
                .animationFrameEnable(performanceConfig?.animationFrameEnable == true)
                .animationFrames(performanceConfig?.animationFrames ?: 120)
            pendantLauncher.launch()
        }
        // The data source is attached only to a launched api. The carousel starts hidden and waits
        // for layoutSelf to call show.
        pendantApi?.let { pendantDataHolder.onCreate(it) }
        pendantApi?.hide()
    }

    override fun onEventBind() {
        LogInjectManager.info("Inject_SideCarouselAppPresenter", arrayOf<Any?>("onEventBind"))
        super.onEventBind()
        // Keeps one binder per presenter so that bindEvent is not handed a new instance on each
        // rebind.
        if (eventBinder == null) {
            eventBinder = ChatUpdateItemEvent()
        }
        eventBinder?.run { bindEvent(this@SideCarouselAppPresenter) }
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_SideCarouselAppPresenter", arrayOf<Any?>("onEventUnBind"))
        // Events are unbound before teardown, so a bus event such as a password change cannot call
        // requestData while the carousel is being dismantled.
        eventBinder?.run { unBindEvent() }
        super.onEventUnBind()
        Logger.info(TAG, "轮播入口 onEventUnBind")
        pendantApi?.hide()
        pendantApi = null
        pendantDataHolder.onDestroy()
        webViewProviderFactory?.destroyWebView()
        // Cancels any pending relayout, which would otherwise run layoutSelf after teardown.
        delayLayoutRunnable?.let {
            YYTaskExecutor.removeCallbacks(it)
        }
        retryCount = 0
    }

    private var pendantId = ""

    /**
     * The task reads the pendantId field when it runs, not when it is posted, so it reports the
     * latest value.
     */
    private var pendantShowReportTask: Runnable = Runnable {
        LogInjectManager.info(
            "Inject_SideCarouselAppPresenter",
            arrayOf<Any?>("mPendantShowReportTask\$lambda-0", this)
        )
        reportSideCarouselEvent("60136918", pendantId)
    }

    override fun onLeaveCurrentChannel() {
        LogInjectManager.info("Inject_SideCarouselAppPresenter", arrayOf<Any?>("onLeaveCurrentChannel"))
        pendantApi?.hide()
        // Resetting clears the launcher state, and the "20" item is also removed explicitly. The
        // pending relayout and the retry counter are cleared as well.
        pendantApi?.reset()
        pendantApi?.removeItem("20")
        delayLayoutRunnable?.let {
            YYTaskExecutor.removeCallbacks(it)
        }
        retryCount = 0
    }

    /**
     * Only logs; resizes of the active bar do not change this carousel.
     */
    override fun onActiveBarSizeChange(isScaledType: Boolean, pendantState: PendantState) {
        LogInjectManager.info(
            "Inject_SideCarouselAppPresenter",
            arrayOf<Any?>("onActiveBarSizeChange", isScaledType, pendantState)
        )
    }

    override fun onPreJoinChannelEvent() {
        LogInjectManager.info("Inject_SideCarouselAppPresenter", arrayOf<Any?>("onPreJoinChannelEvent"))
        // Before joining a channel, the same cleanup as leaving is applied so that items from the
        // previous room do not linger.
        onLeaveCurrentChannel()
    }

    override fun onStart() {
        LogInjectManager.info("Inject_SideCarouselAppPresenter", arrayOf<Any?>("onStart"))
        super.onStart()
        // If the web views were destroyed earlier, for example by destroyWebView during unbind,
        // the pendants are reloaded on start.
        if (webViewProviderFactory?.hasDestroyWebView() == true) {
            Logger.debug(TAG, "#webreload# reload")
            pendantApi?.reload()
        }
    }

    override fun requestData() {
        LogInjectManager.info("Inject_SideCarouselAppPresenter", arrayOf<Any?>("requestData"))
        // By default the identity comes from the current room. When the recommend item is valid,
        // the display type is derived from the sub room class and the identity is fetched for that
        // display type.
        var roomDisplayType: RoomDisplayType? = null
        var roomBizIdentity = ServiceLocator.getService(RoomIdentityProvider::class.java)
            ?.getIdentity()
        if (ExtraRoomInfo.checkRecommendItemIsValid()) {
            roomDisplayType = RoomDisplayType.fromRoomClass(ExtraRoomInfo.getSubRoomClass())
            roomBizIdentity = ServiceLocator.getService(RoomIdentityProvider::class.java)
                ?.getIdentity(roomDisplayType)
        }
        Logger.info(
            TAG,
            "sideCarousel roomDisplayType: $roomDisplayType, subType: ${ExtraRoomInfo.getSubRoomClass()}"
        )
        val channelInfoProvider = ServiceLocator.getService(ChannelInfoProvider::class.java)
        // Falls back to the top sid when ExtraRoomInfo has no positive sub sid.
        val currentSubSid = ExtraRoomInfo.getSubSid().takeIf { it > 0L } ?: ExtraRoomInfo.getTopSid()
        // A positive currentSubSid from the channel provider wins. Example: provider 0,
        // ExtraRoomInfo sub sid 0, top sid 123 gives subSid 123.
        val subSid = (channelInfoProvider?.currentSubSid ?: 0L).takeIf { it > 0 } ?: currentSubSid
        var gameType: Int?
        var subGameId: Int?
        if (roomDisplayType == RoomDisplayType.PC) {
            gameType = RoomGameType.getNone().gameType
        } else {
            gameType = roomBizIdentity?.roomGameIdentity?.gameType?.gameType
        }
        // The check reads the identity's own game type, not the overridden gameType, so the PC
        // override does not affect subGameId. For the 1002 game type, the sub room class is used
        // instead.
        if (roomBizIdentity?.roomGameIdentity?.gameType?.gameType == RoomGameType.getGame1002().gameType) {
            subGameId = ExtraRoomInfo.getSubRoomClass()
        } else {
            subGameId = roomBizIdentity?.roomGameIdentity?.gameType?.gameSubType
        }
        // With no identity, or a null roomGameIdentity, an empty InfoBlock is sent.
        val systemInfo = roomBizIdentity?.run {
            roomGameIdentity?.getSystemInfoRequest(pbBizSystemInfo.bizIdentity)
        } ?: InfoBlock()
        val revenueType = roomBizIdentity?.revenueType

        // Missing revenue or game data becomes 0 instead of leaving a request field null.
        val pfUserId = revenueType?.usedChannel ?: 0L
        val bizId = revenueType?.appId ?: 0L
        val gameId = gameType ?: 0
        val gameSubId = subGameId ?: 0
        val appId = SvcApp.playCenterConfig.appid
        // Whether the channel has a password is read at each request; onChannelPassWordStateChange
        // calls requestData so this value is refreshed.
        val isParker = DartsApi.getDartsNullable(ChannelInfoProvider::class.java)
            ?.currentChannelInfo?.hasPassWord ?: false

        // Arguments are positional, so the order must match the ChannelPlayRequest constructor.
        val request = ChannelPlayRequest(
            subSid,
            systemInfo,
            pfUserId,
            bizId,
            gameId,
            gameSubId,
            appId,
            true,
            isParker
        )
        pendantApi?.updateRequest(request)
    }

    /**
     * 布局自己
     */
    override fun layoutSelf(state: PendantState, leftHeight: Int, usedHeight: Int) {
        LogInjectManager.info(
            "Inject_SideCarouselAppPresenter",
            arrayOf<Any?>("layoutSelf", state, leftHeight, usedHeight)
        )
        // Drops any queued retry, so only the latest arguments are laid out.
        delayLayoutRunnable?.let { YYTaskExecutor.removeCallbacks(it) }
        // A missing container returns before showing the carousel and before any retry is
        // scheduled.
        val sidePendantView = activity?.findViewById<View>(R.id.side_carousel_pendant) ?: return
        val sideCarouselHeight = PendantLayoutCalculator.getSideCarouselHeight()
        val chatView = activity?.findViewById<View>(
            CoreApiManager.getInstance().getApi(IChannelChatApi::class.java).getChatContainerId()
        )
        val chatRect = Rect()
        // If the chat view is missing, chatRect stays all zeros and the position becomes minus the
        // container's top.
        chatView?.getGlobalVisibleRect(chatRect)

        val containerRect = Rect()
        sidePendantView.getGlobalVisibleRect(containerRect)

        Logger.info(TAG, "chatRect: $chatRect, containerRect: $containerRect")
        // Both rects use global screen coordinates, so this difference is the chat container's top
        // measured from the carousel container's top.
        var defaultDragYPosition = chatRect.top - containerRect.top

        // When the space left is smaller than one carousel plus the bottom margin, the position
        // moves up by one carousel height. Example: chat top 1500, container top 300, carousel
        // 200, margin 48, leftHeight 220 < 248, so 1200 becomes 1000.
        if (leftHeight < sideCarouselHeight + sideCarouselMarginBottom) {
            defaultDragYPosition -= sideCarouselHeight
        }
        Logger.debug(
            TAG,
            "layoutSelf sidePendantHeight: ${sidePendantView.height}, sideCarouselHeight: $sideCarouselHeight, " +
                    "sideCarouselMarginBottom: $sideCarouselMarginBottom, " +
                    "leftHeight: $leftHeight, usedHeight: $usedHeight, defaultDragYPosition: $defaultDragYPosition"
        )
        // Only the top and bottom of the bounds are set, and both are clamped to zero or more.
        // Example: container height 1600, carousel 200, position 1000 gives top 1000 and bottom
        // 400.
        pendantApi?.setDragBounds(
            Rect(
                0,
                max(0, defaultDragYPosition),
                0,
                max(0, containerRect.height() - sideCarouselHeight - defaultDragYPosition)
            )
        )
        // The carousel is shown even when the container height is zero; the retry below only
        // refreshes the bounds.
        pendantApi?.show()

        // 容器高度为 0 时延迟重新布局，最多重试 10 次
        val needRetry = containerRect.height() <= 0 && retryCount < 10
        if (!needRetry) {
            retryCount = 0
            return
        }
        Logger.warn(TAG, "containerRect height is 0, retryCount: $retryCount")
        // The runnable is stored before posting so that a later layoutSelf, leave or unbind can
        // cancel it. It is posted to the executor, not run inline.
        retryCount++
        DelayLayoutSelfRunnable(state, leftHeight, usedHeight).also { delayLayoutRunnable = it }
            .let { YYTaskExecutor.post(it) }

    }

    /**
     * Keeps the arguments of the layout pass that failed and replays them through layoutSelf,
     * which then decides again whether another retry is needed.
     */
    inner class DelayLayoutSelfRunnable(
        var state: PendantState,
        var leftHeight: Int,
        var usedHeight: Int
    ) : Runnable {
        override fun run() {
            LogInjectManager.info(
                "Inject_SideCarouselAppPresenter\$DelayLayoutSelfRunnable",
                arrayOf<Any?>("run")
            )
            layoutSelf(state, leftHeight, usedHeight)
        }
    }

    /**
     * Builds the URL for a clicked pendant. Example: a logged-in love room whose volumeUid is 7
     * gets sid, ssid, platform, usedChannel, compereUid=7 and ticket appended, in that order.
     */
    private fun appendUrlParams(roomBizType: RoomType, revenueType: RoomRevenueType, url: String): String {
        LogInjectManager.info(
            "Inject_SideCarouselAppPresenter",
            arrayOf<Any?>("appendUrlParams", roomBizType, revenueType, url)
        )
        val uriBuilder = Uri.parse(url).buildUpon()

        // sid and ssid come from the store state, not from the room ids used in requestData.
        uriBuilder.appendQueryParameter(
            "sid", BsUploadResponse.getStore().state.sid.toString()
        )
        uriBuilder.appendQueryParameter(
            "ssid", BsUploadResponse.getStore().state.ssid.toString()
        )
        uriBuilder.appendQueryParameter("platform", ApiConfig.getInstance().platformName())
        uriBuilder.appendQueryParameter("usedChannel", revenueType.usedChannel.toString())
        if (roomBizType == RoomType.ROOM_LOVE) {
            val info = CoreApiManager.getInstance().getApi(IGalraTraApi::class.java)
                .getLoveRoomSmallLiveInfo()
            val volumeUid: Long = info?.volumeUid ?: 0L
            Logger.info("SideCarouselAppPresenter", "轮播入口 info=$volumeUid")
            // A volumeUid of 0, including the case where no small-live info exists, leaves
            // compereUid out.
            if (0L != volumeUid) {
                uriBuilder.appendQueryParameter(
                    "compereUid", volumeUid.toString()
                )
            }
        }
        // The web token is appended only for a logged-in user.
        if (LoginHelper.isLogin) {
            uriBuilder.appendQueryParameter(
                "ticket", LoginWrapper.getInstance().webToken
            )
        }

        return uriBuilder.build().toString()
    }

    /**
     * Shared by the web-view factory and the task provider factory so that both target the same
     * container.
     */
    private val containerTag = "channel_play_center_side_carousel"
    private val imageViewTag = "core_game_image_view"
    /**
     * Provider factory for the default pendants, tagged with imageViewTag.
     */
    private var pendantImage = DefaultProviderFactory(imageViewTag)
    private fun createClickPendantListener(): PendantClickListener {
        LogInjectManager.info("Inject_SideCarouselAppPresenter", arrayOf<Any?>("getClickPlayPendant"))
        return object : PendantClickListener {
            override fun onItemExposed(position: Int, pendant: PendantItem) {
                LogInjectManager.info(
                    "Inject_SideCarouselAppPresenter\$getClickPlayPendant\$1",
                    arrayOf<Any?>("onItemExposed", position, pendant)
                )
            }

            override fun onClickItem(
                position: Int,
                pendant: PendantItem,
                provider: PendantProvider?
            ) {
                LogInjectManager.info(
                    "Inject_SideCarouselAppPresenter\$getClickPlayPendant\$1",
                    arrayOf<Any?>(
                        "onClickItem",
                        position,
                        pendant,
                        provider
                    )
                )
                // A web pendant may consume the click itself; in that case nothing is reported and
                // nothing is opened.
                val webProvider = provider as? PendantWebViewProvider
                if (webProvider?.onInterceptClick(position, pendant) == true) {
                    return
                }
                // The click is reported before any type, login or URL check, so a pendant of type
                // 1 is still counted as clicked.
                ServiceLocator.getService(GalraTraApi::class.java)
                    ?.reportActivityBarClick(
                        action = "click",
                        element = "actv_bar_two"
                    )
                reportSideCarouselEvent("60136919", pendant.id)
                if (pendant.type == 1) {
                    return
                }
                val me = pendant.extras
                // A missing extra or one of the wrong type falls back to false or 0.
                val needLogin: Boolean = me?.get("needLogin") as? Boolean == true
                val winType: Int = me?.get("winType") as? Int ?: 0
                val winRadio: Int = me?.get("winRadio") as? Int ?: 0
                // When login is needed but there is no top activity, the code does not return and
                // carries on to open the URL.
                if (needLogin && !LoginHelper.isLogin) {
                    val topActivity =
                        GlobleActivityManager.getLifeCallback().topActivity()
                    if (topActivity != null) {
                        Logger.debug(
                            TAG, "轮播入口 " + "clickPlayEntry  需要登录 "
                        )
                        val api =
                            ServiceLocator.getService(DreamerNavigationUtilApi::class.java)
                        api?.toLogin(topActivity, false, false)
                        return
                    }
                }
                // An empty URL stops here, before the id "20" branch, so the task pendant also
                // needs a URL.
                if (StringUtils2.isEmpty(pendant.url)) {
                    return
                }
                val roomBizIdentity = ServiceLocator.getService(RoomIdentityProvider::class.java)
                    ?.getIdentity()
                // Without a room identity, ROOM_NONE and NONE are passed, so no compereUid is
                // appended.
                val url = appendUrlParams(
                    roomBizIdentity?.roomBizType ?: RoomType.ROOM_NONE,
                    roomBizIdentity?.revenueType ?: RoomRevenueType.NONE,
                    pendant.url.orEmpty()
                )
                // A non-numeric id becomes 0 and takes the floating-entry branch.
                val id = pendant.id.toIntOrNull() ?: 0
                val extras: MutableMap<String, String> = mutableMapOf(
                    "play_id" to pendant.id
                )
                // Id 20 opens the game through the bottom-sheet api instead of the floating web
                // entry.
                if (id == 20) {
                    val status = ServiceLocator.getService(TaskButtonModel::class.java)
                        ?.getCacheData()?.status
                    when (status) {
                        STATUS.COUNT_DOWN.values -> {
                            extras["task_ste"] = "2"
                        }
                        STATUS.HAS_TASK.values -> {
                            extras["task_ste"] = "1"
                        }
                        STATUS.HAS_TASK_NO_COUNT_DOWN.values -> {
                            extras["task_ste"] = "3"
                        }
                        STATUS.NONE.values -> {
                            extras["task_ste"] = "4"
                        }
                    }
                    CoreApiManager.getInstance().getApi(IChannelBottomSheetApi::class.java)
                        .clickGame(id)
                } else {
                    // Opens the built URL in a floating entry, using the window type and ratio
                    // from the extras, with a fixed 0.3f.
                    RoomUtils.showFloatEntry(
                        url,
                        winType,
                        winRadio,
                        0.3f
                    )
                }

            }

            override fun onPendantDragged(pendant: PendantItem) {
                LogInjectManager.info(
                    "Inject_SideCarouselAppPresenter\$getClickPlayPendant\$1",
                    arrayOf<Any?>("onPendantDragged", pendant)
                )
                // The default handling runs before the drag event is reported with the pendant's
                // id.
                super.onPendantDragged(pendant)
                reportSideCarouselEvent("60136922", pendant.id)
            }

            override fun onFirstPendantCreateSuccess() {
                LogInjectManager.info(
                    "Inject_SideCarouselAppPresenter\$getClickPlayPendant\$1",
                    arrayOf<Any?>("onFirstPendantCreateSuccess")
                )
            }
        }
    }

    /**
     * Its lifetime follows the presenter: onCreate runs in initViews and onDestroy runs on unbind.
     * The same instance is also given to TaskPendantProviderFactory.
     */
    private var pendantDataHolder = TaskDataSource<ChannelPlayRequest>()
    private fun reportSideCarouselEvent(event: String, pendantId: String) {
        LogInjectManager.info(
            "Inject_SideCarouselAppPresenter",
            arrayOf<Any?>("reportSideCarouselEvent", event, pendantId)
        )
        // Each carousel event carries only the pendant's play_id.
        WellatoReporter.reportEvent(event, params = mapOf("play_id" to pendantId))
    }

    /**
     * Bus handler that rebuilds the request so that the password flag sent to the launcher matches
     * the channel.
     */
    @BusEvent
    fun onChannelPassWordStateChange(args: PassWordStateChangeArgs) {
        LogInjectManager.info(
            "Inject_SideCarouselAppPresenter",
            arrayOf<Any?>("onChannelPassWordStateChangeArgs", args)
        )
        Logger.info(TAG, "onChannelPassWordStateChangeArgs to requestData")
        requestData()
    }

    companion object {
        private const val TAG = "SideCarouselAppPresenter"

        /**
         * Converted once from dp to pixels when the companion loads. Of the two margins, only the
         * bottom one is read in this class, in layoutSelf.
         */
        val sideCarouselMarginBottom = ImageLoader.dp2px(16).toInt()
        val sideCarouselMarginTop = ImageLoader.dp2px(8).toInt()
    }
}
