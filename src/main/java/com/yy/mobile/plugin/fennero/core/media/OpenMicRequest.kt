/*
 * Immutable request data for opening the mic; the empty companion lets OpenMicRequests attach
 * factory functions.
 */
package com.yy.mobile.plugin.fennero.core.media

import android.app.Activity
import com.yy.core.room.bean.ChannelOpenMicType

data class OpenMicRequest constructor(
        val activity: Activity?,
        val channelOpenMicType: ChannelOpenMicType,
        val isGroup: Boolean) {

        companion object

}
