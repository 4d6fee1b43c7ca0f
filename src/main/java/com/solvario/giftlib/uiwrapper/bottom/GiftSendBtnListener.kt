/*
 * Receives taps from GiftSendBtnContainer that passed its network and login checks.
 */
package com.solvario.giftlib.uiwrapper.bottom

interface GiftSendBtnListener {
    fun onSend()
}
