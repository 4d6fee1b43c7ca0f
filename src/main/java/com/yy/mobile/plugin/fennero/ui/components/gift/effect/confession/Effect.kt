/*
 * Holds one effect's styled text entries, caption, type code and url and mp4Url strings.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect.confession

import androidx.annotation.Keep

@Keep
data class Effect(
    val effectData: List<EffectData>,
    val effectText: String,
    val effectTp: Int,
    val url: String,
    val mp4Url: String,
)
