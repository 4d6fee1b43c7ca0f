package roomdetail

import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo

/** Posted when the room's detail has been fetched: that detail. */
data class RoomDetailInfoArgs(val data: RoomDetailInfo?)
