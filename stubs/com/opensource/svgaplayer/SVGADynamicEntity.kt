// Stand-in for SVGAPlayer (com.opensource.svgaplayer), which no registry here serves: the
// replacements a caller sets for a movie's layers by key (images, image addresses, texts, drawers).
package com.opensource.svgaplayer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.BoringLayout
import android.text.StaticLayout
import android.text.TextPaint

class SVGADynamicEntity {
    val dynamicImage = HashMap<String, Bitmap>()
    val dynamicImageUrl = HashMap<String, String>()
    val dynamicText = HashMap<String, String>()
    val dynamicTextPaint = HashMap<String, TextPaint>()
    val dynamicStaticLayoutText = HashMap<String, StaticLayout>()
    val dynamicBoringLayoutText = HashMap<String, BoringLayout>()
    val dynamicDrawer = HashMap<String, (canvas: Canvas, frameIndex: Int) -> Boolean>()
    val dynamicClickArea = ArrayList<String>()

    fun setDynamicImage(bitmap: Bitmap, forKey: String) {
        dynamicImage[forKey] = bitmap
    }

    fun setDynamicImage(url: String, forKey: String) {
        dynamicImageUrl[forKey] = url
    }

    fun setDynamicText(text: String, textPaint: TextPaint, forKey: String) {
        dynamicText[forKey] = text
        dynamicTextPaint[forKey] = textPaint
    }

    fun setDynamicText(layoutText: StaticLayout, forKey: String) {
        dynamicStaticLayoutText[forKey] = layoutText
    }

    fun setDynamicText(layoutText: BoringLayout, forKey: String) {
        dynamicBoringLayoutText[forKey] = layoutText
    }

    /** Marks the layer of this key as tappable: a tap on the playing view is reported with it. */
    fun setClickArea(clickKey: String) {
        if (clickKey !in dynamicClickArea) dynamicClickArea.add(clickKey)
    }

    fun setDynamicDrawer(drawer: (canvas: Canvas, frameIndex: Int) -> Boolean, forKey: String) {
        dynamicDrawer[forKey] = drawer
    }
}
