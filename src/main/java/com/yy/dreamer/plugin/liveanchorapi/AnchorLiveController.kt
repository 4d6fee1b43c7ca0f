package com.yy.dreamer.plugin.liveanchorapi

/**
 * 主播 SDK 控制器接口
 */
interface AnchorLiveController {

    /**
     * Nullable, as is getTraceApi; callers must handle a missing instance.
     */
    fun getBizApi(): BizApi?

    fun liveConfigChange(changeConfig: LiveModels.LiveConfigChange)

    fun getTraceApi(): TraceApi?

    fun startPublishVideo(enableVideo: Boolean, enableAudio: Boolean, posInfo: LiveModels.LivePosInfo?)

    /**
     * Overload adds needPreView; the shorter form leaves that choice to the implementation.
     */
    fun startPublishVideo(enableVideo: Boolean, enableAudio: Boolean, posInfo: LiveModels.LivePosInfo?, needPreView: Boolean)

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

    fun startForwardTargetChannel(posInfo: LiveModels.LivePosInfo, mediaType: Int)

    /**
     * Takes the same posInfo and mediaType arguments as startForwardTargetChannel.
     */
    fun stopForwardTargetChannel(posInfo: LiveModels.LivePosInfo, mediaType: Int)

    fun initLive()

    fun deInit()

    fun checkLive(): Boolean

    fun autoLive()

    fun updateMyLivePosition()
}
