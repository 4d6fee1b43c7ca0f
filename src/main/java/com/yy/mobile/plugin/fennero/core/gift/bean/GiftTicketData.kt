/*
 * Holds a time string, an error description and a list of GiftTicketInfo, all nullable and
 * read-only after construction; each read is first reported to LogInjectManager.info.
 */
package com.yy.mobile.plugin.fennero.core.gift.bean

import androidx.annotation.Keep

import com.baidu.yy.mobile.pandora.base.LogInjectManager

@Keep
class GiftTicketData(
    systemCurrentTime: String?,

    errorDescription: String?,

    list: List<GiftTicketInfo>?
) {

    /**
     * Kept as a String, so callers must parse it themselves before doing any time arithmetic.
     */
    val systemCurrentTime: String? = systemCurrentTime
        get() {
            LogInjectManager.info("Inject_GiftTicketData", arrayOf<Any?>("getSystemCurrentTime"))
            return field
        }

    val errorDescription: String? = errorDescription
        get() {
            LogInjectManager.info("Inject_GiftTicketData", arrayOf<Any?>("getErrorDescription"))
            return field
        }

    val list: List<GiftTicketInfo>? = list
        get() {
            LogInjectManager.info("Inject_GiftTicketData", arrayOf<Any?>("getList"))
            return field
        }

    override fun toString(): String {
        return "GiftTicketData(systemCurrentTime=$systemCurrentTime, errorDescription=$errorDescription, list=$list, )"
    }

}
