/*
 * A FrameLayout that acts as a nested-scrolling parent: it joins every nested scroll a descendant
 * starts but never takes any of the distance. Each callback logs its arguments to LogInjectManager
 * and Logger. Because onStartNestedScroll returns true, the child goes on to call the accept,
 * pre-scroll, scroll and stop callbacks. Only the accept and stop calls are passed to a
 * NestedScrollingParentHelper, which tracks the active axes.
 */
package com.yy.mobile.plugin.fennero.ui.widget.slip

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.NestedScrollingParent3
import androidx.core.view.NestedScrollingParentHelper
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.log.Logger

/**
 * Nested scrolling parent that consumes nothing and only logs the nested scroll callbacks.
 **/
class EmptyNestedParentLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet?) :
    FrameLayout(context, attributeSet), NestedScrollingParent3 {

    /**
     * Owned by this view; it records the nested scroll axes between onNestedScrollAccepted and
     * onStopNestedScroll.
     */
    private val parentHelper = NestedScrollingParentHelper(this)

    /**
     * The consumed array is never written, so the child keeps all of dx and dy for its own
     * scrolling.
     */
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        LogInjectManager.info(
            "Inject_EmptyNestedParentLayout",
            arrayOf<Any?>("onNestedPreScroll", target, dx, dy, consumed, type)
        )
        // This shows the consumed values exactly as the child passed them in, because nothing here
        // changes them.
        Logger.d(TAG, "onNestedPreScroll: dx: $dx, dy: $dy, consumed: ${consumed[0]},${consumed[1]}, type:$type")
    }

    override fun onNestedScroll(
        target: View, dxConsumed: Int,
        dyConsumed: Int, dxUnconsumed: Int,
        dyUnconsumed: Int, type: Int
    ) {
        LogInjectManager.info(
            "Inject_EmptyNestedParentLayout",
            arrayOf<Any?>("onNestedScroll", target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type)
        )
        Logger.d(
            TAG, "onNestedScroll: dxConsumed: $dxConsumed, dyConsumed: $dyConsumed," +
                    " dxUnconsumed: $dxUnconsumed, dyUnconsumed: $dyUnconsumed, type: $type"
        )
    }

    /**
     * The NestedScrollingParent3 overload leaves consumed unchanged, so none of the leftover
     * distance is taken. For example, a dyUnconsumed of 30 stays unconsumed.
     */
    override fun onNestedScroll(
        target: View, dxConsumed: Int,
        dyConsumed: Int, dxUnconsumed: Int,
        dyUnconsumed: Int, type: Int, consumed: IntArray
    ) {
        LogInjectManager.info(
            "Inject_EmptyNestedParentLayout",
            arrayOf<Any?>("onNestedScroll", target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed)
        )
        Logger.d(
            TAG, "onNestedScroll: dxConsumed: $dxConsumed, dyConsumed: $dyConsumed," +
                    " dxUnconsumed: $dxUnconsumed, dyUnconsumed: $dyUnconsumed, type: $type, " +
                    "consumed: ${consumed[0]},${consumed[1]}"
        )
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        LogInjectManager.info(
            "Inject_EmptyNestedParentLayout",
            arrayOf<Any?>("onNestedScrollAccepted", child, target, axes, type)
        )
        // This must be paired with the helper call in onNestedScrollAccepted's counterpart,
        // onStopNestedScroll, so the recorded axes are cleared afterwards.
        parentHelper.onNestedScrollAccepted(child, target, axes, type)
        Logger.d(TAG, "onNestedScrollAccepted: axes: $axes, type: $type")
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        LogInjectManager.info(
            "Inject_EmptyNestedParentLayout",
            arrayOf<Any?>("onStartNestedScroll", child, target, axes, type)
        )
        Logger.d(TAG, "onStartNestedScroll: axes: $axes, type: $type")
        // This returns true for any axes and any type, whether touch or non-touch, so every nested
        // scroll from a descendant is accepted.
        return true
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        LogInjectManager.info(
            "Inject_EmptyNestedParentLayout",
            arrayOf<Any?>("onStopNestedScroll", target, type)
        )
        Logger.d(TAG, "onStartNestedScroll: type: $type")
        // Clears the axes the helper recorded for this type.
        parentHelper.onStopNestedScroll(target, type)
    }

    companion object {
        private const val TAG = "NestedConsumedLayout"
    }
}
