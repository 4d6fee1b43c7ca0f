package com.yy.dreamer.lanririo.core.decorate

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * The chat list's layout manager: a linear layout whose smoothScrollToPosition glides to the
 * target at a steady, slower pace, so new messages slide in instead of jumping.
 */
class SmoothScrollLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi
            }
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    private companion object {
        const val MILLISECONDS_PER_INCH = 100f
    }
}
