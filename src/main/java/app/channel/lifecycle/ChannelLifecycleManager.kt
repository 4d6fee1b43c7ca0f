/*
 * Process-wide entry point that owns one registry and, between onCreate and onDestroy, one
 * controller that drives it. Classes passed to register are kept for the life of the process and
 * instantiated reflectively on each onCreate, or at once if a controller already exists. onDestroy
 * tears down the controller and the registry but keeps the registered classes, so the next
 * onCreate builds fresh instances.
 */
package app.channel.lifecycle

import androidx.annotation.UiThread
import com.yy.mobile.util.log.MLog

private const val TAG = "ChannelLifecycleManager"

/**
 * Description：ChannelUi Lifecycle Manager Component，负责管理公共库 UI 相关 Component 管理
 *
 */
object ChannelLifecycleManager {

    private var registry = ComponentsLifecycleRegistry()

    private val registeredLifecycles = ArrayList<Class<out UiComponentLifecycle>>()


    private fun createLifecycles(componentLifecycles: List<Class<out UiComponentLifecycle>>) {
        componentLifecycles.forEach {
            try {
                // newInstance needs an accessible no-argument constructor; a class that fails is
                // logged and skipped, and the others still load.
                val ins = it.newInstance() as UiComponentLifecycle
                registry.addLifecycle(ins)
                MLog.info(TAG, "create by $it")
            } catch (e: Exception) {
                MLog.error(TAG, "create $it", e)
            }
        }
    }

    /**
     * 这个阶段是 Common 已经加载完成
     */
    @UiThread
    fun commonComponentsLoaded() {
        MLog.debug(TAG, "commonComponentsLoaded")
        // controller is null before onCreate and after onDestroy, so these calls are then dropped,
        // not queued.
        controller?.loadCommonComponents()
    }

    @UiThread
    fun commonComponentsUnloaded() {
        MLog.debug(TAG, "commonComponentsUnloaded")
        controller?.unloadCommonComponents()
    }

    fun <T> findLifecycle(clazz: Class<T>): T? {
        return registry.findLifecycle(clazz)
    }

    private var controller: ChannelLifecycleController? = null

    fun onCreate() {
        MLog.info(TAG, "onCreate")
        // The controller gets the registry as its owner, so channel and UI events reach every
        // created instance through it; instances are added only after the controller has
        // subscribed.
        controller = ChannelLifecycleController(registry)
        controller!!.onPluginCreate()
        createLifecycles(registeredLifecycles)
    }



    fun onDestroy() {
        MLog.info(TAG, "onDestroy")
        controller?.onPluginDestroy()
        controller = null
        // Destroys all children, if the registry was alive, before the registry is discarded.
        registry.onDestroy()
        // A fresh registry starts the next create with no instances and no ready state.
        registry = ComponentsLifecycleRegistry()
    }

    fun register(vararg lifecycles: Class<out UiComponentLifecycle>) {
        val wait2Load = mutableListOf<Class<out UiComponentLifecycle>>()
        lifecycles.forEach {
            MLog.info(TAG, "register $it")
            // Checks only against earlier registrations; a class that is already known is neither
            // stored nor instantiated again.
            if (!registeredLifecycles.contains(it)) {   // 避免重复加载
                wait2Load.add(it)
            }
        }
        registeredLifecycles.addAll(wait2Load)
        // A non-null controller means onCreate has run, so new classes are created now; otherwise
        // they wait for the next onCreate.
        if (controller != null) {
            // loaded
            createLifecycles(wait2Load)
        }
    }

}
