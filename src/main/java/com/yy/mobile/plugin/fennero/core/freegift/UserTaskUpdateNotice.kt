/*
 * A mutable Keep-annotated notice holding user and room ids and an optional FreeGiftUserInfo. When
 * printed, it includes that info's data-class toString.
 */
package com.yy.mobile.plugin.fennero.core.freegift

import androidx.annotation.Keep

@Keep
class UserTaskUpdateNotice {
    var uid: Long =0L
    var sid:Long = 0L
    var ssid:Long =0L
    var task_info:FreeGiftUserInfo? = null

    override fun toString(): String {
        return "UserTaskUpdateNotice(uid=$uid, sid=$sid, ssid=$ssid, task_info=$task_info)"
    }
}
