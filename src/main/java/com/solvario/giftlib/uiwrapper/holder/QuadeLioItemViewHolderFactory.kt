/*
 * Maps a gift tab to the holder for its items; implementations may return null.
 */
package com.solvario.giftlib.uiwrapper.holder

import com.solvario.giftlib.core.bean.GiftTabEnum

interface QuadeLioItemViewHolderFactory {
    fun onCreateQuadeLioItemViewHolder(giftTabEnum: GiftTabEnum): QuadeLioItemViewHolder?
}
