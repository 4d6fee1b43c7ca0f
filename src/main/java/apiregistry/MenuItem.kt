/*
 * Keeps one RoomInfoUpdateApiImpl registered under RoomInfoUpdateApi from construction on,
 * returning it by exact-class lookup and logging each registry call under one tag.
 */
package apiregistry

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.yyp.smart.StatisticsService

/**
 * 模板
 */
class MenuItem : StatisticsService {
    private val apis: LinkedHashMap<Class<out Any>, Any> = LinkedHashMap()


    init {
        initApi()
    }


    override fun getApi(cls: Class<out Any>): Any? {
        LogInjectManager.info("Inject_SmartFlyperFactory__dreamertemplate" ,"getApi", cls)
        return apis[cls]
    }

    fun initApi() {
        LogInjectManager.info("Inject_SmartFlyperFactory__dreamertemplate" ,"initApi")
        apis[com.duowan.mobile.dispatcher.model.RoomInfoUpdateApi::class.java] =
            com.duowan.mobile.dispatcher.model.RoomInfoUpdateApiImpl()
    }

    /**
     * Returns false without touching the map when the key is absent, for example on a second
     * removal of RoomInfoUpdateApi.
     */
    override fun removeApi(cls: Class<out Any>): Boolean {
        LogInjectManager.info("Inject_SmartFlyperFactory__dreamertemplate" ,"removeApi", cls)
        return if (apis.containsKey(cls)) {
            apis.remove(cls)
            true
        } else {
            false
        }
    }

}
