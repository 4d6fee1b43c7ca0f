/*
 * A foreground color span that also carries the mentioned AtUser and its shown text.
 * AtUserSpanManager looks up these spans to track mentions and report them. Both getters log each
 * access.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelchat

import android.text.style.ForegroundColorSpan

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.ui.components.channelchat.bean.AtUser

class AtUserSpan(
    user: AtUser,
    showText: String,
    color: Int
) : ForegroundColorSpan(color) {

    val showText: String = showText
        get() {
            LogInjectManager.info("Inject_AtUserSpan", arrayOf<Any?>("getShowText"))
            return field
        }

    val user: AtUser = user
        get() {
            LogInjectManager.info("Inject_AtUserSpan", arrayOf<Any?>("getUser"))
            return field
        }
}
