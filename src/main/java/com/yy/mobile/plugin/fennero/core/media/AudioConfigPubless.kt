/*
 * Holds one nullable boolean setting, aivad, bound through the BssConfig and BssValue annotations
 * to the audio_config property under the dreamer code. Every read and write is logged before the
 * backing field is touched, and the value stays null until something assigns it.
 */
package com.yy.mobile.plugin.fennero.core.media

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.example.configcenterannotation.BssConfig
import com.example.configcenterannotation.BssValue

@BssConfig(bssCode = "dreamer", name = "audio_config")
class AudioConfigPubless {
    @BssValue(key = "aivad", property = "audio_config")
    var aivad: Boolean? = null
        get() {
            LogInjectManager.info("Inject_AudioConfigPubless", arrayOf<Any?>("getAivad"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_AudioConfigPubless", arrayOf<Any?>("setAivad", value))
            field = value
        }

    override fun toString(): String = "AudioConfigPubless(aivad=$aivad)"
}
