/*
 * Draws one dot per pager page in a centred horizontal row and marks the current page's dot as
 * selected. setSize first rebuilds the dot list and the child views, then selectDot updates each
 * dot's selected state, which the selector background turns into its look.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.quadelio

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.memoryrecycle.views.YYImageView
import com.yy.mobile.memoryrecycle.views.YYLinearLayout
import com.yy.mobile.ui.utils.DensityUtil
import com.yy.mobile.util.StringUtils2

class GiftPagerIndicator @JvmOverloads constructor(
        context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : YYLinearLayout(context, attrs, defStyleAttr) {

    /**
     * Null until the first setSize, and empty when the size is one or less.
     */
    private var dots: MutableList<ImageView?>? = null

    init {
        initView()
    }

    private fun initView() {
        this.orientation = HORIZONTAL
        this.gravity = Gravity.CENTER_HORIZONTAL
    }

    private fun createDot(context: Context): ImageView {
        // 4dp on each side, so neighbouring dots sit 8dp apart.
        val margin = DensityUtil.dp2px(context, 4f)
        val view = YYImageView(getContext())
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.leftMargin = margin
        params.rightMargin = margin
        view.setLayoutParams(params)
        view.setBackgroundResource(R.drawable.live_gift_pager_indicator_selector)
        return view
    }

    private fun rebuildDots(size: Int) {
        dots = ArrayList(size)
        removeAllViews()
        // A single page or none shows no dots, and the empty list then makes selectDot return at
        // once.
        if (size <= 1) {
            return
        }
        for (i in 0 until size) {
            val dot = createDot(context)
            dots?.add(dot)
            addView(dot)
        }
    }

    fun selectDot(inSelectedPosition: Int) {
        if (StringUtils2.isEmpty(dots) || inSelectedPosition >= dots!!.size) {
            return
        }
        // Walks from the last dot down: for size 3 and position 1, dots 2 and 0 are cleared and
        // dot 1 is set, while a negative position clears them all.
        var i = dots!!.size - 1
        while (i >= 0) {
            // A null entry ends the pass and leaves lower dots as they were.
            val item = dots!![i] ?: return
            if (i == inSelectedPosition) {
                if (!item.isSelected) {
                    item.isSelected = true
                }
            } else {
                if (item.isSelected) {
                    item.isSelected = false
                }
            }
            i--
        }
    }

    fun setSize(size: Int, inSelectedPosition: Int) {
        rebuildDots(size)
        selectDot(inSelectedPosition)
    }

    fun setSize(size: Int) {
        rebuildDots(size)
        selectDot(0)
    }
}
