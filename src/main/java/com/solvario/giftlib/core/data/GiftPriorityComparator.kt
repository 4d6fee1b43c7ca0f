package com.solvario.giftlib.core.data

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import tv.athena.gift.core.giftapi.bean.GiftInfo

/**
 * 道具排序
 * 按 priority 从小到大排序，没有 priority 的排在前面
 **/
class GiftPriorityComparator : Comparator<GiftInfo> {
    /**
     * A null GiftInfo counts as having no priority. When both have a priority, they compare by
     * value. For example, priorities 3, null and 1 sort as null, 1, 3.
     */
    fun comparePriority(l: GiftInfo?, r: GiftInfo?): Int {
        LogInjectManager.info("Inject_PropComparator", arrayOf<Any?>("compare", l, r))
        if (l?.priority != null) {
            if (r?.priority != null) {
                return l.priority!!.compareTo(r.priority!!)
            }
            // Only the right has no priority, so the left goes after it.
            return 1
        }

        if (r?.priority == null) {
            return 0
        }
        // Returned whenever the left has no priority and the right has one.
        return -1
    }


    override fun compare(o: GiftInfo?, o1: GiftInfo?): Int {
        LogInjectManager.info("Inject_PropComparator", arrayOf<Any?>("compare", o, o1))
        return comparePriority(o, o1)
    }


}
