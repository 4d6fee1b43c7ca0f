// Stand-in for the host app's coloured nickname view (com.yy.mobile.dreamer.colornick.ColorNickTextView): paints its
// text with the nickname's colours as a left-to-right gradient, or the default colour without them.
package com.yy.mobile.dreamer.colornick

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.yy.mobile.dreamer.entity.ColorNick
import com.yy.peiwan.util.ColorUtil

class ColorNickTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    private var colors: IntArray? = null

    fun setColorNick(defaultColor: Int, colorNick: ColorNick?) {
        val parsed = colorNick?.colors?.map { ColorUtil.parseColor(it, defaultColor) }
        colors = if (parsed != null && parsed.size >= 2) parsed.toIntArray() else null
        setTextColor(parsed?.firstOrNull() ?: defaultColor)
        applyShader()
    }

    fun resetColorNick() {
        colors = null
        paint.shader = null
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        applyShader()
    }

    private fun applyShader() {
        val c = colors
        paint.shader = if (c == null || width == 0) null else
            LinearGradient(0f, 0f, paint.measureText(text.toString()), 0f, c, null, Shader.TileMode.CLAMP)
        invalidate()
    }
}
