package app.room.event2

import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomOperatedSeatInfo

//房间操作坐席信息
//@see RoomOperatedSeatInfo
class RoomOperatedSeatEvent(var type: Int,var info: RoomOperatedSeatInfo)
