package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.yy.peiwan.util.KtExtentionsUtil

/**
 * Spaces the room managers' avatars of the skill room detail (a reversed row): a 4 dp gap between neighbours, none
 * before the first.
 */
class RoomManagerItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.right = KtExtentionsUtil.dp(4).toInt()
        }
    }
}
