/*
 * Pairs an admin's and a user's uid, level and nick with a mutable type.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.bean

import androidx.annotation.Keep

@Keep
data class VoiceRoleChangeInfo(val adminUid: Long, val adminLevel: Int, val adminNick: String = "",
        val uid: Long, val userLevel: Int, val userNick: String, var type: Int)
