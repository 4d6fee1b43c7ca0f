/*
 * Data holder pairing a medal id with its level, both defaulting to 0.
 */
package com.yy.mobile.plugin.fennero.core.entity

import androidx.annotation.Keep

@Keep
data class MedalInfo(
        var medalId: Int = 0,
        var level: Int = 0)
