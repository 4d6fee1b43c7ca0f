/*
 * Game API contract that turns optional room details into the name shown on a room tab.
 */
package channeltab

import ServiceLocator2.BaseGameApi
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo

interface ChannelTabProvider : BaseGameApi {
    fun roomTabName(roomDetailInfo: RoomDetailInfo?): String
}
