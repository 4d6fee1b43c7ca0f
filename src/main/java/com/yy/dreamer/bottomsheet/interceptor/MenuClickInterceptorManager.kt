/*
 * Holds at most one MenuInterceptor per menu type in a process-wide map, imported under the alias
 * GiftIdParser, and logs each register, lookup and removal through LogInjectManager.
 */
package com.yy.dreamer.bottomsheet.interceptor

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.dreamer.bottomsheet.interceptor.MenuInterceptor as GiftIdParser

object MenuClickInterceptorManager {
    private val interceptors = mutableMapOf<Int, GiftIdParser>()

    fun register(type: Int, interceptor: GiftIdParser) {
        LogInjectManager.info("Inject_MenuClickInterceptorManager", arrayOf<Any?>("register", type, interceptor))
        // Registering a type again replaces the earlier interceptor.
        interceptors[type] = interceptor
    }

    fun unRegister(type: Int) {
        LogInjectManager.info("Inject_MenuClickInterceptorManager", arrayOf<Any?>("unRegister", type))
        interceptors.remove(type)
    }

    fun getInterceptor(type: Int): GiftIdParser? {
        LogInjectManager.info("Inject_MenuClickInterceptorManager", arrayOf<Any?>("getInterceptor", type))

        // Returns null when nothing is registered for the type.
        return interceptors[type]
    }

    fun clear() {
        LogInjectManager.info("Inject_MenuClickInterceptorManager", arrayOf<Any?>("clear"))
        interceptors.clear()
    }
}
