/*
 * Serves as a base to extend. Every query answers false or null, so a caller sees no live session,
 * no preview, no front camera and no sub-APIs until a subclass overrides the matching method.
 */
package app.peltetro

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import anchor.plugin.config.MicStateEvent
import com.yy.dreamer.plugin.liveanchorapi.TraceApi
import anchor.plugin.config.PositionInfo

/**
 * Default LiveEngineApi: every action only logs its name and arguments under the
 * Inject_BaseMelveTecEngineApi tag and does nothing else; subclasses override what they support.
 */
open class BaseMelveTecEngineApi : LiveEngineApi {
    override fun deInit() = LogInjectManager.info("Inject_BaseMelveTecEngineApi", arrayOf<Any>("deInit"))

    override fun initLive() = LogInjectManager.info("Inject_BaseMelveTecEngineApi", arrayOf<Any>("initLive"))

    /**
     * Always false here, so any caller that gates on checkLive treats the engine as not live.
     */
    override fun checkLive(): Boolean {
        LogInjectManager.info("Inject_BaseMelveTecEngineApi", arrayOf<Any>("checkLive"))
        return false
    }

    override fun setFrontCamera(isFront: Boolean) = LogInjectManager.info("Inject_BaseMelveTecEngineApi", arrayOf<Any>("setFrontCamera", isFront))

    override fun resetFrontCamera() = LogInjectManager.info("Inject_BaseMelveTecEngineApi", arrayOf<Any>("resetFrontCamera"))

    override fun autoLive() = LogInjectManager.info("Inject_BaseMelveTecEngineApi", arrayOf<Any>("autoLive"))

    /**
     * Stays false even after setFrontCamera(true) or onSwitchCamera, since those calls store
     * nothing.
     */
    override fun isFrontCamera(): Boolean {
        LogInjectManager.info("Inject_BaseMelveTecEngineApi", arrayOf<Any>("isFrontCamera"))
        return false
    }

    override fun onSwitchCamera() = LogInjectManager.info("Inject_BaseMelveTecEngineApi", arrayOf<Any>("onSwitchCamera"))

    override fun startPublish() = LogInjectManager.info("Inject_BaseMelveTecEngineApi", arrayOf<Any>("startPublish"))

    override fun stopPublish() = LogInjectManager.info("Inject_BaseMelveTecEngineApi", arrayOf<Any>("stopPublish"))

    override fun startPreview() = LogInjectManager.info("Inject_BaseMelveTecEngineApi", arrayOf<Any>("startPreview"))

    override fun stopPreview() = LogInjectManager.info("Inject_BaseMelveTecEngineApi", arrayOf<Any>("stopPreview"))

    override fun updateMyLivePosition() = LogInjectManager.info("Inject_BaseMelveTecEngineApi", arrayOf<Any>("updateMyLivePosition"))

    override fun startForwardTargetChannel(posInfo: PositionInfo, mediaType: Int) = LogInjectManager.info("Inject_BaseMelveTecEngineApi", arrayOf<Any>("startForwardTargetChannel", posInfo, mediaType))

    override fun stopForwardTargetChannel(posInfo: PositionInfo, mediaType: Int) = LogInjectManager.info("Inject_BaseMelveTecEngineApi", arrayOf<Any>("stopForwardTargetChannel", posInfo, mediaType))

    /**
     * Stays false after startPreview, because no call here keeps any state.
     */
    override fun isPreViewing(): Boolean {
        LogInjectManager.info("Inject_BaseMelveTecEngineApi", arrayOf<Any>("isPreViewing"))
        return false
    }

    /**
     * posInfo may be null, so this log array is Array<Any?>, unlike the Array<Any> used where
     * every element is non-null.
     */
    override fun startPublishVideo(enableVideo: Boolean, enableAudio: Boolean, posInfo: PositionInfo?) = LogInjectManager.info("Inject_BaseMelveTecEngineApi", arrayOf<Any?>("startPublishVideo", enableVideo, enableAudio, posInfo))

    /**
     * This overload does not delegate to the three-argument one. A subclass that overrides only
     * one of them leaves the other logging only.
     */
    override fun startPublishVideo(enableVideo: Boolean, enableAudio: Boolean, posInfo: PositionInfo?, needPreView: Boolean) = LogInjectManager.info("Inject_BaseMelveTecEngineApi", arrayOf<Any?>("startPublishVideo", enableVideo, enableAudio, posInfo, needPreView))

    override fun stopPublishVideo() = LogInjectManager.info("Inject_BaseMelveTecEngineApi", arrayOf<Any>("stopPublishVideo"))

    override fun liveConfigChange(changeConfig: MicStateEvent) = LogInjectManager.info("Inject_BaseMelveTecEngineApi", arrayOf<Any>("liveConfigChange", changeConfig))

    override fun enableMirror(enable: Boolean) = LogInjectManager.info("Inject_BaseMelveTecEngineApi", arrayOf<Any>("enableMirror", enable))

    /**
     * Callers must handle null, since the base supplies no BizApi.
     */
    override fun getBizApi(): BizApi? {
        LogInjectManager.info("Inject_BaseMelveTecEngineApi", arrayOf<Any>("getBizApi"))
        return null
    }

    /**
     * Returns null for the same reason as getBizApi, so callers must null-check before tracing.
     */
    override fun getTraceApi(): TraceApi? {
        LogInjectManager.info("Inject_BaseMelveTecEngineApi", arrayOf<Any>("getTraceApi"))
        return null
    }
}
