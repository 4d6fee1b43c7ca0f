/*
 * Wraps a result code, message and optional list of AI backgrounds.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.bean

import androidx.annotation.Keep

@Keep
data class AIBackgroundResult (
    var result: Int =0,
    var msg: String ="",
    var data: MutableList<AIBackgroundInfo>? = null)
