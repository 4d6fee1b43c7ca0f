/*
 * Data holder for a list of user ids, null when absent.
 */
package com.yy.mobile.plugin.fennero.ui.web

import androidx.annotation.Keep

import com.yy.mobile.util.DontProguardClass

@Keep
@DontProguardClass
data class CurrentMicQueenList (
    var uidList: List<Long>? = null
)
