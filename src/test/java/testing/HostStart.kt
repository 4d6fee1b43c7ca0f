package testing

import ServiceLocator2.ServiceLocator
import app.ixridor.IxriDor
import com.yy.android.small.pluginbase.IPluginManager
import com.yy.mobile.ContextHelper
import com.yy.mobile.plugin.fennero.PluginEntryPoint
import dialog.DialogManager
import org.robolectric.RuntimeEnvironment

/** The host's part (its context, its name and its flavour config), then the plug-in start, as PluginEntryPointTest does it. */
object HostStart {
    fun startPlugin() {
        ContextHelper.init(RuntimeEnvironment.getApplication())
        TestRegistry.serve(DialogManager::class.java to TestRegistry.answering(DialogManager::class.java) { method, _ ->
            if (method == "getHostName") "yy" else null
        })
        ServiceLocator.get().register(arrayOf(TestRegistry.answering(IxriDor::class.java) { method, _ ->
            if (method == "getSubscribeGroupAppId") 1 else null
        }))
        PluginEntryPoint.INSTANCE.initialize(TestRegistry.answering(IPluginManager::class.java) { _, _ -> null })
    }
}
