package com.yy.mobile.plugin.fennero.core.lantaren.bean

import androidx.annotation.Keep

/**
 * 被禁言的用户
 *
 * @param forbidType 1 禁文字，2 禁语音，3 两者都禁
 */
@Keep
data class ForbidUserInfo(
    val uid: Long,
    val nick: String?,
    val avatar: String?,
    val gender: Int,
    val role: Int,
    val forbidType: Int
)
