/*
 * Contract for the object that owns the current Receiver: it chooses and attaches one by player
 * type and later releases it.
 */
package com.yy.mobile.plugin.fennero.video.datareceiver

import android.os.Bundle
import com.duowan.mobile.dispatcher.model.RoomDisplayType

interface ReceiverHost {

    fun onRelease()

    fun setConverterCallback(converterCallback: ConvertCallback?)

    fun setPlayerType(playerType: RoomDisplayType)

    fun createReceiver(bundle: Bundle?)

    fun getPlayerType(): RoomDisplayType

    fun getReceiver(): Receiver?

}
