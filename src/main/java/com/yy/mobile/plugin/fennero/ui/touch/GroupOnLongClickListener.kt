/*
 * Combines several fake long-click listeners into one. Each member is asked in set iteration order
 * until one returns true. Removing a member makes every remaining member that is a
 * FakeTouchLayoutV2 call registerTouchListener. Members stay referenced until they are removed.
 */
package com.yy.mobile.plugin.fennero.ui.touch

import android.view.MotionEvent
import android.view.View
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.watchlive.controller.FakeTouchLayoutV2
import com.duowan.mobile.basemedia.watchlive.controller.FakeTouchLayoutV2.FakeLongClickListener

/**
 * 针对Group的使用[FakeLongClickListener]
 */
class GroupOnLongClickListener : FakeTouchLayoutV2.FakeLongClickListener {

    /**
     * mutableSetOf keeps insertion order, which decides which member gets the first chance to
     * handle a long click.
     */
    private val listeners = mutableSetOf<FakeLongClickListener>()

    fun addListener(listener: FakeLongClickListener) {
        LogInjectManager.info("Inject_GroupOnLongClickListener", arrayOf("addListener", listener))
        listeners.add(listener)
    }

    fun isEmpty(): Boolean {
        LogInjectManager.info("Inject_GroupOnLongClickListener", arrayOf("isEmpty"))
        return listeners.isEmpty()
    }

    fun removeListener(listener: FakeLongClickListener) {
        LogInjectManager.info("Inject_GroupOnLongClickListener", arrayOf("removeListener", listener))
        listeners.remove(listener)
        if (listeners.isNotEmpty()) {
            listeners.forEach {
                if (it is FakeTouchLayoutV2) {
                    it.registerTouchListener()
                }
            }
        }
    }

    /**
     * Short-circuits on the first member returning true; with no members it returns false.
     */
    override fun onLongClick(v: View?, et: MotionEvent?): Boolean {
        LogInjectManager.info("Inject_GroupOnLongClickListener", arrayOf("onLongClick", v, et))
        listeners.forEach {
            if (it.onLongClick(v, et)) {
                return true
            }
        }
        return false
    }
}
