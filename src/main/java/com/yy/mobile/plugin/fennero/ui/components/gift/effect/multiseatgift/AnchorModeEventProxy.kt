package com.yy.mobile.plugin.fennero.ui.components.gift.effect.multiseatgift

import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.mobile.util.StringUtils2
import gift.seat.MultiGiftElveZaData

/**
 * 组件传入加载数据类
 *
 * @param mp4FilePath  本地已缓存了mp4Path   可以直接播放
 * @param svgaItem     已经解析好了的viewItem   可以直接播放
 * @param svgaUrl      没有解析的文件地址   需要解析好了再播放
 * @param event        麦位礼物特效数据
 */
class AnchorModeEventProxy(
    val mp4FilePath: String, val svgaItem: SVGAVideoEntity? = null, val svgaUrl: String? = null,
    val event: MultiGiftElveZaData
) {
    override fun toString(): String {
        return "MultiElveZaTaskData(mp4FilePath='$mp4FilePath', svgaItem='$svgaItem', svgaUrl='$svgaUrl', event=$event)"
    }

    /**
     * SVGA tasks carry "" here. onCurrentTaskStart tests MP4 first, so a non-empty path always
     * wins over any SVGA data.
     */
    fun isPelbeZa() = !StringUtils2.isEmpty(mp4FilePath)
    fun isSvgaEffect() = svgaItem != null || !StringUtils2.isEmpty(svgaUrl)
}
