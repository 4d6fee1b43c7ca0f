/*
 * Describes a gift ticket; its error text, remaining time and server time are set after
 * construction.
 */
package com.yy.mobile.plugin.fennero.core.gift.bean

import androidx.annotation.Keep

@Keep
data class GiftTicketInfo(
    val propsId: Int = 0,
    val count: Int = 0,
    val startTime: String?,
    val effectDesc: String?,
) {

    var errorDescription: String? = null
    var leftTime: Int = 0
    var systemCurrentTime: String? = null

    /**
     * Leaves out errorDescription and systemCurrentTime.
     */
    override fun toString(): String {
        return "GiftTicketInfo(propsId=$propsId, count=$count, startTime=$startTime, effectDesc=$effectDesc, leftTime=$leftTime, )"
    }

}
