/*
 * Holds the text, image links and color strings for an enter banner, and turns each stored color
 * string into an Android color int on request by passing it to ColorUtil.parseColor with a
 * fallback color.
 */
package com.yy.mobile.plugin.fennero.ui.data

import android.graphics.Color

import androidx.annotation.Keep

import com.yy.peiwan.util.ColorUtil

@Keep
data class BannerInfo(
    val url: String,
    val prefixText: String?,// banner前缀
    val suffixText: String,// banner后缀
    val medalUrl: String?,//前缀勋章
    private val nickColor: String,//昵称颜色
    private val suffixColor: String,//后缀颜色
    private val prefixColor: String?//前缀颜色
) {
    fun getNickColor(): Int {
        return ColorUtil.parseColor(nickColor, Color.WHITE)
    }

    fun getPrefixColor(): Int{
        // A null prefix color returns white without calling the parser.
        return if(prefixColor == null) Color.WHITE else ColorUtil.parseColor(prefixColor,Color.WHITE)
    }

    fun getSuffixColor(): Int{
        // The suffix uses yellow, rgb(255,233,24), as its fallback instead of white.
        return ColorUtil.parseColor(suffixColor,Color.rgb(255,233,24))
    }
}
