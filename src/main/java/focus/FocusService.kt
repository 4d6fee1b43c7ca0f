package focus

import com.yy.core.focus.bean.FocusRoomStatusData
import com.yy.core.room.protocol.BaseEntity
import io.reactivex.Observable

/**
 * Following rooms: whether the user follows a room (with its fan reward message), and following
 * or unfollowing one (ids are null when unknown).
 */
interface FocusService {
    fun getFocusRoomStatus(topSid: Long, subSid: Long, roomNo: Long?): Observable<FocusRoomStatusData>

    fun focusRoom(isFocus: Boolean, topSid: Long?, subSid: Long?, roomId: Long?): Observable<BaseEntity>
}
