/*
 * Mutable holder for an effect's level, value, large flag, image, effect URLs and display time,
 * all with defaults.
 */
package com.solvario.giftlib.core.bean

import com.yy.mobile.util.DontProguardClass

@DontProguardClass
class EffectInfo(
    var level: Int = 0,
    var value: Int = 0,
    var large: Boolean = false,
    var image: String? = null,
    var effectUrls: String? = null,
    var displayTime: Long = 0
)
