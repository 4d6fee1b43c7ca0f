/*
 * Pairs a numeric code with a message; @Keep preserves it during shrinking.
 */
package com.yy.mobile.plugin.fennero.core.room.other

import androidx.annotation.Keep

@Keep
data class MsgConfig(
    var code: Int,
    var msg: String,
)
