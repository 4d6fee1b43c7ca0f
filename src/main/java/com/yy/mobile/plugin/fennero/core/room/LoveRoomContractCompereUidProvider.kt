package com.yy.mobile.plugin.fennero.core.room

import com.yy.mobile.plugin.fennero.core.api.IGalraTraApi
import com.yy.mobile.ylink.bridge.CoreApiManager
import io.reactivex.Observable

/**
 * The love room's contract host: the compere (volumeUid) of the room's small-live info, 0 while
 * the room has none; read when subscribed.
 */
class LoveRoomContractCompereUidProvider : ContractCompereUidProvider {
    override fun getContractCompereUid(): Observable<Long> = Observable.fromCallable {
        CoreApiManager.getInstance().getApi(IGalraTraApi::class.java)?.getLoveRoomSmallLiveInfo()?.volumeUid ?: 0L
    }
}
