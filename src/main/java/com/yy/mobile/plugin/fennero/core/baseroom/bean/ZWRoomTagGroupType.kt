/*
 * Maps the server's roomClass values to enum constants, with lookups that fall back to NONE for
 * unknown or null values, a check that a value is a known non-NONE group, and a check for the
 * three groups that have their own top layout.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.bean

/**
 * 房间业务分类（roomClass）：tagGroupId 是服务端下发的 roomClass 值，
 * 房间主类型 * 1000 + 序号（1xxx 基础房，2xxx 语音房，3xxx 交友房，5xxx 直播房，6xxx 觅觅）；
 * 技能房的细分玩法由布局配置得出，沿用 RoomDisplayType 的编号。
 */
enum class ZWRoomTagGroupType(val tagGroupId: Int) {
    /**
     * NONE's 0 is excluded by isValidGroupId, so NONE is never reported as a valid group.
     */
    NONE(0),

    PC_ONLINE_GAME(1001),
    PC_LORLENO_JIEDAI(1002),
    PC_SKILL(1003),
    PC_MINI_GAME(1004),
    PC_KTV(1006),

    /**
     * These values have three digits, unlike the main type * 1000 values above, so none of them
     * equals a 1xxx to 6xxx value; for example, 204 is not 1004.
     */
    PC_SKILL_TEAM_FIGHT(204),
    PC_SKILL_TEAM_FIGHT_VIDEO(205),
    PC_SKILL_CROSS_PK(206),
    PC_SKILL_CROSS_PK_VIDEO(207),
    PC_SKILL_UGC(208),
    PC_SKILL_UGC_GAME_LIVE(209),
    PC_SKILL_UGC_LORLENO(210),
    PC_SKILL_UGC_LORLENO_5Seat(211),
    PC_SKILL_UGC_KUOLIE(212),
    PC_SKILL_UGC_GROUP_CHAT(213),
    PC_SKILL_VIDEO(214),

    VOICE_PARTY(2001),
    VOICE_KUOLIE(2002),
    VOICE_MINI_GAME(2003),
    VOICE_ONLINE_GAME(2004),

    LOVE_DEFAULT(3001),
    LIVEWORLD_DEFAULT(5001),
    MIMI_DEFAULT(6001);

    companion object {
        /** 未知的 roomClass 按 NONE 处理 */
        @JvmStatic
        fun fromTagGroupId(tagGroupId: Int?): ZWRoomTagGroupType =
            values().firstOrNull { it.tagGroupId == tagGroupId } ?: NONE

        /**
         * Both fromCode and valueOf only forward to fromTagGroupId; for example, 2003 gives
         * VOICE_MINI_GAME, and 9999 or null gives NONE.
         */
        @JvmStatic
        fun fromCode(code: Int?): ZWRoomTagGroupType = fromTagGroupId(code)

        @JvmStatic
        fun valueOf(code: Int?): ZWRoomTagGroupType = fromTagGroupId(code)

        /** 是否是已知的、非 NONE 的分类 */
        @JvmStatic
        fun isValidGroupId(tagGroupId: Int): Boolean =
            tagGroupId != NONE.tagGroupId && values().any { it.tagGroupId == tagGroupId }

        /** 小游戏和 K 歌房有自己的顶部布局，挂件区始终保留 */
        @JvmStatic
        fun isSpecialTagGroup(tagGroupId: Int): Boolean =
            tagGroupId == PC_MINI_GAME.tagGroupId ||
                tagGroupId == VOICE_MINI_GAME.tagGroupId ||
                tagGroupId == PC_KTV.tagGroupId
    }
}
