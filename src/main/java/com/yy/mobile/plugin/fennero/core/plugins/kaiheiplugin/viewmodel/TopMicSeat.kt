/*
 * Pairs a seat's user with its timer text; a null user or uid 0 counts as empty.
 */
package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.viewmodel

import com.yy.core.user.bean.ZyUserInfo

data class TopMicSeat(
    val user: ZyUserInfo?,
    val micTimeState: String
) {
    val isEmpty: Boolean
        get() = user == null || user.uid == 0L
}
