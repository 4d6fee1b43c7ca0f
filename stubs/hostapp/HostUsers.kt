// Stand-in for the host app's user core, user profiles, block list and follows (com.garvato.core.user.UserCore,
// userinfo.UserInfoService, BlockApi, focus.FocusRoomService, and focus.FocusService for rooms): the signed-in
// user's follows of users and of rooms (by top and sub channel; status 1 followed, 2 not) and blocks are kept in
// process; user details are those the host puts (putUserInfo) or a profile update sets; the user server is not
// rebuilt, so details asked for a user nobody put are the user id alone; no default nick or avatar.
package hostapp

import com.garvato.core.user.UserCore
import com.garvato.core.user.UserInfo
import com.yy.core.focus.bean.FocusRoomStatusData
import com.yy.core.focus.bean.FocusRoomStatusEntity
import com.yy.core.focus.bean.FocusStatusEntity
import com.yy.core.room.protocol.BaseEntity
import com.yy.core.user.api.UserLevel
import com.yy.core.user.bean.DefaultUserProperties
import com.yy.core.user.bean.ZyUserInfo
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.dreamer.baseapi.common.BlockApi
import focus.FocusRoomService
import focus.FocusService
import io.reactivex.Observable
import io.reactivex.Single
import userinfo.UserInfoService
import java.util.concurrent.ConcurrentHashMap

object HostUsers : UserCore, UserInfoService, BlockApi, FocusRoomService, FocusService {
    private val users = ConcurrentHashMap<Long, UserInfo>()
    private val follows: MutableSet<Pair<Long, Long>> = ConcurrentHashMap.newKeySet()
    private val blocks: MutableSet<Pair<Long, Long>> = ConcurrentHashMap.newKeySet()
    private val roomFollows: MutableSet<Triple<Long, Long, Long>> = ConcurrentHashMap.newKeySet()
    private val focusCache = ConcurrentHashMap<Long, FocusStatusEntity.Entity>()

    @JvmStatic
    fun putUserInfo(info: UserInfo) {
        users[info.userId] = info
    }

    private fun mine(uid: Long) = LoginHelper.getUid() to uid

    private fun ok() = BaseEntity().apply { result = 0 }

    override fun blockUser(uid: Long): Observable<BaseEntity> = Observable.fromCallable {
        blocks.add(mine(uid))
        ok()
    }

    override fun unBlockUser(uid: Long): Observable<Boolean> = Observable.fromCallable { blocks.remove(mine(uid)) }

    override fun isBlocked(uid: Long): Observable<Boolean> = Observable.fromCallable { mine(uid) in blocks }

    override fun requestDetailUserInfo(uid: Long) = requestDetailUserInfo(uid, false)

    override fun requestDetailUserInfo(uid: Long, refresh: Boolean) {
        users.putIfAbsent(uid, UserInfo().apply { userId = uid })
    }

    override fun getCacheUserInfoByUid(uid: Long): UserInfo? = users[uid]

    override fun getCacheLoginUserInfo(): UserInfo? = users[LoginHelper.getUid()]

    /** The follow status: 1 followed, 2 not (FocusStatusCodes). */
    private fun status(followed: Boolean) = FocusStatusEntity().apply {
        result = 0
        data = FocusStatusEntity.Entity(if (followed) 1 else 2)
    }

    /** Answers the status before the follow: 1 when the user was followed already. */
    override fun focusUser(uid: Long): Observable<FocusStatusEntity> = Observable.fromCallable {
        status(!follows.add(mine(uid)))
    }

    override fun unFocusUser(uid: Long): Observable<BaseEntity> = Observable.fromCallable {
        follows.remove(mine(uid))
        ok()
    }

    override fun getFocusStatus(uid: Long): Observable<FocusStatusEntity> = Observable.fromCallable { status(mine(uid) in follows) }

    override fun getFocusRoomStatus(topSid: Long, subSid: Long, roomNo: Long?): Observable<FocusRoomStatusData> = Observable.fromCallable {
        FocusRoomStatusData().apply { data = FocusRoomStatusEntity(if (Triple(LoginHelper.getUid(), topSid, subSid) in roomFollows) 1 else 2) }
    }

    /** Follows or unfollows the room; a room whose ids are unknown fails. */
    override fun focusRoom(isFocus: Boolean, topSid: Long?, subSid: Long?, roomId: Long?): Observable<BaseEntity> = Observable.fromCallable {
        val room = Triple(LoginHelper.getUid(), requireNotNull(topSid), requireNotNull(subSid))
        if (isFocus) roomFollows.add(room) else roomFollows.remove(room)
        ok()
    }

    override fun saveFocusStatusToCache(uid: Long, status: FocusStatusEntity.Entity?) {
        if (status == null) focusCache.remove(uid) else focusCache[uid] = status
    }

    override fun getFocusStatusFromCache(uid: Long): FocusStatusEntity.Entity? = focusCache[uid]

    /** A user's details as a profile. */
    private fun profile(uid: Long): ZyUserInfo? = users[uid]?.let { info ->
        ZyUserInfo().apply {
            this.uid = uid
            nick = info.nickName ?: ""
            yyno = info.yyno
            avatar = info.iconUrl_100_100 ?: info.iconUrl ?: ""
            mediumAvatar = avatar
        }
    }

    override fun getCacheUserInfo(uid: Long): ZyUserInfo? = profile(uid)

    override fun getUserInfo(uid: Long, level: UserLevel?, force: Boolean, extra: Any?): Single<ZyUserInfo> = Single.fromCallable {
        requestDetailUserInfo(uid)
        profile(uid)!!.also { it.userLevel = level ?: UserLevel.Default }
    }

    override fun getUserInfos(uids: List<Long>, level: UserLevel?, force: Boolean): Single<List<ZyUserInfo>> =
        Single.fromCallable { uids.map { getUserInfo(it, level, force, null).blockingGet() } }

    override fun preloadUserInfo(uids: List<Long>) {
        uids.forEach { requestDetailUserInfo(it) }
    }

    override fun updateUserInfo(uid: Long, nick: String?, avatar: String?, gender: Int?) {
        requestDetailUserInfo(uid)
        users[uid]?.let { info ->
            nick?.let { info.nickName = it }
            avatar?.let { info.iconUrl_100_100 = it }
        }
    }

    override fun getDefaultUserPropertiesByHost(): DefaultUserProperties = DefaultUserProperties()
}
