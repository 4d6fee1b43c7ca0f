// Stand-in for the host app's plug-in loader (com.yy.mobile.plugin.manager.CustomPluginManager). The host's
// plug-in loading is not rebuilt: every plug-in's code is already in this build, so activating one marks it
// active at once. It keeps which plug-ins were activated.
package com.yy.mobile.plugin.manager

import io.reactivex.Flowable
import java.util.concurrent.ConcurrentHashMap

object CustomPluginManager {
    private val active = ConcurrentHashMap.newKeySet<String>()

    val INSTANCE: CustomPluginManager
        @JvmName("instanceRef") get() = this

    @JvmStatic
    fun isPluginActive(id: String?): Boolean = id != null && active.contains(id)

    @JvmStatic
    fun checkPluginIsActive(id: String?): Boolean = isPluginActive(id)

    /** Activates the plug-in; emits true once it is active. */
    @JvmStatic
    fun activePlugin(id: String?, priority: Int): Flowable<Boolean> = Flowable.fromCallable {
        if (id != null) active.add(id)
        true
    }

    /** Runs the action once the plug-in is active, activating it first. */
    @JvmStatic
    fun runWhenActive(id: String, action: () -> Unit) {
        active.add(id)
        action()
    }
}
