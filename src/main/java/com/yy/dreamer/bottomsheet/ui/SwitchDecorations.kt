package com.yy.dreamer.bottomsheet.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yy.peiwan.util.KtExtentionsUtil.dp

/**
 * Spacing of the interaction panel's switch row when it holds more entries than fit: the row runs
 * to the screen edges and scrolls, so the first and last entries keep the panel's 20dp inset and
 * neighbours a half-gap each.
 */
class SwitchDecorationTwo : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        outRect.left = if (position == 0) 20.dp.toInt() else 5.dp.toInt()
        outRect.right = if (position == last) 20.dp.toInt() else 5.dp.toInt()
    }
}

/** Spacing of the switch row with five entries or fewer: each entry keeps [itemSpace] on both sides. */
class SwitchDecorationFour(private val itemSpace: Float) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = itemSpace.toInt()
        outRect.right = itemSpace.toInt()
    }
}
