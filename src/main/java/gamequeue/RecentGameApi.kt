package gamequeue

import com.yy.core.zennorio.bean.RecentGameEntity
import io.reactivex.Observable

/**
 * The games the signed-in user played lately, newest first. Reached through SmartFlyper.create, so
 * the host's game module registers its implementation with SmartFlyper.
 */
interface RecentGameApi {
    fun getRecentGameInfo(): Observable<RecentGameEntity>
}
