/*
 * Holds the four text fields of a low-level live notice on top of BaseEntity, each declared
 * read-only with an empty default.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.bean

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

@Keep
class LowLevelLiveInfo : BaseEntity() {
    val title = ""
    val content = ""
    val subContent = ""
    val btnContent = ""

    override fun toString(): String {
        // btnContent is left out of this string.
        return "LowLevelLiveInfo(title='$title', content='$content', subContent='$subContent')"
    }
}
