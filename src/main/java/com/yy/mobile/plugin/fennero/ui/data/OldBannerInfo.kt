/*
 * Holds banner alpha, gradient colors and text, and passes noble lookups through to an optional
 * Expand.
 */
package com.yy.mobile.plugin.fennero.ui.data

import app.banner.UserExpandInfo2

import androidx.annotation.Keep

@Keep
data class OldBannerInfo(
    val alpha: Int,
    val startColor: String,
    val endColor: String,
    val enterBannerText: String,
    val expand: Expand?
) {
    private val nobleExpand: NobleExpand?
        get() {
            return this.expand?.nobleExpand
        }

    /**
     * Null when expand is null; otherwise one entry per present host expand.
     */
    fun expand(data: EnterShowData): Map<String, UserExpandInfo2>? {
        return this.expand?.expand(data)
    }

    /**
     * Gives 0 when there is no expand or nothing for the current host; growthTag falls back to an
     * empty string the same way.
     */
    fun growthLevel(): Int {
        return  nobleExpand?.sendGrowthLevel ?: 0
    }

    fun growthTag(): String {
        return nobleExpand?.sendGrowthLogo ?: ""
    }
}
