/*
 * Event data holding one nullable, reassignable RoomSwitchInfo and no broadcast flag.
 */
package plugin.events

import com.yy.mobile.plugin.fennero.core.plugins.switchplugin.bean.RoomSwitchInfo

data class RoomSwitchBroadCastEventArgs(var roomSwitchInfo: RoomSwitchInfo?)
