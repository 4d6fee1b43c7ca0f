package app.room.event2

//房间排名变动事件参数
data class RoomRankingChangeEventArgs(var contribution: Long,var rank: Long)
