package com.yy.mobile.plugin.fennero.core.ugcliveroom.entity

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

/**
 * 成员列表 ，单个用户信息列表
 */
@Keep
data class UgcGroupUserListInfo(
        var users: MutableList<UgcGroupUser> = ArrayList(),
        var hideOwSeat: Boolean = false,
) : BaseEntity() {

}
