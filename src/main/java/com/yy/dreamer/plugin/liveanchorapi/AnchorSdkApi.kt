package com.yy.dreamer.plugin.liveanchorapi

import scene.SceneConfig

/**
 * 主播 SDK 门面接口
 */
interface AnchorSdkApi {

    /**
     * Every sub-API here is nullable, so each must be checked before use.
     */
    val streamPublisherApi: LiveAnchorApi?

    val pelteTroApi: PelteTroApi?

    val cameraApi: CameraPreviewApi?

    val micApi: MicApi?

    val thunderApi: AudioMonitorApi?

    val audioFilterApi: AudioEffectApi?

    fun initAnchorSDK(configuration: SceneConfig)
}
