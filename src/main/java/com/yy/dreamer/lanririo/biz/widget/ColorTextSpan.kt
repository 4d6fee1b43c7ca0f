package com.yy.dreamer.lanririo.biz.widget

import android.graphics.Color
import android.text.TextPaint
import android.text.style.CharacterStyle

/** Colours a part of a chat message (the text it marks) with the given "#RRGGBB" colour. */
class ColorTextSpan(val text: String?, color: String) : CharacterStyle() {

    private val textColor: Int = try {
        Color.parseColor(color)
    } catch (e: IllegalArgumentException) {
        Color.WHITE
    }

    override fun updateDrawState(tp: TextPaint) {
        tp.color = textColor
    }
}
