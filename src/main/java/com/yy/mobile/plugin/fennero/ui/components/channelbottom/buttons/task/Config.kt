/*
 * Immutable holder for the ratio, url, winType and radius values; @Keep stops code shrinkers from
 * removing or renaming it.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task

import androidx.annotation.Keep

@Keep
data class Config(
    val ratio: Double,
    val url: String,
    val winType: Int,
    val radius: Int,
) {
    /**
     * The printed form leaves out radius.
     */
    override fun toString(): String {
        return "Config(ratio=$ratio, url='$url', winType=$winType)"
    }
}
