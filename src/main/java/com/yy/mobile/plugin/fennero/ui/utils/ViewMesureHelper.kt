/*
 * Helpers that read a view's x position and pick a width for a view or text, treating zero as an
 * unknown value. calculateViewX tries the window location, then the view's x property, then the
 * screen location. getTextViewWidthByText measures the text with the TextView's paint.
 * onSureMeasuredWidth tries the measured width, then the laid-out width, then a default. Both
 * width helpers cap their result at a positive maxWidth. A view really at x 0 still goes through
 * every fallback.
 */
package com.yy.mobile.plugin.fennero.ui.utils

import android.view.View
import android.widget.TextView
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.log.Logger

object ViewMesureHelper {

    const val TAG = "ViewMesureHelper"

    /**
     * 计算view的坐标x
     */
    fun calculateViewX(view: View): Int {
        LogInjectManager.info("Inject_ViewMesureHelper", arrayOf<Any>("calculateViewX", view))
        // Passing 0 for both specs means UNSPECIFIED, so the view sizes itself to its content
        // before its position is read.
        view.measure(0, 0)
        view.requestLayout()
        val xyLocation = IntArray(2)
        view.getLocationInWindow(xyLocation)
        var xPos = xyLocation[0]
        Logger.debug(TAG, "calculateViewX called 1  xPos $xPos")
        if (xPos == 0) {
            xPos = view.x.toInt()
            Logger.debug(TAG, "calculateViewX called 2  xPos $xPos")
        }
        if (xPos == 0) {
            view.getLocationOnScreen(xyLocation)
            xPos = xyLocation[0]
            Logger.debug(TAG, "calculateViewX called 3  xPos $xPos")
        }
        return xPos
    }

    /**
     * 计算text文案的宽度
     */
    fun getTextViewWidthByText(
        textView: TextView,
        maxWidth: Int,
        defaultWidth: Int
    ): Int {
        LogInjectManager.info(
            "Inject_ViewMesureHelper",
            arrayOf<Any>("getTextViewWidthByText", textView, maxWidth, defaultWidth)
        )
        // measureText gives a float pixel width, and toInt drops the fractional part.
        val measureTextLen = textView.paint.measureText(textView.text.toString()).toInt()
        Logger.debug(TAG, "getTextViewWidthByText called measureTextLen : $measureTextLen")
        var len = measureTextLen

        // The cap applies only when maxWidth is positive and below the measured length. For
        // example, maxWidth 200 and text 350 give 200, while maxWidth 0 turns the cap off.
        if (maxWidth in 1 until measureTextLen) {
            len = maxWidth
            Logger.warn(
                TAG,
                "measureTextLen>maxWidth：：：maxWidth: $maxWidth ," +
                        " measureTextLen:$measureTextLen"
            )
        }
        // Empty text measures 0, so defaultWidth is returned as given, without the cap.
        if (len == 0) {
            len = defaultWidth
            Logger.warn(TAG, "measureTextLen==0 ， use defaultWidth $defaultWidth")
        }


        Logger.debug(TAG, "getTextViewWidthByText called return len : $len")
        return len
    }

    /**
     * 确定view的真实宽度，使用最大限制
     */
    fun onSureMeasuredWidth(
        targetView: View,
        maxWidth: Int,
        defaultWidth: Int
    ): Int {
        LogInjectManager.info(
            "Inject_ViewMesureHelper",
            arrayOf<Any>("onSureMeasuredWidth", targetView, maxWidth, defaultWidth)
        )
        // UNSPECIFIED specs let the view report the width its content wants, regardless of its
        // parent.
        targetView.measure(0, 0)
        var childWidth = targetView.measuredWidth
        if (childWidth == 0) {
            childWidth = targetView.measuredWidth
        }
        if (childWidth == 0) {
            childWidth = targetView.width
        }
        // This is reached when the view has no content size and has not been laid out yet.
        if (childWidth == 0) {
            Logger.warn(
                TAG,
                "onSureMeasuredWidth called measure width failed, use defaultWidth:" +
                        "$defaultWidth to targetView:$targetView"
            )
            childWidth = defaultWidth
        }
        // The cap runs after the default fallback, so defaultWidth 300 with maxWidth 250 returns
        // 250.
        if (maxWidth in 1 until childWidth) {
            Logger.warn(
                TAG,
                "onSureMeasuredWidth called  width:" +
                        "$childWidth , maxWidth:$maxWidth"
            )
            childWidth = maxWidth
        }

        Logger.debug(
            TAG,
            "onSureMeasuredWidth() called with: targetView = $targetView, " +
                    "maxWidth = $maxWidth, defaultWidth = $defaultWidth，return Width = $childWidth"
        )
        return childWidth
    }

}
