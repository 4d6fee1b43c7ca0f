/*
 * Carries the channel ids, the sender and receiver user info, expansion data and a gift context
 * string for a send-gift guide. Equality and hashing cover all seven fields. isMyself checks
 * whether the sender and the receiver share one positive uid.
 */
package com.yy.mobile.plugin.fennero.core.gift.guide

import androidx.annotation.Keep
import com.yy.mobile.plugin.fennero.core.entity.BaseUserNickExt
import com.yy.mobile.plugin.fennero.core.entity.UserExpandInfo

@Keep
data class SendGiftGuideExt(
    var topSid: Long = 0,
    var subSid: Long = 0,
    var sendUser: BaseUserNickExt? = null, // 送礼物人信息
    var expand: UserExpandInfo? = null, // 用户的扩展信息
    var extInfo: Map<String, UserExpandInfo>? = null,
    var context: String? = null, // 礼物信息上下文
    var user: BaseUserNickExt? = null // 接收礼物人 信息
) {

    /**
     * Two instances are equal only when every one of the seven fields matches, and extInfo is
     * compared by map equality, so entry order does not matter.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SendGiftGuideExt) return false

        if (topSid != other.topSid) return false
        if (subSid != other.subSid) return false
        if (sendUser != other.sendUser) return false
        if (expand != other.expand) return false
        if (extInfo != other.extInfo) return false
        if (context != other.context) return false
        if (user != other.user) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the fields in the same order equals checks them, multiplying by 31 at each step
        // and using 0 for null fields, so equal instances get equal hashes.
        var result = topSid.hashCode()
        result = 31 * result + subSid.hashCode()
        result = 31 * result + (sendUser?.hashCode() ?: 0)
        result = 31 * result + (expand?.hashCode() ?: 0)
        result = 31 * result + (extInfo?.hashCode() ?: 0)
        result = 31 * result + (context?.hashCode() ?: 0)
        result = 31 * result + (user?.hashCode() ?: 0)
        return result
    }

    /**
     * 是否是自己
     * */
    fun isMyself(): Boolean {
        // The result is true only when the two uids match and the receiver uid is above zero. For
        // example, both uids 5 gives true. Both users null gives null == null, but the 0 fallback
        // makes the result false.
        return sendUser?.uid == user?.uid && (user?.uid ?: 0L) > 0
    }

    override fun toString(): String {
        return "SendGiftGuideExt(topSid=$topSid, subSid=$subSid, sendUser=$sendUser, expand=$expand, extInfo=$extInfo, context=$context, user=$user)"
    }
}
