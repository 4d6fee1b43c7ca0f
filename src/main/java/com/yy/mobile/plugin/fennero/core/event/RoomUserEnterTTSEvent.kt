/*
 * Event payload holding a mutable local path; its default allows building it without arguments.
 */
package com.yy.mobile.plugin.fennero.core.event

import androidx.annotation.Keep

@Keep
class RoomUserEnterTTSEvent(
    var localPath: String = ""
)
