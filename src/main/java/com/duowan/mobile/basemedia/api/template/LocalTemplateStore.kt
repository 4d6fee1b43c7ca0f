/*
 * Holds the map from template ID to plugin config behind TemplateStore. The map is seeded from
 * LocalTplPair.tplTable and may be replaced by a server list. Until initialTemplateMap runs the
 * map is null, so writes are dropped, lookups return null and getTemplateMap returns an empty map.
 * All map access shares one lock.
 */
package com.duowan.mobile.basemedia.api.template

import com.duowan.mobile.basemedia.watchlive.template.PluginConfigInfo
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.common.util.AppContextHolder
import com.yy.mobile.util.log.Logger

@DartsRegister(dependent = TemplateStore::class)
class LocalTemplateStore : TemplateStore {

    private var templateMap
        : MutableMap<String, PluginConfigInfo.BasePluginConfigInfo>? = null

    private val lock = Any()

    /**
     * 服务端配置中含有 LOVE 或 DREAMER 模板时，用服务端配置覆盖本地配置
     * @return
     */
    private fun shouldReplaceWithServer(list: List<PluginConfigInfo.PluginMapConfigInfo>): Boolean {
        // A flag stays set until its name appears. Because of the else-if, one entry clears at
        // most one flag.
        var loveFlag = 0b01
        var voiceFlag = 0b10
        for (p in list){
            if (p.plugin == TemplateNames.LOVE){
                loveFlag = 0
            } else if (p.plugin == TemplateNames.DREAMER){
                voiceFlag = 0
            }
        }
        // Example: LOVE without DREAMER gives 0 or 0b10 = 2, which is not 3, so the map is
        // replaced. An empty list gives 3, and the local data is kept.
        val result = loveFlag or voiceFlag
        Logger.warn(TemplateLogTag.TAG, "是否LOVE_NAME、VOICE_NAME：$result")
        return result != 0b11
    }

    override fun addOrReplace(key: String, plugin: PluginConfigInfo.BasePluginConfigInfo) {
        synchronized(lock) {
            (templateMap)?.set(key,plugin)
        }
        Logger.info(TemplateLogTag.TAG, "addOrReplace %s %s",key,plugin.plugin)
    }

    override fun getPluginConfig(key: String): PluginConfigInfo.BasePluginConfigInfo? = synchronized(lock){
        (templateMap)?.get(key).also {
            Logger.info(TemplateLogTag.TAG, "getPluginConfig key:%s config:%s mTplMap.size:%d", key, it, templateMap?.size ?: 0)
        }
    }

    override fun getTemplateMap(): Map<String, PluginConfigInfo.BasePluginConfigInfo> = synchronized(lock) {
        templateMap?.toMap() ?: LinkedHashMap()
    }

    override fun initialTemplateMap() {
        synchronized(lock) {
            // Copies the shared table, so edits never reach LocalTplPair. A second call drops any
            // earlier edits.
            templateMap = LocalTplPair.tplTable.toMutableMap()
        }
    }

    override fun resetDataSource(list: List<PluginConfigInfo.PluginMapConfigInfo>) {
        if (AppContextHolder.appContext.isDebug) {
            for (p in list) {
                Logger.info(TemplateLogTag.TAG, "resetDataSource：%s", p.toString())
            }
        }
        if (shouldReplaceWithServer(list)){
            Logger.warn(TemplateLogTag.TAG, "本地模板配置被服务端配置覆盖了")
            synchronized(lock){
                templateMap?.clear()
                // Entries are keyed by tpl, and a repeated tpl keeps the later entry. A map that
                // was never initialised stores nothing.
                list.map {
                    templateMap?.set(it.tpl,it)
                }
            }
        }
    }
}
