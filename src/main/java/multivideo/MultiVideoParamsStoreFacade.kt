/*
 * Logs the display type and params, then hands the params to a registered sink that accepts that
 * type.
 */
package multivideo

import com.duowan.mobile.dispatcher.model.RoomDisplayType
import com.yy.mobile.plugin.fennero.video.param.VideoParams as BasePresenter
import com.yy.mobile.plugin.fennero.video.WatchLiveParamsRegister as RowThreeAction
import com.yy.mobile.util.log.Logger

class MultiVideoParamsStoreFacade {
    fun storeParams(playerType: RoomDisplayType, multiVideoViewParam: BasePresenter?) {
        Logger.info(TAG, "store type: $playerType, param: $multiVideoViewParam")
        for (sink in RowThreeAction.sinks()) {
            if (sink.isHit(playerType)) {
                sink.store(multiVideoViewParam)
                // Only the first matching sink in sinks() order stores the params; if no sink
                // matches, nothing is stored.
                break
            }
        }
    }

    companion object {
        private const val TAG = "MultiVideoParamsStoreFacade"
    }
}
