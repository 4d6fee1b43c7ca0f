/*
 * Declares the controller for an anchor's live stream: publishing video or audio, camera preview
 * and facing, forwarding to another channel, and setup and teardown. It also hands out the
 * business and tracing interfaces, and both getters are nullable, so callers must handle their
 * absence.
 */
package com.yy.dreamer.plugin.liveanchorapi

import anchor.plugin.config.MicStateEvent as LiveConfigChange
import anchor.plugin.config.PositionInfo as LivePosInfo

/**
 * 主播 SDK 控制器接口
 */
interface AnchorLiveController {

    fun getBizApi(): BizApi?

    fun liveConfigChange(changeConfig: LiveConfigChange)

    fun getTraceApi(): TraceApi?

    fun startPublishVideo(enableVideo: Boolean, enableAudio: Boolean, posInfo: LivePosInfo?)

    /**
     * Overload that adds a needPreView flag, which the three-argument form does not pass.
     */
    fun startPublishVideo(enableVideo: Boolean, enableAudio: Boolean, posInfo: LivePosInfo?, needPreView: Boolean)

    fun stopPublishVideo()

    fun setFrontCamera(isFront: Boolean)

    fun isFrontCamera(): Boolean

    fun enableMirror(enable: Boolean)

    fun startPreview()

    fun stopPreview()

    fun isPreViewing(): Boolean

    fun startPublish()

    fun stopPublish()

    fun resetFrontCamera()

    fun onSwitchCamera()

    fun startForwardTargetChannel(posInfo: LivePosInfo, mediaType: Int)

    fun stopForwardTargetChannel(posInfo: LivePosInfo, mediaType: Int)

    fun initLive()

    fun deInit()

    fun checkLive(): Boolean

    fun autoLive()

    fun updateMyLivePosition()
}
