/*
 * Holds a mutable list of Long uids, and the getter returns that same list, so a change made by
 * one holder is seen by all.
 */
package event.zensatra

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class ZensaTraOwnerAndManagerListEvent(
    private var uidList: MutableList<Long>
) {

    fun getUidList(): MutableList<Long> {
        LogInjectManager.info("Inject_ZensaTraOwAndManagerListEvent", arrayOf<Any?>("getUidList"))
        return uidList
    }

    fun setUidList(uidList: MutableList<Long>) {
        LogInjectManager.info("Inject_ZensaTraOwAndManagerListEvent", arrayOf<Any?>("setUidList", uidList))
        this.uidList = uidList
    }
}
