/*
 * Holds a single boolean, disableSpeaking, on a BaseEntity, false until set. Each get and set is
 * first passed to LogInjectManager.info, and toString prints the flag.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.bean

import androidx.annotation.Keep

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.room.protocol.BaseEntity

@Keep
class RoomUserAudioEnableInfo : BaseEntity() {

    var disableSpeaking: Boolean = false
        get() {
            LogInjectManager.info("Inject_RoomUserAudioEnableInfo", arrayOf<Any?>("getDisableSpeaking"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_RoomUserAudioEnableInfo", arrayOf<Any?>("setDisableSpeaking", value))
            field = value
        }
    override fun toString(): String {
        return "RoomUserAudioEnableInfo(disableSpeaking=$disableSpeaking)"
    }

}
