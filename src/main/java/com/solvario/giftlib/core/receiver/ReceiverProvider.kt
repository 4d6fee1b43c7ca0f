/*
 * Contract for building receiver options for the selected gift, giving a default receiver, and
 * mapping a user id to its seat index.
 */
package com.solvario.giftlib.core.receiver

import android.content.Context

interface ReceiverProvider {

    fun buildReceiverOptions(
        context: Context,
        selectItemIndex: Int,
        curSelectedGiftId:Int,needMultiBtn:Boolean
    ): ReceiverOptionList

    fun getDefaultReceiverOptions(context: Context? = null): ReceiverOption

    fun querySeatItemIndexByUid(uid: Long): Int
}
