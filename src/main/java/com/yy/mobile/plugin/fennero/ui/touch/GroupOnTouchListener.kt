/*
 * Combines several touch listeners into one. Members are asked in insertion order until one
 * returns true. After a removal, each remaining member that is a FakeTouchLayoutV2 calls
 * registerTouchListener. Adding the same listener twice leaves one entry.
 */
package com.yy.mobile.plugin.fennero.ui.touch

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.watchlive.controller.FakeTouchLayoutV2

/**
 * 针对Group的使用[View.OnTouchListener]
 */
class GroupOnTouchListener : View.OnTouchListener {
    private val listeners: MutableSet<View.OnTouchListener> = mutableSetOf()

    fun addListener(listener: View.OnTouchListener) {
        LogInjectManager.info("Inject_GroupOnTouchListener", arrayOf("addListener", listener))
        listeners.add(listener)
    }

    fun isEmpty(): Boolean {
        LogInjectManager.info("Inject_GroupOnTouchListener", arrayOf("isEmpty"))
        return listeners.isEmpty()
    }

    /**
     * Removing an absent listener changes nothing, but the remaining members still re-register.
     */
    fun removeListener(listener: View.OnTouchListener) {
        LogInjectManager.info("Inject_GroupOnTouchListener", arrayOf("removeListener", listener))
        listeners.remove(listener)
        if (listeners.isNotEmpty()) {
            listeners.forEach {
                if (it is FakeTouchLayoutV2) {
                    it.registerTouchListener()
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        LogInjectManager.info("Inject_GroupOnTouchListener", arrayOf("onTouch", v, event))
        // The first member returning true ends the loop, so later members never see that event;
        // with no members it returns false.
        listeners.forEach {
            if (it.onTouch(v, event)) {
                return true
            }
        }
        return false
    }
}
