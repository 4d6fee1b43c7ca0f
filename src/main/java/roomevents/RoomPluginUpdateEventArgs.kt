/*
 * Carries a possibly null RoomPluginInfo and a broadcast flag, both mutable.
 */
package roomevents

import com.yy.mobile.plugin.fennero.core.plugins.switchplugin.bean.RoomPluginInfo

data class RoomPluginUpdateEventArgs(var roomPluginInfo: RoomPluginInfo?, var isBroadCast: Boolean)
