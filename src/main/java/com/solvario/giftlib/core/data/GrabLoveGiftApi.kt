/*
 * Declares a seal-gift request and a getter for the grab-love type.
 */
package com.solvario.giftlib.core.data

interface GrabLoveGiftApi{
    fun getSealGift()
    fun getGrabLoveType():Int
}
