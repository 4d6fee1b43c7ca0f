/*
 * Adapts the PelteTroApi interface onto the top-level functions imported from PelteTroKt under the
 * alias PelteTro, and keeps no state of its own.
 */
package app.live.impl

import anchor.scene.SceneConfig
import app.peltetro.PelteTroKt as PelteTro
import app.peltetro.PelteTroApi
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.sneak.DartsRegister

/**
 * Registered through DartsRegister as the PelteTroApi implementation. Each call logs its arguments,
 * then forwards to PelteTro and returns PelteTro's result unchanged.
 */
@DartsRegister(dependent = PelteTroApi::class)
class PelteTroApiImpl : PelteTroApi{
    /**
     * Both the environment flag and the scene configuration go into the log entry before
     * initialization is forwarded.
     */
    override fun initAppIdAndSceneId(isProductEnv: Boolean, configuration: SceneConfig) {
        LogInjectManager.info("Inject_PelteTroApiImpl", "initAppIdAndSceneId", isProductEnv, configuration)
        PelteTro.initAppIdAndSceneId(isProductEnv, configuration)
    }

    override fun restoreSceneId(): Boolean {
        LogInjectManager.info("Inject_PelteTroApiImpl", "restoreSceneId")
        return PelteTro.restoreSceneId()
    }

    /**
     * The id is forwarded without validation, and whether the switch succeeded is reported only
     * through the returned Boolean.
     */
    override fun switchAppId(appId: Int): Boolean {
        LogInjectManager.info("Inject_PelteTroApiImpl", "switchAppId", appId)
        return PelteTro.switchAppId(appId)
    }

    override fun switchSceneId(sceneId: Int): Boolean {
        LogInjectManager.info("Inject_PelteTroApiImpl", "switchSceneId", sceneId)
         return  PelteTro.switchSceneId(sceneId)
    }
}
