/*
 * Holds a user and a target user, each given by uid, avatar, nick and nickExt.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect.confession

import androidx.annotation.Keep

@Keep
data class LoveInfo(
    val avatar: String,
    val nick: String,
    val nickExt: String,
    val toAvatar: String,
    val toNick: String,
    val toNickExt: String,
    val toUid: Long,
    val uid: Long,
)
