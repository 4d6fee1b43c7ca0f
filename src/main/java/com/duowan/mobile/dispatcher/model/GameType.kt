/*
 * Maps integer game type codes to named entries. The codes are not contiguous: 1, 3–6, 8–20 and 29
 * have no entry.
 */
package com.duowan.mobile.dispatcher.model

enum class GameType(val value: Int) {
    NONE(-1),
    GAME_Dating(0),
    GAME_MidaTia(2),
    GAME_AllaDor(7),
    GAME_ZhuiWan(21),
    GAME_InteractiveContent(22),
    GAME_DuoMidaTia(23),
    GAME_VerticalScreen(24),
    GAME_VideoDatingNew(25),
    GAME_VideoPKNew(26),
    GAME_EvdaNexMatchNew(27),
    GAME_ThreePeople(28),

    VOICE_Party(30),
    VOICE_Ktv(31),
    VOICE_MiniGame(32),
    VOICE_MidaTia(33),
    VOICE_Pk(34),
    VOICE_UgcGameLive(35),
    VOICE_UgcLorleNo(36),
    VOICE_UgcKuoLie(37),
    VOICE_UgcGroupChat(38),

    ;

    companion object {
        fun fromValue(value: Int): GameType {
            // Scans the entries linearly. An unknown code such as 1 or 29 returns NONE instead of
            // throwing.
            return entries.find { it.value == value } ?: NONE
        }
    }
}
