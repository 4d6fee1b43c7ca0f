/*
 * Models the set-selection response, which adds only a labelled toString.
 */
package com.yy.mobile.plugin.fennero.core.voicechanger.entity

import com.yy.core.room.protocol.BaseEntity

class SetSelectVoiceChangerResp : BaseEntity() {
    override fun toString(): String {
        // Puts the class name in front of BaseEntity's own string form.
        return "SetSelectVoiceChangerResp() ${super.toString()}"
    }
}
