/*
 * Carries nicknames, level, gender and a flag; only adminNick has a default.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.bean

import androidx.annotation.Keep

@Keep
data class PcRoleChangeInfo(
    var adminNick: String = "",
    var userLevel: Int,
    var userNick: String,
    val gender: Int,
    var type: Boolean,
)
