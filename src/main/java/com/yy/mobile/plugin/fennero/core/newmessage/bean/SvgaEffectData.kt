/*
 * Extends CommonSvgaBroadInfo with priority, layout and aspect-ratio data, filling two base
 * arguments with fixed values.
 */
package com.yy.mobile.plugin.fennero.core.newmessage.bean

import androidx.annotation.Keep
import com.yy.mobile.util.NumberUtil
import dorvitro.DorviTroMarker

@Keep
class SvgaEffectData(
    svgaURL:String,
    val whRatio:String?,//宽高比 默认1:1 比例值保证百分比最小单位1%
    contentLayers:List<Map<String,ExtraInfo>>?,//内容图层
    imgLayers:List<Map<String,String>>?,//头像图
    clickLayerName:String?,//可点击图层，传空字符串为全屏点击，传null为无点击效果
    loops:Int?,//播放次数，默认1
    val level: Int? = null,//特效播放优先级，数字越大，优先级越高
    val layout:Layout? = null,//当前svga特效宽高参数
    avatars:MutableList<String>?,//动态头像图区域
):CommonSvgaBroadInfo(
    svgaURL,
    "",
    0,
    contentLayers,
    imgLayers,
    clickLayerName,
    loops,
    avatars
),DorviTroMarker {

    /**
     * Without a layout, type falls back to 1 and both margins to 0.
     */
    val layoutType: Int
        get() = layout?.type ?: 1

    val marginBottom: Int
        get() = layout?.getMarginBottom() ?: 0

    val marginTop: Int
        get() = layout?.getMarginTop() ?: 0

    val ratio: Double //默认值1:1
        get() {
            // Parses "W:H" into W/H, so "16:9" gives about 1.78; a missing string, a part count
            // other than two, or any part whose integer value is not above 0 falls back to 1.0.
            whRatio?.let { ratioStr->
                ratioStr.split(":")
                    .map { NumberUtil.parseNumber(it) }
                    .let {
                        if (it.size == 2 && it[0].toInt() > 0 && it[1].toInt() > 0) {
                            // Division uses the full double values, not the integers checked
                            // above.
                            return (it[0].toDouble()) * 1.0 / (it[1].toDouble())
                        }
                    }
            }
            return 1.0
        }
}
