/*
 * Carries a user's uid, nick and avatar with one props item's id, name, type, price and count;
 * every field has a default.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.love.remote.bean

import androidx.annotation.Keep

/**
 * Only nickYY is a var, so it alone can be reassigned after construction.
 */
@Keep
data class PropsWallRespElem(
    val appSpecial: Boolean = false,
    val avatar: String = "",
    val avatarYY: String = "",
    val need: Long = 0,
    val nick: String = "",
    var nickYY: String = "",
    val propsCount: Long = 0L,
    val propsId: Long = 0L,
    val propsName: String = "",
    val propsPrice: Long = 0L,
    val propsType: Long = 0L,
    val uid: Long = 0
)
