/*
 * Pads a horizontal RecyclerView so the first item starts centred on screen and the last item ends
 * centred, with a 5 dp gap on their inner side. Items in between get no offset from this
 * decoration.
 */
package com.yy.mobile.plugin.fennero.ui.components.rechargedialog

import android.content.res.Resources
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.config.BasicConfig

class WebViewCardDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        LogInjectManager.info("Inject_WebViewCardDecoration",arrayOf<Any?>("getItemOffsets",outRect ,view,parent,state,))
        val position = parent.getChildAdapterPosition(view)
        val itemCount = parent.adapter?.itemCount ?: 0
        val centerOffsetWidth = view.resources.displayMetrics.widthPixels / 2
        val divideSize = run {
            var viewWidth = view.width / 2
            if (viewWidth == 0) {
                // Before the first layout the view width is 0, so half of 290 dp in pixels is used
                // instead; at density 3 that is 435 px.
                viewWidth = (290 * 1f * (BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem()).displayMetrics.density / 2).toInt()
            }
            viewWidth
        }
        // With a 1080 px screen and a 870 px item, the left inset is 540 - 435 = 105. A one-item
        // list takes only this branch, so its right side gets the 5 dp gap.
        if (position == 0) {
            outRect.left = centerOffsetWidth - divideSize
            outRect.right = (5 * 1f * (BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem()).displayMetrics.density).toInt()
        } else if (position == itemCount - 1) {
            outRect.left = (5 * 1f * (BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem()).displayMetrics.density).toInt()
            outRect.right = centerOffsetWidth - divideSize
        }
    }
}
