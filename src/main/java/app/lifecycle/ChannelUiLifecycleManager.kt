/*
 * Forwards LiveTemplateActivity create and destroy, and common-component load state, to every
 * registered LiveUiListener. The loaded flag keeps the latest state, so a listener that registers
 * late is told the current state at once.
 */
package app.lifecycle

import androidx.annotation.UiThread
import com.yy.mobile.util.log.Logger
import java.util.concurrent.atomic.AtomicBoolean

private const val TAG = "ChannelUiLifecycleManager"

/**
 * @Description 管理 LiveTemplateActivity 与频道公共组件的生命周期，
 * 并分发给已注册的监听者
 */
class ChannelUiLifecycleManager : LiveTemplateLifecycleObserver(), CommonComponentsListener {
    /**
     * Starts false, so listeners that register before any load notice receive
     * onCommonComponentsUnloaded.
     */
    private val commonLoaded = AtomicBoolean(false)
    private var listeners: MutableList<LiveUiListener> = mutableListOf()

    override fun onLiveActivityCreate() {
        Logger.info(TAG, "onLiveActivityCreate")
        listeners.forEach {
            it.onLiveUiCreate()
        }
    }

    override fun onLiveActivityDestroy() {
        Logger.info(TAG, "onLiveActivityDestroy")
        listeners.forEach {
            it.onLiveUiDestroy()
        }
    }

    @UiThread
    fun register(listener: LiveUiListener) {
        Logger.info(TAG, "register $listener")
        // A listener that is already in the list is neither added again nor sent the state again.
        if (listeners.contains(listener)) {
            Logger.warn(TAG, "already has $listener")
            return
        }
        // The current state is sent before the listener is added, so this listener gets it only
        // once.
        if (commonLoaded.get()) {
            listener.onCommonComponentsLoaded()
        } else {
            listener.onCommonComponentsUnloaded()
        }
        listeners.add(listener)
    }

    @UiThread
    fun unregister(listener: LiveUiListener) {
        val removed = listeners.remove(listener)
        if (!removed) {
            Logger.warn(TAG, "unregister $listener not exists")
        }
    }

    override fun onCommonComponentsLoaded() {
        Logger.info(TAG, "onCommonComponentsLoaded")
        commonLoaded.set(true)
        notifyStateChanged()
    }

    override fun onCommonComponentsUnloaded() {
        Logger.info(TAG, "onCommonComponentsUnloaded")
        commonLoaded.set(false)
        notifyStateChanged()
    }

    /**
     * Every listener gets the callback even when the state did not change, for example on two
     * loads in a row.
     */
    private fun notifyStateChanged() {
        Logger.debug(TAG, "notifyStateChanged")
        if (commonLoaded.get()) {
            listeners.forEach {
                it.onCommonComponentsLoaded()
            }
        } else {
            listeners.forEach {
                it.onCommonComponentsUnloaded()
            }
        }

    }
}
