/*
 * Each setter only stores a field, and getSize and draw both read the fields through tagPaint, so
 * the width the layout reserves matches the width painted. The setters do not ask for a new
 * layout, so a change made after the text is laid out shows only once it is laid out again.
 */
package span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.style.ReplacementSpan

/**
 * Draws a text tag in place of the characters it covers: [text] in its own colour, size and
 * weight, on a rounded background of the given height, with padding on both sides, centred on
 * the line.
 */
class TagSpan : ReplacementSpan() {

    /**
     * The covered characters are never drawn; this string appears in their place.
     */
    private var text: String = ""
    private var backgroundColor = 0
    private var textColor = 0
    /**
     * 0 keeps the text size of the line's paint (see tagPaint).
     */
    private var textSize = 0f
    private var paddingLeft = 0
    private var paddingRight = 0
    private var cornerRadius = 0f
    /**
     * 0 or less makes the background as tall as the line, bottom minus top.
     */
    private var height = 0
    private var bold = false

    fun setText(text: String) {
        this.text = text
    }

    fun setBackgroundColor(color: Int) {
        backgroundColor = color
    }

    fun setTextColor(color: Int) {
        textColor = color
    }

    fun setTextSize(size: Int) {
        textSize = size.toFloat()
    }

    fun setPaddingLeft(padding: Int) {
        paddingLeft = padding
    }

    fun setPaddingRight(padding: Int) {
        paddingRight = padding
    }

    fun setCornerRadius(radius: Int) {
        cornerRadius = radius.toFloat()
    }

    fun setHeight(height: Int) {
        this.height = height
    }

    fun setBold(bold: Boolean) {
        this.bold = bold
    }

    /**
     * Works on a copy so the layout's paint keeps its size and typeface.
     */
    private fun tagPaint(paint: Paint): Paint = Paint(paint).apply {
        if (this@TagSpan.textSize > 0) textSize = this@TagSpan.textSize
        typeface = if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // Example: tag text measuring 45.7 px with paddings 8 and 8 gives 61.7, truncated to 61.
        return (tagPaint(paint).measureText(this.text) + paddingLeft + paddingRight).toInt()
    }

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val p = tagPaint(paint)
        val width = p.measureText(this.text) + paddingLeft + paddingRight
        val tagHeight = if (height > 0) height.toFloat() else (bottom - top).toFloat()
        val centerY = (top + bottom) / 2f
        val rect = RectF(x, centerY - tagHeight / 2, x + width, centerY + tagHeight / 2)
        p.color = backgroundColor
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, p)
        p.color = textColor
        val fm = p.fontMetrics
        // Centres the text on the background's middle: with ascent -22 and descent 6 the baseline
        // sits 8 px below centerY.
        val baseline = centerY - (fm.ascent + fm.descent) / 2
        canvas.drawText(this.text, x + paddingLeft, baseline, p)
    }
}
