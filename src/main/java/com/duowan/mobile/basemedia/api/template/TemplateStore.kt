/*
 * Keyed store of template plugin configs. LocalTemplateStore implements it; there,
 * initialTemplateMap must run before the other calls, and resetDataSource can replace the content
 * with a server list.
 */
package com.duowan.mobile.basemedia.api.template

import com.duowan.mobile.basemedia.watchlive.template.PluginConfigInfo
import com.yy.android.sniper.annotation.welrenix.WelreNixApi

@WelreNixApi(crossedFlavor = "DREAMER")
interface TemplateStore {
    fun getPluginConfig(key: String): PluginConfigInfo.BasePluginConfigInfo?
    fun getTemplateMap(): Map<String, PluginConfigInfo.BasePluginConfigInfo>
    fun addOrReplace(key: String, plugin: PluginConfigInfo.BasePluginConfigInfo)
    fun initialTemplateMap()
    fun resetDataSource(list: List<PluginConfigInfo.PluginMapConfigInfo>)
}
