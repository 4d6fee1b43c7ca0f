/*
 * Picks the player parameters for a room display type and applies them to a WatchLiveManager.
 * findParam walks WatchLiveParamsRegister.paramProviders in order and takes getParam from the
 * first provider whose isHit accepts the type. verify then passes that result's video positions,
 * player position and background bitmap to updateSeatConfigInfo.
 */
package app.player.verify

import app.player.layout.PlayerParam
import com.duowan.mobile.dispatcher.model.RoomDisplayType
import com.yy.mobile.plugin.fennero.video.WatchLiveManager
import com.yy.mobile.plugin.fennero.video.WatchLiveParamsRegister
import com.yy.mobile.util.log.Logger

/**
 * 根据布局类型从已注册的 provider 中查找播放器参数，并交给 WatchLiveManager
 */
class MultiVideoPlayerVerifier {
    private var param: PlayerParam? = null

    // 寻找命中该布局类型的 provider 给出的参数
    fun findParam(
       layoutType: RoomDisplayType
    ): PlayerParam? {
        var param: PlayerParam? = null
        val providers = WatchLiveParamsRegister.paramProviders
        Logger.info(TAG, "providers size: ${providers.size}")
        for (i in providers.indices) {
            val provider: PlayerProvider = providers[i]
            // The first match wins. Later providers are not asked even if they also match, and a
            // null getParam from the matching one still ends the search.
            if (provider.isHit(layoutType)) {
                Logger.info(TAG, "provider isHit: $provider")
                param = provider.getParam()
                break
            }
        }
        Logger.info(TAG, "provider layoutType: $layoutType, param: $param")
        return param
    }

    fun reset() {
        param = null
    }

    fun verify(watchLiveManager: WatchLiveManager, playerType: RoomDisplayType) {
        Logger.info(TAG, "verifier")
        val param = findParam(playerType)
        // With no matching provider or a null param, updateSeatConfigInfo is not called.
        if (param != null) {
            watchLiveManager.updateSeatConfigInfo(
                param.videoPosition,
                param.playerPosition,
                param.playerBgBitmap
            )
        }
    }

    companion object {
        const val TAG = "MultiVideoPlayerVerifier"
    }

}
