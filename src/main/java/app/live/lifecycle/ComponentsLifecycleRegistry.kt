/*
 * Fans component lifecycle events from the parent model out to registered UiComponentLifecycle
 * objects, and finds a registered object by its exact class. onCreateComponent and
 * onDestroyComponent always forward. The ready and unready calls forward only when the stored UI
 * state actually changes, and only while isAlive() is true. addLifecycle replays create and the
 * current UI state to a listener that joins while alive.
 */
package app.live.lifecycle

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.log.Logger
import java.util.concurrent.atomic.AtomicBoolean

class ComponentsLifecycleRegistry : AbsCommonComponentModel() {
    private val lifecycles = mutableListOf<UiComponentLifecycle>()

    /**
     * Last UI state sent to listeners. It starts false and is reset on destroy, so the next ready
     * call after recreation notifies again.
     */
    private val uiReady = AtomicBoolean()

    override fun onCreateComponent() {
        LogInjectManager.info("Inject_ComponentsLifecycleRegistry", arrayOf<Any?>("onCleanCreate"))
        Logger.debug(TAG,"onCreate")
        for (listener in lifecycles) {
            listener.onCreate()
        }
    }

    override fun onDestroyComponent() {
        LogInjectManager.info("Inject_ComponentsLifecycleRegistry", arrayOf<Any?>("onCleanDestroy"))
        Logger.debug(TAG,"onDestroy")
        for (listener in lifecycles) {
            listener.onDestroy()
        }
        // Reset after listeners hear onDestroy, so a later onUiComponentReady counts as a real
        // transition.
        uiReady.set(false)
    }

    fun addLifecycle(lifecycle: UiComponentLifecycle) {
        LogInjectManager.info("Inject_ComponentsLifecycleRegistry", arrayOf<Any?>("addLifecycle", lifecycle))
        // Duplicates are ignored, so one listener never gets the same event twice in one dispatch.
        if (lifecycles.contains(lifecycle)) {
            return
        }

        lifecycles.add(lifecycle)
        // A late listener gets onCreate, then the current ready or unready state. When not alive,
        // it waits for onCreateComponent instead.
        if (isAlive()) {
            //主动推一次状态
            lifecycle.onCreate()
            if (uiReady.get()) {
                lifecycle.onUiComponentReady()
            } else {
                lifecycle.onUiComponentUnready()
            }
        }
    }

    fun<T> getModel(clazz: Class<T>): T? {
        LogInjectManager.info("Inject_ComponentsLifecycleRegistry", arrayOf<Any?>("getModelNullable", clazz))
        for (l in lifecycles) {
            // Exact class match, so an instance of a subclass does not match its superclass. The
            // first match in registration order wins, and null comes back when nothing matches.
            if (l.javaClass == clazz) {
                @Suppress("UNCHECKED_CAST")
                return l as T
            }
        }

        return null
    }

    override fun onUiComponentReady() {
        LogInjectManager.info("Inject_ComponentsLifecycleRegistry", arrayOf<Any?>("onUiComponentReady"))
        if (!isAlive()) {
            Logger.warn(TAG,"is not alive")
            return
        }

        Logger.debug(TAG,"CommonComponentsOwners onUiComponentReady last isReady ${uiReady.get()}")
        // Only a false-to-true change notifies. Two ready calls in a row notify once.
        if (uiReady.compareAndSet(false, true)) {
            for (listener in lifecycles) {
                listener.onUiComponentReady()
            }
        }
    }

    override fun onUiComponentUnready() {
        LogInjectManager.info("Inject_ComponentsLifecycleRegistry", arrayOf<Any?>("onUiComponentUnready"))
        if (!isAlive()) {
            Logger.warn(TAG,"is not alive")
            return
        }

        Logger.debug(TAG,"CommonComponentsOwners onUiComponentReady last isReady ${uiReady.get()}")
        // Only a true-to-false change notifies, so unready before any ready sends nothing.
        if (uiReady.compareAndSet(true, false)) {
            for (listener in lifecycles) {
                listener.onUiComponentUnready()
            }
        }
    }

    companion object {
        private const val TAG = "ComponentsLifecycleRegistry"
    }
}
