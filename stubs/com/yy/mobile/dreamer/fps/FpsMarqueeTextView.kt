// Stand-in for the host app's scrolling text base (com.yy.mobile.dreamer.fps.FpsMarqueeTextView): a single-line text
// view its subclasses scroll themselves.
package com.yy.mobile.dreamer.fps

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class FpsMarqueeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatTextView(context, attrs, defStyle) {
    init {
        isSingleLine = true
    }
}
