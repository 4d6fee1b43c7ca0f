/*
 * Maps a template id to its plugin name by looking the id up in the TemplateStore's template map,
 * and falls back to GENERAL when the entry or its plugin is missing.
 */
package com.duowan.mobile.basemedia.channel

import ServiceLocator2.ServiceLocator
import com.duowan.mobile.basemedia.api.template.TemplateStore
import com.duowan.mobile.basemedia.watchlive.template.PluginConfigInfo

object PluginNameResolver {
    private const val DEFAULT_PLUGIN = "GENERAL"

    @JvmStatic
    fun getPluginName(templateId: String?): String {
        val templateStore = ServiceLocator.get(TemplateStore::class.java)
        val templateItem = templateStore.getTemplateMap()[templateId]
        (templateItem as PluginConfigInfo.BasePluginConfigInfo?)?.plugin?.let {
            return it
        }
        return DEFAULT_PLUGIN
    }
}
