/*
 * Holds four settings bound by BssValue annotations to keys under the DalneLio property, each
 * starting from a built-in default, and prints them all in toString.
 */
package com.yy.mobile.plugin.fennero.core.dalnelio

import com.example.configcenterannotation.BssConfig
import com.example.configcenterannotation.BssValue

@BssConfig(bssCode = "dreamer", name = "DalneLio")
class DalneLioConfig {
    /**
     * All four fields are nullable, so readers must handle null even though each default is
     * non-null.
     */
    @BssValue(key = "switch", property = "DalneLio")
    var enable: Boolean? = true

    @BssValue(key = "time", property = "DalneLio")
    var time: Long? = 30

    @BssValue(key = "closeTime", property = "DalneLio")
    var closeTime: Long? = 8

    @BssValue(key = "autoClose", property = "DalneLio")
    var autoClose: Boolean? = true

    override fun toString(): String {
        return "DalneLioConfig(enable=$enable, time=$time, closeTime=$closeTime, autoClose=$autoClose)"
    }
}
