/*
 * Holds a result code and message, defaulting to zero and empty text.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.bean

import androidx.annotation.Keep

@Keep
data class ChangeRoomBackgroundResult(
    var result: Int = 0,
    var msg: String = "",
)
