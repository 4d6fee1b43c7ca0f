/*
 * Carries a nullable list of RoomPartyBindInfo. Its equals and hashCode use only that list, so two
 * instances with equal lists, or with two nulls, are equal.
 */
package com.yy.mobile.plugin.fennero.core.plugins.partyplugin.bean

import androidx.annotation.Keep

@Keep
data class RoomPartyBindListData(
        var subChannels: List<RoomPartyBindInfo>? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RoomPartyBindListData) return false

        if (subChannels != other.subChannels) return false

        return true
    }

    override fun hashCode(): Int {
        return subChannels?.hashCode() ?: 0
    }
}
