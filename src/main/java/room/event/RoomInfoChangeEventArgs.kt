/*
 * Immutable pair of a room's info before and after a change. Either side may be null, so callers
 * must check before use; each getter logs the read.
 */
package room.event

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.dispatcher.model.RoomInfo

class RoomInfoChangeEventArgs(private val oldRoomInfo: RoomInfo?,
                              private val newRoomInfo: RoomInfo?) {
    fun getNewRoomInfo(): RoomInfo? {
        LogInjectManager.info("Inject_RoomInfoChangeEventArgs", arrayOf<Any?>("getNewRoomInfo"))
        return newRoomInfo
    }

    fun getOldRoomInfo(): RoomInfo? {
        LogInjectManager.info("Inject_RoomInfoChangeEventArgs", arrayOf<Any?>("getOldRoomInfo"))
        return oldRoomInfo
    }
}
