/*
 * Keeps a single StarLightNotifyApiImpl, created in the constructor, under StarLightNotifyApi;
 * getApi returns null for any other class, and removeApi returns false once the entry is gone.
 */
package app.api.registry

import app.starlight.StarLightNotifyApi
import app.starlight.StarLightNotifyApiImpl
import com.yy.core.yyp.smart.ServiceLocator

class CommentApiRegistry : ServiceLocator {
    private val apis = mutableMapOf<Class<*>, Any>()

    init {
        initApi()
    }

    override fun getApi(cls: Class<*>): Any? {
        return apis[cls]
    }

    //需要手动注入的实现，添加到这个方法中
    fun initApi() {
        apis[StarLightNotifyApi::class.java] = StarLightNotifyApiImpl()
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
