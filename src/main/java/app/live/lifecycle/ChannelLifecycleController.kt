/*
 * Maps three inputs onto the owner's lifecycle: the channel state, whether the live UI exists, and
 * whether the common components are loaded. The owner gets onCreate while the live UI exists or
 * the channel is joined, and onDestroy otherwise. It gets onUiComponentReady only while the common
 * components are loaded and the channel is joined, and onUiComponentUnready in every other case.
 * onPluginCreate must run first, because it subscribes to channel state and to the relay.
 */
package app.live.lifecycle

import app.channel.ChannelSid
import app.channel.ChannelStateListener
import app.channel.ChannelStateManager
import channel.ui.ChannelUiListener
import channel.ui.ChannelUiLifecycleManager
import com.yy.mobile.util.log.Logger
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 将onUiComponentReady/onUiComponentUnready控制起来
 */
class ChannelLifecycleController(private val owner : UiComponentLifecycle)
    : PluginLifecycle
    , ChannelStateListener
    , ChannelUiListener {
    private val commonLoaded = AtomicBoolean(false)
    // Initial value, kept until the first onChannelStateChange.
    private var channelState = ChannelSid(0L, 0L)

    private val liveUiCreated = AtomicBoolean(false)

    private val lifecycleRelay = ChannelUiLifecycleManager()

    private fun onCommonComponentsStateChange(isLoaded : Boolean) {
        Logger.debug(ChannelControllerTag.TAG, "onCommonComponentsStateChange isLoaded:$isLoaded")
        // getAndSet returns the previous value, so repeated loaded-loaded calls notify only once.
        if(commonLoaded.getAndSet(isLoaded) != isLoaded) {
            notifyComponentStateChanged()
        }
    }

    private fun notifyChannelBaseLifecycle() {
        val isActivityAlive = liveUiCreated.get()
        Logger.debug(ChannelControllerTag.TAG, "notifyChannelBaseLifecycle isActivityAlive:$isActivityAlive $channelState")
        // Leaving a channel while the live UI still exists calls owner.onCreate again instead of
        // onDestroy.
        if(isActivityAlive || channelState.isInChannel()) {
            owner.onCreate()
        } else if(!channelState.isInChannel()) {
            owner.onDestroy()
        }
    }

    // Fires ready or unready on every call, not only when the computed value changes.
    private fun notifyComponentStateChanged() {
        val needChannelReady = commonLoaded.get() && channelState.isInChannel()
        Logger.debug(ChannelControllerTag.TAG, "notifyComponentStateChanged $commonLoaded $channelState")
        if(needChannelReady) {
            Logger.debug(ChannelControllerTag.TAG, "onUiComponentReady")
            owner.onUiComponentReady()
        } else {
            Logger.debug(ChannelControllerTag.TAG, "onUiComponentUnready")
            owner.onUiComponentUnready()
        }
    }

    // Entering a channel creates and then readies, and leaving unreadies and then destroys, so
    // ready always follows create and unready always precedes destroy. For example, if the
    // components are loaded and the UI is closed when the channel is left, the owner gets
    // onUiComponentUnready and then onDestroy.
    override fun onChannelStateChange(sid : Long, ssid : Long) {
        Logger.debug(ChannelControllerTag.TAG, "onChannelStateChange sid:$sid ssid:$ssid")
        this.channelState = ChannelSid(sid, ssid)
        if(channelState.isInChannel()) {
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

    // compareAndSet drops duplicate create or destroy events from the UI.
    override fun onLiveUiCreate() {
        Logger.debug(ChannelControllerTag.TAG, "onLiveUiCreate current:${liveUiCreated.get()}")
        if(liveUiCreated.compareAndSet(false, true)) {
            notifyChannelBaseLifecycle()
        }
    }

    override fun onLiveUiDestroy() {
        Logger.debug(ChannelControllerTag.TAG, "onLiveUiDestroy current:${liveUiCreated.get()}")
        if(liveUiCreated.compareAndSet(true, false)) {
            notifyChannelBaseLifecycle()
        }
    }

    // onPluginDestroy undoes these three registrations in reverse order.
    override fun onPluginCreate() {
        ChannelStateManager.addListener(this)
        lifecycleRelay.register()
        lifecycleRelay.register(this)
    }

    override fun onPluginDestroy() {
        ChannelStateManager.removeListener(this)
        lifecycleRelay.unregister(this)
        lifecycleRelay.unregister()
    }

    // commonLoaded changes only when the relay calls onCommonComponentsLoaded or
    // onCommonComponentsUnloaded back on this controller.
    fun commonComponentsLoaded() {
        lifecycleRelay.onCommonComponentsLoaded()
    }

    fun commonComponentsUnloaded() {
        lifecycleRelay.onCommonComponentsUnloaded()
    }
}
