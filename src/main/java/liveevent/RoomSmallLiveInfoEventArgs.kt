package liveevent

import com.yy.core.room.bean.RoomSmallLiveInfo

/** Posted when the room's short live info (title, popularity ...) is known: that info. */
data class RoomSmallLiveInfoEventArgs(val info: RoomSmallLiveInfo?)
