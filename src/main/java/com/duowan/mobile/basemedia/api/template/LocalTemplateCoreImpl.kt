/*
 * Keeps a lock-guarded map from template key to plugin selection, seeded from
 * LocalTplPair.tplTable by initialTemplateMap and then read, replaced or wholly swapped for server
 * config. initialTemplateMap must run first: until then the map is null, so writes are dropped,
 * lookups return null and getTemplateMap returns an empty map. Readers get a copy, not the live
 * map.
 */
package com.duowan.mobile.basemedia.api.template

import com.duowan.mobile.basemedia.watchlive.template.PluginConfigInfo.PluginMapConfigInfo
import com.duowan.mobile.basemedia.watchlive.template.PluginConfigInfo.BasePluginConfigInfo as PluginSelection
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.common.util.AppEnvironment
import com.yy.mobile.util.log.Logger

@DartsRegister(dependent = TemplateConfigStore::class)
class LocalTemplateCoreImpl : TemplateConfigStore {

    private var templateMap: MutableMap<String, PluginSelection>? = null
    private val lock = Any()

    // 列表中出现 LOVE 或 DREAMER 插件时清除对应标志位
    private fun checkFullConfig(infoList: List<PluginMapConfigInfo>): Boolean {
        // Bit 1 stands for LOVE and bit 2 for DREAMER; subtracting the masked bit clears it once,
        // so a repeated plugin subtracts 0.
        var voiceDreamer = (VOICE_NAME.or(DREAM_CONFIG))
        for (pluginMapConfigInfo in infoList) {
            voiceDreamer = when (pluginMapConfigInfo.plugin) {
                "LOVE" -> voiceDreamer - voiceDreamer.and(VOICE_NAME)
                "DREAMER" -> voiceDreamer - voiceDreamer.and(DREAM_CONFIG)
                else -> voiceDreamer
            }
        }
        Logger.info(TAG, "是否LOVE_NAME、VOICE_NAME：$voiceDreamer")
        // True when either plugin appeared: a list with only DREAMER leaves 3 - 2 = 1 and returns
        // true, while an empty list keeps 3 and returns false.
        return voiceDreamer != (VOICE_NAME.or(DREAM_CONFIG))
    }


    override fun addOrReplace(key: String, plugin: PluginSelection) {
        synchronized(lock) {
            templateMap?.put(key, plugin)
        }
        Logger.debug(TAG, "addOrReplace %s %s", key, plugin.plugin)
    }

    override fun getPluginConfig(key: String): PluginSelection? {
        synchronized(lock) {
            val config: PluginSelection? = templateMap?.get(key)
            Logger.debug(
                TAG,
                "getPluginConfig key:%s config:%s mTplMap.size:%d",
                key,
                config,
                templateMap?.size ?: 0
            )
            return config
        }
    }

    override fun getTemplateMap(): Map<String, PluginSelection> {
        synchronized(lock) {
            templateMap?.let {
                return it.toMap()
            } ?: return mutableMapOf()
        }
    }

    override fun initialTemplateMap() {
        synchronized(lock) {
            templateMap = LocalTplPair.tplTable.toMutableMap()
        }
    }

    override fun resetDataSource(infoList: List<PluginMapConfigInfo>) {
        if (AppEnvironment.getInstance().isDebug()) {
            infoList.forEach {
                Logger.debug(TAG, "resetDataSource：%s", it.toString())
            }
        }
        // The server list replaces the local templates only if it names LOVE or DREAMER; otherwise
        // the local map is kept unchanged.
        if (checkFullConfig(infoList)) {
            Logger.info(TAG, "本地模板配置被服务端配置覆盖了")
            synchronized(lock) {
                templateMap?.clear()
                // Entries are keyed by tpl, so when two entries share a tpl the later one wins.
                infoList.map {
                    templateMap?.put(it.tpl, it)
                }
            }
        }
    }

    companion object {
        private const val TAG = "LocalTemplateCoreImpl"
        private const val VOICE_NAME = 1
        private const val DREAM_CONFIG = 2
    }
}
