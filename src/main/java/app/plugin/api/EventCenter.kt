package app.plugin.api

import app.live.pluginapi.LiveChannelHolder
import com.yy.mobile.EventBus

/**
 * The plug-in's channel event bus: the live channel's events (sub channel changes and the like)
 * are posted and observed on it.
 */
object EventCenter {
    @JvmStatic
    fun getDefault(): EventBus = LiveChannelHolder.getChannel()
}
