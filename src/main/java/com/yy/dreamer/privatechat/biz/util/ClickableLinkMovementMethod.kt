/*
 * Lets a TextView click the first ClickableSpan under the finger and consumes only down and up
 * touches that land on a span. Any other touch returns false, so the message view keeps its own
 * clicks and long presses. One lazily built instance is shared through getInstance.
 */
package com.yy.dreamer.privatechat.biz.util

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

/**
 * Clicks the ClickableSpan under the finger of a message text; touches elsewhere are not consumed,
 * so the message item still gets its own clicks and long presses.
 */
class ClickableLinkMovementMethod : LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.action
        // Moves and cancels are never consumed.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false
        }
        // Converts view coordinates to layout coordinates: a touch at x=50 with totalPaddingLeft
        // 10 and scrollX 0 gives 40.
        val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
        val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
        val layout = widget.layout ?: return false
        val line = layout.getLineForVertical(y)
        val offset = layout.getOffsetForHorizontal(line, x.toFloat())
        val spans = buffer.getSpans(offset, offset, ClickableSpan::class.java)
        if (spans.isEmpty()) {
            Selection.removeSelection(buffer)
            return false
        }
        if (action == MotionEvent.ACTION_UP) {
            // Only the first span is clicked, and only on ACTION_UP. Returning true on ACTION_DOWN
            // keeps the gesture, so the up event comes here.
            spans[0].onClick(widget)
        }
        return true
    }

    companion object {
        private val sharedInstance: ClickableLinkMovementMethod by lazy { ClickableLinkMovementMethod() }

        fun getInstance(): ClickableLinkMovementMethod = sharedInstance
    }
}
