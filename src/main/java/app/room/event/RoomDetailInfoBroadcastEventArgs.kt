package app.room.event

import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo

/** Posted when the server broadcasts the room's detail: the detail now in force. */
data class RoomDetailInfoBroadcastEventArgs(val detailInfo: RoomDetailInfo?)
