/*
 * Declares the live session lifecycle: init, preview, publish, audio and video publish, forwarding
 * to a target channel, and deinit. It also declares camera front and mirror flags, live config
 * changes and nullable access to TraceApi and BizApi.
 */
package app.peltetro

import anchor.plugin.config.MicStateEvent
import com.yy.dreamer.plugin.liveanchorapi.TraceApi
import anchor.plugin.config.PositionInfo

/**
 * MelveTecEngineHub implements this and forwards each call to a registered implementation.
 */
interface LiveEngineApi {

    fun getTraceApi(): TraceApi?
    fun getBizApi(): BizApi?

    fun autoLive()


    fun startPreview()

    fun stopPreview()

    fun startPublish()

    fun stopPublish()

    fun startPublishVideo(enableVideo: Boolean, enableAudio: Boolean, posInfo: PositionInfo?)

    /**
     * Overload that adds needPreView. Neither overload has default values, so implementers must
     * provide both.
     */
    fun startPublishVideo(
        enableVideo: Boolean,
        enableAudio: Boolean,
        posInfo: PositionInfo?,
        needPreView: Boolean,
    )

    fun stopPublishVideo()
    fun isPreViewing(): Boolean

    fun checkLive(): Boolean

    fun liveConfigChange(changeConfig: MicStateEvent)

    /**
     * Start and stop forwarding take the same PositionInfo and integer media type, so a stop call
     * can mirror the matching start.
     */
    fun startForwardTargetChannel(posInfo: PositionInfo, mediaType: Int)

    fun stopForwardTargetChannel(posInfo: PositionInfo, mediaType: Int)

    fun deInit()
    fun isFrontCamera(): Boolean
    fun setFrontCamera(isFront: Boolean)
    fun onSwitchCamera()
    fun initLive()

    fun resetFrontCamera()

    fun enableMirror(enable: Boolean)

    fun updateMyLivePosition()
}
