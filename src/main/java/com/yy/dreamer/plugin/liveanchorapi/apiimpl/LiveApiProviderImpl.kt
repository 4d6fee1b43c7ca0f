/*
 * Exposes the anchor-side sub-APIs through one AnchorSdkApi entry registered with Darts. Each
 * getter asks Darts on every call for the implementation of one interface and returns it or null,
 * and initAnchorSDK passes the scene configuration to the StartLiveModuleManager singleton.
 * Nothing is cached here, so callers must handle null on every call.
 */
package com.yy.dreamer.plugin.liveanchorapi.apiimpl

import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.plugin.liveanchorapi.AnchorSdkApi
import com.yy.dreamer.plugin.liveanchorapi.AudioEffectApi
import com.yy.dreamer.plugin.liveanchorapi.AudioMonitorApi
import com.yy.dreamer.plugin.liveanchorapi.CameraPreviewApi
import com.yy.dreamer.plugin.liveanchorapi.PelteTroApi
import com.yy.dreamer.plugin.liveanchorapi.LiveAnchorApi
import com.yy.dreamer.plugin.liveanchorapi.MicApi
import com.yy.dreamer.plugin.liveanchorapi.anchor.StartLiveModuleManager
import scene.SceneConfig

@DartsRegister(dependent = AnchorSdkApi::class)
class LiveApiProviderImpl : AnchorSdkApi {
    override fun getStreamPublisherApi(): LiveAnchorApi? {
        return DartsApi.getDartsNullable(LiveAnchorApi::class.java)
    }

    override fun getMicApi(): MicApi? {
        return DartsApi.getDartsNullable(MicApi::class.java)
    }

    override fun getCameraApi(): CameraPreviewApi? {
        return DartsApi.getDartsNullable(CameraPreviewApi::class.java)
    }

    override fun getAudioFilterApi(): AudioEffectApi? {
        return DartsApi.getDartsNullable(AudioEffectApi::class.java)
    }

    override fun getPelteTroApi(): PelteTroApi? {
        return DartsApi.getDartsNullable(PelteTroApi::class.java)
    }

    /**
     * Returns the AudioMonitorApi registration, not anything named after the method.
     */
    override fun getThunderApi(): AudioMonitorApi? {
        return DartsApi.getDartsNullable(AudioMonitorApi::class.java)
    }

    /**
     * This call only forwards the configuration, so StartLiveModuleManager decides what a repeated
     * call does.
     */
    override fun initAnchorSDK(configuration: SceneConfig) {
        StartLiveModuleManager.getInstance().init(configuration)
    }

}
