/*
 * Holds one page of the channel member list: the result and message from BaseEntity, the members
 * on the page, and whether more pages follow.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.bean

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

/**
 * 频道成员（会员、管理）列表的一页，[hasMore] 表示还有下一页
 */
@Keep
class ChannelMemberList : BaseEntity() {
    var hasMore: Boolean = false
    /**
     * Read-only here, and null unless the parsed response supplies a list.
     */
    val data: List<MemberInfo>? = null

    @Keep
    class MemberInfo {
        var uid: Long = 0
        /**
         * Nick and avatar are nullable even though they start as empty strings.
         */
        var nick: String? = ""
        var avatar: String? = ""
        var gender: Int = 0

        /** 频道角色，如 200 会员、230 管理 */
        var role: Int = 0

        override fun toString(): String =
            "MemberInfo(uid=$uid, nick=$nick, avatar=$avatar, gender=$gender, role=$role)"
    }

    override fun toString(): String =
        "ChannelMemberList(result=$result, msg=$msg, hasMore=$hasMore, data=$data)"
}
