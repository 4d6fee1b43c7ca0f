/*
 * Maps the integer seat value code to the kind of value a seat displays. Any unknown code falls
 * back to CHARM.
 */
package com.yy.mobile.plugin.fennero.core.zensatra.entity

enum class SeatValueType(val type: Int) {
    CHARM(0),  // 魅力值 默认
    GAME_VALUE(1), // 游戏值
    INTERACTION_COUNT(2); // 交玩值


    companion object {
        /**
         * Codes other than 1 and 2, including negatives, return CHARM.
         */
        fun fromType(type: Int): SeatValueType {
            return when (type) {
                1 -> GAME_VALUE
                2 -> INTERACTION_COUNT
                else -> CHARM
            }
        }
    }
}
