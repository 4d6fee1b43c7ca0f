/*
 * Contract for naming a room's tab from optional room details.
 */
package dreamer.channel.tab

import base.BaseModule
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo

interface ChannelTabProvider : BaseModule {
    fun roomTabName(roomDetailInfo: RoomDetailInfo?): String
}
