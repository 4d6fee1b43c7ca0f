/*
 * Wraps a status code and a message. The companion factories log the kind and message first, then
 * build an instance with 1 for success, 0 for loading or -1 for error. Every accessor logs its own
 * name before returning its value.
 */
package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.viewmodel

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class InjectResult {
    private val state: Int
    private val message: String

    constructor(state: Int, message: String) {
        this.state = state
        this.message = message
    }

    companion object {
        fun ofLoading(msg:String):InjectResult {
            LogInjectManager.info("Inject_Result\$Companion", arrayOf<Any?>("loading", msg))
            return InjectResult(0, msg)
        }

        fun ofSuccess(msg:String):InjectResult {
            LogInjectManager.info("Inject_Result\$Companion", arrayOf<Any?>("success", msg))
            return InjectResult(1, msg)
        }

        fun ofError(msg:String):InjectResult {
            LogInjectManager.info("Inject_Result\$Companion", arrayOf<Any?>("error", msg))
            return InjectResult(-1, msg)
        }
    }

    fun getMessage() :String {
        LogInjectManager.info("Inject_Result", arrayOf<Any?>("getMessage"))
        return message
    }

    fun getState() :Int {
        LogInjectManager.info("Inject_Result", arrayOf<Any?>("getState"))
        return state
    }

    fun isSuccess() :Boolean {
        LogInjectManager.info("Inject_Result", arrayOf<Any?>("isSuccess"))
        // Only code 1 counts as success. An error result (-1) returns false here and from
        // isLoading, so callers detect an error when both checks are false.
        return state == 1
    }

    fun isLoading() :Boolean {
        LogInjectManager.info("Inject_Result", arrayOf<Any?>("isLoading"))
        return state == 0
    }
}
