package app.minigame

import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomSeatInfo
import java.util.concurrent.ConcurrentHashMap

// 座位UI已更新的回调
data class RoomSeatListUpdateEventArgs(var mRoomSeatInfoMap : ConcurrentHashMap<Int, RoomSeatInfo>)
