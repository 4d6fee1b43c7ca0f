/*
 * Holds a user's level, experience and icon strings as a value, where only uid is required and the
 * other eight fields may be null. equals and hashCode cover all nine fields, so any differing
 * field, including null against a value, makes two entities unequal.
 */
package com.yy.mobile.plugin.fennero.core.uri.bean

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

@Keep
data class AnchorExperienceEntity(
    val uid: Long,
    val level: Int?,
    val nextLevel: Int?,
    val expirence: Long?,
    val nextExpirence: Long?,
    val icon: String?,
    val iconLong: String?,
    val iconBig: String?,
    val iconLongDynamic: String?
) : BaseEntity() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnchorExperienceEntity) return false

        // uid is checked first; a mismatch there ends the comparison before any nullable field is
        // read.
        if (uid != other.uid) return false
        if (level != other.level) return false
        if (nextLevel != other.nextLevel) return false
        if (expirence != other.expirence) return false
        if (nextExpirence != other.nextExpirence) return false
        if (icon != other.icon) return false
        if (iconLong != other.iconLong) return false
        if (iconBig != other.iconBig) return false
        if (iconLongDynamic != other.iconLongDynamic) return false
        return true
    }

    override fun hashCode(): Int {
        var result = uid.hashCode()
        // A null field adds 0, the same as a level of 0 whose own hash is 0, so both give one
        // hash; equals still tells them apart.
        result = 31 * result + (level?.hashCode() ?: 0)
        result = 31 * result + (nextLevel?.hashCode() ?: 0)
        result = 31 * result + (expirence?.hashCode() ?: 0)
        result = 31 * result + (nextExpirence?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (iconLong?.hashCode() ?: 0)
        result = 31 * result + (iconBig?.hashCode() ?: 0)
        result = 31 * result + (iconLongDynamic?.hashCode() ?: 0)
        return result
    }

    /**
     * Null fields appear as the word null in the text.
     */
    override fun toString(): String {
        return "AnchorExperienceEntity(uid=$uid, level=$level, nextLevel=$nextLevel, expirence=$expirence, nextExpirence=$nextExpirence, icon=$icon, iconLong=$iconLong, iconBig=$iconBig, iconLongDynamic=$iconLongDynamic)"
    }
}
