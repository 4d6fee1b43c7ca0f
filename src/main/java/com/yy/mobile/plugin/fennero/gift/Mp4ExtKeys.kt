/*
 * Declares seven constant string keys for the nick, avatar and asid ext entries of the user,
 * receiver and compere; the object holds no other state.
 */
package com.yy.mobile.plugin.fennero.gift

object Mp4ExtKeys {
    // 需要的 ext
    const val userNickKey = "mp4_ext_user_nick"
    const val userAvatarKey = "mp4_ext_user_avatar"
    const val recvNickKey = "mp4_ext_recv_nick"
    const val recvAvatarKey = "mp4_ext_recv_avatar"
    const val compereNickKey = "mp4_ext_compere_nick"
    const val compereAvatarKey = "mp4_ext_compere_avatar"
    const val asidKey = "mp4_ext_asid"
}
