/*
 * Wraps the list under JSON key data. guestList is null when that key is absent.
 */
package com.duowan.mobile.dispatcher.model

import com.google.gson.annotations.SerializedName
import com.yy.core.room.protocol.BaseEntity

data class WaitingGuestListCast(

    @SerializedName("data")

    val guestList: List<WaitGuestInfo>? = null

) : BaseEntity()
