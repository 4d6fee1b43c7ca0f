/*
 * Pager whose height follows its content: during measurement it takes its tallest page's natural
 * height and passes that to the pager's own measurement as an exact height. This lets pages of
 * different heights fit without being clipped to a fixed pager height.
 */
package com.yy.mobile.plugin.fennero.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.ui.widget.FixedTouchViewPager

class ViewPagerForScrollView : FixedTouchViewPager {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    // Measures every child without a height limit and uses the tallest one as the pager's exact height.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        LogInjectManager.info(
            "Inject_ViewPagerForScrollView",
            arrayOf<Any?>("onMeasure", widthMeasureSpec, heightMeasureSpec)
        )
        val childCount = getChildCount()
        var height = 0
        var index = 0
        while (index < childCount) {
            val childView = getChildAt(index)
            // Each page gets the pager's width spec but an UNSPECIFIED height, so it reports the
            // height it wants. For example, pages of 300 px and 480 px make the pager 480 px tall.
            childView.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            var h = childView.measuredHeight;
            if (h > height) {
                height = h
            }
            index++
        }
        // With no children the height stays 0, so the pager is measured as 0 px tall.
        val heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}
