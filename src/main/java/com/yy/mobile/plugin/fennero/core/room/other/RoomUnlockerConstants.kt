/*
 * Holds the log tag used by the room unlock code.
 */
package com.yy.mobile.plugin.fennero.core.room.other

object RoomUnlockerConstants {
    internal const val TAG = "DreamerRoomUnlocker"
}
