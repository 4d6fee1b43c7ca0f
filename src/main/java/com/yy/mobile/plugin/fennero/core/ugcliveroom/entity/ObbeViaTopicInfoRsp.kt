/*
 * Wraps an optional ObbeViaTopicInfo as a response body, leaving equality and hashing to the
 * wrapped value.
 */
package com.yy.mobile.plugin.fennero.core.ugcliveroom.entity

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

@Keep
data class ObbeViaTopicInfoRsp(
    val data: ObbeViaTopicInfo? = null
) : BaseEntity(){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ObbeViaTopicInfoRsp) return false

        // Equality uses ObbeViaTopicInfo.equals, so the topic fields decide it.
        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        // A null data hashes to 0, so two responses without data are equal and share a hash.
        return data?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "ObbeViaTopicInfoRsp(data=$data)"
    }


}
