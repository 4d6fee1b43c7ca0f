package medal

import app.banner.UserGrownInfo
import com.yy.core.profile.DecorationType
import com.yy.core.profile.bean.ActivityMedalConfig
import com.yy.core.profile.bean.NobleConfig
import com.yy.core.user.bean.DecorationInfo
import io.reactivex.Observable

/**
 * The host's profile core: its caches of medal, noble and growth-level configs and of users'
 * decorations (medals, frames, bubbles), the batch query that fills the decorations, and whether
 * the signed-in user has passed the real-name check.
 */
interface MedalCacheApi {
    /** The cached activity medal of the key (room role or nickname medal), or null. */
    fun getActivityMedalFromCache(key: String): ActivityMedalConfig?

    fun getActivityMedalFromCacheNew(key: String): ActivityMedalConfig?

    fun getNobleConfigFromCache(nobleLevel: Int): NobleConfig?

    fun getGrownConfigFromCache(growthLevel: Int): UserGrownInfo?

    /** The signed-in user's cached decorations. */
    fun getCacheUserDecorationInfo(uid: Long): List<DecorationInfo.Data>?

    fun getCacheUserDecorationInfo(type: DecorationType, uid: Long): List<DecorationInfo.Data>?

    /** Queries the decorations of the given kinds for the users, and caches the answer. */
    fun reqBatchQueryUserDecorationListV2(type: DecorationType, uids: List<Long>, decorationTypes: List<Int>): Observable<DecorationInfo>

    /** Replaces the cached decorations of the user the info is for. */
    fun updateUserDecorationInfo(info: DecorationInfo)

    fun isRealNameAuth(): Observable<Boolean>
}
