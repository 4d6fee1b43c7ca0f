// Stand-in for the host app's plug-in loader (com.yy.mobile.plugin.PluginLoader): runs work once a host
// plug-in is active, through PluginLauncher.
package com.yy.mobile.plugin

import android.content.Context
import com.yy.mobile.plugin.manager.DreamerPlugin

object PluginLoader {
    @JvmStatic
    fun runAfterPluginActive(context: Context?, action: () -> Unit, plugin: DreamerPlugin) =
        PluginLauncher.launch(plugin, action)

    @JvmStatic
    fun loadPlugin(context: Context?, action: () -> Unit, plugin: DreamerPlugin) =
        PluginLauncher.launch(plugin, action)
}
