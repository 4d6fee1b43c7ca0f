/*
 * Registers a single GameSelectServiceImpl under GameSelectService at construction and serves it
 * by exact-class lookup, logging each lookup, registration and removal.
 */
package apiregistry

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.yyp.smart.StatisticsService
import app.opengame.GameSelectService
import app.opengame.GameSelectServiceImpl

/**
 * 注册 opengame 模块的 API
 */
class ChannelEventBinder : StatisticsService {

    private val apis: LinkedHashMap<Class<out Any>, Any> = LinkedHashMap()


    /**
     * This block must stay after the apis initializer, because Kotlin runs initializers and init
     * blocks in source order; moved up, it would reach an unassigned map.
     */
    init {
        initApi()
    }


    override fun getApi(cls: Class<out Any>): Any? {

        LogInjectManager.info("Inject_SmartFlyperFactory__opengame" ,"getApi", cls)
        return apis[cls]
    }

    fun initApi() {
        LogInjectManager.info("Inject_SmartFlyperFactory__opengame" ,"initApi")
        apis[GameSelectService::class.java] =
            GameSelectServiceImpl()
    }

    override fun removeApi(cls: Class<out Any>): Boolean {
        LogInjectManager.info("Inject_SmartFlyperFactory__opengame" ,"removeApi", cls)
        return if (apis.containsKey(cls)) {
            apis.remove(cls)
            true
        } else {
            false
        }
    }
}
