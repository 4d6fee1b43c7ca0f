/*
 * Implements DreamerViewSceneProvider by passing each lookup to DreamerSceneContainer and casting
 * the result to DreamerViewScene<T>. A placeholder request reuses the prepare scene. Of the type
 * checks, only the prepare check looks at its argument.
 */
package com.duowan.mobile.basemedia.api.template

import com.duowan.mobile.basemedia.watchlive.template.TemplateParam as BaseRoomParam
import com.duowan.mobile.basemedia.watchlive.template.DreamerScene
import com.duowan.mobile.basemedia.watchlive.template.DreamerSceneContainer
import com.duowan.mobile.basemedia.watchlive.template.DreamerViewScene
import com.yy.android.sniper.annotation.sneak.DartsRegister

/**
 * 描述：mobile-core适配
 *
 */
@DartsRegister(dependent = DreamerViewSceneProvider::class)
class DreamerViewSceneProviderCoreImpl : DreamerViewSceneProvider {

    override fun <T : BaseRoomParam?> getGeneralViewScene(): DreamerViewScene<T> {
        // This cast to T is unchecked, so a wrong parameter type shows up only when the scene is
        // later used.
        return DreamerSceneContainer.getDefaultScene() as DreamerViewScene<T>
    }

    override fun <T : BaseRoomParam?> getPlaceholderViewScene(): DreamerViewScene<T> {
        return getPrepareViewScene()
    }

    override fun <T : BaseRoomParam?> getPrepareViewScene(): DreamerViewScene<T> {
        return DreamerSceneContainer.getPrepareScene() as DreamerViewScene<T>
    }

    override fun <T : BaseRoomParam?> getSceneByName(name: String): DreamerViewScene<T> {
        return DreamerSceneContainer.getSceneByName(name) as DreamerViewScene<T>
    }

    /**
     * This returns false for any input.
     */
    override fun <T> isPartyViewScene(scene: DreamerViewScene<T>?): Boolean {
        return false
    }

    override fun <T> isPrepareViewScene(scene: DreamerViewScene<T>?): Boolean {
        // A null scene, or one that is not a DreamerScene, gives false; otherwise the check
        // compares the scene's name with "PREPARE".
        return scene is DreamerScene && "PREPARE" == scene.name()
    }

    /**
     * This returns false for any input.
     */
    override fun <T> isEntertainmentViewScene(scene: DreamerViewScene<T>?): Boolean {
        return false
    }
}
