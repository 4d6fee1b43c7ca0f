/*
 * Declares gift sending by id and icon, with a SendCallback receiving onSend.
 */
package com.solvario.giftlib.uiwrapper

interface GiftSender {
    fun sendGift(id: Long, icon: String, finalGraffitiAdapter: SendCallback)

    interface SendCallback {
        fun onSend(propsId:Int, count: Int?, fetchGraffitiUrl: Boolean, graffSeqId: Long)
    }
}
