/*
 * List item for a user's speaking state; unspeakTime defaults to the time the object is created.
 */
package com.yy.mobile.plugin.fennero.ui.components.online

import com.chad.library.adapter.base.entity.MultiItemEntity

data class SpeakingUser(
    val uid: Long, var isSpeak: Boolean, var nick: String?,
    var avatar: String?,
    var unspeakTime: Long =  System.currentTimeMillis()
) : MultiItemEntity {
    override fun getItemType(): Int {
        // Every SpeakingUser reports item type 1 to the multi-type adapter.
        return 1
    }

    override fun toString(): String {
        // Example: uid 42 that is speaking prints as 42_true.
        return "${uid}_${isSpeak}"
    }


}
