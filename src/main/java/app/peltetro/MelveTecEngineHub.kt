/*
 * Implements LiveEngineApi as a singleton that keeps at most one registered engine and relays each
 * call to it, logging under the tag DreamerMelveTecEngine. registerEngineApi sets the target.
 * injectApi and removeApi reach the target only when it is also a LiveInject. Until an engine is
 * registered, void calls do nothing, Boolean queries return false and the getters return null.
 * Most methods log before forwarding, but checkLive and isPreViewing log after the call so the
 * result appears in the log.
 */
package app.peltetro

import anchor.plugin.config.MicStateEvent
import anchor.plugin.config.PositionInfo
import com.yy.mobile.util.log.Logger

/** Forwards every call to the registered live engine, if one is registered. */
object MelveTecEngineHub : LiveEngineApi {

    /**
     * The single forwarding target. It stays null until registerEngineApi runs, and every method
     * reads it through ?. so a missing engine never throws here.
     */
    private var registeredEngineApi: LiveEngineApi? = null

    /**
     * Has an effect only if an engine is already registered and it implements LiveInject.
     * Otherwise both APIs are dropped without any log, so call this after registerEngineApi.
     */
    fun injectApi(traceApi: TraceApi, bizApi: BizApi) {
        registeredEngineApi?.let {
            if (it is LiveInject) it.inject(traceApi, bizApi)
        }
    }

    /**
     * Overwrites any earlier engine without calling release on it. Later calls go only to the new
     * engine.
     */
    fun registerEngineApi(melveTecEngineApi: LiveEngineApi) {
        registeredEngineApi = melveTecEngineApi
    }

    /**
     * Calls release on a LiveInject engine but leaves registeredEngineApi set, so calls made
     * afterwards are still forwarded to that same engine.
     */
    fun removeApi() {
        registeredEngineApi?.let {
            if (it is LiveInject) it.release()
        }
    }

    /**
     * Logs first, then does nothing when no engine is registered. The other void overrides below
     * follow the same pattern.
     */
    override fun autoLive() {
        Logger.info("DreamerMelveTecEngine", "autoLive")
        registeredEngineApi?.autoLive()
    }

    override fun checkLive(): Boolean {
        // With no engine, ?. yields null and ?: turns it into false, so the log reads "checkLive
        // :false".
        val live = registeredEngineApi?.checkLive() ?: false
        Logger.info("DreamerMelveTecEngine", "checkLive :$live")
        return live
    }

    override fun deInit() {
        Logger.info("DreamerMelveTecEngine", "deInit")
        registeredEngineApi?.deInit()
    }

    override fun enableMirror(enable: Boolean) {
        Logger.info("DreamerMelveTecEngine", "enableMirror")
        registeredEngineApi?.enableMirror(enable)
    }

    /**
     * Returns null both when no engine is registered and when the engine returns null, and callers
     * cannot tell these cases apart. getTraceApi behaves the same way.
     */
    override fun getBizApi(): BizApi? {
        Logger.info("DreamerMelveTecEngine", "getBizApi")
        return registeredEngineApi?.getBizApi()
    }

    override fun getTraceApi(): TraceApi? {
        Logger.info("DreamerMelveTecEngine", "getTraceApi")
        return registeredEngineApi?.getTraceApi()
    }

    override fun initLive() {
        Logger.info("DreamerMelveTecEngine", "initLive")
        registeredEngineApi?.initLive()
    }

    /**
     * Falls back to false when no engine is registered.
     */
    override fun isFrontCamera(): Boolean {
        Logger.info("DreamerMelveTecEngine", "isFrontCamera")
        return registeredEngineApi?.isFrontCamera() ?: false
    }

    override fun isPreViewing(): Boolean {
        // Queries the engine before logging so the boolean result is written to the log. It is
        // false when no engine is registered.
        val previewing = registeredEngineApi?.isPreViewing() ?: false
        Logger.info("DreamerMelveTecEngine", "startPreview:$previewing")
        return previewing
    }

    override fun liveConfigChange(changeConfig: MicStateEvent) {
        Logger.info("DreamerMelveTecEngine", "liveConfigChange")
        registeredEngineApi?.liveConfigChange(changeConfig)
    }

    override fun onSwitchCamera() {
        Logger.info("DreamerMelveTecEngine", "onSwitchCamera")
        registeredEngineApi?.onSwitchCamera()
    }

    override fun resetFrontCamera() {
        Logger.info("DreamerMelveTecEngine", "resetFrontCamera")
        registeredEngineApi?.resetFrontCamera()
    }

    override fun setFrontCamera(isFront: Boolean) {
        Logger.info("DreamerMelveTecEngine", "setFrontCamera")
        registeredEngineApi?.setFrontCamera(isFront)
    }

    override fun startForwardTargetChannel(posInfo: PositionInfo, mediaType: Int) {
        Logger.info("DreamerMelveTecEngine", "startForwardTargetChannel")
        registeredEngineApi?.startForwardTargetChannel(posInfo, mediaType)
    }

    override fun startPreview() {
        Logger.info("DreamerMelveTecEngine", "startPreview")
        registeredEngineApi?.startPreview()
    }

    override fun startPublish() {
        Logger.info("DreamerMelveTecEngine", "startPublish")
        registeredEngineApi?.startPublish()
    }

    /**
     * Forwards to the engine's three-argument overload, not the four-argument one, so the engine
     * decides the preview behaviour itself.
     */
    override fun startPublishVideo(
        enableVideo: Boolean,
        enableAudio: Boolean,
        posInfo: PositionInfo?,
    ) {
        Logger.info("DreamerMelveTecEngine", "startPublishVideo")
        registeredEngineApi?.startPublishVideo(
            enableVideo, enableAudio, posInfo,
        )
    }

    override fun startPublishVideo(
        enableVideo: Boolean,
        enableAudio: Boolean,
        posInfo: PositionInfo?,
        needPreView: Boolean,
    ) {
        // The distinct log text separates this four-argument path from the three-argument one, and
        // needPreView is passed through unchanged.
        Logger.info("DreamerMelveTecEngine", "startPublishVideo2")
        registeredEngineApi?.startPublishVideo(
            enableVideo, enableAudio, posInfo, needPreView,
        )
    }

    override fun stopForwardTargetChannel(posInfo: PositionInfo, mediaType: Int) {
        Logger.info("DreamerMelveTecEngine", "stopForwardTargetChannel")
        registeredEngineApi?.stopForwardTargetChannel(posInfo, mediaType)
    }

    override fun stopPreview() {
        Logger.info("DreamerMelveTecEngine", "stopPreview")
        registeredEngineApi?.stopPreview()
    }

    override fun stopPublish() {
        Logger.info("DreamerMelveTecEngine", "stopPublish")
        registeredEngineApi?.stopPublish()
    }

    override fun stopPublishVideo() {
        Logger.info("DreamerMelveTecEngine", "stopPublishVideo")
        registeredEngineApi?.stopPublishVideo()
    }

    override fun updateMyLivePosition() {
        Logger.info("DreamerMelveTecEngine", "updateMyLivePosition")
        registeredEngineApi?.updateMyLivePosition()
    }

}
