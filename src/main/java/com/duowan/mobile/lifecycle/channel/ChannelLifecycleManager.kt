/*
 * A single process-wide object that keeps the list of registered lifecycle classes and one
 * registry of their reflectively created instances. onCreate builds a controller over the current
 * registry and instantiates every registered class. onDestroy tears the controller down, destroys
 * the registry and swaps in an empty one. The class list is kept, so the next onCreate rebuilds
 * all instances. Lookups and flows go to whichever registry is current.
 */
package com.duowan.mobile.lifecycle.channel

import androidx.annotation.UiThread
import com.yy.mobile.util.log.Logger
import kotlinx.coroutines.flow.Flow

private const val TAG = "ChannelLifecycleManager"

object ChannelLifecycleManager {

    private var lifecycleRegistry: ChannelLifecycleRegistry = ChannelLifecycleRegistry()

    /**
     * 已注册的生命周期类
     */
    private val componentLifecycles = arrayListOf<Class<out UiComponentLifecycle>>()

    private var controller: ChannelLifecycleController? = null

    private fun instantiateLifecycles(lifecycles: List<Class<out UiComponentLifecycle>>) {
        val instances = arrayListOf<UiComponentLifecycle>()
        lifecycles.forEach {
            try {
                // Class.newInstance needs an accessible no-argument constructor; a class that
                // fails is logged and left out, and the rest are still added.
                val item = it.newInstance()
                instances.add(item)
                Logger.i(TAG, "create by $it")
            } catch (e: Exception) {
                Logger.e(TAG, "create $it", e)
            }
        }
        lifecycleRegistry.addLifecycles(instances)
    }

    @UiThread
    fun commonComponentsLoaded() {
        Logger.d(TAG, "commonComponentsLoaded")
        // Does nothing before onCreate or after onDestroy, while controller is null.
        controller?.commonComponentsLoaded()
    }

    @UiThread
    fun commonComponentsUnloaded() {
        Logger.d(TAG, "commonComponentsUnloaded")
        controller?.commonComponentsUnloaded()
    }

    fun <T> getComponent(clazz: Class<T>): T {
        return lifecycleRegistry.getLifecycle(clazz)
    }

    fun <T> findComponent(clazz: Class<T>): T? {
        return lifecycleRegistry.findLifecycle(clazz)
    }

    fun <T> findComponentOrNull(clazz: Class<T>): T? {
        return lifecycleRegistry.findLifecycle(clazz)
    }

    fun onCreate() {
        Logger.i(TAG, "onCreate")
        // The controller subscribes before any instances exist, and it drives the registry passed
        // here.
        controller = ChannelLifecycleController(lifecycleRegistry).apply { onPluginCreate() }
        instantiateLifecycles(componentLifecycles)
    }

    fun onDestroy() {
        Logger.i(TAG, "onDestroy")
        controller?.onPluginDestroy()
        controller = null
        lifecycleRegistry.onDestroy()
        lifecycleRegistry = ChannelLifecycleRegistry()
    }

    fun <T, R> flatMapComponent(clazz: Class<T>, selector: (T) -> Flow<R>): Flow<R> {
        return lifecycleRegistry.flatMapFlow(clazz, selector)
    }

    fun registerLifecycles(vararg lifecycles: Class<out UiComponentLifecycle>) {
        val realLifecycles = arrayListOf<Class<out UiComponentLifecycle>>()
        lifecycles.forEach {
            Logger.i(TAG, "register $it")
            if (!componentLifecycles.contains(it)) {
                realLifecycles.add(it)
            }
        }
        componentLifecycles.addAll(realLifecycles)
        // Instantiates only the newly added classes, and only while created; otherwise the next
        // onCreate picks them up.
        controller?.let { instantiateLifecycles(realLifecycles) }
    }
}
