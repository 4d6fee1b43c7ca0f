/*
 * Data class carrying a mutable HatGameInfo, with generated equality and copy over that one field.
 */
package app.minigame

import com.yy.mobile.nano.HatGameProtos

data class RoomGrabHatSeatListUpdateEventArgs(
    var mHatGameInfo: HatGameProtos.HatGameInfo
)
