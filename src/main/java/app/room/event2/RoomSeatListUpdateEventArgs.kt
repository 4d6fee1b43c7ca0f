/*
 * Event payload wrapping a seat map; the var property lets holders replace it.
 */
package app.room.event2

import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomSeatInfo

import java.util.concurrent.ConcurrentHashMap

data class RoomSeatListUpdateEventArgs(var mRoomSeatInfoMap: ConcurrentHashMap<Int, RoomSeatInfo>)
