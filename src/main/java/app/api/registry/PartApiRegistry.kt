/*
 * Holds one ManagerToolApiImpl under ManagerToolApi, created on construction. getApi returns it
 * for that exact class and null for any other, and removeApi returns whether it was still there.
 */
package app.api.registry

import com.yy.core.yyp.smart.ServiceLocator
import managertool.ManagerToolApi
import managertool.ManagerToolApiImpl

class PartApiRegistry : ServiceLocator {
    private val apis = mutableMapOf<Class<*>, Any>()

    init {
        initApi()
    }

    override fun getApi(cls: Class<*>): Any? {
        return apis[cls]
    }

    //需要手动注入的实现，添加到这个方法中
    fun initApi() {
        apis[ManagerToolApi::class.java] = ManagerToolApiImpl()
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
