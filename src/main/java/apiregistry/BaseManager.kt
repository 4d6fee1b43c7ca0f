/*
 * Builds a registry that eagerly creates five service objects, keyed by interface Class, when it
 * is constructed. It then answers the StatisticsService calls against that map: getApi reads an
 * entry and removeApi deletes one. Each call logs under the same tag as initApi.
 */
package apiregistry

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.yyp.smart.StatisticsService
import com.yy.mobile.plugin.fennero.ui.components.edit.fragment.net.history.HistoryApi as HistoryService
import seltadex.core.SeltaDexApi
import seltadex.core.SeltaDexApiImpl
import app.userrank.RankBroadcastApi
import app.userrank.RankBroadcastApiImpl

/**
 * 注册 channelui 模块的 API
 */
class BaseManager : StatisticsService {

    private val apis: LinkedHashMap<Class<out Any>, Any> = LinkedHashMap()

    init {
        initApi()
    }


    override fun getApi(cls: Class<out Any>): Any? {
        LogInjectManager.info("Inject_SmartFlyperFactory__channelui" ,"getApi", cls)
        return apis[cls]
    }

    fun initApi() {
        LogInjectManager.info("Inject_SmartFlyperFactory__channelui" ,"initApi")
        apis[SeltaDexApi::class.java] =
            SeltaDexApiImpl()
        // The key is the class imported under the alias HistoryService, so callers must look it up
        // with HistoryApi::class.java; the alias exists only in this file.
        apis[HistoryService::class.java] =
            com.yy.mobile.plugin.fennero.ui.components.edit.fragment.net.history.HistoryApiImpl()
        apis[com.yy.mobile.plugin.fennero.ui.components.welnonia.UserNewEnterBroadcastProvider::class.java] =
            com.yy.mobile.plugin.fennero.ui.components.welnonia.UserNewEnterBroadcastProviderImpl()
        apis[com.yy.mobile.plugin.fennero.ui.components.gift.effect.confession.ConfessionEffectBroadcast::class.java] =
            com.yy.mobile.plugin.fennero.ui.components.gift.effect.confession.ConfessionEffectBroadcastImpl()
        apis[RankBroadcastApi::class.java] =
            RankBroadcastApiImpl()

    }

    /**
     * After removal, getApi answers null for that key until initApi runs again and puts a fresh
     * instance back.
     */
    override fun removeApi(cls: Class<out Any>): Boolean {
        LogInjectManager.info("Inject_SmartFlyperFactory__channelui" ,"removeApi", cls)
        return if (apis.containsKey(cls)) {
            apis.remove(cls)
            true
        } else {
            false
        }
    }

}
