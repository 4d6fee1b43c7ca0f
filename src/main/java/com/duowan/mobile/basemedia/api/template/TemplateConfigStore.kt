package com.duowan.mobile.basemedia.api.template

import com.duowan.mobile.basemedia.watchlive.template.PluginConfigInfo.PluginMapConfigInfo
import com.duowan.mobile.basemedia.watchlive.template.PluginConfigInfo.BasePluginConfigInfo as PluginSelection
import com.yy.android.sniper.annotation.welrenix.WelreNixApi

/**
 * The template id to plug-in map of the rooms: which plug-in (and its selection) serves each
 * template id, filled from the pulled map config.
 */
@WelreNixApi(crossedFlavor = "DREAMER")
interface TemplateConfigStore {
    /** The plug-in selection of a template id, or null for an unknown id. */
    fun getPluginConfig(key: String): PluginSelection?

    fun getTemplateMap(): Map<String, PluginSelection>

    fun addOrReplace(key: String, plugin: PluginSelection)

    fun initialTemplateMap()

    fun resetDataSource(infoList: List<PluginMapConfigInfo>)
}
