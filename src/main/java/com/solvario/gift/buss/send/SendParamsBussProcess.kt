/*
 * Holds the single business process used by the fill and check steps. Injecting replaces any
 * earlier process, and uninjecting leaves both steps without one.
 */
package com.solvario.gift.buss.send

import com.baidu.yy.mobile.pandora.base.LogInjectManager

object SendParamsBussProcess {

    var process: BussParamsProcess? = null

    fun injectProcess(process: BussParamsProcess) {
        LogInjectManager.info("Inject_SendParamsBussProcess", arrayOf<Any?>("injectProcess", process))
        this.process = process
    }

    fun unInjectProcess() {
        LogInjectManager.info("Inject_SendParamsBussProcess", arrayOf<Any?>("unInjectProcess"))
        this.process = null
    }
}
