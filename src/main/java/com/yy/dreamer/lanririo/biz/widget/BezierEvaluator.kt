package com.yy.dreamer.lanririo.biz.widget

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.yy.peiwan.baseui.widget.toast.ToastUtil

/**
 * The copy span of a chat message: drawn in the given colour without underline; a tap copies the
 * message text to the clipboard.
 */
class BezierEvaluator(private val content: CharSequence, color: String) : ClickableSpan() {

    private val textColor = Color.parseColor(color)

    override fun onClick(widget: View) {
        val clipboard = widget.context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText("chat", content))
        ToastUtil.showToast("已复制")
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = textColor
        ds.isUnderlineText = false
    }
}
