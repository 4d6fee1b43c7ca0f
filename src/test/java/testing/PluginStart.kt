package testing

import ServiceLocator2.ServiceLocator
import app.ixridor.IxriDor
import com.yy.android.small.pluginbase.IPluginManager
import com.yy.mobile.ContextHelper
import com.yy.mobile.plugin.fennero.PluginEntryPoint
import dialog.DialogManager
import org.robolectric.RuntimeEnvironment

/** The plug-in start as the host makes it: its context, its name and flavour config, then the start (once a JVM). */
object PluginStart {
    private var started = false

    fun start() {
        ContextHelper.init(RuntimeEnvironment.getApplication())
        if (started) return
        started = true
        TestRegistry.serve(DialogManager::class.java to TestRegistry.answering(DialogManager::class.java) { method, _ ->
            if (method == "getHostName") "yy" else null
        })
        ServiceLocator.get().register(arrayOf(TestRegistry.answering(IxriDor::class.java) { method, _ ->
            if (method == "getSubscribeGroupAppId") 1 else null
        }))
        PluginEntryPoint.INSTANCE.initialize(TestRegistry.answering(IPluginManager::class.java) { _, _ -> null })
    }
}
