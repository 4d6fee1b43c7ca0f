/*
 * Contract pairing a result-less getSealGift call with a read-only integer grabLoveType.
 */
package com.solvario.giftlib.core.data

interface GiftSealSource {

    fun getSealGift()

    val grabLoveType: Int
}
