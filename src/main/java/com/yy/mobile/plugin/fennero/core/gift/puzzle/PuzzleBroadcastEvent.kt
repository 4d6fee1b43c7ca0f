package com.yy.mobile.plugin.fennero.core.gift.puzzle

import com.yy.mobile.nano.MultiKickOffEvent

/**
 * 拼图（桃花）礼物广播：播放全屏特效，也是特效展示（消费提醒）和礼物外放的事件
 */
class PuzzleBroadcastEvent(
    override val broadcast: MultiKickOffEvent.PuzzleBroadcast
) : PuzzleSvgaShowedArgs, PuzzlePeachOutEvent
