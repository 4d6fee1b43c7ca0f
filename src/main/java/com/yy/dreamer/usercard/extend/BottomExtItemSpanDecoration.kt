package com.yy.dreamer.usercard.extend

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yy.mobile.util.DisplayHelper

/** Spaces the items of the gift-style user card's bottom bar evenly, with a gap between neighbours. */
class BottomExtItemSpanDecoration : RecyclerView.ItemDecoration() {

    private val halfSpace: Int = (DisplayHelper.getInstance().dip2Px(6f) / 2).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = halfSpace
        outRect.right = halfSpace
    }
}
