/*
 * Adds spacing to RecyclerView items laid out in rows of four, logging every offset request.
 * Offsets start from the base decoration's values before the column check and the fixed top and
 * bottom gaps are applied.
 */
package com.yy.dreamer.opengame

import android.content.res.Resources
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.config.BasicConfig

class ItemOffsetDecoration() : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        LogInjectManager.info(
            "Inject_ChannelGameComponent\$initView\$2",
            arrayOf<Any?>("getItemOffsets", outRect, view, parent, state)
        )
        super.getItemOffsets(outRect, view, parent, state)

        val adapterPosition = parent.getChildAdapterPosition(view)
        // Adapter position modulo 4 gives the item's column, e.g. position 7 gives 3 (last column)
        // and 8 gives 0 (first); a position of -1 gives -1 and matches neither branch.
        val mod = adapterPosition % 4
        if (mod == 0) {
            outRect.left = 0
        } else if (mod == 3) {
            outRect.right = 0
        }

        // Converts 16 dp to pixels with the app's resources, or the system's when no app context
        // exists; density 3.0 gives 48 px.
        outRect.top = (16 * (BasicConfig.getInstance()?.appContext?.resources
            ?: Resources.getSystem()).displayMetrics.density).toInt()

        // A 2 dp bottom gap, e.g. 6 px at density 3.0, truncated by toInt.
        outRect.bottom = (2 * (BasicConfig.getInstance()?.appContext?.resources
            ?: Resources.getSystem()).displayMetrics.density).toInt()
    }
}
