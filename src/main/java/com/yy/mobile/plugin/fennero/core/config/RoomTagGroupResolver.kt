/*
 * Maps a numeric room type and game type to a room tag group. Voice rooms choose the group by game
 * type, and base rooms always map to the online-game group. Any other or null room type, and any
 * unmatched voice game type, falls back to the group the room service currently reports. When the
 * room service reports nothing, that fallback is PC_SKILL for voice rooms and NONE otherwise.
 */
package com.yy.mobile.plugin.fennero.core.config

import com.duowan.mobile.dispatcher.model.GameType
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import ServiceLocator2.ServiceLocator
import app.channel.room.RoomController as RoomService

internal object RoomTagGroupResolver {
    fun resolve(roomType: Int?, gameType: Int?): ZWRoomTagGroupType {
        return when (roomType) {
            // roomType is compared with the enum ordinal, so callers must pass the ordinal
            // position of RoomType, not some other code.
            RoomType.ROOM_VOICE.ordinal -> {
                // A null gameType matches no branch and takes the else fallback.
                when (gameType) {
                    // Party and MidaTia both resolve to PC_SKILL.
                    GameType.VOICE_Party.value -> ZWRoomTagGroupType.PC_SKILL
                    GameType.VOICE_Ktv.value -> ZWRoomTagGroupType.PC_KTV
                    GameType.VOICE_MiniGame.value -> ZWRoomTagGroupType.PC_MINI_GAME
                    GameType.VOICE_MidaTia.value -> ZWRoomTagGroupType.PC_SKILL
                    GameType.VOICE_Pk.value -> ZWRoomTagGroupType.PC_SKILL_CROSS_PK
                    GameType.VOICE_UgcGameLive.value -> ZWRoomTagGroupType.PC_SKILL_UGC_GAME_LIVE
                    else -> ServiceLocator.getCore(RoomService::class.java).getCurrentZWRoomTagGroupType() ?: ZWRoomTagGroupType.PC_SKILL
                }
            }

            RoomType.ROOM_BASE.ordinal -> ZWRoomTagGroupType.PC_ONLINE_GAME
            else -> ServiceLocator.getCore(RoomService::class.java).getCurrentZWRoomTagGroupType() ?: ZWRoomTagGroupType.NONE
        }
    }
}
