/*
 * Holds the followed users response: the result and message from BaseEntity plus the list of uids.
 */
package com.yy.mobile.plugin.fennero.core.game.bean

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

/**
 * 当前用户关注的用户 uid 列表
 */
@Keep
class UserAttentionResp : BaseEntity() {
    /**
     * Null when the response carries no list.
     */
    var data: MutableList<Long>? = null

    override fun toString(): String = "UserAttentionResp(result=$result, msg=$msg, data=$data)"
}
