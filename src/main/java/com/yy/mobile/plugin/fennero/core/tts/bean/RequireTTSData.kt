/*
 * Holds a user id, a text content and a url as mutable properties that start at 0 and empty
 * strings. Every getter and setter first logs its own name through LogInjectManager under the
 * Inject_RequireTTSData tag. Setters also log the incoming value before storing it.
 */
package com.yy.mobile.plugin.fennero.core.tts.bean

import androidx.annotation.Keep
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.DontProguardClass

@DontProguardClass
@Keep
class RequireTTSData {

    var uid: Long = 0
        get() {
            LogInjectManager.info("Inject_RequireTTSData", "getUid")
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_RequireTTSData", "setUid", value)
            field = value
        }

    var content = ""
        get() {
            LogInjectManager.info("Inject_RequireTTSData", "getContent")
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_RequireTTSData", "setContent", value)
            field = value
        }

    var url = ""
        get() {
            LogInjectManager.info("Inject_RequireTTSData", "getUrl")
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_RequireTTSData", "setUrl", value)
            field = value
        }
}
