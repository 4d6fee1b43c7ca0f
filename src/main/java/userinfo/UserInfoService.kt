package userinfo

import com.yy.core.user.api.UserLevel
import com.yy.core.user.bean.DefaultUserProperties
import com.yy.core.user.bean.ZyUserInfo
import io.reactivex.Single

/**
 * The user info service the room looks up by this type: users' profiles from its cache or fetched
 * at the given level (forced past the cache when asked), preloading, local updates, and the host's
 * default nick and avatar.
 */
interface UserInfoService {

    fun getCacheUserInfo(userId: Long): ZyUserInfo?

    fun getUserInfo(uid: Long, level: UserLevel = UserLevel.Detail, force: Boolean = false, extra: Any? = null): Single<ZyUserInfo>

    fun getUserInfos(uids: List<Long>, level: UserLevel, force: Boolean): Single<List<ZyUserInfo>>

    fun fetchUserInfo(uid: Long, level: UserLevel = UserLevel.Detail, force: Boolean = false): Single<ZyUserInfo>

    fun requestUserInfo(uid: Long, level: UserLevel, force: Boolean): Single<ZyUserInfo>

    fun reqUserInfo(uid: Long, level: UserLevel, force: Boolean): Single<ZyUserInfo>

    /** The user's profile as the server has it now. */
    fun getUserInfoFromServer(uid: Long): Single<ZyUserInfo>

    fun getUserInfoFromServer(uids: List<Long>): Single<List<ZyUserInfo>>

    fun preloadUserInfo(uid: Long)

    fun preloadUserInfo(uids: List<Long>)

    fun updateUserInfo(uid: Long, nick: String?, avatar: String?, gender: Int?)

    fun getDefaultUserPropertiesByHost(): DefaultUserProperties?
}
