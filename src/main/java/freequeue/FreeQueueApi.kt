package freequeue

import com.yy.core.bag.bean.FreeQueueCardBean
import com.yy.core.bag.bean.GameFreeTimeBean
import io.reactivex.Observable

/**
 * The user's game-queue privileges: their free queue cards and their free game time.
 */
interface FreeQueueApi {
    fun getFreeQueueCard(): Observable<FreeQueueCardBean>

    fun getGameFreeTime(): Observable<GameFreeTimeBean>
}
