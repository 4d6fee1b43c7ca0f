/*
 * Carries a custom chat message, its nickname extension and a list of apps the message should not
 * be shown in. Every field may be null.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.bean

import androidx.annotation.Keep
import com.yy.core.room.protocol.BaseEntity

@Keep
data class ChatCustomMessageInfo(
    val message: String?,
    val nickExt: String?,
    val notShowApps:List<String>?
): BaseEntity(){
    override fun toString(): String {
        return "ChatCustomMessageInfo(message=$message" +
                "$nickExt,"+
                " notShowApps=$notShowApps"+
                ")"
    }
}
