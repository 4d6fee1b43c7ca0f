/*
 * Holds a mutable business type and numeric mode, and logs every getter and setter call under one
 * tag before the field is read or written.
 */
package com.yy.mobile.plugin.fennero.core.wallet

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * Without arguments, type starts as null and mode as 0; either can later be set to null.
 */
class ConsumeMode (private var type: BussinessType? = null,private var mode:Long? = 0){
    fun getMode(): Long? {
        LogInjectManager.info("Inject_ConsumeMode", "getMode")
        return mode
    }

    fun getType(): BussinessType? {
        LogInjectManager.info("Inject_ConsumeMode", "getType")
        return type
    }

    fun setMode(value:Long?) {
        // Setters also pass the new value to the log call.
        LogInjectManager.info("Inject_ConsumeMode", "setMode", value)
        mode = value
    }

    fun setType(value:BussinessType?) {
        LogInjectManager.info("Inject_ConsumeMode", "setType", value)
        type = value
    }

    /**
     * Unlike the accessors, this does not log.
     */
    override fun toString(): String {
        return "ConsumeMode(type=$type, mode=$mode)"
    }
}
