/*
 * Base class for a UI component whose subclass hooks run only on real lifecycle transitions.
 * compareAndSet on the alive flag turns a repeated onCreate or onDestroy into a logged no-op. Each
 * successful onCreate opens a new coroutine scope on Dispatchers.IO, and onDestroy cancels it
 * after onDestroyComponent returns.
 */
package app.live.lifecycle

import com.yy.mobile.util.log.Logger
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

abstract class AbsCommonComponentModel : UiComponentLifecycle {
    private val alive = AtomicBoolean(false)
    /**
     * Null until the first successful onCreate; replaced on each later create.
     */
    private var scope: CoroutineScope? = null

    abstract fun onCreateComponent()

    abstract fun onDestroyComponent()

    override fun isAlive() = alive.get()

    override fun onCreate() {
        Logger.debug(ComponentsRegistryTag.TAG, "CommonComponentsOwners onCreate isAlive:${alive.get()}")
        // Succeeds only when currently not alive, so onCreate followed by onCreate runs
        // onCreateComponent once.
        if (alive.compareAndSet(false, true)) {
            scope?.cancel("onCreate...warning:you may onCreate multiple times!!")
            scope = CoroutineScope(Dispatchers.IO)
            onCreateComponent()
        } else {
            Logger.warn(ComponentsRegistryTag.TAG, "ignore onCreate")
        }
    }

    override fun onDestroy() {
        Logger.debug(ComponentsRegistryTag.TAG, "CommonComponentsOwners onDestroy")
        if (alive.compareAndSet(true, false)) {
            // Runs before the scope is cancelled, so teardown code can still use viewModelScope.
            onDestroyComponent()
            scope?.cancel("onDestroy")
        } else {
            Logger.warn(ComponentsRegistryTag.TAG, "ignore onDestroy")
        }
    }

    /**
     * After onDestroy this still returns the cancelled scope until the next onCreate replaces it.
     */
    val viewModelScope: CoroutineScope?
        get() = scope
}
