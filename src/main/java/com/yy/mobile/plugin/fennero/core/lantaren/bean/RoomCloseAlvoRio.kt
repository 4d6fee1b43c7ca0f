/*
 * Records an operator uid and a receiver uid, each defaulting to zero when left out.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.bean

import androidx.annotation.Keep

@Keep
data class RoomCloseAlvoRio(val operatorUid: Long = 0, val receiverUid:Long = 0)
