// Stand-in for the host app's scrolling text (com.yy.peiwan.widget.NoFocusMarqueeTextView): a single line that
// scrolls while marquee is on, without taking focus.
package com.yy.peiwan.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class NoFocusMarqueeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    private var marquee = true

    init {
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.MARQUEE
        marqueeRepeatLimit = -1
    }

    fun setMarqueeEnable(enable: Boolean) {
        marquee = enable
        ellipsize = if (enable) TextUtils.TruncateAt.MARQUEE else TextUtils.TruncateAt.END
        isSelected = enable
    }

    override fun isFocused(): Boolean = marquee

    fun onDestroy() {
        setMarqueeEnable(false)
    }
}
