/*
 * Event posted by PaySelectedEvent.payToWallet; @Keep stops the shrinker from removing or renaming
 * it.
 */
package com.yy.mobile.plugin.fennero.ui.money

import androidx.annotation.Keep

@Keep
data class PayToWallet(var position: Int)
