/*
 * Mutable record pairing sid and ssid with a value, all defaulting to zero.
 */
package com.yy.mobile.plugin.fennero.core.billboard.entity

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class RoomContributionInfo(var sid: Long = 0, var ssid:Long = 0, var value:Long = 0)
