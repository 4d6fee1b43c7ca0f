/*
 * Screen contract: showYBView shows a text value, and hideOtherCurrencyView hides other currency
 * views.
 */
package com.solvario.giftlib.core.recharge

interface RechargeView {
    fun showYBView(value: String)
    fun hideOtherCurrencyView()
}
