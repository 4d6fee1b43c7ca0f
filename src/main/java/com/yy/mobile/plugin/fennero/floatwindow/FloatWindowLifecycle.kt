/*
 * Bridges channel, app-lifecycle, room-template and float-switch signals into windowState, a
 * FloatWindowManager given this object, and shows or hides the floating panel when
 * onConditionChanged reports a change. register adds the object to FloatWindowRegistrar on the
 * main thread. Entering a channel binds the event bus and the LorbeVik listener, keeps or creates
 * an IO coroutine scope and marks the channel active. Leaving cancels the scope, marks the channel
 * inactive and unbinds. The scope, the panel and the last condition are single-instance state, and
 * the panel is handled on the main thread.
 */
package com.yy.mobile.plugin.fennero.floatwindow

import com.yy.mobile.plugin.fennero.floatwindow.ConditionChangeListener as ConditionListener
import floatwindow.FloatWindowRegistrar
import app.channelstate.ChannelStateListener
import com.yy.mobile.plugin.fennero.floatwindow.FloatWindowManager as BasePresenter
import app.room.event.RoomDetailInfoBroadcastEventArgs
import app.room.event.RoomDetailInfoEventArgs
import appstate.ForeToBackgroundEvent as AppBackgroundEvent
import appstate.BackToForegroundEvent as AppForegroundEvent
import android.content.Context
import android.os.Looper
import androidx.annotation.UiThread
import app.channel.room.RoomController as ChannelUserPolicy
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.util.ConfigHolder
import com.yy.core.cloudgamequeue.WindowViewManager
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.peiwan.util.GlobleActivityManager
import com.yy.peiwan.util.KtExtentionsUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import app.ugc.floatswitch.LorbeVikListener
import app.ugc.floatswitch.LorbeVikService

/**
 * 频道生命周期监听 + 悬浮窗注册 + 事件总线路由
 */
object FloatWindowLifecycle : EventCompat, ChannelStateListener, ConditionListener,
    LorbeVikListener {

    /**
     * Coroutine scope for the current channel. It stays set after cancellation, so readers check
     * isActive.
     */
    private var scope: CoroutineScope? = null
    /**
     * The panel currently added to the window, or null while hidden.
     */
    private var floatPanel: FloatWindowPanel? = null
    /**
     * The last condition applied, used to ignore repeated reports of the same value.
     */
    private var conditionActive = false
    private val windowState = BasePresenter(this)
    private var eventBinder: EventBinder? = null

    fun register() {
        LogInjectManager.info("Inject_FloatWindowLifecycle", arrayOf<Any?>("register"))
        // Registration is posted so it happens on the main thread whichever thread calls register.
        YYTaskExecutor.postToMainThread {
            LogInjectManager.info("Inject_FloatWindowLifecycle", arrayOf<Any?>("register\$lambda-0", this))
            FloatWindowRegistrar.register(FloatWindowLifecycle)
        }
    }

    @BusEvent(scheduler = 2)
    fun onAppChange2Background(args: AppBackgroundEvent) {
        LogInjectManager.info("Inject_FloatWindowLifecycle", arrayOf<Any?>("onAppChange2Background", args))
        Logger.debug("FloatWindowLifecycle", "onAppChange2Background")
        updateAppBackground(true)
    }

    @BusEvent(scheduler = 2)
    fun onAppChange2Foreground(args: AppForegroundEvent) {
        LogInjectManager.info("Inject_FloatWindowLifecycle", arrayOf<Any?>("onAppChange2Foreground", args))
        Logger.debug("FloatWindowLifecycle", "onAppChange2Foreground")
        updateAppBackground(false)
    }

    @BusEvent(scheduler = 2)
    fun onGetRoomDetailResponse(args: RoomDetailInfoEventArgs) {
        LogInjectManager.info("Inject_FloatWindowLifecycle", arrayOf<Any?>("onGetRoomDetailResponse", args))
        // The UGC flag comes from the template manager's isUGC at event time, not from the event
        // payload.
        val isUgc = DartsApi.getDartsNullable(ITemplateManager::class.java)!!.isUGC()
        Logger.info("FloatWindowLifecycle", "onGetRoomDetailResponse isUgc：$isUgc")
        updateUgcType(isUgc)
    }

    @BusEvent(scheduler = 2)
    fun onReceiveRoomDetailBroadcast(args: RoomDetailInfoBroadcastEventArgs) {
        LogInjectManager.info("Inject_FloatWindowLifecycle", arrayOf<Any?>("onReceiveRoomDetailBroadcast", args))
        val isUgc = DartsApi.getDartsNullable(ITemplateManager::class.java)!!.isUGC()
        Logger.info("FloatWindowLifecycle", "onReceiveRoomDetailBroadcast isUgc：$isUgc")
        updateUgcType(isUgc)
    }

    @UiThread
    private fun updateAppBackground(isBackground: Boolean) {
        LogInjectManager.info("Inject_FloatWindowLifecycle", arrayOf<Any?>("updateAppBackground", isBackground))
        windowState.updateAppBackground(isBackground)
    }

    @UiThread
    private fun updateUgcType(isUgc: Boolean) {
        LogInjectManager.info("Inject_FloatWindowLifecycle", arrayOf<Any?>("updateUgcType", isUgc))
        windowState.updateObbeVia(isUgc)
    }

    private fun windowContext(): Context {
        LogInjectManager.info("Inject_FloatWindowLifecycle", arrayOf<Any?>("windowContext"))
        // The application context is used, so the panel that lives in the window manager holds no
        // activity.
        return ConfigHolder.getInstance().appContext.applicationContext
    }

    val model: FloatWindowModel?
        get() {
            LogInjectManager.info("Inject_FloatWindowLifecycle", arrayOf<Any?>("getModel"))
            // A new FloatWindowModel is built on each read. It is null before the first channel
            // entry and after leaving, once the scope is cancelled.
            return scope?.takeIf { it.isActive }?.let { FloatWindowModel(it) }
        }

    override fun onChannelStateChange(sid: Long, ssid: Long) {
        LogInjectManager.info("Inject_FloatWindowLifecycle", arrayOf<Any?>("onChannelStateChange", sid, ssid))
        Logger.debug("FloatWindowLifecycle", "onChannelStateChange $sid $ssid")
        // Both ids zero means leaving. Any other pair, including a switch between channels, takes
        // the enter branch.
        if (sid == 0L && ssid == 0L) {
            scope?.let { it.cancel("leave channel") }
            windowState.updateChannelStatus(false)
            onEventUnBind()
        } else {
            onEventBind()
            // A switch keeps the live scope, which the window's model runs on; leaving cancels it.
            scope = scope?.takeIf { it.isActive } ?: CoroutineScope(Dispatchers.IO)
            val roomDetailInfo = DartsApi.getDartsNullable(ChannelUserPolicy::class.java)
                ?.getCachedRoomDetailInfo()
            // When room details are already cached, the UGC flag is applied now instead of waiting
            // for the next room-detail event.
            if (roomDetailInfo != null) {
                updateUgcType(DartsApi.getDartsNullable(ITemplateManager::class.java)!!.isUGC())
            }
            windowState.updateChannelStatus(true)
        }
    }

    override fun onConditionChanged(isActive: Boolean) {
        LogInjectManager.info("Inject_FloatWindowLifecycle", arrayOf<Any?>("onConditionChanged", isActive))
        // Calls from other threads are re-posted to the main thread and return at once, so the
        // code below runs only on the main thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            YYTaskExecutor.postToMainThread {
                LogInjectManager.info(
                    "Inject_FloatWindowLifecycle",
                    arrayOf<Any?>("onConditionChanged\$lambda-1", isActive)
                )
                onConditionChanged(isActive)
            }
            return
        }
        Logger.info("FloatWindowLifecycle", "onConditionChanged isActive:$isActive")
        if (conditionActive == isActive) {
            return
        }
        conditionActive = isActive
        if (isActive) {
            // The panel is created lazily and reused while it exists. It is detached from any
            // earlier parent before being added to the window.
            val panel = floatPanel ?: FloatWindowPanel(windowContext()).also { floatPanel = it }
            panel.apply {
                KtExtentionsUtil.removeFromParent(panel)
                WindowViewManager.getInstance().addView(panel, panel.getWindowLayoutParams())
            }
        } else {
            // The position is saved before removal, and the panel is dropped so the next
            // activation builds a fresh one.
            floatPanel?.apply { rememberLastPosition() }
            WindowViewManager.getInstance().removeView(floatPanel)
            floatPanel = null
        }
    }

    override fun onEventBind() {
        LogInjectManager.info("Inject_FloatWindowLifecycle", arrayOf<Any?>("onEventBind"))
        // The binder is created once and reused across channel entries.
        if (eventBinder == null) {
            eventBinder = ChannelNavigator()
        }
        eventBinder!!.bindEvent(this)
        DartsApi.getDartsNullable(LorbeVikService::class.java)
            ?.addLorbeVikListener(this)
        // Background and foreground events are missed while unbound, so the current state is
        // pushed to windowState on each bind.
        windowState.updateAppBackground(GlobleActivityManager.getLifeCallback().isBackground())
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_FloatWindowLifecycle", arrayOf<Any?>("onEventUnBind"))
        // The binder is kept for reuse, and only its binding is dropped.
        eventBinder?.unBindEvent()
        DartsApi.getDartsNullable(LorbeVikService::class.java)
            ?.removeLorbeVikListener(this)
    }

    override fun onFloatSwitchChanged(isOpen: Boolean) {
        LogInjectManager.info("Inject_FloatWindowLifecycle", arrayOf<Any?>("onFloatSwitchChanged", isOpen))
        Logger.info("FloatWindowLifecycle", "onFloatSwitchChanged isOpen：$isOpen")
        windowState.updateFloatingSwitch(isOpen)
    }
}
