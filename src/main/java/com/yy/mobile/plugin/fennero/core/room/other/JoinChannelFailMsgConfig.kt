/*
 * Holds a nullable list of MsgConfig entries, annotated as the JoinChannelFailMsg value, and logs
 * every read and write of it through LogInjectManager.
 */
package com.yy.mobile.plugin.fennero.core.room.other

import androidx.annotation.Keep
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.example.configcenterannotation.BssConfig
import com.example.configcenterannotation.BssValue

@BssConfig(bssCode = "dreamer", name = "JoinChannelFailMsg")
@Keep
class JoinChannelFailMsgConfig {

    @BssValue(property = "JoinChannelFailMsg")
    var msgConfigList: List<MsgConfig>? = null
        get() {
            LogInjectManager.info("Inject_JoinChannelFailMsgConfig", arrayOf("getMsgConfigList"))
            return field
        }
        set(value) {
            // The incoming value is logged before it is stored, so the log records each
            // assignment, null included.
            LogInjectManager.info("Inject_JoinChannelFailMsgConfig", arrayOf("setMsgConfigList", value))
            field = value
        }

    override fun toString(): String {
        return "JoinChannelFailMsgConfig(msgConfigList=$msgConfigList)"
    }
}
