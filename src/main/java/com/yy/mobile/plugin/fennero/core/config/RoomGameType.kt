/*
 * Pairs a game type and sub type with an enabled flag, where -1 marks an unset type or sub type.
 * The companion keeps fixed instances and hands them out through getters. Only NONE is disabled;
 * every other instance takes the default true.
 */
package com.yy.mobile.plugin.fennero.core.config

data class RoomGameType(val gameType: Int, val gameSubType: Int, private val mEnable: Boolean = true) {
    fun checkEnabled() = mEnable
    companion object {
        /** 默认/未知游戏模式，未启用 */
        private val NONE = RoomGameType(-1, -1, false)
        private val GAME_21_2 = RoomGameType(21, 2)
        private val GAME_1002 = RoomGameType(1002, -1)
        private val GAME_1003 = RoomGameType(1003, -1)
        private val GAME_101 = RoomGameType(101, -1)
        private val GAME_301 = RoomGameType(301, -1)
        private val GAME_201 = RoomGameType(201, -1)
        /**
         * UNTYPED_PRIMARY and UNTYPED_SECONDARY have identical fields, so data-class equals and
         * hashCode treat them as the same value and only === tells them apart; both differ from
         * NONE only in being enabled.
         */
        private val UNTYPED_PRIMARY = RoomGameType(-1, -1)
        private val UNTYPED_SECONDARY = RoomGameType(-1, -1)

        fun getGame21_2(): RoomGameType = GAME_21_2
        fun getUntypedPrimary(): RoomGameType = UNTYPED_PRIMARY
        fun getUntypedSecondary(): RoomGameType = UNTYPED_SECONDARY
        fun getNone(): RoomGameType = NONE
        fun getGame1002(): RoomGameType = GAME_1002
        fun getGame1003(): RoomGameType = GAME_1003
        fun getGame101(): RoomGameType = GAME_101
        fun getGame301(): RoomGameType = GAME_301
        fun getGame201(): RoomGameType = GAME_201
    }

    override fun toString(): String {
        return "RoomGameType[$gameType, $gameSubType, $mEnable]"
    }
}
