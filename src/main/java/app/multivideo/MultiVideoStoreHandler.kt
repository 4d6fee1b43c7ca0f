/*
 * Contract for a param store: isHit tests a display type, and store keeps the params.
 */
package app.multivideo

import com.duowan.mobile.dispatcher.model.RoomDisplayType
import com.yy.mobile.plugin.fennero.video.param.VideoParams

interface MultiVideoStoreHandler {
    fun isHit(type: RoomDisplayType): Boolean
    fun store(multiVideoViewParam: VideoParams?)
}
