package app.room.event2

import com.yy.mobile.nano.GrabHatProto as CommonAuthUnicastEventArgs

/** The grab-hat game's seat info of the room changed (an empty info when the game ended). */
data class GrabHatSeatListUpdateArgs(
    var hatGameInfo: CommonAuthUnicastEventArgs.HatGameInfo
)
