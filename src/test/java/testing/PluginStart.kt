package testing

import ServiceLocator2.ServiceLocator
import app.ixridor.IxriDor
import com.yy.android.small.pluginbase.IPluginManager
import com.yy.mobile.ContextHelper
import com.yy.mobile.plugin.fennero.PluginEntryPoint
import dialog.DialogManager
import org.robolectric.RuntimeEnvironment

/** The plug-in's start as the host runs it: its context, its name and flavour config, then the entry point. */
object PluginStart {

    fun asTheHostDoes() {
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
