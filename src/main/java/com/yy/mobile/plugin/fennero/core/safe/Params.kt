/*
 * Value holder of four nullable strings and a non-null Long sid.
 */
package com.yy.mobile.plugin.fennero.core.safe

import androidx.annotation.Keep

@Keep
data class Params(
    var apptype: String?,
    var cancelurl: String?,
    var condition: String?,
    var okurl: String?,
    var sid: Long
)
