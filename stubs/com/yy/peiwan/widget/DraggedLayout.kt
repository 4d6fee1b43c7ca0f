// Stand-in for the host app's drag layout (com.yy.peiwan.widget.DraggedLayout): its children can be dragged around;
// it keeps where each was left and tells the listeners when a drag starts, moves and ends.
package com.yy.peiwan.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper

class DraggedLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /** Where each dragged child was left (left, top). */
    val viewPositions: MutableMap<View, Pair<Int, Int>> = HashMap()

    private var onCaptured: ((View, Int) -> Unit)? = null
    private var onReleased: ((View, Float, Float) -> Unit)? = null
    private var onPositionChanged: ((View, Int, Int, Int, Int) -> Unit)? = null

    private val helper = ViewDragHelper.create(this, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int) = true

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int) = left.coerceIn(0, (width - child.width).coerceAtLeast(0))

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int) = top.coerceIn(0, (height - child.height).coerceAtLeast(0))

        override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
            onCaptured?.invoke(capturedChild, activePointerId)
        }

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            viewPositions[changedView] = Pair(left, top)
            onPositionChanged?.invoke(changedView, left, top, dx, dy)
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            onReleased?.invoke(releasedChild, xvel, yvel)
        }
    })

    fun setOnViewCaptured(listener: (View, Int) -> Unit) {
        onCaptured = listener
    }

    fun setOnViewReleased(listener: (View, Float, Float) -> Unit) {
        onReleased = listener
    }

    fun setOnViewPositionChanged(listener: (View, Int, Int, Int, Int) -> Unit) {
        onPositionChanged = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = helper.shouldInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        helper.processTouchEvent(event)
        return true
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Children keep where they were dragged to across layouts.
        for ((child, pos) in viewPositions) {
            if (child.parent === this) child.layout(pos.first, pos.second, pos.first + child.width, pos.second + child.height)
        }
    }
}
