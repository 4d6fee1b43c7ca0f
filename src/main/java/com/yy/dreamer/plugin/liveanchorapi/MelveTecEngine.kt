/*
 * Singleton facade over AnchorLiveController. Each override writes an info log under
 * LiveEngineTags.TAG and forwards the call to a delegate supplied through setDelegate. Until
 * setDelegate runs, commands are logged but do nothing, and queries fall back to false or null.
 * inject and release reach the delegate only when it also implements LiveComponentInjector, so a
 * delegate must be set before them to have any effect.
 */
package com.yy.dreamer.plugin.liveanchorapi

import anchor.plugin.config.MicStateEvent as LiveConfigChange
import anchor.plugin.config.PositionInfo as LivePosInfo
import com.yy.mobile.util.log.Logger

object MelveTecEngine : AnchorLiveController {
    /**
     * Null until setDelegate is called; every forwarding call uses a safe call, so a missing
     * delegate is silent rather than throwing.
     */
    private var delegate: AnchorLiveController? = null
    /**
     * Passes both APIs through only if the current delegate is a LiveComponentInjector; otherwise
     * the call is dropped. Because delegate is a mutable property, Kotlin cannot smart-cast it
     * after the is check, hence the explicit cast.
     */
    fun inject(traceApi: TraceApi, bizApi: BizApi) {
        if (delegate is LiveComponentInjector) {
            (delegate as LiveComponentInjector).inject(traceApi, bizApi)
        }
    }

    /**
     * Replaces any previous delegate; release is not called on the old one here.
     */
    fun setDelegate(melveTecEngineApi: AnchorLiveController) {
        delegate = melveTecEngineApi
    }

    fun release() {
        if (delegate is LiveComponentInjector) {
            (delegate as LiveComponentInjector).release()
        }
    }

    override fun enableMirror(enable: Boolean) {
        Logger.info(LiveEngineTags.TAG, "enableMirror")
        delegate?.enableMirror(enable)
    }

    override fun isFrontCamera(): Boolean {
        Logger.info(LiveEngineTags.TAG, "isFrontCamera")
        // Falls back to false when no delegate is set, the same answer NoopMelveTecEngine gives.
        return delegate?.isFrontCamera() ?: false
    }

    override fun startPreview() {
        Logger.info(LiveEngineTags.TAG, "startPreview")
        delegate?.startPreview()
    }

    override fun stopPreview() {
        Logger.info(LiveEngineTags.TAG, "stopPreview")
        delegate?.stopPreview()
    }

    override fun isPreViewing(): Boolean {
        // Unlike most methods here, the delegate is queried before logging, so the log line
        // carries the result.
        val preViewing = delegate?.isPreViewing() ?: false
        Logger.info(LiveEngineTags.TAG, "startPreview:" + preViewing)
        return preViewing
    }

    override fun getTraceApi(): TraceApi? {
        Logger.info(LiveEngineTags.TAG, "getTraceApi")
        return delegate?.getTraceApi()
    }
    override fun getBizApi(): BizApi? {
        Logger.info(LiveEngineTags.TAG, "getBizApi")
        return delegate?.getBizApi()
    }
    
    override fun updateMyLivePosition() {
        Logger.info(LiveEngineTags.TAG, "updateMyLivePosition")
        delegate?.updateMyLivePosition()
    }
    
    override fun liveConfigChange(changeConfig: LiveConfigChange) {
        Logger.info(LiveEngineTags.TAG, "liveConfigChange")
        delegate?.liveConfigChange(changeConfig)
    }

    override fun startPublish() {
        Logger.info(LiveEngineTags.TAG, "startPublish")
        delegate?.startPublish()
    }

    override fun stopPublish() {
        Logger.info(LiveEngineTags.TAG, "stopPublish")
        delegate?.stopPublish()
    }

    override fun startPublishVideo(enableVideo: Boolean, enableAudio: Boolean, posInfo: LivePosInfo?) {
        Logger.info(LiveEngineTags.TAG, "startPublishVideo")
        delegate?.startPublishVideo(enableVideo, enableAudio, posInfo)
    }

    /**
     * Overload adding needPreView; it is logged as startPublishVideo2 to tell it apart from the
     * three-argument form.
     */
    override fun startPublishVideo(enableVideo: Boolean, enableAudio: Boolean, posInfo: LivePosInfo?, needPreView: Boolean) {
        Logger.info(LiveEngineTags.TAG, "startPublishVideo2")
        delegate?.startPublishVideo(enableVideo, enableAudio, posInfo, needPreView)
    }

    override fun stopPublishVideo() {
        Logger.info(LiveEngineTags.TAG, "stopPublishVideo")
        delegate?.stopPublishVideo()
    }

    /**
     * posInfo and mediaType are passed through unchanged; what mediaType values mean is left to
     * the delegate.
     */
    override fun startForwardTargetChannel(posInfo: LivePosInfo, mediaType: Int) {
        Logger.info(LiveEngineTags.TAG, "startForwardTargetChannel")
        delegate?.startForwardTargetChannel(posInfo, mediaType)
    }

    override fun stopForwardTargetChannel(posInfo: LivePosInfo, mediaType: Int) {
        Logger.info(LiveEngineTags.TAG, "stopForwardTargetChannel")
        delegate?.stopForwardTargetChannel(posInfo, mediaType)
    }

    override fun initLive() {
        Logger.info(LiveEngineTags.TAG, "initLive")
        delegate?.initLive()
    }

    override fun checkLive(): Boolean {
        val checkLive = delegate?.checkLive() ?: false
        Logger.info(LiveEngineTags.TAG, "checkLive :" + checkLive)
        return checkLive
    }

    override fun autoLive() {
        Logger.info(LiveEngineTags.TAG, "autoLive")
        delegate?.autoLive()
    }

    override fun setFrontCamera(isFront: Boolean) {
        Logger.info(LiveEngineTags.TAG, "setFrontCamera")
        delegate?.setFrontCamera(isFront)
    }

    override fun resetFrontCamera() {
        Logger.info(LiveEngineTags.TAG, "resetFrontCamera")
        delegate?.resetFrontCamera()
    }

    override fun deInit() {
        Logger.info(LiveEngineTags.TAG, "deInit")
        delegate?.deInit()
    }

    override fun onSwitchCamera() {
        Logger.info(LiveEngineTags.TAG, "onSwitchCamera")
        delegate?.onSwitchCamera()
    }
}
