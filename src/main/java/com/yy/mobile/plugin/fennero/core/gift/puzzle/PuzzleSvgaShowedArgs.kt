/*
 * Exposes the puzzle broadcast an event refers to; PuzzleBroadcastEvent implements it.
 */
package com.yy.mobile.plugin.fennero.core.gift.puzzle

import com.yy.mobile.nano.MultiKickOffEvent

/**
 * 拼图（桃花）礼物特效展示了：展示的是哪条广播
 */
interface PuzzleSvgaShowedArgs {
    val broadcast: MultiKickOffEvent.PuzzleBroadcast
}
