/*
 * Immutable pair of a room's sub-info before and after a change. Either side may be null and must
 * be checked by callers; each getter logs the read.
 */
package room.event

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.dispatcher.model.RoomSubInfo

class RoomSubInfoChangeEventArgs(private val oldSubInfo: RoomSubInfo?,
                                 private val newSubInfo: RoomSubInfo?) {
    fun getNewSubInfo(): RoomSubInfo? {
        LogInjectManager.info("Inject_RoomSubInfoChangeEventArgs", arrayOf<Any?>("getNewSubInfo"))
        return newSubInfo
    }

    fun getOldSubInfo(): RoomSubInfo? {
        LogInjectManager.info("Inject_RoomSubInfoChangeEventArgs", arrayOf<Any?>("getOldSubInfo"))
        return oldSubInfo
    }
}
