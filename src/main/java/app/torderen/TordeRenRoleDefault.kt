/*
 * Registers the DalteZoController implementation. On release, it hands null to the video layout
 * and animation singletons, and it forwards client role and mix whitelist calls to the
 * AthRoomConfig singleton.
 */
package app.torderen

import com.duowan.mobile.basemedia.api.video.VideoAnimationApi
import com.duowan.mobile.basemedia.api.video.VideoLayoutApi
import com.duowan.mobile.basemedia.watchlive.videoenable.VideoBackgroundManager
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.sdkwrapper.flowmanagement.api.athroom.config.AthRoomConfig

@DartsRegister(dependent = DalteZoController::class)
class TordeRenRoleDefault : DalteZoController{
    override fun dalteZoInnerRelease() {
        VideoLayoutApi.getInstance().setLayoutController(null)
        VideoAnimationApi.getInstance().setCallback(null)
    }

    override fun changeClientRole() {
        AthRoomConfig.getInstance().changeClientRole()
    }

    override fun hitMixWhiteList(): Boolean {
        // Read from AthRoomConfig on every call; nothing is cached here.
        return AthRoomConfig.getInstance().isMixWhiteList
    }

    override fun initVideoBackgroundManager(manager: VideoBackgroundManager?) {
        // A null manager is skipped by the safe call.
        manager?.init()
    }
}
