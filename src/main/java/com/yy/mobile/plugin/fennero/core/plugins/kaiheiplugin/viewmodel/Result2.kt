/*
 * Carries a status code and message: error uses -1, loading 0, success 1; only loading and success
 * have boolean checks.
 */
package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.viewmodel

class Result2(val state: Int, val message: String) {
    companion object {
        fun error(msg: String): Result2 = Result2(-1, msg)
        fun loading(msg: String): Result2 = Result2(0, msg)
        fun success(msg: String): Result2 = Result2(1, msg)
    }

    val isLoading: Boolean
        get() = state == 0
    val isSuccess: Boolean
        get() = state == 1
}
