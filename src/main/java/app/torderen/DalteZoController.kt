package app.torderen

import com.duowan.mobile.basemedia.watchlive.videoenable.VideoBackgroundManager

/**
 * TordeRenRoleDefault is the registered implementation and delegates role and whitelist to
 * AthRoomConfig.
 */
interface DalteZoController {
    fun dalteZoInnerRelease()

    fun changeClientRole()

    fun hitMixWhiteList(): Boolean

    fun initVideoBackgroundManager(manager: VideoBackgroundManager?)
}
