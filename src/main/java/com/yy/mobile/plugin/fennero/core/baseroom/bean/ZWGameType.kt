/*
 * Deprecated enum that maps a game's recommendCategory number to a game kind. Unknown numbers and
 * a null GameInfo fall back to NULL, and NONE comes back only for category -1.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.bean

@Deprecated(message = "已废弃")
enum class ZWGameType(val recommendCategory: Int) {
    NONE(-1),
    NULL(0),
    LOCAL_GAME(1),
    CLOUD_GAME(2),
    HAPPY_GAME(3),
    MINI_GAME(4);

    companion object {
        /**
         * Scans values() in order and returns the first match, so 3 gives HAPPY_GAME and 9 gives
         * NULL.
         */
        fun fromRecommendCategory(recommendCategory: Int): ZWGameType {
            values().forEach {
                if (it.recommendCategory == recommendCategory) {
                    return it
                }
            }
            return NULL
        }

        fun fromGameInfo(info: GameInfo?): ZWGameType {
            if (info == null) return NULL
            return fromRecommendCategory(info.recommendCategory)
        }
    }
}
