/*
 * Read-only record of one seat's uid, name, url and position; every getter logs its own name under
 * the Inject_SeatUser tag before returning the stored value.
 */
package com.yy.mobile.plugin.fennero.ui.web.bean

import androidx.annotation.Keep

import com.baidu.yy.mobile.pandora.base.LogInjectManager

@Keep
class SeatUser(uid: Long, name: String, url: String, pos: Int) {

    val uid: Long = uid
        get() {
            LogInjectManager.info("Inject_SeatUser", arrayOf<Any?>("getUid"))
            return field
        }
    val name: String = name
        get() {
            LogInjectManager.info("Inject_SeatUser", arrayOf<Any?>("getName"))
            return field
        }
    val url: String = url
        get() {
            LogInjectManager.info("Inject_SeatUser", arrayOf<Any?>("getUrl"))
            return field
        }
    val pos: Int = pos
        get() {
            LogInjectManager.info("Inject_SeatUser", arrayOf<Any?>("getPos"))
            return field
        }
}
