/*
 * Mutable 交友墙 value object with a title, two links and two scores; @Keep stops shrinking from
 * stripping or renaming it.
 */
package com.yy.mobile.plugin.fennero.core.zensatra.entity

import androidx.annotation.Keep

/**
 * 交友墙 info 信息
 */
@Keep
data class HeartWall(
        var title: String,
        var url: String,
        var rankUrl: String,
        var score7: Long,
        var score: Long,
) {

    override fun toString(): String {
        // Leaves out score7, but equals and hashCode still compare all five constructor
        // properties.
        return "HeartWall(title='$title', url='$url', rankUrl='$rankUrl', score=$score)"
    }

}
