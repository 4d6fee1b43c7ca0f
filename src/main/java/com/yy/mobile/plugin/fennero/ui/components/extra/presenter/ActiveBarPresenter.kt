/*
 * Drives one web-backed activity-bar pendant inside a channel screen. initViews builds the pendant
 * controller, and requestData hands it to a view model that queries the config. Data, visibility
 * and size callbacks come back through listener objects. These cache the last values and forward
 * results to parentListener and to the web and page factories. layoutSelf turns a layout state
 * into show, expand or hide calls, and the channel lifecycle hooks reset the caches, release the
 * controller or destroy the web view. initViews must run first: until then pendantController is
 * null, so requestData and the controller calls do nothing.
 */
package com.yy.mobile.plugin.fennero.ui.components.extra.presenter

import android.app.Activity
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.yy.common.javascript.HafWebDialogParams
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomPluginActLoadedSampling
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.lifecycle.RxAndroidViewModelFactory
import com.yy.mobile.pendantview.provider.PendantProvider
import com.yy.mobile.plugin.fennero.ui.components.extra.ActiveBarPendantViewModel
import com.yy.mobile.plugin.fennero.ui.components.extra.DefaultProviderFactory
import com.yy.mobile.plugin.fennero.ui.components.extra.PendantWebViewProvider
import com.yy.mobile.plugin.fennero.ui.components.extra.WebViewProviderFactory
import com.yy.mobile.plugin.fennero.ui.web.ActiveBarWebJsModuleConfiguration
import com.yy.mobile.ui.activitybar.ActivityBarVisibleEvent
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.GlobleActivityManager
import camera.CameraTakePhotoApi
import ServiceLocator2.ServiceLocator
import pendant.PendantState as PendantPayload
import ConfigModule.ConfigService
import app.ixridor.GalraTraApi
import statistic.StatisticReporter
import test.dreamer.mobile.pendantview.PendantApi
import test.dreamer.mobile.pendantview.PendantClickListener
import test.dreamer.mobile.pendantview.PendantDataListener
import test.dreamer.mobile.pendantview.PendantItem
import test.dreamer.mobile.pendantview.PendantLauncher
import test.dreamer.mobile.pendantview.PendantSizeListener
import test.dreamer.mobile.pendantview.PendantsData
import test.dreamer.mobile.pendantview.PendantVisibleListener
import test.dreamer.mobile.pendantview.ResponseType
import com.yy.mobile.util.StringUtils2
import buildinfo.BuildConfig

/**
 * If mChildFragmentManager is null, initViews creates the web factory but no controller, so the
 * pendant never loads data.
 */
class ActiveBarPresenter constructor(
    val parentListener: ExtraPresenterListener,
    internal var mLifecycleOwner: LifecycleOwner,
    internal var mViewModelStore: ViewModelStore,
    internal var mChildFragmentManager: FragmentManager? = null,
    internal var activity: Activity? = null,
) : AbsExtraItemPresenter() {

    /**
     * Set only by initViews when a fragment manager exists, and set back to null in onEventUnBind.
     */
    private var pendantController: PendantApi<PendantPayload>? = null

    /**
     * Created lazily and cached by getActiveBarPendantViewModel.
     */
    private var pendantViewModel : ActiveBarPendantViewModel? = null

    private var activeBarView: WebViewProviderFactory? = null

    /**
     * Whether the latest data response had at least one pendant; read by the response filter and
     * by the MiniGames case of layoutSelf.
     */
    private var miniGamesVisible = false

    private val logTag = "ActiveBarPresenter"

    private val pageControlKey = "channel_act_view_page_control"

    /**
     * The JS bridge asks this lambda for the expanded state, which is false while no controller
     * exists.
     */
    private val jsBridge = ActiveBarWebJsModuleConfiguration {
        pendantController?.isExpanded() ?: false
    }

    private val pendantConfig = PendantRefreshInterceptor()

    /**
     * Shares pageControlKey with the web view factory built in initViews, and also receives size
     * changes.
     */
    private val pageControl = DefaultProviderFactory(pageControlKey)

    private val visibleListener = VisibleListener()

    private val expandListener = ExpandListener()

    private val dataLoadListener = object : PendantDataListener {
        override fun onPendantResponse(isSuccess: Boolean, pendantsData: PendantsData?, responseType: ResponseType) {
            // A null response or a null list counts as not visible, the same as an empty list.
            val gameVisible = !(pendantsData?.pendantList.isNullOrEmpty())
            Logger.info(logTag, "活动条数据:$gameVisible")
            // 只需要关注结果+最后一次所有数据
            if (responseType == ResponseType.OnDataResponse
                || responseType == ResponseType.AddOrUpdate && miniGamesVisible.not()
                || responseType == ResponseType.Delete && StringUtils2.isEmpty(pendantsData?.pendantList)) {
                // Clearing the cached visibility makes the next visibility callback count as a
                // change.
                visibleListener.lastVisible = null
                parentListener.onDataResponse(gameVisible, PresenterType.ActiveBar)
            }

            // Both sampling events are added on every empty response, including repeated ones.
            if (gameVisible.not()) {
                uploadStatisticData("event2")
                uploadStatisticData("event3")
            }
            // 活动条请求失败
            if (isSuccess.not()) {
                uploadStatisticData("event6")
            }
            // Stored last, so the filter above compares against the previous response.
            miniGamesVisible = gameVisible
        }
    }

    override fun initViews() {
        activeBarView = WebViewProviderFactory(this.activity, this.mLifecycleOwner,
            pageControlKey, 1, 1
        )
        // animationFrameEnable is on only when the config says true explicitly, and the frame
        // count falls back to 120 when no config is found. activeBarView was assigned just above,
        // so the !! cannot fail here.
        pendantController = mChildFragmentManager?.let { fragmentManager ->
            val performanceConfig = ServiceLocator.get(ConfigService::class.java)?.getPerformanceConfig()
            PendantLauncher.builder<PendantPayload>()
                .fragmentManager(fragmentManager)
                .viewId(R.id.active_bar_pendant)
                .count(1)
                .webViewProviderFactory(activeBarView!!)
                .providerFactory(pageControl)
                .visibleListener(visibleListener)
                .expandListener(expandListener)
                .dataLoadListener(dataLoadListener)
                .clickListener(getClickActivePendant())
                .refreshInterceptor(pendantConfig)
                .scaled(false)
                .animationFrameEnable(performanceConfig?.animationFrameEnable == true)
                .animationFrames(performanceConfig?.animationFrames ?: 120)
                .launch()
        }
    }

    private fun getClickActivePendant() =
        object : PendantClickListener {
            override fun onClickItem(position: Int, pendant: PendantItem, provider: PendantProvider?) {
                Logger.info(logTag, "活动条 onClickItem")
                // An intercepted click returns before the dialog and before the click report.
                if (provider is PendantWebViewProvider
                    && provider.onInterceptClick(position, pendant)) {
                    // 事件拦截 不继续执行
                    return
                }
                // A null or non-numeric code maps to 0, so only a code equal to Int.MIN_VALUE
                // opens the web dialog. The statistic below is still sent when activity is null.
                if ((pendant.code?.toIntOrNull() ?: 0) == Int.MIN_VALUE) {
                    activity?.let { hostActivity ->
                        HafWebDialogParams().apply {
                            actUrl = BuildConfig.activity_url
                            dimAmount = 0.5f
                            alpha = 1f
                            backGroudColor = "#00000000"
                        }.let { params ->
                            ServiceLocator.get(CameraTakePhotoApi::class.java)
                                ?.openHafWebActivity(hostActivity, BuildConfig.activity_url, params, false)
                        }
                    }
                    ServiceLocator.get(StatisticReporter::class.java)?.sendEventStatistic("12001","0002", mapOf("pend_pstn" to "3"))
                }
                // Every click that is not intercepted is reported, whatever its code.
                ServiceLocator.get(GalraTraApi::class.java)?.reportActivityBarClick(
                    action = "click",
                    element = "large_actv_bar"
                )
            }

            override fun onPendantDragged(pendantItem: PendantItem) {
                super.onPendantDragged(pendantItem)
            }

            override fun onFirstPendantCreateSuccess() {
            }

            override fun onItemExposed(position: Int, pendant: PendantItem) {
                Logger.info(logTag, "活动条 exposed")
                // Uses the same code test as onClickItem, so only those pendants send the exposure
                // statistic.
                if ((pendant.code?.toIntOrNull() ?: 0) == Int.MIN_VALUE) {
                    ServiceLocator.get(StatisticReporter::class.java)?.sendEventStatistic("12001","0001", mapOf("pend_pstn" to "3"))
                }
            }
        }

    // 获取活动条相关业务的ViewModel，当前无Activity时返回null
    private fun getActiveBarPendantViewModel(): ActiveBarPendantViewModel? {
        // Returns null whenever there is no current activity, even if a model is already cached.
        // The model comes from mViewModelStore, so it lives as long as that store does.
        return GlobleActivityManager.getCurrentActivity()?.let {
            if (pendantViewModel == null) {
                pendantViewModel = ViewModelProvider(mViewModelStore, RxAndroidViewModelFactory(it.application)).get(ActiveBarPendantViewModel::class.java)
            }
            return@let pendantViewModel
        }
    }

    fun setPlayType(playType: Int) {
        getActiveBarPendantViewModel()?.setPlayType(playType)
    }

    override fun requestData() {
        if (pendantController != null) {
            // The query runs only when a controller exists and a current activity provides the
            // view model.
            getActiveBarPendantViewModel()?.setApi(pendantController!!)?.queryActiveConfig()
        }
    }

    override fun initLogic() {
        jsBridge.registerJs()
    }

    override fun onStart() {
        super.onStart()
        // Reloads only when the factory reports its web view destroyed, and only if a controller
        // is still held.
        if (activeBarView?.hasDestroyWebView() == true) {
            Logger.info(logTag, "#webreload# reload")
            pendantController?.reload()
        }
    }

    /**
     * Joining a new channel starts from the same reset as leaving the current one.
     */
    override fun onPreJoinChannelEvent() {
        onLeaveCurrentChannel()
    }

    /**
     * Clears every cached callback value, so the first callbacks in the next channel are forwarded
     * as changes. The controller is released before hiding, and the view model is cleared directly
     * rather than through its store.
     */
    override fun onLeaveCurrentChannel() {
        visibleListener.lastVisible = null
        expandListener.lastType = null
        expandListener.lastHeight = null
        expandListener.lastWidth = null
        miniGamesVisible = false
        pendantController?.release()
        hideActiveBar()
        getActiveBarPendantViewModel()?.onCleared()
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        // Hides before the controller is nulled, because hideActiveBar works through
        // pendantController.
        hideActiveBar()
        pendantController = null
        jsBridge.unRegisterJs()
        activeBarView?.destroyWebView()
    }

    override fun onJoinSameChannelEvent() {
        super.onJoinSameChannelEvent()
        // Rejoining the same channel clears only the size cache, so the next size callback is
        // forwarded even if the dimensions match.
        expandListener.lastType = null
        expandListener.lastHeight = null
        expandListener.lastWidth = null
    }

    override fun onActiveBarSizeChange(isScaledType: Boolean, pendantState: PendantState) {

    }


    /**
     * MiniGames with data and OnlySmallActiveBar fall through to a collapsed, non-expandable
     * pendant. SmallActiveBarAndCommonPlay is collapsed but expandable, the two big states are
     * expanded and expandable, and every other state hides the bar.
     */
    override fun layoutSelf(state: PendantState, leftHeight: Int, usedHeight: Int) {
        when (state) {
            PendantState.MiniGames -> {
                if (miniGamesVisible.not()) {
                    hideActiveBar()
                    return
                }
            }
            PendantState.OnlySmallActiveBar -> {}
            PendantState.SmallActiveBarAndCommonPlay -> {
                handlePendantState(false, true)
                return
            }
            PendantState.BigActiveBarAndCommonPlay,
            PendantState.OnlyBigActiveBar-> {
                handlePendantState(true, true)
                return
            }
            else -> {
                hideActiveBar()
                return
            }
        }
        handlePendantState(false, false)
    }

    private fun handlePendantState(isExpand: Boolean, expandable: Boolean) {
        Logger.info(logTag, "handlePendantState expandState: $isExpand, expandable: $expandable")
        // Shows the pendant before setting expandability and expand state. The host view is made
        // visible even when there is no controller.
        pendantController?.show()
        activity?.findViewById<View>(R.id.active_bar_pendant)?.let {
            it.isVisible = true
        }
        pendantController?.setExpandable(expandable)
        pendantController?.setExpandState(isExpand)
    }

    private fun hideActiveBar() {
        pendantController?.hide()
        // Hides the host view by id even when no controller exists.
        activity?.findViewById<View>(R.id.active_bar_pendant)?.let {
            it.isVisible = false
        }
    }

    private fun uploadStatisticData(eventId: String) {
        StatisticMonitorService.get(RoomPluginActLoadedSampling::class.java).addEvent(eventId)
    }

    private inner class VisibleListener : PendantVisibleListener {

        var lastVisible: Boolean? = null

        override fun onPendantVisibleChanged(visible: Boolean) {
            Logger.info(logTag, "活动条可见性:$visible")
            // The event is posted on every callback, whether or not visibility changed.
            EventBus.getDefault().post(ActivityBarVisibleEvent(visible))
            if (lastVisible != visible) {
                lastVisible = visible
                Logger.debug(logTag, "活动条可见性发生变化")
            }
            lastVisible = visible
        }
    }

    private inner class ExpandListener : PendantSizeListener {

        var lastType: Boolean? = null

        var lastWidth: Int? = null

        var lastHeight: Int? = null

        override fun onPendantSizeChanged(width: Int, height: Int, isScaledType: Boolean) {
            // The callback is skipped only when all three values match the cache. The cache starts
            // null, so the first call is always forwarded. Example: (300, 120, false) twice
            // forwards once, and then (300, 120, true) is forwarded again.
            if (lastType == isScaledType && lastHeight == height && lastWidth == width) {
                return
            }
            lastType = isScaledType
            lastHeight = height
            lastWidth = width
            Logger.info(logTag, "活动条展开:$isScaledType 变化")
            // Each size change goes to the web factory, the page factory and the parent, in that
            // order.
            activeBarView?.onPendantSizeChanged(width, height, isScaledType)
            pageControl.onPendantSizeChanged(width, height, isScaledType)
            parentListener.onActiveBarSizeChange(isScaledType)
        }
    }

}
