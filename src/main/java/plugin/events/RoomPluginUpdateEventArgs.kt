/*
 * Event data pairing a nullable RoomPluginInfo with a mutable isBroadCast flag.
 */
package plugin.events

import com.yy.mobile.plugin.fennero.core.plugins.switchplugin.bean.RoomPluginInfo

data class RoomPluginUpdateEventArgs(var roomPluginInfo: RoomPluginInfo?, var isBroadCast: Boolean)
