/*
 * Event data pairing a nullable RoomSwitchInfo with a mutable isBroadCast flag.
 */
package plugin.events

import com.yy.mobile.plugin.fennero.core.plugins.switchplugin.bean.RoomSwitchInfo

data class RoomSwitchUpdateEventArgs(var roomSwitchInfo: RoomSwitchInfo?, var isBroadCast: Boolean)
