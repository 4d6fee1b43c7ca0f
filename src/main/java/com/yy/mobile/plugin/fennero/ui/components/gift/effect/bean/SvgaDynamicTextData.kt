/*
 * Holds one dynamic-text replacement for the SVGA slot named by key and applies it to an
 * SVGADynamicEntity from a plain string styled with its own paint, a BoringLayout, or a
 * StaticLayout.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect.bean

import app.gift.data.SvgaEntityRenderer
import android.graphics.Paint
import android.text.BoringLayout
import android.text.StaticLayout
import android.text.TextPaint
import androidx.annotation.Keep
import com.opensource.svgaplayer.SVGADynamicEntity
import com.yy.peiwan.util.parseColor

@Keep
class SvgaDynamicTextData(
    private val key: String,
    private val value: String? = null,
    private val color: String? = null,
    private val size: Int? = null,
    private val boringLayout: BoringLayout? = null,
    private val staticLayout: StaticLayout? = null
) : SvgaEntityRenderer {
    /**
     * A new anti-aliased paint is built on every call and gets only the size and colour that were
     * given.
     */
    private fun getTextPaint(): TextPaint {
        val innerTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        innerTextPaint.flags = Paint.ANTI_ALIAS_FLAG
        innerTextPaint.isAntiAlias = true
        // A null, zero or negative size leaves the paint's default text size.
        if (size != null && size > 0) innerTextPaint.textSize = size.toFloat()
        if (!color.isNullOrBlank()) innerTextPaint.color = color.parseColor()
        return innerTextPaint
    }

    /**
     * Exactly one source is applied, in this priority: a non-blank value, then boringLayout, then
     * staticLayout; for example value "  " with staticLayout set uses staticLayout, and if none is
     * usable the entity is left unchanged.
     */
    override fun renderSvgaEntity(entity: SVGADynamicEntity) {
        if (!value.isNullOrBlank()) {
            entity.setDynamicText(value, getTextPaint(), key)
        } else if (boringLayout != null) {
            entity.setDynamicText(boringLayout, key)
        } else if (staticLayout != null) {
            entity.setDynamicText(staticLayout, key)
        }
    }
}
