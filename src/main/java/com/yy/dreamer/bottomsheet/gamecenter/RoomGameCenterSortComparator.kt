/*
 * Sorts play entities in ascending order of the wrapped entity's sortIndex.
 */
package com.yy.dreamer.bottomsheet.gamecenter

import com.yy.core.room.play.PlayEntity

class RoomGameCenterSortComparator : Comparator<PlayEntity> {
    override fun compare(first: PlayEntity, second: PlayEntity): Int {
        // A negative result puts first earlier.
        return compareValues(first.entity.sortIndex, second.entity.sortIndex)
    }
}
