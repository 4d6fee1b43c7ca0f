// Stand-in for the host app's layout (com.yy.peiwan.widget.MaxMeasureFrameLayout): a FrameLayout never wider
// than its maximum width.
package com.yy.peiwan.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class MaxMeasureFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var maxWidth = Int.MAX_VALUE

    fun setMaxWidth(width: Int) {
        maxWidth = width
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = MeasureSpec.getSize(widthMeasureSpec)
        val spec = if (size > maxWidth) MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.getMode(widthMeasureSpec)) else widthMeasureSpec
        super.onMeasure(spec, heightMeasureSpec)
    }
}
