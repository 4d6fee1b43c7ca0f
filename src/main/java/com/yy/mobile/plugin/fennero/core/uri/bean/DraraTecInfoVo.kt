/*
 * Holds a user's live flag, certification status, level, experience and icon strings. uid, live,
 * signStatus and gray are read-only, while the other eight can be reassigned after construction.
 * equals and hashCode cover all twelve fields in the same order.
 */
package com.yy.mobile.plugin.fennero.core.uri.bean

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

@Keep
data class DraraTecInfoVo(
    val uid: Long,
    val live: Int?,
    val signStatus: Int?,   //主播认证状态
    var icon: String?,///主播等级图标
    var level: Int?,   //主播等级
    var nextLevel: Int?,//下一等级
    var curExpirence: Long?,  //当前等级经验
    var nextExpirence: Long?, //下一等级经验
    var iconLong: String?,
    var iconBig: String?,
    val gray: Boolean?, //灰度标记
    var iconLongDynamic: String?
) : BaseEntity() {

    /**
     * Because most fields are var, reassigning one changes both equality and the hash, so an
     * instance kept as a map key or set member is no longer found after such a change.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DraraTecInfoVo) return false

        if (uid != other.uid) return false
        if (live != other.live) return false
        if (signStatus != other.signStatus) return false
        if (icon != other.icon) return false
        if (level != other.level) return false
        if (nextLevel != other.nextLevel) return false
        if (curExpirence != other.curExpirence) return false
        if (nextExpirence != other.nextExpirence) return false
        if (iconLong != other.iconLong) return false
        if (iconBig != other.iconBig) return false
        if (gray != other.gray) return false
        if (iconLongDynamic != other.iconLongDynamic) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the twelve fields with the factor 31, counting each null as 0; gray's true and
        // false hash to nonzero values, so null, false and true each add something different.
        var result = uid.hashCode()
        result = 31 * result + (live?.hashCode() ?: 0)
        result = 31 * result + (signStatus?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (level?.hashCode() ?: 0)
        result = 31 * result + (nextLevel?.hashCode() ?: 0)
        result = 31 * result + (curExpirence?.hashCode() ?: 0)
        result = 31 * result + (nextExpirence?.hashCode() ?: 0)
        result = 31 * result + (iconLong?.hashCode() ?: 0)
        result = 31 * result + (iconBig?.hashCode() ?: 0)
        result = 31 * result + (gray?.hashCode() ?: 0)
        result = 31 * result + (iconLongDynamic?.hashCode() ?: 0)
        return result
    }

    /**
     * Names every field, printing nulls as null.
     */
    override fun toString(): String {
        return "DraraTecInfoVo(uid=$uid, live=$live, signStatus=$signStatus, icon=$icon, level=$level, nextLevel=$nextLevel, curExpirence=$curExpirence, nextExpirence=$nextExpirence, iconLong=$iconLong, iconBig=$iconBig, gray=$gray, iconLongDynamic=$iconLongDynamic)"
    }
}
