/*
 * Carries one read-only minute count fixed at construction; each read is first reported to
 * LogInjectManager.info.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.event

import androidx.annotation.Keep

import com.baidu.yy.mobile.pandora.base.LogInjectManager

@Keep
class RoomPlayTimeEventArgs(
    minute: Int
) {

    val minute: Int = minute
        get() {
            LogInjectManager.info("Inject_RoomPlayTimeEventArgs", arrayOf<Any?>("getMinute"))
            return field
        }
}
