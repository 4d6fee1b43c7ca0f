/*
 * Resolves video layer parameters for a room tag group type from the providers registered in
 * WatchLiveParamsRegister and applies them to a WatchLiveManager. verifier calls provider, which
 * walks the providers in registry order and takes getParam from the first one whose isHit matches.
 * When a parameter object results, its video position, player position and background bitmap go to
 * updateSeatConfigInfo.
 */
package player.provider

import app.video.layout2.MultiVideoLayerParam
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.video.WatchLiveManager
import com.yy.mobile.plugin.fennero.video.WatchLiveParamsRegister
import com.yy.mobile.util.log.Logger

internal class MultiVideoPlayerVerifier {

    private var param: MultiVideoLayerParam? = null

    companion object {
        const val TAG = "MultiVideoPlayerVerifier"
    }

    /**
     * 执行注入
     */
    fun verifier(watchLiveManager: WatchLiveManager, playerType: ZWRoomTagGroupType) {
        Logger.i(TAG, "verifier")
        val param = provider(playerType)
        // If no provider matches, or the matching one returns null, the manager's seat config is
        // left unchanged.
        if (param != null) {
            watchLiveManager.updateSeatConfigInfo(param.videoPosition, param.playerPosition, param.playerBgBitmap)
        }
    }

    /**
     * 返回第一个命中该布局类型的提供者的参数
     */
    fun provider(layoutType: ZWRoomTagGroupType): MultiVideoLayerParam? {
        var param: MultiVideoLayerParam? = null
        val providers = WatchLiveParamsRegister.getVideoPlayerParamProviders()
        Logger.i(TAG, "providers size: ${providers.size}")
        for (item in providers) {
            // An entry that is not a VideoPlayerParamProvider throws ClassCastException at this
            // cast.
            val provider = item as VideoPlayerParamProvider
            // Breaking on the first hit means later providers are never consulted, even when this
            // one's getParam returns null.
            if (provider.isHit(layoutType)) {
                Logger.i(TAG, "provider isHit: $provider")
                param = provider.getParam()
                break
            }
        }
        Logger.i(TAG, "provider layoutType: $layoutType, param: $param")
        return param
    }

    fun release() {
        this.param = null
    }
}
