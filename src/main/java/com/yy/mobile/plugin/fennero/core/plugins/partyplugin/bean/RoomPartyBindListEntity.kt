/*
 * Wraps a nullable RoomPartyBindListData as a BaseEntity. Its equals and hashCode look only at
 * data, so state inherited from BaseEntity never affects equality or hashing.
 */
package com.yy.mobile.plugin.fennero.core.plugins.partyplugin.bean

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

@Keep
data class RoomPartyBindListEntity(
    var data: RoomPartyBindListData? = null
) : BaseEntity() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RoomPartyBindListEntity) return false

        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        return data?.hashCode() ?: 0
    }

}
