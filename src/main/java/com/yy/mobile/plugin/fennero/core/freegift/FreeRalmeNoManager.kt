/*
 * Declares a manager tied to a create and destroy lifecycle and to sub-channel switches. It
 * exposes the last cached FreeRalmeNo and the gift info, and it can be asked to query again with a
 * string naming the caller.
 */
package com.yy.mobile.plugin.fennero.core.freegift

import channel.ChangeSubChannelBeforeEvent as ChangeSubChannelBeforeArgs

import com.yy.mobile.plugin.fennero.core.gift.bean.GiftFreeGiftInfo

interface FreeRalmeNoManager {

    fun onCreate()

    fun onChangeSubChannelBefore(args: ChangeSubChannelBeforeArgs)

    fun onDestroy()

    fun getCacheFreeRalmeNo(): FreeRalmeNo?

    val freeGiftInfo: GiftFreeGiftInfo?

    fun queryFreeRalmeNoImmediately(from: String)
}
