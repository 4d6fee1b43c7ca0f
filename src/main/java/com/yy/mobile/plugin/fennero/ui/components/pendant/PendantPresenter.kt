/*
 * Shows and maintains the top-right pendant area of a channel page. initView builds a web-view
 * provider and launches a pendant player into the container, then registers this presenter for
 * game-info updates. requestData records the current game type and has an
 * ActiveBarPendantViewModel, created once from the given ViewModelStore, query active config
 * through the player. Game-info callbacks call requestData again only when the game type differs
 * from the recorded one. A successful player response posts an event saying whether right-side
 * pendants exist and then refreshes the player, and clicks are reported unless the web provider
 * intercepts them.
 */
package com.yy.mobile.plugin.fennero.ui.components.pendant

import ConfigModule.ConfigService
import ServiceLocator2.ServiceLocator
import android.app.Activity
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.duowan.mobile.dispatcher.GameInfoListener
import com.duowan.mobile.dispatcher.model.RoomInfoResp
import com.duowan.mobile.dispatcher.model.RoomInfoUpdateCast
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.lifecycle.RxAndroidViewModelFactory
import com.yy.mobile.pendantview.provider.PendantProvider
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.extra.ActiveBarPendantViewModel
import com.yy.mobile.plugin.fennero.ui.components.extra.DefaultProviderFactory
import com.yy.mobile.plugin.fennero.ui.components.extra.PendantWebViewProvider
import com.yy.mobile.plugin.fennero.ui.components.extra.WebViewProviderFactory
import com.yy.mobile.plugin.fennero.ui.components.quavidex.QuaviDexShowEvent
import com.yy.mobile.plugin.fennero.ui.components.quavidex.QuaviDexType
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.GlobleActivityManager
import pendant.PendantState
import test.dreamer.mobile.pendantview.PendantApi
import test.dreamer.mobile.pendantview.PendantClickListener
import test.dreamer.mobile.pendantview.PendantDataListener
import test.dreamer.mobile.pendantview.PendantItem
import test.dreamer.mobile.pendantview.PendantLauncher
import test.dreamer.mobile.pendantview.PendantsData
import test.dreamer.mobile.pendantview.ResponseType

/**
 * 右上角挂件
 */
class PendantPresenter(
        internal var mChildFragmentManager: FragmentManager? = null,
        internal var activity: Activity? = null,
        internal var mLifecycleOwner: LifecycleOwner,
        internal var mViewModelStore: ViewModelStore
) : GameInfoListener {

    companion object {
        private const val TAG = "RTPendantPresenter"
    }

    /**
     * The same pageId goes to the page-control config and to the web provider factory, so both
     * work on one pendant page.
     */
    private val pageId = "channel_act_view_page_control"//挂件页面ID
    private var pageControlConfig = DefaultProviderFactory(pageId)
    /**
     * Registered with the player in initView, so it fires only once a player has been launched.
     */
    private val dataLoadListener = object : PendantDataListener {

        override fun onPendantResponse(
                isSuccess: Boolean,
                pendantsData: PendantsData?,
                responseType: ResponseType
        ) {
            // False when pendantsData is null, when its pendants list is null, or when the list is
            // empty.
            val hasData = !pendantsData?.pendants.isNullOrEmpty()
            Logger.info(
                    TAG,
                    "onPendantResponse hasData: " + hasData + " isSuccess: " + isSuccess,
            )
            // A failed response posts no event and skips the refresh, so whatever show state was
            // last posted stays in effect.
            if (isSuccess) {
                EventBus.getDefault()
                        .post(
                                QuaviDexShowEvent(
                                        hasData,
                                        QuaviDexType.RightQuaviDex
                                )
                        )
                pendantPlayer?.refresh()
            }
        }
    }

    private var webPendantView: WebViewProviderFactory? = null
    private var pendantPlayer: PendantApi<PendantState>? = null

    /**
     * -1 means no game type recorded yet, so before the first requestData any received game type
     * other than -1 triggers a request.
     */
    private var currentGameType = -1

    private var activeBarViewModel: ActiveBarPendantViewModel? = null

    // 活动托盘-挂件监听
    private fun getClickActivePendant(): PendantClickListener {
        return object : PendantClickListener {
            override fun onClickItem(
                    position: Int,
                    pendant: PendantItem,
                    provider: PendantProvider<ViewGroup, PendantState, ViewProviderType>?
            ) {
                Logger.info(TAG, "onClickItem")
                // Only web providers get a chance to consume the click; for every other provider
                // the click is always reported.
                if (provider is PendantWebViewProvider) {
                    val isIntercept = provider.onInterceptClick(position, pendant)
                    // Clicks the web provider consumes are not reported to Wellato.
                    if (isIntercept) {
                        return
                    }
                }

                // Wellato：点击挂件
                reportPendantEvent("60137202", pendant.pendantId)
            }

            override fun onFirstPendantCreateSuccess() {
            }

            override fun onItemExposed(position: Int, pendant: PendantItem) {
            }
        }
    }

    // Wellato：上报事件
    private fun reportPendantEvent(eventKey: String, pendantId: String) {
        val pairMap = mapOf("pend_id" to pendantId)
        WellatoReporter.reportEvent(eventKey, params = pairMap)
    }

    /**
     * 初始化View
     */
    fun initView() {
        Logger.info(TAG, "initView")
        // The value 11 passed here is also given to the builder's type call below, so the provider
        // and the player use the same view type.
        webPendantView =
                WebViewProviderFactory(activity, mLifecycleOwner, pageId, 11)
        // If mChildFragmentManager is null, pendantPlayer stays null, and refresh, reload, release
        // and the setApi call in requestData all become no-ops.
        pendantPlayer = mChildFragmentManager?.run {
            val performanceConfig = ServiceLocator.getService(ConfigService::class.java)
                    ?.getPerformanceConfig()
            PendantLauncher.instance.builder()
                    .attach(this)
                    .containerId(R.id.right_top_pendant_container)//容器ID(view)
                    .type(11)//视图类型
                    .setProvider(webPendantView!!)//视图类型对应的provider
                    .setPageControlConfig(pageControlConfig)
                    .setDataListener(dataLoadListener)//数据监听
                    .setClickListener(getClickActivePendant())//点击监听
                    .setDraggable(false)
                    .setAnimationFrameEnable(
                            performanceConfig?.animationFrameEnable == true
                    )
                    .setAnimationFrames(
                            performanceConfig?.animationFrames ?: 120
                    )
                    .launch()
        }

        // Registering after the player is built means a game-type change received from here on can
        // hand the player to the view model.
        GameCenterDispatcher.addReceiver(this)
    }

    /**
     * 页面销毁处理
     */
    fun onDestroy() {
        GameCenterDispatcher.removeReceiver(this)
        // Unregistering first keeps game-info callbacks from calling requestData while the web
        // view is being torn down.
        webPendantView?.destroyWebView()
    }

    /**
     * 切换频道
     */
    fun onLeaveCurrentChannel() {
        // The references are kept, so a later requestData reuses this same view model instance
        // instead of creating a new one.
        pendantPlayer?.release()
        activeBarViewModel?.onCleared()
    }

    // 页面启动
    fun onStart() {
        // A null webPendantView gives null here, which is not true, so no reload happens.
        if (webPendantView?.hasDestroyWebView() == true) {
            Logger.info(TAG, "hasDestroyWebView reload")
            pendantPlayer?.reload()
        }
    }

    /**
     * 请求数据
     */
    fun requestData() {
        // 记录当前游戏类型
        currentGameType = GameCenterDispatcher.getReceiverCache().getCurrentGameType()

        // The view model is created only once; if there is no current activity it stays null, the
        // query is skipped and the next call tries again.
        activeBarViewModel =
                activeBarViewModel
                        ?: GlobleActivityManager.getCurrentActivity()?.let {
                            ViewModelProvider(
                                            mViewModelStore,
                                            RxAndroidViewModelFactory(it.application)
                                    )
                                    .get(ActiveBarPendantViewModel::class.java)
                        }
        // Without a launched player nothing is queried, so initView must run before this for data
        // to load.
        pendantPlayer?.let { api ->
            activeBarViewModel?.setApi(api)?.queryActiveConfig()
        }
    }

    override suspend fun onReceiveGameInfo(cast: RoomInfoUpdateCast) {
        // For example, a recorded type of 3 and a cast type of 3 send no request, while a cast
        // type of 5 calls requestData, which records 5.
        if (cast.gameType != currentGameType) {// 游戏类型有更新则重新请求挂件
            requestData()
        }
    }

    override suspend fun onReceiveGameInfo(response: RoomInfoResp?) {
        // A null response is ignored and the recorded game type stays unchanged.
        if (response != null) {
            if (response.gameType != currentGameType) {// 游戏类型有更新则重新请求挂件
                requestData()
            }
        }
    }

}
