/*
 * Deprecated holder of a room type and a tag group type, both nullable and private. Both are
 * readable only through getters that log each access through LogInjectManager before returning.
 */
package app.room.event

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType

@Deprecated("已废弃")
data class RoomPluginTypeEventArgs(
    private val roomType: ZWRoomType?,
    private val roomTagGroupType: ZWRoomTagGroupType?) {

    fun getRoomTagGroupType(): ZWRoomTagGroupType? {
        LogInjectManager.info("Inject_RoomPluginTypeEventArgs", "getRoomTagGroupType")
        return roomTagGroupType
    }

    fun getRoomType(): ZWRoomType? {
        LogInjectManager.info("Inject_RoomPluginTypeEventArgs", "getRoomType")
        return roomType
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RoomPluginTypeEventArgs) return false

        // Compares by identity (!==), not by equals, while hashCode uses each field's own
        // hashCode. So two instances whose fields are equal but distinct objects compare unequal,
        // yet can share a hash.
        if (roomType !== other.roomType) return false
        if (roomTagGroupType !== other.roomTagGroupType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = roomType?.hashCode() ?: 0
        result = 31 * result + (roomTagGroupType?.hashCode() ?: 0)
        return result
    }
}
