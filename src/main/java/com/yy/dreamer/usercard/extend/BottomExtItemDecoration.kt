/*
 * Draws a thin gray vertical line at the right edge of each visible bottom item except the last
 * one, inset from the top and bottom.
 */
package com.yy.dreamer.usercard.extend

import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.DisplayHelper
import com.yy.peiwan.util.ColorUtil

/**
 * description  : 底部内容区间隔View
 */
class BottomExtItemDecoration : RecyclerView.ItemDecoration() {

    private var dividerPaint: Paint? = Paint()
    private var dividerTop: Float
    private var dividerBottom: Float

    init {
        dividerPaint!!.isAntiAlias = true
        dividerPaint?.color = ColorUtil.getColor(R.color.color_ECECEC)
        dividerPaint?.strokeWidth = DisplayHelper.getInstance().dip2Px(0.5f)
        // dividerTop is an absolute canvas y, not an offset from the child's top. For example,
        // with insets of 38 and 40 and a child bottom of 200, the line runs from y 38 to 160.
        dividerTop = DisplayHelper.getInstance().dip2Px(19f)
        dividerBottom = DisplayHelper.getInstance().dip2Px(20f)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        // Only attached children are visited, so off-screen items get no line.
        val childCount = parent.childCount
        var child: View
        // Draws a vertical line on each child's right edge, skipped when the adapter position
        // equals state.itemCount - 1; with 3 items, lines follow positions 0 and 1.
        for (p in 0 until childCount) {
            child = parent.getChildAt(p)
            if (parent.getChildAdapterPosition(child) != state.itemCount - 1) {
                c.drawLine(
                        child.right.toFloat(),
                        (dividerTop),
                        (child.right.toFloat()),
                        (child.bottom - dividerBottom),
                        dividerPaint!!
                )
            }
        }
    }
}
