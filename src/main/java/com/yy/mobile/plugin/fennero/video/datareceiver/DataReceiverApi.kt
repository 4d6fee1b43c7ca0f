/*
 * Contract for managing one receiver: set the player type and converter callback, create the
 * receiver from a Bundle, fetch it (possibly null), and release it.
 */
package com.yy.mobile.plugin.fennero.video.datareceiver

import android.os.Bundle
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType

interface DataReceiverApi {

    fun getReceiver(): BaseVideoDataReceiver?

    fun getPlayerType(): ZWRoomTagGroupType

    fun setConverterCallback(converterCallback: ConverterCallback?)

    fun setPlayerType(playerType: ZWRoomTagGroupType)

    fun createReceiver(bundle: Bundle?)

    fun onRelease()

}
