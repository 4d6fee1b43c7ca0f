package playback

import com.yy.core.pendant.PendantActStatus
import com.yy.mobile.nano.PendantEntrance

/**
 * A listener of the channel's activity pendants: it is handed the pendant list, each pendant added,
 * changed or removed, and each pendant's payload, and says whether expired pendants are ignored.
 */
interface FirstFrameEvent {

    fun addOrUpdatePendant(item: PendantEntrance.PendantInfo, status: PendantActStatus)

    fun removePendantIfExistence(item: PendantEntrance.PendantInfo, id: String)

    fun handleGetPendantEntranceResp(list: List<PendantEntrance.PendantInfo>)

    fun handlePendantPayload(pendantId: String, payload: String, uid: Long?)

    fun clearData()

    fun isIgnoreExpiredData(): Boolean
}
