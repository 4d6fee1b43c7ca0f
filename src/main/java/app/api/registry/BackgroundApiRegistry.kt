/*
 * Registers GameSelectServiceImpl under GameSelectService at construction and, like the other
 * registries here, serves it by exact Class key, with removeApi reporting whether the key was
 * present.
 */
package app.api.registry

import com.yy.core.yyp.smart.ServiceLocator
import gameselect.GameSelectService
import gameselect.GameSelectServiceImpl

class BackgroundApiRegistry : ServiceLocator {
    private val apis = mutableMapOf<Class<*>, Any>()

    init {
        initApi()
    }

    override fun getApi(cls: Class<*>): Any? {
        return apis[cls]
    }

    //需要手动注入的实现，添加到这个方法中
    fun initApi() {
        apis[GameSelectService::class.java] = GameSelectServiceImpl()
    }

    override fun removeApi(cls: Class<*>): Boolean {
        return if (apis.containsKey(cls)) {
            apis.remove(cls)
            true
        } else {
            false
        }
    }
}
