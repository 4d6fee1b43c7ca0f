/*
 * Declares an entry point that takes a SceneConfig to initialize, then hands out nullable
 * accessors to the other API interfaces.
 */
package app.peltetro

import anchor.scene.SceneConfig

interface AnchorSdkApi {

    fun getPelteTroApi(): PelteTroApi?

    fun initAnchorSDK(configuration: SceneConfig)

    fun getAudioFilterApi(): AudioFilterApi?

    fun getCameraApi(): CameraApi?

    fun getMicApi(): MicApi?

    fun getStreamPublisherApi(): LivePublisherApi?

    fun getThunderApi(): EarMonitorApi?
}
