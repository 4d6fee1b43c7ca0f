/*
 * Holds a nullable level fixed at construction; each read first reports the getter name to
 * LogInjectManager.info, then returns it.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.bean

import androidx.annotation.Keep

import com.baidu.yy.mobile.pandora.base.LogInjectManager

@Keep
class ChannelActiveLevelInfo(
    level: Int?
) {

    val level: Int? = level
        get() {
            LogInjectManager.info("Inject_ChannelActiveLevelInfo", arrayOf<Any?>("getLevel"))
            return field
        }
}
