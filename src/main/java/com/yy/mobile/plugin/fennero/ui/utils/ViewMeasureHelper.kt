/*
 * Finds a view's x position, and a width for a view or TextView, by trying several sources in turn
 * and treating 0 as "not available". measure(0, 0) passes an UNSPECIFIED spec of size 0, so the
 * view reports its unconstrained content size. Both width methods cap the result at maxWidth only
 * when maxWidth is positive, and fall back to defaultWidth when measuring gives 0.
 */
package com.yy.mobile.plugin.fennero.ui.utils

import android.view.View
import android.widget.TextView
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.log.Logger

object ViewMeasureHelper {
    const val TAG = "ViewMesureHelper"
    /**
     * 计算一个view的x坐标
     */
    fun calculateViewX(view: View) : Int {
        LogInjectManager.info("Inject_ViewMesureHelper", arrayOf("calculateViewX", view))
        // requestLayout only schedules a pass, so the positions read below reflect the layout that
        // has already been done.
        view.measure(0, 0) //测量一下宽度
        view.requestLayout()

        val position = intArrayOf(0, 0)

        view.getLocationInWindow(position)
        var xPos = position[0]

        Logger.debug(TAG, "calculateViewX called 1  xPos $xPos")

        // 0 is read as "not yet placed", so a view that really sits at x 0 falls through all three
        // sources and still returns 0. view.x is relative to the parent and includes translation.
        if(xPos==0){
            xPos = view.x.toInt()
            Logger.debug(TAG, "calculateViewX called 2  xPos $xPos")
        }

        if(xPos==0){
            view.getLocationOnScreen(position)
            xPos = position[0]
            Logger.debug(TAG, "calculateViewX called 3  xPos $xPos")
        }

        return xPos
    }

    fun getTextViewWidthByText(textView: TextView, maxWidth: Int, defaultWidth: Int) : Int {
        LogInjectManager.info("Inject_ViewMesureHelper", arrayOf("getTextViewWidthByText", textView, maxWidth, defaultWidth))
        var newWidth = -1

        // Measures the pixel width of the current text with the TextView's paint, with the
        // fraction truncated; padding and drawables are not counted.
        val measureTextLen = textView.paint.measureText(textView.text.toString()).toInt()

        Logger.debug(TAG, "getTextViewWidthByText called measureTextLen : $measureTextLen")

        // Example: 250px of text gives 200 with maxWidth 200, and 250 with maxWidth 0. Empty text
        // measures 0 and takes defaultWidth below.
        if (maxWidth in 1 until measureTextLen) {
            Logger.warn(
                TAG,
                "measureTextLen>maxWidth：：：maxWidth: $maxWidth , measureTextLen:$measureTextLen"
            )
            newWidth = maxWidth
        } else {
            newWidth = measureTextLen
        }

        if (newWidth == 0) {
            newWidth = defaultWidth;
            Logger.warn(TAG, "measureTextLen==0 ， use defaultWidth $defaultWidth");
        }

        Logger.debug(TAG, "getTextViewWidthByText called return len : $newWidth");

        return newWidth;
    }

    /**
     * 根据view 的layoutParams宽度 寻找到合适的宽度（最大宽度不超过max）
     * @param maxWidth 最大宽度
     * @param defaultWidth 即使测量失败 使用默认宽度
     * @return 返回新的宽度
     */
    fun measureTargetWidth(targetView: View, maxWidth: Int, defaultWidth: Int): Int {
        LogInjectManager.info("Inject_ViewMesureHelper", arrayOf("onSureMeasuredWidth", targetView, maxWidth, defaultWidth))
        var newWidth = -1

        targetView.measure(0, 0);//参数设为0 会取view的
        //宽度，measuderWidth在测量后才会赋值，不然为0。

        newWidth = targetView.measuredWidth;

        if (newWidth == 0) {
            newWidth = targetView.measuredWidth;
        }

        if (newWidth == 0) {
            newWidth = targetView.width;
        }

        if (newWidth == 0) {
            Logger.warn(TAG, "onSureMeasuredWidth called measure width failed, use defaultWidth:$defaultWidth to targetView:$targetView");
            newWidth = defaultWidth;
        }


        // The cap also applies to defaultWidth: with measured width 0, width 0, defaultWidth 120
        // and maxWidth 100, the result is 100.
        if (maxWidth in 1 until newWidth) {
            Logger.warn(
                TAG,
                "onSureMeasuredWidth called  width:$newWidth , maxWidth:$maxWidth"
            )
            newWidth = maxWidth

        }

        Logger.debug(TAG, "onSureMeasuredWidth() called with: targetView = $targetView, maxWidth = $maxWidth, defaultWidth = $defaultWidth，return Width = $newWidth")

        return newWidth;
    }

}
