/*
 * Holds template text and the ordered values that fill its nick, role and content placeholders.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.net.history

import androidx.annotation.Keep

@Keep
data class HistoryLog(
    val text: String? = null,
    val uidsForNick: List<Long>? = null,
    val roles: List<String>? = null,
    val contents: List<String>? = null
)
