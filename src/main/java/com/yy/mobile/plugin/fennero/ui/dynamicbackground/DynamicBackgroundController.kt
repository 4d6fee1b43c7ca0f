/*
 * Shows one process-wide dynamic room background on Android O and later, holding the player view,
 * the context and the three background URLs last used. Room events (layout change, background and
 * detail broadcasts, and shield changes once unshielded) are routed into onJoinChannelSuccess.
 * That method clears the background, skips the update, or calls addPlayer. addPlayer resets the
 * player, wires a fresh JS bridge through initJsModule and queues the URLs. onCreate must run
 * first to supply player and context; onLeaveChannel and onDestroy clear the URLs, release the
 * player and tear down the JS modules.
 */
package com.yy.mobile.plugin.fennero.ui.dynamicbackground

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.FrameLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.channel.room.RoomController
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.zalnelor.videoplayer.MVPPlayer
import com.zalnelor.videoplayer.widget.MVPWebView
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.javascript.JavaScriptInterface
import com.yy.common.javascript.ServiceLocator
import com.yy.dreamer.webview.WebViewCallback
import com.yy.dreamer.webview.jsapimodule.DefaultApiModule
import com.yy.dreamer.webview.jsapimodule.EditTextCallback
import com.yy.dreamer.webview.jsapimodule.JuSupportApiHolder
import com.yy.dreamer.webview.jsapimodule.UrlApiModule
import com.yy.dreamer.webview.jsapimodule.WebViewApiModule
import com.yy.mobile.EventBus
import ServiceLocator2.ServiceLocator as ServiceLocator2
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import shield.ShieldConfigService
import events.GiftEffectShieldChangedEvent as EffectShieldChangeEvent
import com.yy.mobile.plugin.fennero.ui.components.extra.ExtraRoomInfo
import com.yy.mobile.util.log.Logger
import com.garvato.core.channel.ChannelState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object DynamicBackgroundController {

    private val logTag: String = "[动态背景][DynamicBackGroundController]"
    private var player: MVPPlayer? = null
    /**
     * The three cached URLs mirror what was last passed to addPlayer; onJoinChannelSuccess
     * compares them with the room's background to skip redundant rebuilds, and every clearing path
     * nulls all three together.
     */
    private var playerUrl: String? = null
    private var resUrl: String? = null
    private var bgUrl: String? = null
    private var jsInterface: JavaScriptInterface? = null
    private var jsInterfaceHolder: DynamicBackgroundJsInterface? = null
    /**
     * Set in onCreate and cleared in onDestroy; while null, addPlayer skips registering the local
     * broadcast receiver and the JS modules are built with a null context.
     */
    private var context: Context? = null
    /**
     * Registered with ServiceLocator in initJsModule and dropped in releaseJsModule.
     */
    private var apiModule: EditTextCallback? = null

    fun getPlayer(): MVPPlayer? {
        LogInjectManager.info(
            "Inject_DynamicBackGroundController", "getPlayer"
        )
        return player
    }

    /**
     * Assigning here neither releases the previous player nor reloads; the new instance is only
     * used once onJoinChannelSuccess sees changed URLs and calls addPlayer.
     */
    fun setPlayer(player: MVPPlayer?) {
        LogInjectManager.info("Inject_DynamicBackGroundController", "setPlayer", player)
        DynamicBackgroundController.player = player
    }

    fun getPlayerUrl(): String? {
        LogInjectManager.info(
            "Inject_DynamicBackGroundController", "getPlayerUrl"
        )
        return playerUrl
    }

    /**
     * Writing a URL here changes what onJoinChannelSuccess compares against, so storing the room's
     * current value makes the next event skip the reload.
     */
    fun setPlayerUrl(playerUrl: String?) {
        LogInjectManager.info("Inject_DynamicBackGroundController", "setPlayerUrl", playerUrl)
        DynamicBackgroundController.playerUrl = playerUrl
    }

    fun getResUrl(): String? {
        LogInjectManager.info(
            "Inject_DynamicBackGroundController", "getResUrl"
        )
        return resUrl
    }

    fun setResUrl(resUrl: String?) {
        LogInjectManager.info("Inject_DynamicBackGroundController", "setResUrl", resUrl)
        DynamicBackgroundController.resUrl = resUrl
    }

    fun getBgUrl(): String? {
        LogInjectManager.info(
            "Inject_DynamicBackGroundController", "getBgUrl"
        )
        return bgUrl
    }

    fun setBgUrl(bgUrl: String?) {
        LogInjectManager.info("Inject_DynamicBackGroundController", "setBgUrl", bgUrl)
        DynamicBackgroundController.bgUrl = bgUrl
    }

    fun getContext(): Context? {
        LogInjectManager.info(
            "Inject_DynamicBackGroundController", "getContext"
        )
        return context
    }

    fun setContext(context: Context?) {
        LogInjectManager.info("Inject_DynamicBackGroundController", "setContext", context)
        DynamicBackgroundController.context = context
    }

    fun getTAG(): String {
        LogInjectManager.info("Inject_DynamicBackGroundController", "getTAG")
        return logTag
    }

    /**
     * The shield subscription is made once, when the object is first used, and only on Android O
     * and later, matching the version guard on the public methods; results arrive on the main
     * thread because they touch the player view.
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            EventBus.getDefault().observe(EffectShieldChangeEvent::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleShieldChangeEvent, this::handleInitError)
        }
    }

    private fun handleShieldChangeEvent(event: EffectShieldChangeEvent) {
        LogInjectManager.info("Inject_DynamicBackGroundController", "_init_\$lambda-0", event)
        Logger.info(logTag, "EffectShieldChangeEvent")
        onEffectShieldChangeEvent()
    }

    /**
     * Stream errors are only logged; in RxJava an error ends the subscription, so later shield
     * changes are no longer observed.
     */
    private fun handleInitError(error: Throwable) {
        LogInjectManager.info("Inject_DynamicBackGroundController", "_init_\$lambda-1", error)
        Logger.error(logTag, "", error)
    }

    /**
     * 添加动态背景
     */
    private fun addPlayer(playUrl: String?, resUrl: String?, bgUrl: String?) {
        LogInjectManager.info(
            "Inject_DynamicBackGroundController",
            "addPlayer",
            playUrl,
            resUrl,
            bgUrl
        )
        Logger.info(
            logTag,
            "[addPlayer] playUrl=$playUrl,resUrl=$resUrl,bgUrl=$bgUrl,isShieldBgEffect=${isShieldBgEffect()}"
        )
        // A null or empty player URL, or a shielded background, only releases the current player;
        // the cached URLs stay as onJoinChannelSuccess set them, so identical later events are
        // skipped.
        if (playUrl.isNullOrEmpty() || isShieldBgEffect()) {
            player?.release()
            return
        }

        // Release followed by initViews resets the player, so a change in any one of the three
        // URLs rebuilds the whole view.
        player?.release()
        player?.initViews()
        context?.run {
            Logger.info(logTag, "addLocalManager")
            player?.registerLocalReceiver(LocalBroadcastManager.getInstance(this))
        }
        // Runs after initViews so the bridge binds to the web view the player holds after the
        // reset.
        initJsModule(playUrl, player?.getWebView())
        player?.enableClickEvents()

        // Playback is stopped before the new server URL is set; a null resource URL is queued as
        // an empty string.
        player?.stopPlayback()
        player?.setServerUrl(playUrl)
        player?.enqueueUrl(resUrl ?: "")
        // The background is applied only after the engine reports ready; bgUrl is the captured
        // parameter of this call, while player is read from the field when the callback fires.
        player?.setEngineReadyListener {
            LogInjectManager.info("Inject_DynamicBackGroundController", "addPlayer\$lambda-3", bgUrl)
            player?.setBackground(bgUrl ?: "")
        }
    }

    /**
     * 初始化动态背景网页的js-call容器
     */
    private fun initJsModule(url: String?, webview: MVPWebView?) {
        LogInjectManager.info(
            "Inject_DynamicBackGroundController",
            "initJsModule",
            url,
            webview
        )
        // The previous JS module is released, then a new holder and interface are built on every
        // call.
        releaseJsModule()
        // The holder forwards page calls to the web view's own JsBridge; see
        // DynamicBackgroundJsInterface.invoke.
        jsInterfaceHolder = DynamicBackgroundJsInterface()
        jsInterfaceHolder?.setWebJsInterface(webview?.JsBridge())

        jsInterface = JavaScriptInterface(webview)
        // context is null here if onCreate has not run or onDestroy has already cleared it.
        val juSupportApiHolder = JuSupportApiHolder(context, UiModuleCallback(), false, url)
        Logger.info(logTag, "SET setJuSupportWebApiHolder")
        juSupportApiHolder.attachWebView(webview)
        apiModule = EditTextCallback(context)

        // jsInterface was assigned just above, so these non-null assertions hold.
        jsInterface!!.addApiModule(juSupportApiHolder)
        jsInterface!!.addApiModule(apiModule)

        // The web view's hash code is passed to identify it, or 0 when there is no web view.
        jsInterface!!.addApiModule(
            WebViewApiModule(
                context, webview?.hashCode() ?: 0
            )
        )
        jsInterface!!.addApiModule(DefaultApiModule())
        jsInterface!!.addApiModule(UrlApiModule(url))
        jsInterface!!.addJsInterface(jsInterfaceHolder)

        // Pages reach every module added above, and the holder, through the global JavaScript name
        // AndroidJSInterfaceV2.
        webview?.addJavascriptInterface(jsInterface!!, "AndroidJSInterfaceV2")
        ServiceLocator.registerApiModule(apiModule!!)
    }

    /**
     * Returns false when the shield service is unavailable, so the background is shown by default.
     */
    private fun isShieldBgEffect(): Boolean {
        LogInjectManager.info("Inject_DynamicBackGroundController", "isShieldBgEffect")
        val shieldConfigService = DartsApi.getDartsNullable(ShieldConfigService::class.java)
        return (shieldConfigService?.isShieldBgEffectShow() == true)
    }

    private fun onEffectShieldChangeEvent() {
        LogInjectManager.info("Inject_DynamicBackGroundController", "onEffectShieldChangeEvent")
        Logger.info(logTag, "onEffectShieldChangeEvent isShieldBgEffect = ${isShieldBgEffect()}")
        // Shielding clears the cached URLs, so when the shield is lifted onJoinChannelSuccess sees
        // a difference and rebuilds the player.
        if (isShieldBgEffect()) {
            Logger.info(logTag, "onEffectShieldChangeEvent hide dynamic background")
            playerUrl = null
            resUrl = null
            bgUrl = null
            player?.release()
        } else {
            // Unshielding re-reads the room info through the normal join path.
            onJoinChannelSuccess()
        }
    }

    /**
     * 清除模块资源
     */
    private fun releaseJsModule() {
        // Each field is released and then nulled, so a second call, such as onDestroy after
        // onLeaveChannel, only repeats ServiceLocator.release.
        LogInjectManager.info("Inject_DynamicBackGroundController", "releaseJsModule")
        jsInterface?.release()
        jsInterface = null
        jsInterfaceHolder?.releaseJsInterface()
        jsInterfaceHolder = null
        apiModule = null
        ServiceLocator.release()
    }

    fun onRoomLayoutChanged() {
        LogInjectManager.info(
            "Inject_DynamicBackGroundController", "onChannelGameRoomTypeChangeEvent"
        )
        // Every public entry point returns early below Android O, as init does, so the controller
        // is inert on older devices.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        Logger.info(logTag, "[房间玩法变更]")
        onJoinChannelSuccess()
    }

    /**
     * 释放播放器与js模块
     */
    fun onDestroy() {
        LogInjectManager.info("Inject_DynamicBackGroundController", "onDestroy")
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        Logger.info(logTag, "onDestroy")
        // Unlike onLeaveChannel, this also drops the player and context, so onCreate must run
        // again before a background can be shown.
        playerUrl = null
        resUrl = null
        bgUrl = null
        player?.release()
        player = null
        context = null
        releaseJsModule()

        jsInterface = null
        apiModule = null
        jsInterfaceHolder = null
    }

    /**
     * 成功加入房间
     */
    fun onJoinChannelSuccess() {
        LogInjectManager.info("Inject_DynamicBackGroundController", "onJoinChannelSuccess")
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        Logger.info(logTag, "onJoinChannelSuccess")
        // The shield check comes first, so a shielded user never triggers a room lookup.
        if (isShieldBgEffect()) {
            Logger.info(logTag, "onJoinChannelSuccess isShieldBgEffect = true, hide dynamic background")
            playerUrl = null
            resUrl = null
            bgUrl = null
            player?.release()
            return
        }

        // Prefers the cached room detail and otherwise asks for the most recent info for the ids
        // from ExtraRoomInfo.getTopSid() and getSubSid().
        val roomDetailInfo = ServiceLocator2.getService(RoomController::class.java).getCachedRoomDetailInfo()
                ?: ServiceLocator2.getService(RoomController::class.java).getRecentRoomDetailInfo(
                    ExtraRoomInfo.getTopSid(), ExtraRoomInfo.getSubSid()
                )
        Logger.info(
            logTag,
            "this.playerUrl==>${playerUrl}\nroomDetailInfo?.roomBg?.playerUrl==>${roomDetailInfo?.roomBg?.playerUrl}"
                    + "\nthis.resUrl==>${resUrl}\nroomDetailInfo?.roomBg?.resUrl==>${roomDetailInfo?.roomBg?.resUrl}"
                    + "\nthis.bgUrl==>${bgUrl}\nroomDetailInfo?.roomBg?.bgUrl==>${roomDetailInfo?.roomBg?.appDynamicUrl}"
        )

        // KTV and mini-game rooms never show the dynamic background. The cached URLs are cleared,
        // so a later event with the same URLs passes the equality check below and re-adds the
        // player.
        if ((DartsApi.getDartsNullable(ITemplateManager::class.java) as ITemplateManager).isKtvRoom() || (DartsApi.getDartsNullable(
                ITemplateManager::class.java
            ) as ITemplateManager).isMiniGameRoom()
        ) {
            playerUrl = null
            resUrl = null
            bgUrl = null
            player?.release()//移除动态背景播放器
            Logger.info(
                logTag, "onJoinChannelSuccess current is ktv or minigame-> remove playerView"
            )
            return
        }

        /***添加背景与视频***/
        if (playerUrl == roomDetailInfo?.roomBg?.playerUrl//是否是同一个视频播放器链接
            && resUrl == roomDetailInfo?.roomBg?.resUrl//是否是同一个视频
            && bgUrl == roomDetailInfo?.roomBg?.appDynamicUrl//是否是同一个h5动态背景
        ) {
            // All three URLs match, including all being null when no room info is found, so the
            // player is left as is. Example: if only appDynamicUrl changes from a to b, this check
            // fails and addPlayer rebuilds with the new URLs.
            return
        }

        // The cache is updated before addPlayer, so if addPlayer bails out on an empty player URL
        // or a shield, the same URLs are not retried on the next event.
        playerUrl = roomDetailInfo?.roomBg?.playerUrl
        resUrl = roomDetailInfo?.roomBg?.resUrl
        bgUrl = roomDetailInfo?.roomBg?.appDynamicUrl
        addPlayer(roomDetailInfo?.roomBg?.playerUrl, roomDetailInfo?.roomBg?.resUrl, roomDetailInfo?.roomBg?.appDynamicUrl)
    }

    /**
     * 离开房间
     */
    fun onLeaveChannel() {
        LogInjectManager.info("Inject_DynamicBackGroundController", "onLeaveChannel")
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        Logger.info(logTag, "onLeaveChannel")
        // Keeps the player and context references, so a later join can rebuild the background
        // without another onCreate.
        playerUrl = null
        resUrl = null
        bgUrl = null
        player?.release()
        releaseJsModule()
    }

    /**
     * 有背景广播的时候就要判断背景和资源url请求替换动态背景
     */
    fun onRoomBackgroundInfoChangeEventArgs() {
        LogInjectManager.info(
            "Inject_DynamicBackGroundController",
            "onRoomBackgroundInfoChangeEventArgs"
        )
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        Logger.info(logTag, "[背景广播]")
        // Background broadcasts reuse the join path, which reloads only when one of the three URLs
        // differs.
        onJoinChannelSuccess()
    }

    /**
     * 房间信息广播时只处理其中的动态背景的信息
     * 1.房间广播动态背景的播放器链接有变化时
     * 2.房间广播动态背景的资源链接有变化时
     * 3.房间广播动态背景的h5bg有变化时
     */
    fun onRoomDetailInfoChangeEventArgs() {
        LogInjectManager.info(
            "Inject_DynamicBackGroundController",
            "onRoomDetailInfoChangeEventArgs"
        )
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        Logger.info(logTag, "[房间信息广播]")
        // The filtering described above happens inside onJoinChannelSuccess through its three-URL
        // equality check.
        onJoinChannelSuccess()
    }

    /**
     * 应用创建
     */
    fun onCreate(context: Context, player: MVPPlayer?) {
        LogInjectManager.info("Inject_DynamicBackGroundController", "oncreate", context, player)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        Logger.info(logTag, "oncreate")
        DynamicBackgroundController.player = player
        DynamicBackgroundController.context = context
        Logger.info(logTag, "${if (player == null) "无播放器" else "有播放器"}")
        // If the room was already joined when the view was created, the background loads now
        // rather than waiting for the next join event.
        if (ChannelApi.Factory.get().getChannelState() == ChannelState.In_Channel) {
            onJoinChannelSuccess()
        }
    }

    /**
     * 设置播放窗口的显示与隐藏
     */
    fun showOrHide(show: Boolean) {
        LogInjectManager.info("Inject_DynamicBackGroundController", "showOrHide", show)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        Logger.info(logTag, "showOrHide=$show")
        (player as? FrameLayout)?.run {
            // This has no effect unless the player is a FrameLayout; INVISIBLE, unlike GONE, keeps
            // the view's layout space.
            if (show) {
                visibility = View.VISIBLE
            } else {
                visibility = View.INVISIBLE
            }
        }
    }

    /**
     * 动态背景网页对主窗口组件功能的拦截
     */
    private class UiModuleCallback : WebViewCallback {
        /**
         * The page's refresh requests are ignored.
         */
        override fun delegateRefreshEable(isRefreshEable: Boolean?) {
            LogInjectManager.info(
                "Inject_DynamicBackGroundController\$initJsModule\$mUiModule\$1",
                "delegateRefreshEable",
                isRefreshEable
            )

        }

        /**
         * The page cannot hide its own web view.
         */
        override fun hideWebView() {
            LogInjectManager.info(
                "Inject_DynamicBackGroundController\$initJsModule\$mUiModule\$1",
                "hideWebView"
            )
        }

        override fun disableBack(): Boolean {
            LogInjectManager.info(
                "Inject_DynamicBackGroundController\$initJsModule\$mUiModule\$1",
                "disableBack"
            )
            // Returning false leaves back navigation enabled while the page is shown.
            return false
        }
    }
}
