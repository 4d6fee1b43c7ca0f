package app.room.event2

import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomCommonBroadcastInfo

//房间通用广播信息持有器
//@see RoomCommonBroadcastInfo
class RoomBroadcastHolder(var info: RoomCommonBroadcastInfo)
