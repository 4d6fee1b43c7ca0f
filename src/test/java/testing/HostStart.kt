package testing

import com.yy.android.small.pluginbase.IPluginManager
import com.yy.mobile.plugin.fennero.PluginEntryPoint
import hostapp.HostServices
import org.robolectric.RuntimeEnvironment

/** The host's part (its context and services: HostServices.register), then the plug-in start, as PluginEntryPointTest does it. */
object HostStart {
    fun startPlugin() {
        HostServices.register(RuntimeEnvironment.getApplication())
        PluginEntryPoint.INSTANCE.initialize(TestRegistry.answering(IPluginManager::class.java) { _, _ -> null })
    }
}
