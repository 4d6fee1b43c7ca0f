/*
 * Turns three separate signals into lifecycle calls on its owner: whether the live UI exists, the
 * current channel id, and whether common components are loaded. The owner is created while the UI
 * is alive or the channel is valid, and it is destroyed only when both are gone. It is told ready
 * only when components are loaded and the channel is valid, and unready otherwise. onPluginCreate
 * must run first to subscribe to channel changes and to commonLoader, and onPluginDestroy undoes
 * both in reverse order.
 */
package app.channel.lifecycle

import app.channelstate.ChannelSid
import app.channelstate.ChannelStateListener
import app.channelstate.ChannelStateManager
import app.lifecycle.ChannelUiLifecycleManager
import app.lifecycle.LiveUiListener
import com.yy.mobile.util.log.MLog
import java.util.concurrent.atomic.AtomicBoolean

private const val TAG = "ChannelLifecycleController"

/**
 * Description：Channel Lifecycle Controller
 */
class ChannelLifecycleController(private val owner: UiComponentLifecycle) : ChannelPluginLifecycle, ChannelStateListener, LiveUiListener{

    private val commonLoaded = AtomicBoolean(false)
    /**
     * Holds the last ids from onChannelStateChange and stays ChannelSid(0, 0) until the first
     * call; its isValid result drives both notify methods.
     */
    private var channelId: ChannelSid = ChannelSid(0, 0)
    private val liveUiCreated = AtomicBoolean(false)

    private fun notifyChannelLifecycle() {
        val isActivityAlive = liveUiCreated.get()
        MLog.debug(TAG, "notifyChannelBaseLifecycle isActivityAlive:$isActivityAlive $channelId")
        // Example: the UI is created while the channel is invalid, so onCreate runs; later the UI
        // is destroyed while the channel is still invalid, so both sides are false and onDestroy
        // runs. A repeated onCreate is left to the registry from ChannelLifecycleManager, which
        // ignores it while alive.
        if (isActivityAlive || channelId.isValid) {
            owner.onCreate()
        } else {
            if (!channelId.isValid) {
                owner.onDestroy()
            }
        }
    }

    private fun notifyComponentStateChanged() {
        val isLoaded = commonLoaded.get()
        // Example: loaded with an invalid channel gives unready, and loaded with a valid channel
        // gives ready. This runs on every channel change, so the owner can get the same signal
        // twice; the registry forwards only real transitions.
        val isReady = isLoaded && channelId.isValid
        MLog.debug(TAG, "notifyComponentStateChanged ${commonLoaded.get()} $channelId")
        if (isReady) {
            MLog.debug(TAG, "onUiComponentReady")
            owner.onUiComponentReady()
        } else {
            MLog.debug(TAG, "onUiComponentUnready")
            owner.onUiComponentUnready()
        }
    }

    private fun onCommonComponentsStateChange(isLoaded: Boolean) {
        MLog.debug(TAG, "onCommonComponentsStateChange isLoaded:$isLoaded")
        // getAndSet returns the previous value, so a repeated load or unload that changes nothing
        // sends no notification.
        if (commonLoaded.getAndSet(isLoaded) != isLoaded) { // state changed!!!
            notifyComponentStateChanged()
        }
    }

    private val commonLoader = ChannelUiLifecycleManager()


    /**
     * Forwards to commonLoader. commonLoaded itself changes only when onCommonComponentsLoaded or
     * onCommonComponentsUnloaded is invoked on this controller, which registers with commonLoader
     * in onPluginCreate.
     */
    fun loadCommonComponents() {
        commonLoader.onCommonComponentsLoaded()
    }

    fun unloadCommonComponents() {
        commonLoader.onCommonComponentsUnloaded()
    }

    override fun onChannelStateChange(sid: Long, ssid: Long) {
        MLog.debug(TAG, "onChannelStateChange sid:$sid ssid:$ssid")
        channelId = ChannelSid(sid, ssid)
        // Order matters because the registry drops ready and unready while it is not alive. A
        // valid channel creates the owner before marking it ready, and an invalid one marks it
        // unready before it can be destroyed.
        if (channelId.isValid) {
            notifyChannelLifecycle()
            notifyComponentStateChanged()
        } else {
            notifyComponentStateChanged()
            notifyChannelLifecycle()
        }
    }

    /**
     * Common Channel 组写加载完成才可以认为进入直播间完成
     */
    override fun onCommonComponentsLoaded() {
        onCommonComponentsStateChange(true)
    }

    override fun onCommonComponentsUnloaded() {
        onCommonComponentsStateChange(false)
    }

    /**
     * base 更新 liveUiCreated
     */
    override fun onLiveUiCreate() {
        MLog.debug(TAG, "onLiveUiCreate current:${liveUiCreated.get()}")
        // compareAndSet makes a repeated create, or a destroy with no create before it, a no-op.
        if (liveUiCreated.compareAndSet(false, true)) {
            notifyChannelLifecycle()
        }

    }

    override fun onLiveUiDestroy() {
        MLog.debug(TAG, "onLiveUiDestroy current:${liveUiCreated.get()}")
        if (liveUiCreated.compareAndSet(true, false)) {
            notifyChannelLifecycle()
        }
    }


    override fun onPluginCreate() {
        ChannelStateManager.addChannelStateListener(this)
        commonLoader.registerToApplication()
        commonLoader.register(this)
    }

    /**
     * Reverses onPluginCreate: removes the channel listener, then unregisters from commonLoader
     * before detaching it from the application.
     */
    override fun onPluginDestroy() {
        ChannelStateManager.removeChannelStateListener(this)
        commonLoader.unregister(this)
        commonLoader.unregisterFromApplication()
    }
}
