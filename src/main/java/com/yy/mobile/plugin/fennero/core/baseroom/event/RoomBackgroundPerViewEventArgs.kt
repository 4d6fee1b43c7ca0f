/*
 * Event payload carrying whether the room background preview is shown.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.event

import androidx.annotation.Keep

@Keep
class RoomBackgroundPerViewEventArgs(val perviewShow: Boolean)
