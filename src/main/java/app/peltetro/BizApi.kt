/*
 * Declares queries about the current live business state (link type, channel, publish mode,
 * positions and scene) plus link requests and camera permission results. Most members are plain
 * getters with no arguments.
 */
package app.peltetro

import anchor.callback.LinkListener
import anchor.plugin.config.PositionInfo

import com.yy.dreamer.plugin.liveanchorapi.entity.LiveMode

import kotlin.Pair

import tv.athena.live.api.AbsLiveConfigSwitchCallback

interface BizApi {
    fun canPublishAudioToOtherChannel(): Boolean
    fun getLianMaiType(): Int
    /**
     * Returns a kotlin.Pair of two Long values rather than a named type, so callers read them as
     * first and second.
     */
    fun getCurrentChannelInfo(): Pair<Long, Long>
    fun isSupportNoVideoPublish(): Boolean
    fun isVideoPublish(): Boolean
    fun getIsMultiChannelPushStreamType(): Boolean
    fun getMyLivePosition(): Int
    fun getOnLiveUsers(): Int

    fun onSendLinkReq(mode: LiveMode, callback: LinkListener)

    fun onCameraAuthCheckResult(result: Boolean)
    /**
     * Size and location are both looked up by an integer position and may return null for it.
     */
    fun getVideoSize(pos: Int): IntArray?
    fun getVideoLocation(pos: Int): IntArray?
    fun getLiveConfigSwitchCallback(): AbsLiveConfigSwitchCallback
    fun isHitLoveNewLiveConfig(): Boolean
    fun getMatchedInfo(): PositionInfo
    fun getCurrentSceneId(): Int
}
