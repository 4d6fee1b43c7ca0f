/*
 * Registers a PluginCoreHost with Darts. Its only method looks up the MelveTecChannelController
 * from ServiceLocator on each call, and the result may be null.
 */
package app.plugin

import app.live.pluginapi.PluginCoreHost
import app.melvetec.channel.MelveTecChannelController
import ServiceLocator2.ServiceLocator
import com.yy.android.sniper.annotation.sneak.DartsRegister

@DartsRegister(dependent = PluginCoreHost::class)
class PluginACoreProvider : PluginCoreHost {
    override fun getIPluginACore(): MelveTecChannelController? {
        return ServiceLocator.get(MelveTecChannelController::class.java)
    }
}
