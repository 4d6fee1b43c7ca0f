/*
 * Key/value tag whose companion holds key constants; the overridden toString wraps both parts in
 * single quotes.
 */
package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean

import com.yy.mobile.util.DontProguardClass

@DontProguardClass
data class TicketSenderTag(var key: String, var value: String) {
    companion object TicketSenderTagCompanion {
        const val KEY_EXIST_GIRL = "girls"
        const val KEY_ZONE = "zone"
        const val KEY_MODE = "model"
        const val KEY_LEVEL = "level"
    }

    override fun toString(): String {
        return "TicketSenderTag(key='$key', value='$value')"
    }
}
