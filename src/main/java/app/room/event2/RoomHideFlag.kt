package app.room.event2

//隐藏标识
class RoomHideFlag(var hide: Boolean)
