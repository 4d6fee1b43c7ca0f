/*
 * Holds one mutable isLock flag; @Keep stops shrinkers removing or renaming the class.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.eventargs

import androidx.annotation.Keep

@Keep
data class RoomUpdateLockStateEvenArgs (
        var isLock: Boolean
)
