// Stand-in for the host app's bag core as the plug-in asks it (freequeue.FreeQueueApi): the signed-in
// user's free queue cards and free game time. The bag server is not rebuilt: the host (or a test) puts
// what a user holds with put; a user nothing was put for holds none (an answer of result 0, no minutes).
package hostapp

import com.yy.core.bag.bean.FreeQueueCardBean
import com.yy.core.bag.bean.GameFreeTimeBean
import com.yy.mobile.bizmodel.login.LoginHelper
import freequeue.FreeQueueApi
import io.reactivex.Observable
import java.util.concurrent.ConcurrentHashMap

object HostBag : FreeQueueApi {
    private val cards = ConcurrentHashMap<Long, FreeQueueCardBean>()
    private val times = ConcurrentHashMap<Long, GameFreeTimeBean>()

    @JvmStatic
    fun put(uid: Long, card: FreeQueueCardBean, time: GameFreeTimeBean) {
        cards[uid] = card
        times[uid] = time
    }

    override fun getFreeQueueCard(): Observable<FreeQueueCardBean> =
        Observable.fromCallable { cards[LoginHelper.getUid()] ?: FreeQueueCardBean() }

    override fun getGameFreeTime(): Observable<GameFreeTimeBean> =
        Observable.fromCallable { times[LoginHelper.getUid()] ?: GameFreeTimeBean() }
}
