/*
 * Each constant carries a fixed int type, numbered 0 to 4 in the order declared.
 */
package com.yy.mobile.plugin.fennero.core.entity

/**
 * 背景音乐所在的房间类型，决定开启背景音乐前的检查（语音房要上座，PC/技能房要会员以上）和开麦方式
 */
enum class MeltaVoBizType(val type: Int) {
    DEFAULT(0),
    VOICE_ROOM(1),
    LOVE_ROOM(2),
    PC_ROOM(3),
    SKILL_ROOM(4)
}
