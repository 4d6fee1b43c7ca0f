/*
 * Holds two mutable boolean flags, config and initView, whose starting values come from the
 * constructor; every getter and setter first logs a LogInjectManager entry under one shared tag,
 * then reads or writes its flag.
 */
package com.yy.mobile.plugin.fennero.video

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class PipeCondition(isConfig: Boolean, isInitView: Boolean) {
    private var config = isConfig
    private var initView = isInitView

    fun getConfig(): Boolean {
        LogInjectManager.info("Inject_CheckPipeCondition", arrayOf("isConfig"))
        val isConfig = this.config
        return isConfig
    }

    fun getInitView(): Boolean {
        LogInjectManager.info("Inject_CheckPipeCondition", arrayOf("isInitView"))
        val isInitView = this.initView
        return isInitView
    }

    fun setConfig(value: Boolean): Unit {
        // Setters log the incoming value with the operation name before assigning it, so each
        // change is recorded before it takes effect.
        LogInjectManager.info("Inject_CheckPipeCondition", arrayOf("setConfig", value))
        this.config = value
    }

    fun setInitView(value: Boolean): Unit {
        LogInjectManager.info("Inject_CheckPipeCondition", arrayOf("setInitView", value))
        this.initView = value
    }
}
