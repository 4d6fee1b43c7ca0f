/*
 * Holds a hot music query result: a nullable MusicInfo list, a status code and a message. Every
 * getter and setter logs its name, and a setter its new value, through LogInjectManager.info
 * before touching the backing field.
 */
package com.yy.common.meltavo.bean

import androidx.annotation.Keep
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.DontProguardClass

@DontProguardClass
@Keep
class QueryHotMusicResult {

    var list: List<MusicInfo>? = null
        get() {
            LogInjectManager.info("Inject_QueryHotMusicResult", arrayOf<Any?>("getList"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_QueryHotMusicResult", arrayOf<Any?>("setList", value))
            field = value
        }
    /**
     * Stays -1 until assigned.
     */
    var status: Int = -1
        get() {
            LogInjectManager.info("Inject_QueryHotMusicResult", arrayOf<Any?>("getStatus"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_QueryHotMusicResult", arrayOf<Any?>("setStatus", value))
            field = value
        }
    var msg = ""
        get() {
            LogInjectManager.info("Inject_QueryHotMusicResult", arrayOf<Any?>("getMsg"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_QueryHotMusicResult", arrayOf<Any?>("setMsg", value))
            field = value
        }

    /**
     * Omits status and msg, then appends Object's default text; reading list here logs a getList
     * call.
     */
    override fun toString(): String {
        return "QueryHotMusicResult(data=$list) ${super.toString()}"
    }
}
