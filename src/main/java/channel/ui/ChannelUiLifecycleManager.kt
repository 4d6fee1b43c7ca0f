/*
 * Joins two event sources for channel UI listeners: creation and destruction of
 * LiveTemplateActivity, which arrive through the base class, and the loading state of common
 * components. Activity events are forwarded and not stored. Only the loaded flag is kept, and each
 * change re-broadcasts the flag to all listeners. There is no change detection, so repeated calls
 * repeat the broadcast. A new listener is told the current loaded state at once, but it gets no
 * replay of an activity already created.
 */
package channel.ui

import androidx.annotation.UiThread
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.log.Logger
import java.util.concurrent.atomic.AtomicBoolean

private const val TAG = "ChannelUiLifecycleManager"

/**
 * 频道业务持有并管理全局组件UI的生命周期
 */
class ChannelUiLifecycleManager : LiveActivityLifecycle(), CommonComponentsCallback {

    /**
     * Kept in registration order. register and unregister change it, and the notifications iterate
     * it, all on the UI thread.
     */
    private var listeners = mutableListOf<ChannelUiListener>()

    private val uiReady = AtomicBoolean()

    override fun onCommonComponentsLoaded() {
        LogInjectManager.info("Inject_ChannelUiLifecycleManager", arrayOf<Any?>("onCommonComponentsLoaded"))
        Logger.info(TAG, "onCommonComponentsLoaded")
        // Set before notifying, because notifyUiStateChanged reads the flag to choose which
        // callback to send.
        uiReady.set(true)
        notifyUiStateChanged()
    }

    override fun onCommonComponentsUnloaded() {
        LogInjectManager.info("Inject_ChannelUiLifecycleManager", arrayOf<Any?>("onCommonComponentsUnloaded"))
        Logger.info(TAG, "onCommonComponentsUnloaded")
        uiReady.set(false)
        notifyUiStateChanged()
    }

    override fun onLiveActivityCreate() {
        LogInjectManager.info("Inject_ChannelUiLifecycleManager", arrayOf<Any?>("onLiveActivityCreate"))
        Logger.info(TAG, "onLiveActivityCreate")

        // Only listeners registered at this moment hear this. Nothing is replayed to listeners
        // added later.
        for (listener in listeners) {
            listener.onLiveUiCreate()
        }
    }

    override fun onLiveActivityDestroy() {
        LogInjectManager.info("Inject_ChannelUiLifecycleManager", arrayOf<Any?>("onLiveActivityDestroy"))
        Logger.info(TAG, "onLiveActivityDestroy")

        for (listener in listeners) {
            listener.onLiveUiDestroy()
        }
    }

    /**
     * 监听回调均为UI线程触发，不存在并发调用
     */
    @UiThread
    fun register(listener: ChannelUiListener) {
        LogInjectManager.info("Inject_ChannelUiLifecycleManager", arrayOf<Any?>("register", listener))
        Logger.info(TAG, "register $listener" )

        // A duplicate gets a warning and no replay.
        if (listeners.contains(listener)) {
            Logger.warn(TAG, "already has $listener")
            return
        }

        //主动推一次
        if (uiReady.get()) {
            listener.onCommonComponentsLoaded()
        } else {
            listener.onCommonComponentsUnloaded()
        }

        // Added after the replay, so the current state reaches this listener exactly once during
        // registration.
        listeners.add(listener)
    }

    @UiThread
    fun unregister(listener: ChannelUiListener) {
        LogInjectManager.info("Inject_ChannelUiLifecycleManager", arrayOf<Any?>("unregister", listener))
        // remove returns false for an unknown listener. That case is only logged.
        if (!listeners.remove(listener)) {
            Logger.warn(TAG, "unregister $listener not exists")
        }
    }

    private fun notifyUiStateChanged() {
        LogInjectManager.info("Inject_ChannelUiLifecycleManager", arrayOf<Any?>("notifyUiStateChanged"))
        Logger.debug(TAG, "notifyStateChanged")

        // Example: two onCommonComponentsLoaded calls in a row make every listener receive
        // onCommonComponentsLoaded twice.
        if (uiReady.get()) {
            for (listener in listeners) {
                listener.onCommonComponentsLoaded()
            }
        } else {
            for (listener in listeners) {
                listener.onCommonComponentsUnloaded()
            }
        }
    }
}
