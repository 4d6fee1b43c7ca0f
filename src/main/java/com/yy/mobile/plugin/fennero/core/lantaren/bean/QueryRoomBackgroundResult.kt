/*
 * Holds a result code, a message and a nullable list of background entries.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.bean

import androidx.annotation.Keep

@Keep
data class QueryRoomBackgroundResult(
    var result: Int = 0,
    var msg: String = "",
    var data: List<LantaRenBackgroundInfo>? = null
) {
}
