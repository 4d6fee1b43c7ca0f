/*
 * Configures the shared recharge view for buying Y币, currency code 4. It hands BaseRechargeView
 * preset amounts, limits of 0.1 to 50000 with two decimal places, a fixed title and a tips layout.
 * An account result stores the Y币 balance, scaled down by 100, and shows it formatted in the
 * dialog's balance TextView. Only Alipay and WeChat are offered as payment methods.
 * onGetUserAccountResult here does not call updatePayWay.
 */
package com.yy.mobile.plugin.fennero.ui.money.rechargeview

import app.channelui.ChannelUiR
import recharge.PayItem
import recharge.PayLabel
import recharge.PayTypeSelection
import recharge.YBPayLabel

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.TextView

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.revenue.bean.ChargeCurrencyInfo
import com.yy.core.revenue.bean.UserAccountResBean
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.money.PayType
import com.yy.mobile.plugin.fennero.ui.utils.PriceUtils
import com.yy.mobile.util.log.Logger

class RechargeYBView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        BaseRechargeView(context, attrs, defStyle) {

    companion object {
        const val TAG = "RechargeYBView"
    }

    /**
     * Builds a new two-entry list on each call, with ids 0 and 1 for the two account choices.
     */
    override fun getPayAccountList(): MutableList<PayTypeSelection> {
            LogInjectManager.info("Inject_RechargeYBView", arrayOf<Any?>("getPayAccountList"))
            return mutableListOf(
                    PayTypeSelection(0, "通用账户"),
                    PayTypeSelection(1, "家族账户"))
        }

    init {
        val ta: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.RechargeYBView)
        // Reads the first attribute of the RechargeYBView styleable, which defaults to false when
        // the XML sets nothing.
        val isDialog = ta.getBoolean(0, false)
        setDialog(isDialog)
        // Recycled right after the one read, since a TypedArray must not be used after recycle.
        ta.recycle()
        Logger.info(TAG, "Open RechargeYBView")
    }

    override fun convertToPayLabel(list: List<ChargeCurrencyInfo>): MutableList<PayLabel> {
        LogInjectManager.info("Inject_RechargeYBView", arrayOf<Any?>("convertToPayLabel", list))
        val payLabels: MutableList<PayLabel> = mutableListOf()
        // One YBPayLabel per server product, in order, each keeping its ChargeCurrencyInfo as
        // productInfo.
        for (item in list) {
            val yb = YBPayLabel(item.srcAmount)
            yb.productInfo = item
            payLabels.add(yb)
        }
        // A boolean-constructor label is always appended last, so an empty product list still
        // yields one element.
        payLabels.add(YBPayLabel(true))
        return payLabels
    }

    /**
     * 获取货币类型
     */
    override fun getCurrencyType(): Int {
        LogInjectManager.info("Inject_RechargeYBView", arrayOf<Any?>("getCurrencyType"))
        // Must match the code 4 that onGetUserAccountResult checks.
        return 4
    }

    override fun getCurrencyTypeIconId(): Int {
            LogInjectManager.info("Inject_RechargeYBView", arrayOf<Any?>("getCurrencyTypeIconId"))
            return R.drawable.ico_yb
        }

    /**
     * 获取充值金额列表
     */
    override fun getPayAmountList(): MutableList<PayLabel> {
        LogInjectManager.info("Inject_RechargeYBView", arrayOf<Any?>("getPayAmountList"))
        val list = mutableListOf<PayLabel>()
        // Presets are 1, 10, 50, 100 and 500, followed by the trailing boolean label.
        list.add(YBPayLabel(1.toDouble()))
        list.add(YBPayLabel(10.toDouble()))
        list.add(YBPayLabel(50.toDouble()))
        list.add(YBPayLabel(100.toDouble()))
        list.add(YBPayLabel(500.toDouble()))
        list.add(YBPayLabel(true))
        return list
    }

    /**
     * 获取充值最少
     */
    override fun getPayLimitMin(): Double {
        LogInjectManager.info("Inject_RechargeYBView", arrayOf<Any?>("getPayLimitMin"))
        // A fractional minimum, which only two decimal places of input (below) make reachable.
        return 0.1
    }

    /**
     * 获取充值最大
     */
    override fun getPayLimitMax(): Int {
        LogInjectManager.info("Inject_RechargeYBView", arrayOf<Any?>("getPayLimitMax"))
        return 50000
    }

    /**
     * 可输入小数的长度
     */
    override fun getPayInputDecimalLength(): Int {
        LogInjectManager.info("Inject_RechargeYBView", arrayOf<Any?>("getPayInputDecimalLength"))
        // Two decimal places, so amounts such as 0.1 or 12.34 fit the input.
        return 2
    }

    /**
     * 获取充值名字
     */
    override fun getRechargeTitle(): String {
        LogInjectManager.info("Inject_RechargeYBView", arrayOf<Any?>("getRechargeTitle"))
        // A literal string, not a resource lookup as in the other currency views.
        return "充值Y币"
    }

    /**
     * 获取充值提示布局
     */
    override fun getRechargeTipLayoutId(): Int {
        LogInjectManager.info("Inject_RechargeYBView", arrayOf<Any?>("getRechargeTipLayoutId"))
        return R.layout.layout_recharge_tips_yb
    }

    override fun onGetUserAccountResult(accountList: List<UserAccountResBean.AccountListBean>) {
        LogInjectManager.info("Inject_RechargeYBView", arrayOf<Any?>("onGetUserAccountResult", accountList))
        var findYb: Boolean = false
        // The layout must contain tv_recharge_dialog_balance, because a null from findViewById
        // fails the non-null TextView assignment.
        val txtYBAmount: TextView = this.findViewById(R.id.tv_recharge_dialog_balance)
        // Only entries with expireAmount 0 count, and each match overwrites the last, so the final
        // one wins.
        for (item in accountList) {
            //4 Y币
            if (item.currencyType == 4 && item.expireAmount == 0) {
                // Stores amount / 100 first and then formats the stored value, so the text and the
                // balance agree; for example, 2550 becomes 25.5.
                setYBAmount(item.amount.toDouble() / 100)
                txtYBAmount.setText(PriceUtils.format(getYBAmount()))
                findYb = true
            }
        }
        // With no match, including an empty list, both the stored balance and the text drop to
        // zero.
        if (!findYb) {
            setYBAmount(0.toDouble())
            txtYBAmount.setText("0")
        }
    }

    override fun getPayWayList(): MutableList<PayItem> {
        LogInjectManager.info("Inject_RechargeYBView", arrayOf<Any?>("getPayWayList"))
        val result: MutableList<PayItem> = mutableListOf()
        // Y币 itself is not offered as a way to pay here, only the two external methods.
        result.add(PayItem(PayType.Alipay, R.drawable.ico_pay_alipay, "支付宝", false, 0.0))
        result.add(PayItem(PayType.WXPay, R.drawable.ico_pay_wechat, "微信", false, 0.0))
        return result
    }

}
