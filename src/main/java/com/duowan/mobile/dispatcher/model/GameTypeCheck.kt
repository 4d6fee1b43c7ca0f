/*
 * Extension predicates on raw game-type ints: one matches three GameType voice values, the other
 * the literal values 25 through 28.
 */
package com.duowan.mobile.dispatcher.model

fun Int.isVoiceGameType(): Boolean {
    return this == GameType.VOICE_Party.value ||
            this == GameType.VOICE_MidaTia.value ||
            this == GameType.VOICE_Pk.value
}

fun Int.isSpecialGameType(): Boolean {
    return this == 25 ||
            this == 26 ||
            this == 27 ||
            this == 28
}
