/*
 * Data holder pairing a nullable user id list with a result code and message.
 */
package com.yy.mobile.plugin.fennero.ui.web

import androidx.annotation.Keep

import com.yy.mobile.util.DontProguardClass

@Keep
@DontProguardClass
data class CurrentSpeakingUserList (
    var uidList: List<Long>? = null,
    var code: Int = 0,
    var msg: String = ""
)
