package com.yy.dreamer.plugin.liveanchorapi.apiimpl

import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.dreamer.plugin.liveanchorapi.PelteTroApi
import com.yy.dreamer.plugin.liveanchorapi.ZwPelteTro
import scene.SceneConfig

/**
 * Registered as the PelteTroApi implementation. All state lives in ZwPelteTro, and the Boolean
 * results come straight from it.
 */
@DartsRegister(dependent = PelteTroApi::class)
class AppSceneApiImpl : PelteTroApi {
    override fun initAppIdAndSceneId(isProductEnv: Boolean, configuration: SceneConfig) {
        ZwPelteTro.initAppIdAndSceneId(isProductEnv, configuration)
    }

    override fun restoreSceneId(): Boolean {
        return ZwPelteTro.restoreSceneId()
    }

    override fun switchAppId(appId: Int): Boolean {
        return ZwPelteTro.switchAppId(appId)
    }

    override fun switchSceneId(sceneId: Int): Boolean {
        return ZwPelteTro.switchSceneId(sceneId)
    }
}
