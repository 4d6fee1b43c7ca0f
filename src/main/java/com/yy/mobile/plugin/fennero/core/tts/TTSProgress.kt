/*
 * Plain mutable data holder for six integer progress values, one field per category.
 */
package com.yy.mobile.plugin.fennero.core.tts

data class TTSProgress(
        var backGroundProgress: Int,
        var chatProgress: Int,
        var giftPrgress: Int,
        var enterProgress: Int,
        var singProgress: Int,
        var speekProgress: Int
)
