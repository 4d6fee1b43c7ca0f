/*
 * Keeps a single shared map in a singleton: save replaces any earlier map, clear empties it, and
 * each call is logged.
 */
package com.yy.mobile.plugin.fennero.core.api

import com.baidu.yy.mobile.pandora.base.LogInjectManager

object UserCardQuadeLioDataCacher {

    private var cachedData: Map<String, Any>? = null

    @JvmStatic
    fun get() = cachedData.apply {
        LogInjectManager.info("Inject_UserCardQuadeLioDataCacher", arrayOf("get"))
    }

    @JvmStatic
    fun save(map: Map<String, Any>) {
        LogInjectManager.info("Inject_UserCardQuadeLioDataCacher", arrayOf("save", map))
        cachedData = map
    }

    @JvmStatic
    fun clear() {
        LogInjectManager.info("Inject_UserCardQuadeLioDataCacher", arrayOf("clear"))
        cachedData = null
    }
}
