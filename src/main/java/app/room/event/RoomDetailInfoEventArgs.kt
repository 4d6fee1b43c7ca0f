/*
 * Carries a mutable, nullable RoomDetailInfo, also readable as detailInfo. equals and hashCode use
 * only roomDetailInfo, so reassigning it changes the hash of an instance already held in a hash
 * set or map key.
 */
package app.room.event

import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo

data class RoomDetailInfoEventArgs(
    var roomDetailInfo: RoomDetailInfo?
) {
    /** The room detail, under the name the handlers read. */
    val detailInfo: RoomDetailInfo? get() = roomDetailInfo

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RoomDetailInfoEventArgs) return false

        if (roomDetailInfo != other.roomDetailInfo) return false

        return true
    }

    override fun hashCode(): Int {
        return roomDetailInfo?.hashCode() ?: 0
    }
}
