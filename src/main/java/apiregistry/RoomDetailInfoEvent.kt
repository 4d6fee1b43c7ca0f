/*
 * Builds a registry holding one DorteRexServiceImpl keyed by DorteRexService, answering
 * exact-class lookups and removals through StatisticsService and logging each call under one tag.
 */
package apiregistry

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.yyp.smart.StatisticsService
import app.dorterex.DorteRexService
import app.dorterex.DorteRexServiceImpl

/**
 * 管理工具
 */
class RoomDetailInfoEvent : StatisticsService {
    private val apis: LinkedHashMap<Class<out Any>, Any> = LinkedHashMap()


    /**
     * DorteRexServiceImpl is built here, with the registry. This block must follow apis or the
     * map is still null.
     */
    init {
        initApi()
    }


    /**
     * Returns null for any class other than DorteRexService. It also returns null for that class
     * once removeApi has dropped it and initApi has not run again.
     */
    override fun getApi(cls: Class<out Any>): Any? {
        LogInjectManager.info("Inject_SmartFlyperFactory__managertool" ,"getApi", cls)
        return apis[cls]
    }

    fun initApi() {
        LogInjectManager.info("Inject_SmartFlyperFactory__managertool" ,"initApi")

        apis[DorteRexService::class.java] =
            DorteRexServiceImpl()
    }

    override fun removeApi(cls: Class<out Any>): Boolean {
        LogInjectManager.info("Inject_SmartFlyperFactory__managertool" ,"removeApi", cls)
        return if (apis.containsKey(cls)) {
            apis.remove(cls)
            true
        } else {
            false
        }
    }

}
