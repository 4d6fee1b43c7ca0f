/*
 * Routes VideoParams for a room tag group type to a single storage in
 * WatchLiveParamsRegister.paramStores. Stores are asked in registry order, and the first one whose
 * isHit accepts the type receives the params. If none accepts the type, the params are only logged
 * and then dropped.
 */
package player.params

import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.video.WatchLiveParamsRegister
import com.yy.mobile.plugin.fennero.video.param.VideoParams
import com.yy.mobile.util.log.Logger

class MultiVideoParamsStoreFacade {
    companion object {
        private const val TAG = "MultiVideoParamsStoreFacade"
    }

    fun store(playerType: ZWRoomTagGroupType, multiVideoViewParam: VideoParams?) {
        Logger.i(TAG, "store type: $playerType, param: $multiVideoViewParam")
        val map = WatchLiveParamsRegister.paramStores
        // 只交给第一个命中的存储
        for (item in map) {
            // Each registry entry is cast here, so an entry that is not a MultiVideoParamsStorage
            // throws ClassCastException.
            val storage = item as MultiVideoParamsStorage
            if (storage.isHit(playerType)) {
                storage.store(multiVideoViewParam)
                break
            }
        }
    }

}
