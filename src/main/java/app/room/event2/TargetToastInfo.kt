package app.room.event2

//目标用户uid及是否弹出提示
class TargetToastInfo(var targetUid: Long,var toast: Boolean = true)
