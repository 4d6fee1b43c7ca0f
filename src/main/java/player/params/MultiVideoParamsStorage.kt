/*
 * Contract for a parameter store that claims room tag group types through isHit and keeps the
 * VideoParams given to store.
 */
package player.params

import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.video.param.VideoParams

interface MultiVideoParamsStorage {
    fun store(multiVideoViewParam: VideoParams?)
    fun isHit(type: ZWRoomTagGroupType): Boolean
}
