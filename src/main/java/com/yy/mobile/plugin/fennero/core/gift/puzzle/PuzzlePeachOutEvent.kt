/*
 * Exposes the puzzle broadcast an event refers to; PuzzleBroadcastEvent implements it.
 */
package com.yy.mobile.plugin.fennero.core.gift.puzzle

import com.yy.mobile.nano.MultiKickOffEvent

/**
 * 桃花盛开，礼物外放：外放的是哪条广播
 */
interface PuzzlePeachOutEvent {
    val broadcast: MultiKickOffEvent.PuzzleBroadcast
}
