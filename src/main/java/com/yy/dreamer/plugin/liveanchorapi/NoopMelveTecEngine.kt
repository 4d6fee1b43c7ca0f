/*
 * No-op AnchorLiveController: every command does nothing, every Boolean query returns false, and
 * the TraceApi and BizApi getters return null. It is open, so a subclass can override only the
 * members it needs and inherit silent defaults for the rest.
 */
package com.yy.dreamer.plugin.liveanchorapi

import anchor.plugin.config.MicStateEvent as LiveConfigChange
import anchor.plugin.config.PositionInfo as LivePosInfo

/**
 * 声音和视频相关API空实现, 默认把一些修改态的数据，变更为false
 */
open class NoopMelveTecEngine : AnchorLiveController {

    override fun enableMirror(enable: Boolean) {
    }

    override fun isFrontCamera(): Boolean = false

    override fun isPreViewing(): Boolean = false

    override fun startPreview() {
    }

    override fun stopPreview() {
    }

    override fun getTraceApi(): TraceApi? = null

    override fun getBizApi(): BizApi? = null


    override fun updateMyLivePosition() {
    }

    override fun liveConfigChange(changeConfig: LiveConfigChange) {
    }


    override fun startPublish() {
    }

    override fun stopPublish() {
    }

    override fun startPublishVideo(enableVideo: Boolean, enableAudio: Boolean, posInfo: LivePosInfo?) {
    }

    override fun startPublishVideo(enableVideo: Boolean, enableAudio: Boolean, posInfo: LivePosInfo?, needPreView: Boolean) {
    }

    override fun stopPublishVideo() {
    }

    override fun startForwardTargetChannel(posInfo: LivePosInfo, mediaType: Int) {
    }

    override fun stopForwardTargetChannel(posInfo: LivePosInfo, mediaType: Int) {
    }

    override fun initLive() {
    }

    /**
     * Returns false, the same result MelveTecEngine gives for checkLive when it has no delegate.
     */
    override fun checkLive(): Boolean {
        return false
    }

    override fun autoLive() {
    }

    override fun setFrontCamera(isFront: Boolean) {
    }

    override fun resetFrontCamera() {
    }

    override fun deInit() {
    }

    override fun onSwitchCamera() {
    }
}
