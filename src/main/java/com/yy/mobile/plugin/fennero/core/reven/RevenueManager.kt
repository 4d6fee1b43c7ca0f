package com.yy.mobile.plugin.fennero.core.reven

/**
 * The revenue service of the room types (see RevenueService2), under the name the IM gift sender
 * asks for it.
 */
object RevenueManager {
    @JvmStatic
    fun getInstance(): RevenueService2 = RevenueService2.instance
}
