/*
 * Holds an audio effect query result: a nullable AudioEffectInfo list, a status code and a
 * message. Each accessor first logs through LogInjectManager.info under one tag, with the accessor
 * name and any new value, then uses the backing field.
 */
package com.yy.common.meltavo.bean

import androidx.annotation.Keep
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.DontProguardClass

@DontProguardClass
@Keep
class QueryAudioEffectResult {

    var list: List<AudioEffectInfo>? = null
        get() {
            LogInjectManager.info("Inject_QueryAudioEffectResult", arrayOf<Any?>("getList"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_QueryAudioEffectResult", arrayOf<Any?>("setList", value))
            field = value
        }
    /**
     * Stays -1 until a value is assigned.
     */
    var status: Int = -1
        get() {
            LogInjectManager.info("Inject_QueryAudioEffectResult", arrayOf<Any?>("getStatus"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_QueryAudioEffectResult", arrayOf<Any?>("setStatus", value))
            field = value
        }
    var msg = ""
        get() {
            LogInjectManager.info("Inject_QueryAudioEffectResult", arrayOf<Any?>("getMsg"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_QueryAudioEffectResult", arrayOf<Any?>("setMsg", value))
            field = value
        }

    /**
     * Shows only list and Object's default text, not status or msg; reading list here also logs
     * getList.
     */
    override fun toString(): String {
        return "QueryAudioEffectResult(data=$list) ${super.toString()}"
    }
}
