/*
 * Acts as one owner for a list of child lifecycles and passes create, destroy, ready and unready
 * on to each child. Ready and unready are dropped while the registry is not alive and are
 * forwarded only when the stored flag actually flips. A child added late is brought up to the
 * registry's current state. Destroy does not clear uiReady, so ChannelLifecycleManager replaces
 * the whole registry on teardown.
 */
package app.channel.lifecycle

import com.yy.mobile.util.log.MLog
import java.util.concurrent.atomic.AtomicBoolean

private const val TAG = "ComponentsLifecycleRegistry"

/**
 * Description：Components Lifecycle 管理
 */
class ComponentsLifecycleRegistry : CommonComponentsOwner() {

    private val lifecycles = ArrayList<UiComponentLifecycle>()

    override fun createComponents() {
        MLog.debug(TAG, "onCreate")
        lifecycles.forEach { it.onCreate() }
    }

    override fun destroyComponents() {
        MLog.debug(TAG, "onDestroy")
        lifecycles.forEach { it.onDestroy() }
    }

    // module create
    fun addLifecycle(lifecycle: UiComponentLifecycle) {
        // The equality check keeps one entry per instance, so adding the same object a second time
        // does nothing.
        if (lifecycles.contains(lifecycle)) {
            return
        }
        lifecycles.add(lifecycle)
        // When not alive, the child is only stored and gets onCreate later from createComponents.
        if (isAlive()) {
            lifecycle.onCreate()
        } else {
            return
        }

        // A child added while alive always gets one readiness call, unready included. Example:
        // alive and never ready gives onCreate, then onUiComponentUnready.
        if (uiReady.get()) {
            lifecycle.onUiComponentReady()
        } else {
            lifecycle.onUiComponentUnready()
        }
    }

    fun <T> findLifecycle(clazz: Class<T>): T? {
        for (lifecycle in lifecycles) {
            // Matches the exact runtime class, so a subclass of clazz is not found; the first
            // match wins.
            if (lifecycle::class.java == clazz) {
                return lifecycle as T
            }
        }
        return null
    }

    private val uiReady = AtomicBoolean(false)

    override fun onUiComponentReady() {
        if (!isAlive()) {
            MLog.warn(TAG, "is not alive")
            return
        }
        MLog.debug(TAG, "CommonComponentsOwners onUiComponentReady last isReady ${uiReady.get()}")
        // compareAndSet forwards only a false-to-true change, so a second ready call is ignored.
        if (uiReady.compareAndSet(false, true)) {
            lifecycles.forEach { it.onUiComponentReady() }
        }
    }

    override fun onUiComponentUnready() {
        if (!isAlive()) {
            MLog.warn(TAG, "is not alive")
            return
        }
        MLog.debug(TAG, "CommonComponentsOwners onUiComponentReady last isReady ${uiReady.get()}")
        if (uiReady.compareAndSet(true, false)) {
            lifecycles.forEach { it.onUiComponentUnready() }
        }
    }
}
