/*
 * Single-method contract for whatever reports the currently selected gift number.
 */
package com.solvario.giftlib.core.num

interface GiftSelectedNumProvider {
    fun getSelectedNum(): Int
}
