/*
 * Holds one shared parameter map: setParams replaces it, getParams returns it, clear resets it to
 * null.
 */
package com.yy.mobile.plugin.fennero.core.api

object GlobalParamStore {
    private var params: Map<String, Any>? = null

    @JvmStatic
    fun clear() {
        params = null
    }

    @JvmStatic
    fun getParams(): Map<String, Any>? {
        return params
    }

    @JvmStatic
    fun setParams(map: Map<String, Any>) {
        params = map
    }
}
