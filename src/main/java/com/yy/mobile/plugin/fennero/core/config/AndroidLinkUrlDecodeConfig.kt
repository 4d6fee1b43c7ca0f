/*
 * Keeps an integer switch that annotations bind to the AndroidLinkUrlDecode config entry and
 * exposes it through explicit accessors. Each accessor calls LogInjectManager.info before reading
 * or writing.
 */
package com.yy.mobile.plugin.fennero.core.config

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.example.configcenterannotation.BssConfig
import com.example.configcenterannotation.BssValue

@BssConfig(
    bssCode = "dreamer",
    name = "AndroidLinkUrlDecode"
)
class AndroidLinkUrlDecodeConfig {

    /**
     * Defaults to 0, so the switch reads as off until something sets it.
     */
    @BssValue(key = "enable", property = "andorid_link_url_decode")
    private var enable:Int = 0

    fun getEnable():Int{
        LogInjectManager.info("Inject_AndroidLinkUrlDecodeConfig", arrayOf<Any?>("getEnable"))
        return enable
    }

    /**
     * Only the exact value 1 counts as enabled; 0, 2 or -1 all return false.
     */
    fun isEnable():Boolean{
        LogInjectManager.info("Inject_AndroidLinkUrlDecodeConfig", arrayOf<Any?>("isEnable"))
        return enable == 1
    }

    /**
     * Stores any integer without checking it.
     */
    fun setEnable(enable:Int){
        LogInjectManager.info("Inject_AndroidLinkUrlDecodeConfig", arrayOf<Any?>("setEnable", enable))
        this.enable = enable
    }

    override fun toString():String{
        return "AndroidLinkUrlDecodeConfig(enable=$enable)"
    }
}
