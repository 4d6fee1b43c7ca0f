package com.yy.mobile.plugin.fennero.core.ugcliveroom.entity

/** The room modules that carry a red dot, by the module id the red-dot requests use. */
enum class RedDotType(val value: Int) {
    UGC_TEAM_SUMMON(1),
    HD_TOOL_SEND_RED_PACKET(2),
    UGC_PUBLIC_CHAT(3),
    UGC_GAME_LIVE(4)
}
