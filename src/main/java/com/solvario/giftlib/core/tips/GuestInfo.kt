/*
 * Holds one guest's display data: nick, uid, title name, color and icon, avatar and border. Every
 * field defaults to empty or zero, and @Keep stops code shrinking from removing or renaming it.
 */
package com.solvario.giftlib.core.tips

import androidx.annotation.Keep

@Keep
data class GuestInfo(
    val nick: String = "",
    val uid: Long = 0L,
    val nickExt: String = "",
    val titleName: String = "",
    val titleColor: String = "",
    val avatar: String = "",
    val titleIcon: String = "",
    val avatarBorder: String = ""
) {
    /**
     * Names every field and quotes the string ones; uid prints bare.
     */
    override fun toString(): String {
        return "GuestInfo(nick='$nick', uid=$uid, nickExt='$nickExt', titleName='$titleName', titleColor='$titleColor', avatar='$avatar', titleIcon='$titleIcon', avatarBorder='$avatarBorder')"
    }
}
