package app.room.event2

import com.yy.mobile.nano.GrabHatNano

//房间抢帽子的房间信息更新事件所需参数
data class RoomGrabHatSeatListUpdateEventArgs(
    var mHatGameInfo: GrabHatNano.HatGameInfo
)
