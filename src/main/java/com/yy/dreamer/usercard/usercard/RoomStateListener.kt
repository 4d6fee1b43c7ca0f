/*
 * Callback that reports whether the user is in the current room.
 */
package com.yy.dreamer.usercard.usercard

interface RoomStateListener {
    fun onUserRoomStateChange(inCurrentRoom:Boolean)
}
