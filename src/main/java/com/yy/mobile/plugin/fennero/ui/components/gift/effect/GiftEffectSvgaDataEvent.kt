package com.yy.mobile.plugin.fennero.ui.components.gift.effect

import com.yy.mobile.plugin.fennero.ui.components.gift.effect.bean.SvgaDynamicTextData

/**
 * 通用Svga事件通知.
 */
data class GiftEffectSvgaDataEvent(
    /**
     * 是否全屏
     */
    val fullScreen: Boolean,
    /**
     * Svga资源.
     */
    val svgaUrl: String,
    /**
     * 动态key - image组
     */
    val dynamicDrawables: Map<String, String>,
    /**
     * 动态key -text组
     */
    val dynamicTexts: List<SvgaDynamicTextData>,
    /**
     * 默认为3
     */
    val layerSize: Int = 3
) {
    /**
     * The form a confession effect is posted in: its texts, images and url. The players play every
     * effect once, in arrival order, so isLoop and priorityRep are not kept.
     */
    constructor(
        costList: List<SvgaDynamicTextData>,
        isLoop: Boolean,
        url: String,
        bitmapMap: Map<String, String>,
        priorityRep: Int = 0
    ) : this(false, url, bitmapMap, costList)
}
