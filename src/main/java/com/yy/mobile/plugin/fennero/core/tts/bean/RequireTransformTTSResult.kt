/*
 * Carries the outcome of a TTS request: a RequireTTSData payload, an integer result code and a
 * message. As in RequireTTSData, each getter and setter logs its name through LogInjectManager
 * before touching the backing field, and setters also log the new value.
 */
package com.yy.mobile.plugin.fennero.core.tts.bean

import androidx.annotation.Keep
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.DontProguardClass

@DontProguardClass
@Keep
class RequireTransformTTSResult {
    /**
     * Null until assigned, so readers must check it before use.
     */
    var data: RequireTTSData? = null
        get() {
            LogInjectManager.info("Inject_RequireTransformTTSResult", "getData")
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_RequireTransformTTSResult", "setData", value)
            field = value
        }

    /**
     * Starts at -1 rather than 0, so a code that was never set reads as -1.
     */
    var result = -1
        get() {
            LogInjectManager.info("Inject_RequireTransformTTSResult", "getResult")
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_RequireTransformTTSResult", "setResult", value)
            field = value
        }

    var msg: String = ""
        get() {
            LogInjectManager.info("Inject_RequireTransformTTSResult", "getMsg")
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_RequireTransformTTSResult", "setMsg", value)
            field = value
        }
}
