/*
 * Carries a possibly null RoomSwitchInfo with a mutable broadcast flag.
 */
package roomevents

import com.yy.mobile.plugin.fennero.core.plugins.switchplugin.bean.RoomSwitchInfo

data class RoomSwitchUpdateEventArgs(var roomSwitchInfo: RoomSwitchInfo?, var isBroadCast: Boolean)
