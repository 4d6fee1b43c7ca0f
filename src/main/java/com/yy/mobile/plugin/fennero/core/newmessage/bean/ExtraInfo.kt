/*
 * Describes one text layer of an SVGA payload, with helpers that turn its optional per-platform
 * font size into pixels and cut display names to nameCountLimit.
 */
package com.yy.mobile.plugin.fennero.core.newmessage.bean

import android.content.res.Resources
import android.text.SpannableStringBuilder

import androidx.annotation.Keep

import com.yy.mobile.config.BasicConfig
import com.yy.peiwan.util.EmojiReader

@Keep
class ExtraInfo(
    val text: String,
    val imgs: List<String>?,
    val fontSize: Map<String, Int>?,
    val gravity: Int,
    val nameCountLimit: Int? = 5,
    var span: SpannableStringBuilder
) {


    /**
     * 获取字体像素大小，传进来的系统相关的大小为 SP，所以如果没获取到，默认是 8 SP
     */
    fun getFontPixelSize(defaultSp: Int = 8): Float {
        // Only the "android" entry is read; fontSize {"android":12} on a density of 3 gives 36 px,
        // and a missing entry with the default gives 24 px.
        val fontSize = (this.fontSize?.get("android") ?: defaultSp).toFloat()
        val resources = BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem()
        val scaledDensity = resources.displayMetrics.density
        return fontSize * scaledDensity
    }

    /**
     * 可能为空，由于是可选字段，各端自行处理
     */
    fun getFontSize(): Float? = fontSize?.get("android")?.toFloat()
    fun getLimitName(name: String): String {
        // A null or negative limit keeps the name unchanged; zero or more is passed to
        // EmojiReader.truncate.
        return if (nameCountLimit != null && nameCountLimit >= 0) {
            EmojiReader.truncate(name, nameCountLimit)
        } else {
            name
        }
    }
}
