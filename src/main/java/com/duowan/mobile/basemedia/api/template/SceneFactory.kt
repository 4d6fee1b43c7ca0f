/*
 * Contract for resolving plugin scenes and classifying them, which DefaultSceneProvider
 * implements.
 */
package com.duowan.mobile.basemedia.api.template

import com.duowan.mobile.basemedia.watchlive.template.PluginScene
import com.duowan.mobile.basemedia.watchlive.template.TemplateParam
import com.yy.android.sniper.annotation.welrenix.WelreNixApi

@WelreNixApi(crossedFlavor = "DREAMER")
interface SceneFactory{

    fun <T: TemplateParam> getGeneralViewScene(): PluginScene<T>

    fun <T: TemplateParam> getPlaceholderViewScene(): PluginScene<T>

    fun <T: TemplateParam> getPrepareViewScene(): PluginScene<T>

    fun <T: TemplateParam> getSceneByName(name: String): PluginScene<T>

    fun <T> isPartyViewScene(scene: PluginScene<T>?): Boolean

    fun <T> isPrepareViewScene(scene: PluginScene<T>?): Boolean

    fun <T> isEntertainmentViewScene(scene: PluginScene<T>?): Boolean


    object GeneralSceneHelper {

        @JvmStatic
        fun <T : TemplateParam> generalScene(sceneFactory: SceneFactory): PluginScene<T> {
            return sceneFactory.getGeneralViewScene()
        }
    }
}
