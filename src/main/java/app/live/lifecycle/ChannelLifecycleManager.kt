/*
 * Process-wide entry point that keeps a list of component classes and builds them into a registry.
 * onCreate makes a controller that drives the registry, then instantiates each class by
 * reflection. onDestroy tears down the controller, destroys the registry and starts a fresh empty
 * one. The class list survives onDestroy, so the next onCreate builds the same components again.
 */
package app.live.lifecycle

import androidx.annotation.UiThread
import com.yy.mobile.util.log.Logger

object ChannelLifecycleManager {
    fun register(vararg lifecycles: Class<out UiComponentLifecycle>) {
        val classes = ArrayList<Class<out UiComponentLifecycle>>()
        lifecycles.forEach {
            Logger.info(ChannelManagerTag.TAG, "register $it")
            // Skips classes already registered in earlier calls.
            if(!lifecycleClasses.contains(it)) {
                classes.add(it)
            }
        }

        lifecycleClasses.addAll(classes)

        //有controller时刻表明已经走了onCreate的流程，若非首次调用，其余对register的调用必须动态创建
        controller?.also {
            createComponents(classes)
        }
    }

    /**
     * Reads from the current registry, which is empty again after onDestroy.
     */
    fun <T> getModel(clazz : Class<T>): T? = holder.getModel(clazz)

    @UiThread
    fun commonComponentsLoaded() {
        Logger.debug(ChannelManagerTag.TAG, "commonComponentsLoaded")
        controller?.commonComponentsLoaded()
    }

    @UiThread
    fun commonComponentsUnloaded() {
        Logger.debug(ChannelManagerTag.TAG, "commonComponentsUnloaded")
        controller?.commonComponentsUnloaded()
    }

    /**
     * The controller is set before the components are created, so a register call made during
     * creation instantiates its classes at once.
     */
    fun onCreate() {
        Logger.info(ChannelManagerTag.TAG, "onCreate")
        controller = ChannelLifecycleController(holder)
        controller?.onPluginCreate()
        createComponents(lifecycleClasses)
    }

    fun onDestroy() {
        Logger.info(ChannelManagerTag.TAG, "onDestroy")
        controller?.onPluginDestroy()
        controller = null
        // The replacement registry has no components until the next onCreate or register.
        holder.onDestroy()
        holder = ComponentsLifecycleRegistry()
    }

    private fun createComponents(componentLifecycles: List<Class<out UiComponentLifecycle>>) {
        componentLifecycles.forEach {
            try {
                // Needs an accessible no-arg constructor; a class that fails is logged and left
                // out, and the remaining classes are still created.
                val component = it.newInstance()
                holder.addLifecycle(component)
                Logger.info(ChannelManagerTag.TAG, "create by $it")
            } catch (e: Exception) {
                Logger.error(ChannelManagerTag.TAG, "create $it", e)
            }
        }
    }

    private var holder = ComponentsLifecycleRegistry()


    private val lifecycleClasses = mutableListOf<Class<out UiComponentLifecycle>>()

    private var controller : ChannelLifecycleController? = null
}
