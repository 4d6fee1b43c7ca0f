package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin

import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.ElvoDexChannelTicketInfo

/**
 * <p> 抢到的票回调
 *
 */
interface PcAirTicketCallback {
    /**
     * Receives one grabbed ticket. It is registered through
     * LorleNoElvoDexCore.registerChAirTicketCallback.
     */
    fun onTicketShow(data: ElvoDexChannelTicketInfo)
}
