/*
 * type is the integer reported for each effect kind.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect.report

/**
 * 礼物特效上报的特效种类
 */
enum class ReportEffectType(val type: Int) {
    Svga(1),
    Mp4(2),

    /** 道具特效 */
    ProPerty(3)
}
