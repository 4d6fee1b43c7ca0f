/*
 * Orders YoMentionUsers by descending start, so a mention starting at 12 sorts before one starting
 * at 3.
 */
package com.yy.mobile.plugin.fennero.core.room

import com.yy.mobile.plugin.fennero.core.entity.YoMentionUser
import java.util.Comparator

class ReplaceAtUsersComparator : Comparator<YoMentionUser> {
    override fun compare(first: YoMentionUser, second: YoMentionUser): Int {
        return second.start.compareTo(first.start)
    }
}
