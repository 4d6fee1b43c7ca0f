/*
 * Lets a store claim a room display type through isHit, then receive its video params.
 */
package multivideo

import com.duowan.mobile.dispatcher.model.RoomDisplayType
import com.yy.mobile.plugin.fennero.video.param.VideoParams as BasePresenter

interface MultiVideoParamsSink {
    fun isHit(type: RoomDisplayType): Boolean
    fun store(multiVideoViewParam: BasePresenter?)
}
