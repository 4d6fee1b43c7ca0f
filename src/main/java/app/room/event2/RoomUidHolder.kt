package app.room.event2

//用户uid持有器
class RoomUidHolder(var uid : Long)
