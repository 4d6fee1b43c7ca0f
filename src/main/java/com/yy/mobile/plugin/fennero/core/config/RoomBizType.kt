/*
 * A plain constant set with no fields: NONE next to eight business kinds.
 */
package com.yy.mobile.plugin.fennero.core.config

/**
 * 房间业务类型：决定房间身份（请求头里的业务标识）和钱包的消费模式
 */
enum class RoomBizType {
    NONE,
    BASIC,
    LOVE,
    LIVE_WORLD,
    MIMI,
    DREAMER_DEFAULT,
    DREAMER_GAME,
    DREAMER_PC,
    DREAMER_PC_SKILL
}
