/*
 * Lets another object take over nested-scroll handling for this layout. Each NestedScrollingParent
 * callback logs its name and then goes either to delegate or to FrameLayout's own handling.
 * Because delegate is read on every callback, changing it mid-gesture splits one gesture's
 * callbacks between two handlers.
 */
package com.duowan.mobile.basemedia.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.NestedScrollingParent
import com.yy.mobile.util.log.Logger

/**
 * 将 [NestedScrollingParent] 的嵌套滑动回调转发给 [delegate]，
 * 未设置 [delegate] 时交给父类处理。
 */
class NestedDelegateFrameLayout: FrameLayout, NestedScrollingParent {
    private val TAG = "NestedDelegateFrameLayout"

    constructor(context: Context): super(context)

    constructor(context: Context, attrSet: AttributeSet): super(context, attrSet)

    constructor(context: Context, attrSet: AttributeSet, defStyle: Int): super(context, attrSet, defStyle)

    /**
     * Null selects FrameLayout's default handling. Set it before a gesture starts so that
     * onStartNestedScroll and the later callbacks reach the same handler.
     */
    var delegate: NestedScrollingParent? = null

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int) {
        Logger.debug(TAG, "onNestedScroll")
        // The ?: falls through to super only when delegate is null. A call on a non-null delegate
        // yields Unit, not null, so super is then skipped.
        delegate?.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed)?:super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed)
    }

    override fun getNestedScrollAxes(): Int {
        Logger.debug(TAG, "getNestedScrollAxes")
        // A delegate's value is returned as is, including 0, which does not fall back to super.
        return delegate?.nestedScrollAxes?:super.getNestedScrollAxes()
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        Logger.debug(TAG, "onNestedPreScroll")
        // The caller reads consumed back after this returns, so a delegate must write the amounts
        // it used into consumed[0] and consumed[1].
        delegate?.onNestedPreScroll(target, dx, dy, consumed)?:super.onNestedPreScroll(target, dx, dy, consumed)
    }

    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        Logger.debug(TAG, "onNestedFling")
        // A false from the delegate is returned as false. Only a null delegate reaches super.
        return delegate?.onNestedFling(target, velocityX, velocityY, consumed)?:super.onNestedFling(target, velocityX, velocityY, consumed)
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        Logger.debug(TAG, "onNestedPreFling")
        return delegate?.onNestedPreFling(target, velocityX, velocityY)?:super.onNestedPreFling(target, velocityX, velocityY)
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int) {
        Logger.debug(TAG, "onNestedScrollAccepted")
        delegate?.onNestedScrollAccepted(child, target, axes)?:super.onNestedScrollAccepted(child, target, axes)
    }

    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean {
        Logger.debug(TAG, "onStartNestedScroll")
        // This result decides whether the nested scroll is accepted at all. When a delegate is
        // set, its answer alone decides.
        return delegate?.onStartNestedScroll(child, target, nestedScrollAxes)?:super.onStartNestedScroll(child, target, nestedScrollAxes)
    }

    override fun onStopNestedScroll(child: View) {
        Logger.debug(TAG, "onStopNestedScroll")
        delegate?.onStopNestedScroll(child)?:super.onStopNestedScroll(child)
    }
}
