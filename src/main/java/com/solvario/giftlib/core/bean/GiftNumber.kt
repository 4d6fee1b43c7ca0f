/*
 * One selectable gift count with its combo count, levels and panel visibility; equality and
 * hashing use only number and comboCnt.
 */
package com.solvario.giftlib.core.bean

import com.yy.mobile.util.DontProguardClass

@DontProguardClass
class GiftNumber(
    var number: Int = 0,
    val priority: String? = null,
    var desc: String? = null,
    var comboCnt: Int = 1,
    val level: Int = -1,
    var effectLevel: Int = -1, // 礼物效果资源 Level
    val panelHide: Int = 0 // 是否在礼物面板中展示 默认展示
) {
    /**
     * Shows unless panelHide is exactly 1.
     */
    val isPanelShow: Boolean
        get() = panelHide != 1

    /**
     * Other fields are ignored, so two entries that differ only in desc compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other != null && other is GiftNumber) {
            return other.number == this.number && other.comboCnt == this.comboCnt
        }
        return super.equals(other)
    }

    /**
     * Number 10 with comboCnt 1 hashes to 31*10+1 = 311.
     */
    override fun hashCode(): Int {
        var result = number
        result = 31 * result + comboCnt
        return result
    }

    override fun toString(): String {
        return "GiftNumber(number=" + number +
                ", priority=" + priority +
                ", desc=" + desc +
                ", comboCnt=" + comboCnt +
                ", level=" + level +
                ", effectLevel=" + effectLevel +
                ", panelHide=" + panelHide +
                ")"
    }
}
