package com.yy.mobile.plugin.fennero.gift

import com.example.configcenterannotation.BssConfig
import com.example.configcenterannotation.BssValue

/**
 * The gifts' MP4 placeholder configuration: [keys] is the JSON of the "giftmp4keys" property
 * (the placeholder key list and the gifts whose count or all-mic chat line is hidden).
 */
@BssConfig(bssCode = "dreamer", name = "KeyMp4Keys")
class KeyMp4KeysConfig {

    @BssValue(property = "giftmp4keys")
    var keys: String? = null

    override fun toString(): String = "KeyMp4KeysConfig(keys=$keys)"
}
