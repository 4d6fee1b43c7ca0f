/*
 * Holds three send-gift guide settings bound to keys under sendgift_guid_config, each starting
 * from a built-in default.
 */
package com.yy.mobile.plugin.fennero.core.guide

import com.example.configcenterannotation.BssConfig
import com.example.configcenterannotation.BssValue

@BssConfig(bssCode = "dreamer", name = "SendGiftGuide")
class SendGiftGuideConfig {
    /**
     * These fields are non-null, so readers need no null checks.
     */
    @BssValue(key = "delay", property = "sendgift_guid_config")
    var delay: Int = 100

    @BssValue(key = "content", property = "sendgift_guid_config")
    var content: String = "喜欢就支持我一下吧！"

    @BssValue(key = "enable", property = "sendgift_guid_config")
    var enable: Boolean = true

    /**
     * Content appears raw, without quotes.
     */
    override fun toString(): String {
        return "SendGiftGuideConfig(delay=$delay,content=$content, enable=$enable)"
    }
}
