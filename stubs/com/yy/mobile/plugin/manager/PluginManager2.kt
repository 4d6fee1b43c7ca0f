// Stand-in for the host app's plug-in loader (com.yy.mobile.plugin.manager.PluginManager2): activates a plug-in
// through CustomPluginManager.
package com.yy.mobile.plugin.manager

import io.reactivex.Completable

object PluginManager2 {
    val INSTANCE: PluginManager2
        @JvmName("instanceRef") get() = this

    @JvmStatic
    fun activatePlugin(appId: Long, priority: Int, pluginId: String): Completable =
        CustomPluginManager.activePlugin(pluginId, priority).ignoreElements()
}
