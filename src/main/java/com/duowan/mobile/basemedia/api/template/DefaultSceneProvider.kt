/*
 * Resolves plugin scenes for SceneFactory callers, reading fixed scenes and name lookups from
 * TemplateRegistry. Placeholder requests go through getPrepareViewScene, and the party and
 * entertainment checks always answer false. Each cast is unchecked because T is erased.
 */
package com.duowan.mobile.basemedia.api.template

import com.duowan.mobile.basemedia.watchlive.template.DreamerViewScene
import com.duowan.mobile.basemedia.watchlive.template.PluginScene
import com.duowan.mobile.basemedia.watchlive.template.TemplateParam
import com.duowan.mobile.basemedia.watchlive.template.TemplateRegistry
import com.yy.android.sniper.annotation.sneak.DartsRegister

@DartsRegister(dependent = SceneFactory::class)
class DefaultSceneProvider : SceneFactory {

    override fun <T : TemplateParam> getGeneralViewScene(): PluginScene<T> {
        return TemplateRegistry.generalTemplate as PluginScene<T>
    }

    override fun <T : TemplateParam> getPlaceholderViewScene(): PluginScene<T> {
        return getPrepareViewScene()
    }

    override fun <T : TemplateParam> getPrepareViewScene(): PluginScene<T> {
        return TemplateRegistry.prepareTemplate as PluginScene<T>
    }

    override fun <T> isPartyViewScene(scene: PluginScene<T>?): Boolean {
        return false
    }

    /**
     * True only for a DreamerViewScene whose name() equals "PREPARE". A null scene fails the
     * is-check and gives false.
     */
    override fun <T> isPrepareViewScene(scene: PluginScene<T>?): Boolean {
        return scene is DreamerViewScene && TemplateNames.PREPARE == scene.name()
    }

    override fun <T> isEntertainmentViewScene(scene: PluginScene<T>?): Boolean {
        return false
    }

    /**
     * The name is passed to TemplateRegistry.findTemplate unchanged. The cast checks only the
     * erased PluginScene type.
     */
    override fun <T : TemplateParam> getSceneByName(name: String): PluginScene<T> {
        return TemplateRegistry.findTemplate(name) as PluginScene<T>
    }
}
