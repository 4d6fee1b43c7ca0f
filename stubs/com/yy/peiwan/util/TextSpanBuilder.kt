// Stand-in for the host app's styled text builder (com.yy.peiwan.util.TextSpanBuilder): text and links in a size and
// colour (resources), optionally bold; a tap on a link hands its text to the action.
package com.yy.peiwan.util

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View

class TextSpanBuilder private constructor(private val context: Context?) {
    private val builder = SpannableStringBuilder()

    private fun style(start: Int, sizeRes: Int, colorRes: Int, bold: Boolean) {
        val end = builder.length
        val context = context ?: return
        if (sizeRes != 0) builder.setSpan(AbsoluteSizeSpan(context.resources.getDimensionPixelSize(sizeRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (colorRes != 0) builder.setSpan(ForegroundColorSpan(context.getColor(colorRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (bold) builder.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun appendText(text: CharSequence, sizeRes: Int, colorRes: Int, bold: Boolean) = apply {
        val start = builder.length
        builder.append(text)
        style(start, sizeRes, colorRes, bold)
    }

    fun appendLink(text: CharSequence, sizeRes: Int, colorRes: Int, bold: Boolean, onClick: (String) -> Unit) = apply {
        val start = builder.length
        appendText(text, sizeRes, colorRes, bold)
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = onClick(text.toString())
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun build(): CharSequence = builder

    companion object {
        @JvmStatic
        fun of(context: Context?) = TextSpanBuilder(context)
    }
}
