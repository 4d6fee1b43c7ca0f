package focus

import com.yy.core.focus.bean.FocusStatusEntity
import com.yy.core.room.protocol.BaseEntity
import io.reactivex.Observable

/**
 * Following users: follow or unfollow uid, ask whether the signed-in user follows uid, and a
 * per-uid cache of the last known status (null when none is cached).
 */
interface FocusRoomService {
    fun focusUser(uid: Long): Observable<FocusStatusEntity>

    fun unFocusUser(uid: Long): Observable<BaseEntity>

    fun getFocusStatus(uid: Long): Observable<FocusStatusEntity>

    fun saveFocusStatusToCache(uid: Long, status: FocusStatusEntity.Entity?)

    fun getFocusStatusFromCache(uid: Long): FocusStatusEntity.Entity?
}
