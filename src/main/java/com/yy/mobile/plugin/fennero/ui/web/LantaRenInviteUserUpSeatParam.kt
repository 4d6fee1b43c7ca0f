/*
 * Data holder pairing a seat order with a user uid. @Keep preserves its names through code
 * shrinking.
 */
package com.yy.mobile.plugin.fennero.ui.web

import androidx.annotation.Keep
import com.yy.mobile.util.DontProguardClass

@DontProguardClass
@Keep
data class LantaRenInviteUserUpSeatParam(
    var seatOrder: Int,
    var uid: Long
)
