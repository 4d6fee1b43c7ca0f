package roomdetail

import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo

/** Posted when a broadcast has changed the room's detail: the detail now kept. */
data class RoomDetailBroadcastEvent(val roomDetail: RoomDetailInfo?)
