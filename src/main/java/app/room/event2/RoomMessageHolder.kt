package app.room.event2

//房间消息类型持有器
class RoomMessageHolder(var msgType: Int)
