/*
 * Holds one nullable integer flag that annotations bind to the pk_audio_function config entry.
 * Every get and set first calls LogInjectManager.info with a tag and the accessor name, then
 * touches the backing field.
 */
package com.yy.mobile.plugin.fennero.config.impl

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.example.configcenterannotation.BssConfig
import com.example.configcenterannotation.BssValue

@BssConfig(
    bssCode = "dreamer",
    name = "pk_audio_function"
)
class PkAudioFunctionPubless {

    /**
     * Starts as null, so a read before any assignment returns null, not 0.
     */
    @BssValue(key = "is_open", property = "pk_audio_function")
    var isOpen:Int? = null
        get() {
            LogInjectManager.info("Inject_PkAudioFunctionPubless", arrayOf<Any?>("isOpen"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_PkAudioFunctionPubless", arrayOf<Any?>("setOpen", value))
            field = value
        }
}
