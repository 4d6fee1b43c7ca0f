/*
 * Posts PayToWallet or WalletToPay events, each carrying a position, on the default EventBus for
 * subscribers to handle.
 */
package com.yy.mobile.plugin.fennero.ui.money

import com.yy.mobile.EventBus

object PaySelectedEvent {

    fun payToWallet(position: Int) {
        EventBus.getDefault().post(PayToWallet(position))
    }

    fun walletToPay(position: Int) {
        EventBus.getDefault().post(WalletToPay(position))
    }
}
