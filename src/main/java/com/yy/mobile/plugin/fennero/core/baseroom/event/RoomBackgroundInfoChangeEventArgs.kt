/*
 * Empty event payload signalling that the room background info changed.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.event

import androidx.annotation.Keep

@Keep
class RoomBackgroundInfoChangeEventArgs
