package com.yy.mobile.plugin.fennero.ui.money

import com.yy.mobile.plugin.fennero.core.utils.ChannelStatistics

/** Wallet statistics: which recharge page the user turned to. */
object RechargeReport {
    private const val LABEL_PAGE_SELECTED = "wallet_page_selected"

    @JvmStatic
    fun reportPageSelected(position: Int) {
        ChannelStatistics.reportEvent(LABEL_PAGE_SELECTED, mapOf("position" to position.toString()))
    }
}
