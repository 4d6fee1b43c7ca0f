// Stand-in for the host app's share plug-in access (com.yy.dreamer.plugin.SharePluginManager): runs share work once
// the share plug-in is active (through the plug-in launcher) and keeps the callback told of its results.
package com.yy.dreamer.plugin

import com.yy.mobile.plugin.manager.CustomPluginManager

object SharePluginManager {
    private const val SHARE_PLUGIN_ID = "share"

    @Volatile
    private var callback: (() -> Unit)? = null

    @JvmStatic
    fun withSharePlugin(action: () -> Unit) = CustomPluginManager.runWhenActive(SHARE_PLUGIN_ID, action)

    @JvmStatic
    fun registerCallback(callback: () -> Unit) {
        this.callback = callback
    }
}
