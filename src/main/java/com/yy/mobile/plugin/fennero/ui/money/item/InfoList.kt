/*
 * Holds a timestamp, a code and a map of InfoListItem values keyed by string.
 */
package com.yy.mobile.plugin.fennero.ui.money.item

import androidx.annotation.Keep

@Keep
data class InfoList(
    var currentTime: Long,
    var code: Int,
    var data: HashMap<String, InfoListItem>
)
