package com.yy.mobile.plugin.fennero.ui.components.gift.effect.multiseatgift

import gift.seat.MultiGiftElveZaData as GiftEffectEvent
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.mobile.util.StringUtils2

/**
 * 多人座位礼物特效任务数据封装
 *
 * @param mp4FilePath mp4 本地文件路径 (当使用 mp4 特效时使用)
 * @param svgaItem SVGA 动画实体 (当使用 svga 特效时使用,已解析好的数据)
 * @param svgaUrl SVGA 特效 URL (当使用 svga 特效时使用,需要加载并解析)
 * @param event 礼物特效事件
 */
class MultiElveZaTaskData(
    val mp4FilePath: String,
    val svgaItem: SVGAVideoEntity? = null,
    val svgaUrl: String? = null,
    val event: GiftEffectEvent
) {
    /** 是否有 mp4 文件 */
    fun hasMp4File(): Boolean = !StringUtils2.isEmpty(mp4FilePath)

    /** 是否有 svga 内容(已解析的 svga 或 svga 特效 url) */
    fun hasVisualContent(): Boolean = svgaItem != null || !StringUtils2.isEmpty(svgaUrl)

    /**
     * For logging only; a null svgaItem or svgaUrl prints as the text null inside the quotes.
     */
    override fun toString(): String {
        return "MultiElveZaTaskData(mp4FilePath='$mp4FilePath', svgaItem='$svgaItem', svgaUrl='$svgaUrl', event=$event)"
    }
}
