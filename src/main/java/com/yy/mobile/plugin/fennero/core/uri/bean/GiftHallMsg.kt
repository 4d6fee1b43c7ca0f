/*
 * Holds the sender name, recipient name, gift icon and gift name, each defaulting to an empty
 * string.
 */
package com.yy.mobile.plugin.fennero.core.uri.bean

import androidx.annotation.Keep

@Keep
data class GiftHallMsg(
    val sendGiftUserName: String = "",
    val recvUserName: String = "",
    val giftIcon: String = "",
    val giftName: String = "",
)
