/*
 * Carries a possibly null RoomSwitchInfo as mutable event data.
 */
package roomevents

import com.yy.mobile.plugin.fennero.core.plugins.switchplugin.bean.RoomSwitchInfo

data class RoomSwitchBroadCastEventArgs(var roomSwitchInfo: RoomSwitchInfo?)
