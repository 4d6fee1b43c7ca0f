/*
 * Sets each row's top and bottom offsets from its adapter position and the state's item count.
 */
package com.yy.mobile.plugin.fennero.floatwindow.item

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 竖向列表的间距：相邻两项之间留 [space]，列表首尾各留 [edgeSpace]
 */
class VerticalSpaceItemDecoration(
    private val space: Int,
    private val edgeSpace: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = state.itemCount
        // With three items, space 8 and edgeSpace 16: row 0 gets top 16, rows 1 and 2 get top 8,
        // and only row 2 gets bottom 16.
        outRect.top = if (position == 0) edgeSpace else space
        outRect.bottom = if (position == count - 1) edgeSpace else 0
    }
}
