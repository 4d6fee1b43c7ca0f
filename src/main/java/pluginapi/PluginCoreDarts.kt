package pluginapi

import com.yy.mobile.plugin.core.IPluginACore

/** Hands out the plug-in's core through the Darts registry. */
interface PluginCoreDarts {
    fun getIPluginACore(): IPluginACore?
}
