/*
 * Orders mention users by start position from highest to lowest, and logs each comparison.
 */
package com.yy.dreamer.plugin.channelapi.config

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.entity.YoMentionUser
import kotlin.comparisons.compareValues
import java.util.Comparator

class MentionStartComparator<T> : Comparator<YoMentionUser> {
        override fun compare(a: YoMentionUser, b: YoMentionUser): Int {
            LogInjectManager.info("Inject_FenneRoFlavorConfigImpl\$replaceAtUsersFromBack\$\$inlined\$sortedByDescending\$1",
                    arrayOf<Any?>("compare", a, b))
            // Swapping the arguments makes the order descending, so starts 3 and 10 put 10 first.
            return compareValues(b.start, a.start)
        }
    }
