/*
 * Lists the room scenes whose shield settings are stored separately.
 */
package com.yy.mobile.plugin.fennero.core.api

/**
 * 屏蔽设置所属的房间场景，每个场景各自保存屏蔽开关
 */
enum class ShieldScene {
    BASE,
    LOVE,
    MINI_GAME,
    VOICE
}
