/*
 * Finds and clicks the view under a touch event. dispatchClick first checks that the event lies
 * inside the group, then asks traverseClickChildren for a target. That search walks children from
 * the last index to the first and descends into nested groups. It returns the first view that
 * shouldConsumeEvent accepts, meaning a visible, clickable view that contains the event.
 */
package com.yy.mobile.plugin.fennero.ui.touch

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import com.baidu.yy.mobile.pandora.base.LogInjectManager

import mobile.yy.com.toucheventbus.EditTextCallback

fun ViewGroup.dispatchClick(event: MotionEvent): Boolean {
    LogInjectManager.info("Inject_ViewGroupsKt", arrayOf<Any?>("dispatchClick", this, event))
    if (EditTextCallback.isEventInside(event, this)) {
        val traverseClickChildren: View? = traverseClickChildren(event, 0, 20)
        traverseClickChildren?.performClick()
        // True only when a target view was found and performClick was called on it.
        return traverseClickChildren != null
    }
    return false
}

fun View.shouldConsumeEvent(event: MotionEvent): Boolean {
    LogInjectManager.info("Inject_ViewGroupsKt", arrayOf<Any?>("shouldConsumeEvent", this, event))
    //当child.isClickable()为false时，事件才能被透传,否则事件被消费，不再往下传递
    if (isClickable && visibility == View.VISIBLE) {
        if (EditTextCallback.isEventInside(event, this)) {
            return true
        }
    }
    return false
}

fun ViewGroup.traverseClickChildren(event: MotionEvent, index: Int, maxDeep: Int): View? {
    LogInjectManager.info("Inject_ViewGroupsKt", arrayOf<Any?>("traverseClickChildren", this, event, index, maxDeep))
    // dispatchClick starts at 0 with maxDeep 20, so only groups at depths 0 to 19 are searched and
    // anything deeper is ignored.
    if (index == maxDeep) return null

    // i runs from 1 to childCount, so getChildAt visits indexes childCount-1 down to 0; with no
    // children the range is empty and null is returned.
    for (i in 1..childCount) {
        val child = getChildAt(childCount - i)
        val traverseChild: View? = when {
            child is ViewGroup -> {
                val traverseClick: View? = child.traverseClickChildren(event, index + 1, maxDeep)
                // A matching descendant takes precedence over the group itself; the group is
                // returned only if none of its children matches.
                traverseClick ?: if (child.shouldConsumeEvent(event)) child else null
            }
            child.shouldConsumeEvent(event) -> child
            else -> null
        }
        if (traverseChild != null) return traverseChild
    }
    return null
}
