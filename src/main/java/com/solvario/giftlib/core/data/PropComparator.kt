/*
 * Orders gifts by priority for the sort in MiniDiveGiftFetchMonitor; compare simply delegates to
 * compareByPriority.
 */
package com.solvario.giftlib.core.data

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import kotlin.Comparator
import tv.athena.gift.core.giftapi.bean.GiftInfo

public class PropComparator : Comparator<GiftInfo?> {

    /**
     * A null gift, or one without a priority, sorts before any gift that has one. For example,
     * priorities 3, null, 1 sort to null, 1, 3, and two gifts without priority compare as 0.
     */
    public fun compareByPriority(l: GiftInfo?,r: GiftInfo?): Int {
            LogInjectManager.info("Inject_PropComparator", *arrayOf("compare", l, r))
    if (l != null && l.priority != null) {
      if (r != null && r.priority != null) {
        return l.priority!!.compareTo(r.priority!!)
      }
      return 1
    }
    if (r != null && r.priority != null) {
      return -1
    }
    return 0
  }

  public override fun compare(o1: GiftInfo?,o2: GiftInfo?): Int {
            LogInjectManager.info("Inject_PropComparator", *arrayOf("compare", o1, o2))
    return compareByPriority(o1, o2)
  }
}
