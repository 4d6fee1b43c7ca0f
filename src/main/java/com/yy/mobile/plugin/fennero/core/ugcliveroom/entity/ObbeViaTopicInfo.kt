/*
 * Holds one room's topic state as an immutable value whose seven fields all have defaults, so an
 * instance can be built with any of them absent. equals compares every field in declaration order,
 * and hashCode folds the same fields, so equal objects always give equal hashes.
 */
package com.yy.mobile.plugin.fennero.core.ugcliveroom.entity

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

@Keep
data class ObbeViaTopicInfo(
    val topic: String = "",
    val lastTopic: String = "",
    val status: Int = 0,
    val roomId: Long = 0L,
    val roomOwUid: Long = 0L,
    val roomMgrUidList: List<Long> = listOf(),
    val useTopic: Boolean = false
) : BaseEntity(){
    /**
     * Returns false at the first differing field; roomMgrUidList compares by contents and order,
     * so [1, 2] and [2, 1] make two objects unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ObbeViaTopicInfo) return false

        if (topic != other.topic) return false
        if (lastTopic != other.lastTopic) return false
        if (status != other.status) return false
        if (roomId != other.roomId) return false
        if (roomOwUid != other.roomOwUid) return false
        if (roomMgrUidList != other.roomMgrUidList) return false
        if (useTopic != other.useTopic) return false

        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next field's hash; useTopic adds 1 or 0 last, so
        // two objects differing only in that flag get hashes exactly one apart.
        var result = topic.hashCode()
        result = 31 * result + lastTopic.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + roomId.hashCode()
        result = 31 * result + roomOwUid.hashCode()
        result = 31 * result + roomMgrUidList.hashCode()
        result = 31 * result + (if (useTopic) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "RoomTopicInfo(topic='$topic', lastTopic='$lastTopic', status=$status, roomId=$roomId, roomOwUid=$roomOwUid, roomMgrUidList=$roomMgrUidList, useTopic=$useTopic)"
    }


}
