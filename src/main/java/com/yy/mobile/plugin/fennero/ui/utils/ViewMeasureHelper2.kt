/*
 * Measures views and text for layout code. calculateViewX returns a view's horizontal position,
 * falling back from the window location to the view's x property and then to the screen location
 * whenever the previous source gives 0. Both width helpers fall back to defaultWidth on a width of
 * 0 and cap at maxWidth when it is positive and smaller. getTextViewWidthByText caps before the
 * zero fallback and onSureMeasuredWidth after it, so only the latter can cap defaultWidth.
 */
package com.yy.mobile.plugin.fennero.ui.utils

import android.view.View
import android.widget.TextView

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.log.Logger

object ViewMeasureHelper2 {
    const val TAG = "DreamerViewMeasureHelper"

    fun calculateViewX(view: View): Int {
        LogInjectManager.info("Inject_DreamerViewMeasureHelper", *arrayOf("calculateViewX", view))
        // 步骤1：测量视图
        // 使用0,0会在onMeasure中规定需要根据内部组件尺寸进行自适应调整
        view.measure(0, 0)
        // 步骤2：刷新布局
        view.requestLayout()
        // 步骤3：使用getLocationInWindow() / getLocationOnScreen
        val location = IntArray(2)
        view.getLocationInWindow(location)

        // A real position of 0 cannot be told apart from failure here, so it also triggers the
        // fallbacks.
        var xPos = location[0]
        Logger.debug(TAG, "calculateViewX called 1  xPos $xPos")
        if (xPos == 0) {
            xPos = view.x.toInt()
            Logger.debug(TAG, "calculateViewX called 2  xPos $xPos")
        }
        if (xPos == 0) {
            view.getLocationOnScreen(location)
            xPos = location[0]
            Logger.debug(TAG, "calculateViewX called 3  xPos $xPos")
        }

        return xPos
    }

    /**
     * 按文字测量宽度；maxWidth大于0且小于测量宽度时取maxWidth，结果为0时取defaultWidth
     */
    fun getTextViewWidthByText(textView: TextView, maxWidth: Int, defaultWidth: Int): Int {
        LogInjectManager.info("Inject_DreamerViewMeasureHelper", *arrayOf("getTextViewWidthByText", textView, maxWidth, defaultWidth))
        val textPaint = textView.paint
        val text = textView.text.toString()
        val measureTextLen = textPaint.measureText(text).toInt()
        Logger.debug(TAG, "getTextViewWidthByText called measureTextLen : $measureTextLen")
        val len = when {
            // Example: maxWidth 200 with text measuring 250 gives 200, while maxWidth 0 or 300
            // gives 250, because 1 until 250 excludes both.
            maxWidth in 1 until measureTextLen -> {
                Logger.warn(TAG, "measureTextLen>maxWidth：：：maxWidth: $maxWidth , measureTextLen:$measureTextLen")
                maxWidth
            }
            else -> measureTextLen
        }.let {
            if (it == 0) {
                Logger.warn(TAG, "measureTextLen==0 ， use defaultWidth $defaultWidth")
                defaultWidth
            } else {
                it
            }
        }
        Logger.debug(TAG, "getTextViewWidthByText called return len : $len")
        return len
    }

    /**
     * 测量某个view,获取最终的宽度；测量结果为0时使用defaultWidth，maxWidth大于0且小于该宽度时返回maxWidth
     */
    fun onSureMeasuredWidth(targetView: View, maxWidth: Int, defaultWidth: Int): Int {
        LogInjectManager.info("Inject_DreamerViewMeasureHelper", *arrayOf("onSureMeasuredWidth", targetView, maxWidth, defaultWidth))
        targetView.measure(0, 0)
        // Each step is taken only on 0: measuredWidth after measure(0, 0), then the laid-out
        // width, then defaultWidth.
        val measuredWidth = targetView.measuredWidth.let {
            if (it == 0) {
                targetView.measuredWidth
            } else {
                it
            }
        }.let {
            if (it == 0) {
                targetView.width
            } else {
                it
            }
        }.let {
            if (it == 0) {
                Logger.warn(TAG, "onSureMeasuredWidth called measure width failed, use defaultWidth:${defaultWidth} to targetView:${targetView}")
                defaultWidth
            } else {
                it
            }
        }
        // Example: measured 0 with defaultWidth 120 and maxWidth 100 returns 100, while maxWidth 0
        // returns 120.
        return when {
            maxWidth in 1 until measuredWidth -> {
                Logger.warn(TAG, "onSureMeasuredWidth called  width:$measuredWidth , maxWidth:$maxWidth")
                maxWidth
            }
            else -> measuredWidth
        }
    }
}
