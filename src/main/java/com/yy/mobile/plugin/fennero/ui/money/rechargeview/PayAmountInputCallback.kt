package com.yy.mobile.plugin.fennero.ui.money.rechargeview

import android.view.View
import com.yy.mobile.plugin.fennero.ui.utils.InputDialogCallback
import com.yy.mobile.util.log.Logger
import recharge.PayLabel

/**
 * The custom-amount entry of a recharge panel: the typed amount becomes the entry's money and is
 * shown on the panel ([BaseRechargeView.onPayAmountInput]). [tagView] is the tapped entry.
 */
class PayAmountInputCallback(
    private val payLabel: PayLabel,
    private val rechargeView: BaseRechargeView,
    private val tagView: View
) : InputDialogCallback {
    override fun confirm(text: String): Boolean {
        val amount = text.toDoubleOrNull() ?: return false
        Logger.i("PayAmountInputCallback", "custom amount=$amount")
        payLabel.money = amount
        payLabel.otherMoneyShow = true
        rechargeView.onPayAmountInput(payLabel)
        tagView.isSelected = true
        return true
    }

    override fun cancel() {
    }
}
