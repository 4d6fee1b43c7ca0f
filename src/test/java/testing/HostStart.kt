package testing

import ServiceLocator2.ServiceLocator
import app.ixridor.IxriDor
import com.yy.android.small.pluginbase.IPluginManager
import com.yy.mobile.plugin.fennero.PluginEntryPoint
import hostapp.HostServices
import org.robolectric.RuntimeEnvironment

/** The host's part (its context and services, HostServices.register, and its flavour config), then the plug-in start, as PluginEntryPointTest does it. */
object HostStart {
    fun startPlugin() {
        HostServices.register(RuntimeEnvironment.getApplication())
        ServiceLocator.get().register(arrayOf(TestRegistry.answering(IxriDor::class.java) { method, _ ->
            if (method == "getSubscribeGroupAppId") 1 else null
        }))
        PluginEntryPoint.INSTANCE.initialize(TestRegistry.answering(IPluginManager::class.java) { _, _ -> null })
    }
}
