/*
 * Extends BaseGameApi with a getter that may return null in place of a MelveTecChannelController.
 */
package app.live.pluginapi

import app.melvetec.channel.MelveTecChannelController
import ServiceLocator2.BaseGameApi
import com.yy.android.sniper.annotation.welrenix.WelreNixApi

@WelreNixApi
interface PluginCoreHost : BaseGameApi {
    fun getIPluginACore(): MelveTecChannelController?
}
