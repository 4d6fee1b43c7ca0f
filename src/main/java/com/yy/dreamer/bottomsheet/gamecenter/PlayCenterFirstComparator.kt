/*
 * Orders play entities ascending by their inner entity's sortIndex.
 */
package com.yy.dreamer.bottomsheet.gamecenter

import com.yy.core.room.play.PlayEntity

class PlayCenterFirstComparator : Comparator<PlayEntity> {
    override fun compare(t1: PlayEntity, t2: PlayEntity): Int {
        // compareValues ranks null before any value.
        return compareValues(t1.entity.sortIndex, t2.entity.sortIndex)
    }
}
