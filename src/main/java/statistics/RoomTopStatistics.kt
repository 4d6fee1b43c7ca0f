package statistics

import com.yy.mobile.util.log.Logger

/** Reports the room top bar's follow (focus) actions: followed or not, by whom, where and from which entry. */
object RoomTopStatistics {
    private const val TAG = "RoomTopStatistics"

    @JvmStatic
    fun report(focus: Boolean, uid: Long, isRoom: Boolean, topSid: Long, subSid: Long, from: Int) {
        Logger.info(TAG, "report focus=%b uid=%d room=%b sid=%d ssid=%d from=%d", focus, uid, isRoom, topSid, subSid, from)
    }

    @JvmStatic
    fun reportRoomFocusSuccess(focus: Boolean, uid: Long, isRoom: Boolean, topSid: Long, subSid: Long, from: Int) =
        report(focus, uid, isRoom, topSid, subSid, from)
}
