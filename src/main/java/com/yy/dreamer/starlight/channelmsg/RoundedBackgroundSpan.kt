/*
 * Draws a range of text as a pill: a rounded rectangle filled with one color and centred on the
 * line, with the text drawn over it at its own optional size and color. getSize and draw both
 * measure the text at the span's size plus horizontal padding on each side, so the space layout
 * reserves matches the drawn width. The Paint belongs to the whole line, so draw restores its
 * color, size and typeface when it finishes.
 */
package com.yy.dreamer.starlight.channelmsg

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.text.style.ReplacementSpan

class RoundedBackgroundSpan(
    private val backgroundColor: Int,
    private val textColor: Int? = null,
    private val textSize: Float? = null,
    private val cornerRadius: Float,
    private val paddingHorizontal: Int,
    private val paddingVertical: Int
): ReplacementSpan() {

    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        // These four values are saved so the code at the end can put the shared Paint back for the
        // text that follows the span.
        val originalColor = paint.color
        val originalStyle = paint.style
        val originalTextSize = paint.textSize
        val originalTypeface: Typeface? = paint.typeface

        // 保存原始字体尺寸
        val fm = paint.fontMetrics

        // 应用自定义字号
        textSize?.let { paint.textSize = it }

        // 计算绘制区域
        val textWidth = paint.measureText(text, start, end) + paddingHorizontal * 2
        val adjustedFm = paint.fontMetrics
        // Ascent is negative, so descent minus ascent is positive: ascent -8, descent 2 and
        // paddingVertical 3 give 8 + 2 + 6 = 16.
        val textHeight = adjustedFm.descent - adjustedFm.ascent + paddingVertical * 2

        // 以行中心居中绘制背景
        val centerY = (top + bottom) / 2f
        val backgroundTop = centerY - textHeight / 2
        val backgroundBottom = centerY + textHeight / 2

        // 绘制圆角背景
        paint.color = backgroundColor
        paint.style = Paint.Style.FILL
        canvas.drawRoundRect(x, backgroundTop, x + textWidth, backgroundBottom, cornerRadius, cornerRadius, paint)

        // 恢复画笔样式（只恢复样式，不恢复字体尺寸）
        paint.style = originalStyle

        // 垂直居中计算（核心调整部分）：按原始与调整后字体的中心差偏移基线
        val textY = y + (fm.ascent + fm.descent - adjustedFm.ascent - adjustedFm.descent) / 2

        // 绘制文字（使用调整后的参数）
        paint.color = textColor ?: originalColor
        canvas.drawText(
            text,
            start,
            end,
            x + paddingHorizontal,
            textY,  // 调整后的Y坐标
            paint
        )

        // 完全恢复原始属性
        paint.color = originalColor
        paint.textSize = originalTextSize
        paint.typeface = originalTypeface
    }

    /**
     * fm is never written, so the span leaves line height to the surrounding text, and
     * paddingVertical only affects drawing. The width is truncated to Int.
     */
    override fun getSize(
        paint: Paint, text: CharSequence, start: Int, end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val originalSize = paint.textSize
        textSize?.let { paint.textSize = it }
        return (paint.measureText(text, start, end) + paddingHorizontal * 2).toInt().also {
            paint.textSize = originalSize
        }
    }
}
