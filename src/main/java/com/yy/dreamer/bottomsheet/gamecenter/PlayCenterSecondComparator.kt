/*
 * Compares play entities by their inner entity's sortIndex, lowest first.
 */
package com.yy.dreamer.bottomsheet.gamecenter

import com.yy.core.room.play.PlayEntity

class PlayCenterSecondComparator : Comparator<PlayEntity> {
    override fun compare(t1: PlayEntity, t2: PlayEntity): Int {
        // A null sortIndex sorts ahead of others.
        return compareValues(t1.entity.sortIndex, t2.entity.sortIndex)
    }
}
