/*
 * Describes, for one currency type, everything a recharge screen needs: the title, amount limits,
 * the input dialog's layout, hint and decimal places, the icon, the amount choices, the accounts,
 * the payment methods and the tip layout. Implementers supply these values. convertToPayLabel
 * turns ChargeCurrencyInfo entries into PayLabel amounts.
 */
package com.yy.mobile.plugin.fennero.ui.money

import recharge.PayItem
import recharge.PayLabel
import recharge.PayTypeSelection

import com.yy.core.revenue.bean.ChargeCurrencyInfo

interface RechargePayConfig {

    /**
     * Tells which currency this configuration serves.
     */
    fun getCurrencyType(): Int

    /**
     * 充值标题
     */
    fun getRechargeTitle(): String

    /**
     * 伴币充值额度限额的最小值
     */
    fun getPayLimitMin(): Double

    /**
     * 伴币充值额度限额的最大值
     */
    fun getPayLimitMax(): Int

    /**
     * 设置弹出框的输入框,当充值额度的类型不是整数的时候,这里设置最多能够输入多少位小数
     */
    fun getPayInputDecimalLength(): Int

    /**
     * 设置弹出框的输入提示内容
     */
    fun getInputHint(): String

    /**
     * 设置弹出框的布局文件
     *
     * @return 布局文件 LayoutId
     */
    fun getDialogInputLayout(): Int

    /**
     * 设置充值Gradview中的货币图标
     *
     * @return 图标 DrawableId
     */
    fun getCurrencyTypeIconId(): Int

    /**
     * 获取充值额度
     *
     * @return PayLabel的金额数据列表
     */
    fun getPayAmountList(): MutableList<PayLabel>

    /**
     * Builds PayLabel amounts from ChargeCurrencyInfo entries.
     */
    fun convertToPayLabel(list: List<ChargeCurrencyInfo>): MutableList<PayLabel>

    /**
     * 设置用户账户
     *
     * @return PayTypeSelection的账户信息列表
     */
    fun getPayAccountList(): MutableList<PayTypeSelection>

    /**
     * 设置充值方式
     *
     * @return PayItem支付类型列表
     */
    fun getPayWayList(): MutableList<PayItem>

    /**
     * Layout id for the recharge tip; see getDialogInputLayout for the input dialog's layout id.
     */
    fun getRechargeTipLayoutId(): Int
}
