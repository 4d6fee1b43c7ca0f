/*
 * Base for owners of a group of components. An atomic alive flag lets create and destroy run once
 * per transition, and each create opens a new IO-dispatched coroutine scope that destroy cancels.
 * Subclasses supply the group's creation and teardown.
 */
package app.channel.lifecycle

import com.yy.mobile.util.log.MLog
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

private const val TAG = "ComponentsLifecycleRegistry"

/**
 * Description：Common Component managers
 */
abstract class CommonComponentsOwner : UiComponentLifecycle {

    private val alive = AtomicBoolean(false)

    /**
     * Null until the first onCreate; after onDestroy, getScope still returns the cancelled scope
     * until the next create replaces it.
     */
    private var scope: CoroutineScope? = null

    fun getScope(): CoroutineScope? {
        return scope
    }

    abstract fun createComponents()

    abstract fun destroyComponents()

    override fun isAlive(): Boolean {
        return alive.get()
    }

    override fun onCreate() {
        MLog.debug(TAG, "CommonComponentsOwners onCreate isAlive:${alive.get()}")
        if (alive.compareAndSet(false, true)) {
            // Cancels any leftover scope before replacing it, so work from an earlier scope does
            // not run beside the new one.
            scope?.cancel("onCreate...warning:you may onCreate multiple times!!")
            scope = CoroutineScope(Dispatchers.IO)
            createComponents()
        } else {
            MLog.warn(TAG, "ignore onCreate")
        }
    }

    override fun onDestroy() {
        MLog.debug(TAG, "CommonComponentsOwners onDestroy")
        if (alive.compareAndSet(true, false)) {
            // Components are torn down while the scope is still active, and cancellation follows.
            destroyComponents()
            scope?.cancel("onDestroy")
        } else {
            MLog.warn(TAG, "ignore onDestroy")
        }
    }
}
