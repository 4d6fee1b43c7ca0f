package app.room.event2

//房间开启状态标识
class RoomOpenedState(var isOpend: Boolean)
