/*
 * Deprecated enum that maps a room type id to a room kind and prints it with a small numeric code.
 * Unknown ids and a null RoomDetailInfo fall back to BASIC, not NONE.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.bean

@Deprecated(message = "已废弃")
enum class ZWRoomType(val id: Int) {
    NONE(-1),
    BASIC(0),
    PC(1),
    VOICE(2),//语音房
    LOVE(3),//情感房
    LIVE_WORLD(5),//直播房
    MIMI(6),
    YAYA(107),
    SKILL(113),//技能房
    IM(1000);

    /**
     * VOICE gives 7 for every plugin type, LOVE 2, LIVE_WORLD 3, MIMI 4, and every other constant
     * 1, so pluginType never changes the result.
     */
    private fun getType(pluginType: ZWPluginType): Int {
        return when (this) {
            VOICE -> when(pluginType) {
                else -> {
                    7
                }
            }
            LOVE -> 2
            LIVE_WORLD -> 3
            MIMI -> 4
            else -> 1
        }
    }

    fun toRoomString(pluginType: ZWPluginType): String {
        // super.toString() is the enum name, so VOICE prints VOICE{7} and PC prints PC{1}.
        return "${super.toString()}{${this.getType(pluginType)}}"
    }

    companion object {
        /**
         * Scans values() in order, so 107 gives YAYA and 4 gives BASIC.
         */
        fun fromId(id: Int): ZWRoomType {
            values().forEach {
                if (it.id == id) {
                    return it
                }
            }
            return BASIC
        }

        fun fromRoomDetailInfo(info: RoomDetailInfo?): ZWRoomType {
            if (info == null) return BASIC
            return fromId(info.type)
        }
    }
}
