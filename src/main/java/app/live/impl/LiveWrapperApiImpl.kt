/*
 * Serves as the AnchorSdkApi entry point that hands out the separate audio filter, camera, mic,
 * publisher and ear-monitor APIs, each looked up through DartsApi when its getter is called.
 * Results are nullable and reflect whatever is registered at the moment of the call, since nothing
 * is cached. Unlike the beauty wrapper, no gate is checked. initAnchorSDK passes the scene
 * configuration straight to the StartLiveModuleManager singleton.
 */
package app.live.impl

import app.peltetro.AudioFilterApi
import app.peltetro.AnchorSdkApi
import app.peltetro.CameraApi
import app.peltetro.EarMonitorApi
import app.peltetro.PelteTroApi
import app.peltetro.LivePublisherApi
import app.peltetro.MicApi
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.plugin.liveanchorapi.anchor.StartLiveModuleManager
import anchor.scene.SceneConfig

/**
 * The annotation ties this class to AnchorSdkApi, the interface under which it is registered with
 * Darts.
 */
@DartsRegister(dependent = AnchorSdkApi::class)
public class LiveWrapperApiImpl : AnchorSdkApi {

    /**
     * Each getter logs first and then returns the lookup result unchanged, including null when
     * nothing is registered for that interface.
     */
    override fun getAudioFilterApi(): AudioFilterApi? {
        LogInjectManager.info("Inject_LiveWrapperApiImpl", "getAudioFilterApi")    
        return DartsApi.getDartsNullable(AudioFilterApi::class.java)
    }

    override fun getCameraApi(): CameraApi? {
        LogInjectManager.info("Inject_LiveWrapperApiImpl", "getCameraApi")    
        return DartsApi.getDartsNullable(CameraApi::class.java)
    }

    override fun getPelteTroApi(): PelteTroApi? {
        LogInjectManager.info("Inject_LiveWrapperApiImpl", "getPelteTroApi")    
        return DartsApi.getDartsNullable(PelteTroApi::class.java)
    }

    override fun getMicApi(): MicApi? {
        LogInjectManager.info("Inject_LiveWrapperApiImpl", "getMicApi")    
        return DartsApi.getDartsNullable(MicApi::class.java)
    }

    override fun getStreamPublisherApi(): LivePublisherApi? {
        LogInjectManager.info("Inject_LiveWrapperApiImpl", "getStreamPublisherApi")    
        return DartsApi.getDartsNullable(LivePublisherApi::class.java)
    }

    /**
     * The lookup key here is EarMonitorApi, and the result is returned as is.
     */
    override fun getThunderApi(): EarMonitorApi? {
        LogInjectManager.info("Inject_LiveWrapperApiImpl", "getThunderApi")    
        return DartsApi.getDartsNullable(EarMonitorApi::class.java)
    }

    /**
     * There is no null check or repeat guard here, so every call forwards the configuration to
     * StartLiveModuleManager's init again.
     */
    override fun initAnchorSDK(configuration: SceneConfig) {
        LogInjectManager.info("Inject_LiveWrapperApiImpl", "initAnchorSDK", configuration)    
        StartLiveModuleManager.getInstance().init(configuration)
    }

}
