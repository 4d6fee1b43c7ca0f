/*
 * A ListView whose height can be capped. When maxHeight is positive, measuring is limited to at
 * most that many pixels; otherwise the parent's measure spec passes through unchanged.
 */
package com.solvario.giftlib.core.receiver

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView

class MaxHeightListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): ListView(context, attrs, defStyleAttr) {

    private var maxHeight = 0

    /**
     * 获取最大高度
     *
     * @return int 返回[com.solvario.giftlib.core.receiver.MaxHeightListView.maxHeight].
     */
    fun getMaxHeight(): Int {
        return maxHeight
    }

    /**
     * 设置最大高度
     *
     * @param maxHeight 参数是[com.solvario.giftlib.core.receiver.MaxHeightListView.maxHeight].
     */
    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureSpec: Int? = heightMeasureSpec
        // Zero or a negative value means no cap. For example, a maxHeight of 300 turns any parent
        // spec into AT_MOST 300, so the list can be shorter but never taller.
        if (maxHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec!!)
    }
}
