/*
 * Immutable, Serializable bundle of four GiftShowInfo lists: all, visible-or-pack, and all and
 * visible for the danmu game.
 */
package com.solvario.giftlib.core.bean

import java.io.Serializable

data class SwapResult(
    val all: List<GiftShowInfo<*>>,
    val visibleOrPack: List<GiftShowInfo<*>>,
    val danmuGameAll: List<GiftShowInfo<*>>,
    val danmuGameVisible: List<GiftShowInfo<*>>
) : Serializable {
    /**
     * The output has no field names, so only the position of each list identifies it.
     */
    override fun toString(): String {
        return "($all, $visibleOrPack, $danmuGameAll, $danmuGameVisible)"
    }
}
