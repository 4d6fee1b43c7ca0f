// Stand-in for the host app's profile core and location service (medal.MedalCacheApi,
// locationapi.TargetLocationApi): users' decorations are kept in process as the plug-in updates
// them, and a batch query answers from them (the profile server is not rebuilt); no medal, noble
// or growth config is cached; nobody has passed the real-name check; no user's location is known.
package hostapp

import app.banner.UserGrownInfo
import com.yy.core.profile.DecorationType
import com.yy.core.profile.bean.ActivityMedalConfig
import com.yy.core.profile.bean.NobleConfig
import com.yy.core.user.bean.DecorationInfo
import io.reactivex.Observable
import locationapi.TargetLocationApi
import medal.MedalCacheApi
import java.util.concurrent.ConcurrentHashMap

object HostProfiles : MedalCacheApi, TargetLocationApi {
    private val decorations = ConcurrentHashMap<Pair<DecorationType, Long>, List<DecorationInfo.Data>>()

    override fun getActivityMedalFromCache(key: String): ActivityMedalConfig? = null

    override fun getActivityMedalFromCacheNew(key: String): ActivityMedalConfig? = null

    override fun getNobleConfigFromCache(nobleLevel: Int): NobleConfig? = null

    override fun getGrownConfigFromCache(growthLevel: Int): UserGrownInfo? = null

    override fun getCacheUserDecorationInfo(uid: Long): List<DecorationInfo.Data>? = getCacheUserDecorationInfo(DecorationType.DEFAULT, uid)

    override fun getCacheUserDecorationInfo(type: DecorationType, uid: Long): List<DecorationInfo.Data>? = decorations[type to uid]

    override fun reqBatchQueryUserDecorationListV2(type: DecorationType, uids: List<Long>, decorationTypes: List<Int>): Observable<DecorationInfo> =
        Observable.fromCallable {
            DecorationInfo().apply { data = uids.flatMap { decorations[type to it].orEmpty() }.filter { it.type in decorationTypes } }
        }

    override fun updateUserDecorationInfo(info: DecorationInfo) {
        info.data.groupBy { it.uid }.forEach { (uid, list) -> decorations[DecorationType.DEFAULT to uid] = list }
    }

    override fun isRealNameAuth(): Observable<Boolean> = Observable.just(false)

    override fun queryTargetLocation(uid: Long): Observable<String> = Observable.just("")
}
