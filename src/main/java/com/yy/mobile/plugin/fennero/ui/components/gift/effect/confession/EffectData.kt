/*
 * One entry of Effect.effectData, carrying avatar, text, styling strings, a key and type code.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect.confession

import androidx.annotation.Keep

@Keep
data class EffectData(
    val avatar: String,
    val color: String,
    val font: String,
    val key: String,
    val size: String,
    val text: String,
    val textFormat: String,
    val tp: Int,
)
