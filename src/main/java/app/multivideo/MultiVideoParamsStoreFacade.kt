/*
 * Routes video params to one registered store handler, chosen by room display type. store logs the
 * call, then walks WatchLiveParamsRegister.paramStores in order. If no handler accepts the type,
 * the param is dropped without error.
 */
package app.multivideo

import com.duowan.mobile.dispatcher.model.RoomDisplayType
import com.yy.mobile.plugin.fennero.video.WatchLiveParamsRegister
import com.yy.mobile.plugin.fennero.video.param.VideoParams
import com.yy.mobile.util.log.Logger

class MultiVideoParamsStoreFacade {

    companion object {
        private const val TAG = "MultiVideoParamsStoreFacade"
    }

    /**
     * A null param is passed on to the matching handler as is.
     */
    fun store(playerType: RoomDisplayType, multiVideoViewParam: VideoParams?) {
        Logger.log(TAG, "store type: $playerType, param: $multiVideoViewParam")
        // Only the first handler that accepts the display type stores the param
        for (handler: MultiVideoStoreHandler in WatchLiveParamsRegister.paramStores) {
            if (handler.isHit(playerType)) {
                handler.store(multiVideoViewParam)
                break
            }
        }
    }
}
