/*
 * Holds a fixed set of service objects keyed by their interface Class and serves them through the
 * StatisticsService lookup and removal calls. Construction runs initApi, which fills the map.
 * After that, getApi reads the map and removeApi shrinks it. Every call logs under one shared tag.
 */
package apiregistry

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.yyp.smart.StatisticsService
import app.game.card.ChatGameCardApi
import app.game.card.ChatGameCardApiImpl
import app.telrito.DorteRexToolApi
import app.telrito.DorteRexToolApiImpl

/**
 * 注册 dreamerchannelapi 模块的 API
 */
class AudienceStreamRoleManager : StatisticsService {
    /**
     * Lookup uses the exact Class key, so asking for a subtype or for an implementation class
     * returns null. The map does not check that a value is an instance of its key.
     */
    private val apis: LinkedHashMap<Class<out Any>, Any> = LinkedHashMap()


    init {
        initApi()
    }


    override fun getApi(cls: Class<out Any>): Any? {
        LogInjectManager.info("Inject_SmartFlyperFactory__dreamerchannelapi" ,"getApi", cls)
        return apis[cls]
    }

    /**
     * initApi is public and can run again; each put overwrites, so all six keys get fresh
     * instances and any removed entries come back.
     */
    fun initApi() {
        LogInjectManager.info("Inject_SmartFlyperFactory__dreamerchannelapi" ,"initApi")
        apis[com.yy.mobile.plugin.fennero.core.baseroom.BaseRoomApi::class.java] =
            com.yy.mobile.plugin.fennero.core.baseroom.BaseRoomApiImpl()
        apis[ChatGameCardApi::class.java] =
            ChatGameCardApiImpl()
        apis[DorteRexToolApi::class.java] =
            DorteRexToolApiImpl()
        apis[com.yy.mobile.plugin.fennero.core.plugins.gameplugin.GamePluginApi::class.java] =
            com.yy.mobile.plugin.fennero.core.plugins.gameplugin.GamePluginApiImpl()
        apis[com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.LorleNoApi::class.java] =
            com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.LorleNoApiImpl()
        apis[com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.repo.LorleNoRepoBroadcastApi::class.java] =
            com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.repo.LorleNoRepoBroadcastApiImpl()

    }

    override fun removeApi(cls: Class<out Any>): Boolean {
        LogInjectManager.info("Inject_SmartFlyperFactory__dreamerchannelapi" ,"removeApi", cls)
        return if (apis.containsKey(cls)) {
            apis.remove(cls)
            true
        } else {
            false
        }
    }
}
