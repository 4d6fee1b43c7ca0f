/*
 * Describes one recharge currency tab: its currency type, input hint, amount limits and decimal
 * places, the payment way, account and amount labels it offers, and resources for its title, tip
 * layout and icon.
 */
package com.yy.mobile.plugin.fennero.ui.money

import fennero.money.pay.PayAccountLabel
import fennero.money.pay.PayLabel
import fennero.money.pay.PayWayLabel

import com.yy.core.revenue.bean.ChargeCurrencyInfo

interface  RechargeTab  {

    /**
     * 获取用户选择金额的币种
     */
    val currencyType: Int
    /**
     * 获取支付输入框的提示
     */
    val inputHint: String

    /**
     * 支付渠道类型列表
     */
    val payWayList: List<PayWayLabel>

    /**
     * 支付账户列表
     */
    val payAccountList: List<PayAccountLabel>

    /**
     * 支付金额列表
     */
    val payAmountList: List<PayLabel>

    /**
     * 判断币种支持的输入框最大小数点位数
     */
    val payInputDecimalLength: Int

    /**
     * 获取支付输入框的金额限制
     */
    val payLimitMin: Double

    /**
     * The lower limit is a Double but the upper limit is an Int, so the maximum can only be a
     * whole amount.
     */
    val payLimitMax: Int

    val rechargeTitle: String

    val rechargeTipLayoutId: Int

    val currencyTypeIconId: Int

    /**
     * 转换为支付标签对象
     * @param list 充值币种信息列表
     * @return 支付标签对象列表
     */
    fun convertToPayLabel(list: List<ChargeCurrencyInfo>): List<PayLabel>

}
