/*
 * Lists the voice, love and mimi room kinds as plain enum constants.
 */
package com.yy.mobile.plugin.fennero.core.obveto

/**
 * 消费提醒按房间类型分别记录限额和当天是否已提醒
 */
enum class ObveToRoomType {
    TYPE_VOICE_ROOM,
    TYPE_LOVE_ROOM,
    TYPE_MIMI_ROOM
}
