/*
 * Holds one mutable isFreeMicStyle flag; @Keep stops shrinkers removing or renaming it.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.eventargs

import androidx.annotation.Keep

@Keep
data class RoomModeEvent(
    var isFreeMicStyle: Boolean
)
