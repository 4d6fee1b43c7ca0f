/*
 * Declares setting up the app and scene IDs from a SceneConfig, plus switch and restore calls that
 * each return a Boolean.
 */
package app.peltetro

import anchor.scene.SceneConfig

interface PelteTroApi {
    fun initAppIdAndSceneId(isProductEnv: Boolean, configuration: SceneConfig)

    fun switchSceneId(sceneId: Int): Boolean

    fun switchAppId(appId: Int): Boolean

    fun restoreSceneId(): Boolean
}
