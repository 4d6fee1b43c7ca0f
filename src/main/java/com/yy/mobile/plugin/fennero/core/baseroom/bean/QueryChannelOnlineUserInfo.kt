/*
 * Carries the users from a batch uid query; users starts empty rather than null, and toString
 * lists them.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.bean

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

/**
 * 一批在线用户的资料（按 uid 批量查询的结果）
 */
@Keep
class QueryChannelOnlineUserInfo : BaseEntity() {
    var users: List<OnlineUserInfo> = emptyList()

    override fun toString(): String = "QueryChannelOnlineUserInfo(result=$result, msg=$msg, users=$users)"
}
