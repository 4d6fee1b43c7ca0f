/*
 * Serves one CastRegistryImpl, created when the registry is constructed, under the CastRegistry
 * class key.
 */
package app.api.registry

import com.duowan.mobile.dispatcher.model.CastRegistry
import com.duowan.mobile.dispatcher.model.CastRegistryImpl
import com.yy.core.yyp.smart.ServiceLocator

class DispatcherApiRegistry : ServiceLocator {
    private val apis = mutableMapOf<Class<*>, Any>()

    init {
        initApi()
    }

    override fun getApi(cls: Class<*>): Any? {
        return apis[cls]
    }

    //需要手动注入的实现，添加到这个方法中
    fun initApi() {
        // Keyed by the interface class, so a lookup with CastRegistryImpl::class.java itself
        // returns null.
        apis[CastRegistry::class.java] = CastRegistryImpl()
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
