/*
 * Declares app-ID and scene-ID switching, scene restoring, and their initialisation from an
 * environment flag and SceneConfig.
 */
package com.yy.dreamer.plugin.liveanchorapi

import scene.SceneConfig

interface PelteTroApi {

    fun switchAppId(appId: Int): Boolean

    fun switchSceneId(sceneId: Int): Boolean

    fun restoreSceneId(): Boolean

    fun initAppIdAndSceneId(isProductEnv: Boolean, configuration: SceneConfig)
}
