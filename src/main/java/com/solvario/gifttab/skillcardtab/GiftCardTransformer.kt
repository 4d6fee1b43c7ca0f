/*
 * Shrinks, lowers, dims and pads each visible RecyclerView child according to how far its left
 * edge is from the spot that would center it. Each apply call reads the children's current
 * positions, so the effect matches only the layout at that moment. Every child must contain the
 * v_cover and fl_card_container views.
 */
package com.solvario.gifttab.skillcardtab

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.lib.dorviria.R
import kotlin.math.abs
import kotlin.math.min

class GiftCardTransformer(
    /**
     * 推拉动画时，控制item最上面显示区域的范围
     */
    private val maxMarginTop: Int,
    /**
     * 推拉动画时，控制item留出外边界范围
     */
    private val maxPadding: Int,
    /**
     * 推拉动画时，控制item缩放的范围
     */
    private val minScale: Float = 0.67f,
    /**
     * 推拉动画时，控制非中心item透明度的范围
     */
    private val maxAlpha: Float = 0.3f
) {

    fun apply(recyclerView: RecyclerView) {
        LogInjectManager.info("Inject_GiftCardTransformer", arrayOf<Any?>("apply", recyclerView))
        val childCount = recyclerView.childCount
        // Falls back to the screen width when the RecyclerView reports width 0, such as before
        // layout.
        val width = recyclerView.width.takeIf { it > 0 } ?: recyclerView.resources.displayMetrics.widthPixels
        val lastItemLocationX = width / 2

        for (i in 0 until childCount) {
            val child = recyclerView.getChildAt(i)
            val vCover = child.findViewById<View>(R.id.v_cover)
            val flContainer = child.findViewById<View>(R.id.fl_card_container)
            val childLeft = child.left
            // Distance from the centered position over the full width, capped at 1. With width
            // 1000, child width 400 and left 800, the centered left is 300 and percent1 is 0.5, so
            // scale is about 0.835.
            val percent1: Float = min(1f, abs(childLeft - (lastItemLocationX - child.width / 2)) * 1f / (lastItemLocationX * 2))
            // This is normalized by the child width, so it saturates after one card width. In the
            // same example, 500/400 is capped at 1.
            val percent2: Float = min(1f, abs(childLeft - (lastItemLocationX - child.width / 2)) * 1f / child.width)

            val scale = 1F - (1F - minScale) * percent1
            child.scaleX = scale
            child.scaleY = scale

            child.translationY = percent1 * maxMarginTop // 子view顶部留出的空隙

            vCover.alpha = maxAlpha * percent2 // 透明区域

            // The centered card gets the full maxPadding, and the padding drops to 0 once percent2
            // reaches 1.
            val padding = (maxPadding * (1 - percent2)).toInt()
            flContainer.setPadding(padding, padding, padding, padding)
        }
    }
}
