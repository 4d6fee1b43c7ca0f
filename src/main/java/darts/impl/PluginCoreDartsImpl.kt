/*
 * Binds PluginCoreDarts, through DartsRegister, to the IPluginACore held by ServiceLocator,
 * looking it up again on every call and passing back whatever nullable result the lookup gives.
 */
package darts.impl

import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.plugin.core.IPluginACore
import pluginapi.PluginCoreDarts
import ServiceLocator2.ServiceLocator

@DartsRegister(dependent = PluginCoreDarts::class)
public class PluginCoreDartsImpl : PluginCoreDarts {
    override fun getIPluginACore(): IPluginACore? {
        return ServiceLocator.get(IPluginACore::class.java)
    }

}
