/*
 * Keeps one StarLightBroadcastApiImpl registered under StarLightBroadcastApi from construction on,
 * returning it by exact-class lookup and logging each registry call under one tag.
 */
package apiregistry

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.yyp.smart.StatisticsService
import app.starlight.StarLightBroadcastApi
import app.starlight.StarLightBroadcastApiImpl

/**
 * 注册 starlight 模块的 API
 */
class ChannelOnLineEventBinder : StatisticsService {
    private val apis: LinkedHashMap<Class<out Any>, Any> = LinkedHashMap()


    init {
        initApi()
    }


    override fun getApi(cls: Class<out Any>): Any? {
        LogInjectManager.info("Inject_SmartFlyperFactory__starlight" ,"getApi", cls)
        return apis[cls]
    }

    fun initApi() {
        LogInjectManager.info("Inject_SmartFlyperFactory__starlight" ,"initApi")
        // Calling initApi again replaces this entry with a new instance, so code holding the
        // earlier object has a different one from what getApi now returns.
        apis[StarLightBroadcastApi::class.java] =
            StarLightBroadcastApiImpl()
    }

    override fun removeApi(cls: Class<out Any>): Boolean {
        LogInjectManager.info("Inject_SmartFlyperFactory__starlight" ,"removeApi", cls)
        return if (apis.containsKey(cls)) {
            apis.remove(cls)
            true
        } else {
            false
        }
    }

}
