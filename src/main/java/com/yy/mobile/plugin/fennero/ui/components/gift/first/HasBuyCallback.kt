/*
 * Callback reporting whether a gift pack was already claimed.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.first

interface HasBuyCallback {
    /**
     * 礼物包是否领取过
     */
    fun onHasBuyResult(hasBuy: Boolean)
}
