/*
 * Carries the active-level query result; data stays null until it is filled, and toString prints
 * result, msg and data.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.bean

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

/**
 * 频道活跃等级的查询结果
 */
@Keep
class ChannelActiveLevelRsp : BaseEntity() {
    var data: ChannelActiveLevelInfo? = null

    override fun toString(): String = "ChannelActiveLevelRsp(result=$result, msg=$msg, data=$data)"
}
