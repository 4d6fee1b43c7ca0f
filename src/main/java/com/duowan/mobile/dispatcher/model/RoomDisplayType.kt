/*
 * Pairs each room display category with a numeric id and a label. Ids are grouped by hundreds: 0
 * for none, 100 for the base room, 2xx for skill and UGC rooms, and 3xx for dating rooms.
 */
package com.duowan.mobile.dispatcher.model

enum class RoomDisplayType(val id: Int, val displayName: String) {
    NONE(0, "默认分类"),

    PC(100, "基础房"),

    PC_SKILL(201, "技能卡(1+8麦房)"),
    PC_MINI_GAME(202, "小游戏"),
    PC_KTV(203, "K歌房"),
    PC_SKILL_TEAM_FIGHT(204, "团战"),
    PC_SKILL_TEAM_FIGHT_VIDEO(205, "团战视频"),
    PC_SKILL_CROSS_PK(206, "跨厅PK"),
    PC_SKILL_CROSS_PK_VIDEO(207, "跨厅PK-视频"),

    PC_SKILL_UGC(208, "普通UGC房间"),
    PC_SKILL_UGC_GAME_LIVE(209, "UGC赛事直播"),
    PC_SKILL_UGC_LORLENO(210, "UGC-开黑组队"),
    PC_SKILL_UGC_LORLENO_5Seat(211, "UGC-开黑组队(5座)"),
    PC_SKILL_UGC_KUOLIE(212, "UGC-聊天唠嗑(扩列交友)"),
    PC_SKILL_UGC_GROUP_CHAT(213, "UGC-群聊房"),
    PC_SKILL_VIDEO(214, "聊天室视频"),
    PC_SKILL_SAME_SCREEN_PK_VIDEO(215, "同屏PK-视频"),

    LOVE_DEFAULT(300, "交友房默认"),
    LOVE_ORDINARY(301, "相亲"),
    LOVE_TEAM_FIGHT(302, "团战"),
    LOVE_CHANNEL_FIGHT(303, "乱斗"),

    LOVE_VERTICAL_SCREEN(307, "弹幕游戏"),
    LOVE_VIDEO_DATING_NEW(308, "新多人视频约会"),
    LOVE_VIDEO_PK_NEW(309, "新多人视频团战"),
    LOVE_VIDEO_FIGHT_NEW(310, "新多人视频乱斗"),
    LOVE_VIDEO_THREE_PEOPLE(311, "三人视频房");


    companion object {
        /**
         * Maps a room class number to a display category, covering only six room classes.
         */
        fun fromRoomClass(roomClass: Int): RoomDisplayType {
            // For example, 1001 and 1002 both give PC, while 1005 or any unlisted class gives
            // NONE. Most entries are therefore never returned by this function.
            return when (roomClass) {
                1001, 1002 -> PC
                1003 -> PC_SKILL
                1004 -> PC_MINI_GAME
                1006 -> PC_KTV
                3001 -> LOVE_DEFAULT
                else -> NONE
            }
        }
    }
}
