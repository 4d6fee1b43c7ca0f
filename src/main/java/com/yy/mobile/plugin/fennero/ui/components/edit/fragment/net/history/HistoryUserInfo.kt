/*
 * Pairs a uid with the nick used to fill nick placeholders.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.net.history

import androidx.annotation.Keep

@Keep
data class HistoryUserInfo(val nick: String? = null, val uid: Long? = null)
