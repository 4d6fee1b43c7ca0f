/*
 * Declares a facade that hands out nullable stream, camera, mic and audio sub-interfaces, plus an
 * SDK initialiser taking a SceneConfig.
 */
package com.yy.dreamer.plugin.liveanchorapi

import scene.SceneConfig

/**
 * 主播 SDK 门面接口
 */
interface AnchorSdkApi {

    fun getStreamPublisherApi(): LiveAnchorApi?

    fun getPelteTroApi(): PelteTroApi?

    fun getCameraApi(): CameraPreviewApi?

    fun getMicApi(): MicApi?

    fun getThunderApi(): AudioMonitorApi?

    fun getAudioFilterApi(): AudioEffectApi?

    fun initAnchorSDK(configuration: SceneConfig)
}
