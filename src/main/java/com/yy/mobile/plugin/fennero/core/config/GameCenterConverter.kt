/*
 * Maps a numeric room type and an optional layout config to a RoomDisplayType or a tag group type.
 * The JSON entry points parse the layout config string first. They then delegate to
 * convertToDisplayType or RoomTagGroupResolver, so every display-type decision lives in one when
 * block.
 */
package com.yy.mobile.plugin.fennero.core.config

import com.duowan.mobile.dispatcher.model.GameType
import com.duowan.mobile.dispatcher.model.LayoutConfig
import com.duowan.mobile.dispatcher.model.RoomDisplayType
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger

object GameCenterConverter {

    private const val TAG = "GameCenterConverter"

    /**
     * roomType is compared against RoomType ordinals, so the mapping depends on that enum's
     * declaration order. Voice and base rooms both map to PC, and any other unmatched value maps
     * to NONE.
     */
    fun convertToDisplayType(roomType: Int, layoutConfig: LayoutConfig? = null, needLoveType: Boolean = false): RoomDisplayType {
        Logger.info(TAG, "convertToDisplayType roomType:$roomType, layoutConfig:$layoutConfig")
        return when(roomType) {
            RoomType.ROOM_VOICE.ordinal,
            RoomType.ROOM_BASE.ordinal -> RoomDisplayType.PC
            RoomType.ROOM_LOVE.ordinal -> {
                // Without needLoveType, every love room is LOVE_DEFAULT whatever its layout. For
                // example, ROOM_LOVE.ordinal with needLoveType false ignores gameType entirely.
                if (!needLoveType) {
                    RoomDisplayType.LOVE_DEFAULT
                } else {
                    // A null layoutConfig gives a null gameType, which matches no branch and
                    // yields LOVE_DEFAULT. Any unlisted game type value does the same.
                    when(layoutConfig?.gameType) {
                        GameType.GAME_Dating.value -> RoomDisplayType.LOVE_ORDINARY
                        GameType.GAME_MidaTia.value -> RoomDisplayType.LOVE_TEAM_FIGHT
                        GameType.GAME_AllaDor.value -> RoomDisplayType.LOVE_CHANNEL_FIGHT
                        GameType.GAME_VerticalScreen.value -> RoomDisplayType.LOVE_VERTICAL_SCREEN
                        GameType.GAME_VideoDatingNew.value -> RoomDisplayType.LOVE_VIDEO_DATING_NEW
                        GameType.GAME_VideoPKNew.value -> RoomDisplayType.LOVE_VIDEO_PK_NEW
                        GameType.GAME_EvdaNexMatchNew.value -> RoomDisplayType.LOVE_VIDEO_FIGHT_NEW
                        GameType.GAME_ThreePeople.value -> RoomDisplayType.LOVE_VIDEO_THREE_PEOPLE
                        else -> RoomDisplayType.LOVE_DEFAULT
                    }
                }
            }
            else -> RoomDisplayType.NONE
        }
    }

    /**
     * Null or empty JSON skips parsing. A parse exception is swallowed and leaves layoutConfig
     * null, so love rooms fall through to LOVE_DEFAULT.
     */
    fun convertJsonToDisplayType(roomType: Int, layoutConfigJson: String? = "", needLoveType: Boolean = false): RoomDisplayType {
        var layoutConfig: LayoutConfig? = null
        try {
            if (layoutConfigJson?.isNotEmpty() == true) {
                layoutConfig = JsonParser.fromJson<LayoutConfig>(layoutConfigJson, LayoutConfig::class.java)
            }
        } catch (e: Exception) {
            // Malformed JSON falls back to no layout config
        }
        return convertToDisplayType(roomType, layoutConfig, needLoveType)
    }

    /**
     * The room class of a room type and its layout config JSON, as RoomTagGroupResolver reads the
     * config's game type (malformed JSON reads as no config).
     */
    fun convertJsonToTagGroupType(roomType: Int, layoutConfigJson: String? = ""): ZWRoomTagGroupType {
        val layoutConfig = if (layoutConfigJson.isNullOrEmpty()) null else JsonParser.fromJson(layoutConfigJson, LayoutConfig::class.java)
        return RoomTagGroupResolver.resolve(roomType, layoutConfig?.gameType)
    }
}
