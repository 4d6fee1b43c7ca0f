/*
 * BaseEntity carrying TopUserInfo entries; userCount is nullable and defaults to 0 if omitted.
 */
package com.yy.mobile.plugin.fennero.core.online

import androidx.annotation.Keep

import com.yy.core.room.play.TopUserInfo
import com.yy.core.room.protocol.BaseEntity

@Keep
data class TopUserInfoList(
    val userInfoList: List<TopUserInfo>,
    val userCount: Int? = 0
) : BaseEntity()
