package roominfo

import android.os.Bundle
import com.yy.mobile.dreamer.zensatra.BatchQueryZensaTraParam

/**
 * Fills a room's details, seats and sub-channel infos before a join or a list shows them; looked
 * up through Darts, and the calls are skipped while nothing is registered for it.
 */
interface RoomInfoFiller {
    fun fillRoomInfoIfNeed(topSid: Long, subSid: Long, bundle: Bundle?)

    fun fillSeatsIfNeed(topSid: Long, subSid: Long, bundle: Bundle?)

    fun batchQueryZensaTraInfo(params: List<BatchQueryZensaTraParam>)
}
