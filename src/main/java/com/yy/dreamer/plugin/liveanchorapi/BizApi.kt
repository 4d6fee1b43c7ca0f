/*
 * Declares the business-state queries and hooks the live layer reads: position, scene, channel,
 * video layout, publish mode and link requests. A few members have defaults built from other
 * members.
 */
package com.yy.dreamer.plugin.liveanchorapi

import anchor.callback.LinkListener
import anchor.plugin.config.PositionInfo as LivePosInfo

import android.os.Bundle

import com.yy.dreamer.plugin.liveanchorapi.entity.LiveMode

import kotlin.Pair

import tv.athena.live.api.AbsLiveConfigSwitchCallback

interface BizApi {

    fun getMatchedInfo(): LivePosInfo

    fun getMyLivePosition(): Int

    /**
     * Defaults to two below the own position, so position 5 gives 3; override only if that offset
     * does not hold.
     */
    fun getForwardChannelPosition(): Int = getMyLivePosition() - 2

    fun getCurrentSceneId(): Int

    fun getCurrentChannelInfo(): Pair<Long, Long>

    fun setCurLiveMode(liveMode: LiveMode)

    fun getVideoLocation(pos: Int): IntArray?

    fun getVideoSize(pos: Int): IntArray?

    fun getOnLiveUsers(): Int

    fun getLianMaiType(): Int

    /**
     * Defaults to isVideoPublish, so camera preview is allowed exactly when video publishing is.
     */
    fun canPreviewCamera(): Boolean = isVideoPublish()

    fun isVideoPublish(): Boolean

    fun isSupportNoVideoPublish(): Boolean

    /**
     * 是否允许向其他频道推送音频。
     */
    fun canPublishAudioToOtherChannel(): Boolean = true

    fun getIsMultiChannelPushStreamType(): Boolean

    fun isHitLoveNewLiveConfig(): Boolean

    fun onCameraAuthCheckResult(result: Boolean)

    fun shouldResetFrontCameraOnRelease(): Boolean

    fun onSendLinkReq(mode: LiveMode, liveContext: android.os.Bundle? = null, callback: LinkListener)

    fun getLiveConfigSwitchCallback(): AbsLiveConfigSwitchCallback
}
