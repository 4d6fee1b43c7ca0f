/*
 * Carries one text field, content, and @Keep keeps the class when the code is shrunk.
 */
package com.yy.mobile.plugin.fennero.core.plugins.partyplugin.bean

import androidx.annotation.Keep

@Keep
data class PartyRoomTipBroad (
    val content: String
)
