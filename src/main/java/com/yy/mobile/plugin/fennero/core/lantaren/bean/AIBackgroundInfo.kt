/*
 * Holds one AI background entry: id, task id, name, app URL and state, all defaulted.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.bean

import androidx.annotation.Keep

@Keep
data class AIBackgroundInfo (
    var id: Long? = 0L,
    var taskID: String? = null,
    var name: String? = null,
    var appUrl: String? = null,
    var state : Int = 0
)
