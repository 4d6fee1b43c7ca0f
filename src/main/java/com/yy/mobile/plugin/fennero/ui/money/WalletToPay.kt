/*
 * Event posted by PaySelectedEvent.walletToPay; @Keep stops the shrinker from removing or renaming
 * it.
 */
package com.yy.mobile.plugin.fennero.ui.money

import androidx.annotation.Keep

@Keep
data class WalletToPay(var position: Int)
