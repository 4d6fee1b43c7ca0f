/*
 * Turns channel changes, live UI create and destroy, and common-components load events into
 * lifecycle calls on one owner. Each event updates one of three pieces of state (the sid pair, the
 * UI flag, the loaded flag) and then recomputes two outcomes. One is create or destroy, driven by
 * the UI flag or a valid channel. The other is ready or unready, which needs components loaded and
 * a valid channel. If the owner is a ChannelLifecycleRegistry, it also gets the sid and the loaded
 * flag. onPluginCreate must run first so that events arrive.
 */
package com.duowan.mobile.lifecycle.channel

import app.channelstate.ChannelStateListener as ConditionListener
import floatwindow.FloatWindowRegistrar
import app.channelstate.ChannelSid as StarLightDartsTarget
import commoncomponents.ChannelNavigator
import app.lifecycle.LiveUiListener as CommonComponentsListener
import com.yy.mobile.util.log.Logger
import java.util.concurrent.atomic.AtomicBoolean

private const val TAG = "ChannelLifecycleController"

class ChannelLifecycleController(
    private val owner: UiComponentLifecycle
) : PluginLifecycle,
    ConditionListener,
    CommonComponentsListener {

    /**
     * Supplies the common-components events; this controller subscribes to it in onPluginCreate
     * and unsubscribes in onPluginDestroy.
     */
    private val commonComponentsDelegate: ChannelNavigator = ChannelNavigator()

    /**
     * 公共组件是否已加载
     */
    private val commonComponentsLoaded = AtomicBoolean(false)

    /**
     * 当前频道状态
     */
    private var channelState: StarLightDartsTarget = StarLightDartsTarget(0, 0)

    /**
     * 直播间 UI 是否已创建
     */
    private val liveUiCreated = AtomicBoolean(false)

    /**
     * Runs on every UI or channel event, not only when the outcome flips, so owner.onCreate can
     * run several times in a row, for example once on UI create and again when the channel becomes
     * valid.
     */
    private fun notifyChannelBaseLifecycle() {
        /**
         * 直播间 UI 已创建或频道有效时创建组件，否则销毁
         */
        val isActivityAlive = liveUiCreated.get()
        Logger.d(
            TAG,
            "notifyChannelBaseLifecycle isActivityAlive:${isActivityAlive} $channelState"
        )
        if (isActivityAlive || channelState.isValid) {
            owner.onCreate()
        } else if (!channelState.isValid) {
            owner.onDestroy()
        }

        // The sid is pushed after both create and destroy, so the registry sees the latest value
        // either way.
        if (owner is ChannelLifecycleRegistry) {
            owner.updateSid(channelState)
        }
    }

    private fun notifyComponentStateChanged() {
        val isActivityAlive = commonComponentsLoaded.get()
        val isChannelReady = channelState.isValid
        Logger.d(
            TAG,
            "notifyComponentStateChanged ${commonComponentsLoaded.get()} $channelState"
        )
        // Both conditions are required: loaded with an invalid sid still gives unready.
        if (isActivityAlive && isChannelReady) {
            Logger.d(TAG, "onUiComponentReady")
            owner.onUiComponentReady()
        } else {
            Logger.d(TAG, "onUiComponentUnready")
            owner.onUiComponentUnready()
        }

        if (owner is ChannelLifecycleRegistry) {
            owner.updatePresent(commonComponentsLoaded.get())
        }
    }

    private fun onCommonComponentsStateChange(isLoaded: Boolean) {
        Logger.d(
            TAG,
            "onCommonComponentsStateChange isLoaded:$isLoaded"
        )
        // getAndSet returns the previous value, so loading twice in a row notifies only once.
        if (commonComponentsLoaded.getAndSet(isLoaded) != isLoaded) {
            notifyComponentStateChanged()
        }
    }

    /**
     * 供 ChannelLifecycleManager 使用
     */
    fun commonComponentsLoaded() {
        // Goes through the delegate; the loaded flag itself changes only in the listener overrides
        // below.
        commonComponentsDelegate.onCommonComponentsLoaded()
    }

    fun commonComponentsUnloaded() {
        commonComponentsDelegate.onCommonComponentsUnloaded()
    }

    /**
     * --------------- 下面是外部事件通知
     */

    override fun onChannelStateChange(sid: Long, ssid: Long) {
        Logger.d(
            TAG,
            "onChannelStateChange sid:$sid ssid:$ssid"
        )
        channelState = StarLightDartsTarget(sid, ssid)

        /**
         * 频道有效时，先创建组件，再通知组件状态
         * 否则先通知组件状态，再 destroy 组件
         */
        if (channelState.isValid) {
            notifyChannelBaseLifecycle()
            notifyComponentStateChanged()
        } else {
            notifyComponentStateChanged()
            notifyChannelBaseLifecycle()
        }
    }

    override fun onCommonComponentsLoaded() {
        onCommonComponentsStateChange(true)
    }

    override fun onCommonComponentsUnloaded() {
        onCommonComponentsStateChange(false)
    }

    override fun onLiveUiCreate() {
        Logger.d(
            TAG,
            "onLiveUiCreate current:${liveUiCreated.get()}"
        )
        // compareAndSet makes a second create without a destroy in between a no-op.
        if (liveUiCreated.compareAndSet(false, true)) {
            notifyChannelBaseLifecycle()
        }
    }

    override fun onLiveUiDestroy() {
        Logger.d(
            TAG,
            "onLiveUiDestroy current:${liveUiCreated.get()}"
        )
        if (liveUiCreated.compareAndSet(true, false)) {
            notifyChannelBaseLifecycle()
        }
    }

    override fun onPluginCreate() {
        FloatWindowRegistrar.register(this)
        commonComponentsDelegate.attach()
        commonComponentsDelegate.addListener(this)
    }

    override fun onPluginDestroy() {
        // Teardown runs in the reverse order of onPluginCreate.
        FloatWindowRegistrar.unregister(this)
        commonComponentsDelegate.removeListener(this)
        commonComponentsDelegate.detach()
    }
}
