/*
 * Classifies room display types. toRoomType folds many display types into a few transport RoomType
 * values through one lookup map, and isSkillDisplay tests membership in a separate set. The two
 * tables are maintained independently rather than derived from each other. Every skill display
 * maps to ROOM_VOICE, but PC_MINI_GAME and PC_KTV also map to ROOM_VOICE without being skill
 * displays.
 */
package com.yy.mobile.plugin.fennero.core.config

import com.duowan.mobile.dispatcher.model.RoomDisplayType
import com.duowan.mobile.dispatcher.model.RoomType

/**
 * RoomDisplayType → RoomType 映射工具类
 */
object RoomTypeMapper {

    /**
     * PC goes to ROOM_BASE, the nine LOVE_ entries go to ROOM_LOVE, and fifteen PC_ entries go to
     * ROOM_VOICE; a display type left out of this table resolves to ROOM_NONE.
     */
    private val displayToRoomType: Map<RoomDisplayType, RoomType> = mapOf(
        RoomDisplayType.PC to RoomType.ROOM_BASE,
        RoomDisplayType.LOVE_DEFAULT to RoomType.ROOM_LOVE,
        RoomDisplayType.LOVE_ORDINARY to RoomType.ROOM_LOVE,
        RoomDisplayType.LOVE_TEAM_FIGHT to RoomType.ROOM_LOVE,
        RoomDisplayType.LOVE_CHANNEL_FIGHT to RoomType.ROOM_LOVE,
        RoomDisplayType.LOVE_VERTICAL_SCREEN to RoomType.ROOM_LOVE,
        RoomDisplayType.LOVE_VIDEO_DATING_NEW to RoomType.ROOM_LOVE,
        RoomDisplayType.LOVE_VIDEO_PK_NEW to RoomType.ROOM_LOVE,
        RoomDisplayType.LOVE_VIDEO_FIGHT_NEW to RoomType.ROOM_LOVE,
        RoomDisplayType.LOVE_VIDEO_THREE_PEOPLE to RoomType.ROOM_LOVE,
        RoomDisplayType.PC_SKILL to RoomType.ROOM_VOICE,
        RoomDisplayType.PC_MINI_GAME to RoomType.ROOM_VOICE,
        RoomDisplayType.PC_KTV to RoomType.ROOM_VOICE,
        RoomDisplayType.PC_SKILL_TEAM_FIGHT to RoomType.ROOM_VOICE,
        RoomDisplayType.PC_SKILL_TEAM_FIGHT_VIDEO to RoomType.ROOM_VOICE,
        RoomDisplayType.PC_SKILL_CROSS_PK to RoomType.ROOM_VOICE,
        RoomDisplayType.PC_SKILL_CROSS_PK_VIDEO to RoomType.ROOM_VOICE,
        RoomDisplayType.PC_SKILL_UGC to RoomType.ROOM_VOICE,
        RoomDisplayType.PC_SKILL_UGC_GAME_LIVE to RoomType.ROOM_VOICE,
        RoomDisplayType.PC_SKILL_UGC_LORLENO to RoomType.ROOM_VOICE,
        RoomDisplayType.PC_SKILL_UGC_LORLENO_5Seat to RoomType.ROOM_VOICE,
        RoomDisplayType.PC_SKILL_UGC_KUOLIE to RoomType.ROOM_VOICE,
        RoomDisplayType.PC_SKILL_UGC_GROUP_CHAT to RoomType.ROOM_VOICE,
        RoomDisplayType.PC_SKILL_VIDEO to RoomType.ROOM_VOICE,
        RoomDisplayType.PC_SKILL_SAME_SCREEN_PK_VIDEO to RoomType.ROOM_VOICE,
    )

    /**
     * Holds the thirteen skill display types, a subset of the ROOM_VOICE keys above; a new skill
     * display type must be added both here and to the map to be classified consistently.
     */
    private val skillDisplayTypes: Set<RoomDisplayType> = setOf(
        RoomDisplayType.PC_SKILL,
        RoomDisplayType.PC_SKILL_VIDEO,
        RoomDisplayType.PC_SKILL_TEAM_FIGHT,
        RoomDisplayType.PC_SKILL_TEAM_FIGHT_VIDEO,
        RoomDisplayType.PC_SKILL_CROSS_PK,
        RoomDisplayType.PC_SKILL_CROSS_PK_VIDEO,
        RoomDisplayType.PC_SKILL_SAME_SCREEN_PK_VIDEO,
        RoomDisplayType.PC_SKILL_UGC,
        RoomDisplayType.PC_SKILL_UGC_GAME_LIVE,
        RoomDisplayType.PC_SKILL_UGC_LORLENO,
        RoomDisplayType.PC_SKILL_UGC_LORLENO_5Seat,
        RoomDisplayType.PC_SKILL_UGC_KUOLIE,
        RoomDisplayType.PC_SKILL_UGC_GROUP_CHAT,
    )

    /**
     * 判断给定的 displayType 是否属于技能类业务。
     */
    @JvmStatic
    fun isSkillDisplay(displayType: RoomDisplayType): Boolean {
        // For example, PC_SKILL_UGC gives true, while PC_KTV gives false even though toRoomType
        // maps it to ROOM_VOICE.
        return displayType in skillDisplayTypes
    }

    /**
     * 将 RoomDisplayType 映射为传输层 RoomType
     */
    @JvmStatic
    fun toRoomType(displayType: RoomDisplayType): RoomType {
        // The map values are non-null, so a null lookup only means the key is absent; such keys
        // fall back to ROOM_NONE, and callers never receive null.
        return displayToRoomType[displayType] ?: RoomType.ROOM_NONE
    }
}
