package gamequeue

import com.yy.core.yyp.smart.anotation.SmartUri
import com.yy.core.zennorio.bean.RecentGameEntity
import io.reactivex.Observable

/**
 * The games the signed-in user played lately, newest first: a smart protocol request, reached
 * through SmartFlyper.create (its URI numbers are made up: no source says them).
 */
interface RecentGameApi {
    @SmartUri(appId = 1, max = 6188, req = 830, rsp = 831)
    fun getRecentGameInfo(): Observable<RecentGameEntity>
}
