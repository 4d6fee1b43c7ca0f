/*
 * Configures the shared recharge view for the red crystal currency. It hands BaseRechargeView
 * currency code 92, an icon, preset amounts, limits of 1 to 200000 with no decimals, a title from
 * the application context and a tips layout. An account result sets two values: the crystal
 * balance, shown as text, and the stored Y币 balance, scaled down by 100. getPayWayList offers
 * Alipay, WeChat and Y币, and builds the Y币 entry from that stored balance; onGetUserAccountResult
 * settles the balance before it calls updatePayWay. Every override first logs its name and
 * arguments through LogInjectManager.
 */
package com.yy.mobile.plugin.fennero.ui.money.rechargeview

import app.channelui.ChannelUiR
import recharge.PayItem
import recharge.PayLabel
import recharge.PayTypeSelection
import recharge.RedCrystalPayLabel

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.TextView

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.common.util.AppContextHolder
import com.yy.core.revenue.bean.ChargeCurrencyInfo
import com.yy.core.revenue.bean.UserAccountResBean
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.money.PayType
import com.yy.mobile.plugin.fennero.ui.utils.PriceUtils
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.item.FontType
import com.yy.peiwan.util.FontUtil

class RechargeRedCrystalView @JvmOverloads constructor(context: Context,
                                                       attrs: AttributeSet? = null,
                                                       defStyle: Int = 0) : BaseRechargeView(context, attrs, defStyle) {

    companion object {
        const val TAG = "RechargeRedCrystalView"
    }

    /**
     * Builds a new two-entry list on each call, with ids 0 and 1 for the two account choices.
     */
    override fun getPayAccountList(): MutableList<PayTypeSelection> {
            LogInjectManager.info("Inject_RechargeRedCrystalView", arrayOf<Any?>("getPayAccountList"))
            return mutableListOf(
                    PayTypeSelection(0, "通用账户"),
                    PayTypeSelection(1, "家族账户"))
        }

    init {
        val ta: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.RechargeRedCrystalView)
        // Reads the first attribute of the RechargeRedCrystalView styleable, which defaults to
        // false when the XML sets nothing.
        val isDialog = ta.getBoolean(0, false)
        setDialog(isDialog)
        // Recycled right after the one read, since a TypedArray must not be used after recycle.
        ta.recycle()
        Logger.info(TAG, "Open RechargeRedCrystalView")
    }

    override fun convertToPayLabel(list: List<ChargeCurrencyInfo>): MutableList<PayLabel> {
        LogInjectManager.info("Inject_RechargeRedCrystalView", arrayOf<Any?>("convertToPayLabel", list))
        val payLabels: MutableList<PayLabel> = mutableListOf()
        // One label per server product, in order, each carrying its ChargeCurrencyInfo as
        // productInfo.
        for (item in list) {
            val jz: RedCrystalPayLabel = RedCrystalPayLabel(item.srcAmount)
            jz.productInfo = item
            payLabels.add(jz)
        }
        // A boolean-constructor label is always appended last, so an empty product list still
        // yields one element.
        payLabels.add(RedCrystalPayLabel(true))
        return payLabels
    }

    /**
     * 获取货币类型
     */
    override fun getCurrencyType(): Int {
        LogInjectManager.info("Inject_RechargeRedCrystalView", arrayOf<Any?>("getCurrencyType"))
        // Must match the code 92 that onGetUserAccountResult checks.
        return 92
    }

    override fun getCurrencyTypeIconId(): Int {
            LogInjectManager.info("Inject_RechargeRedCrystalView", arrayOf<Any?>("getCurrencyTypeIconId"))
            return R.drawable.ico_red_crystal
        }

    /**
     * 获取充值金额列表
     */
    override fun getPayAmountList(): MutableList<PayLabel> {
        LogInjectManager.info("Inject_RechargeRedCrystalView", arrayOf<Any?>("getPayAmountList"))
        val list = mutableListOf<PayLabel>()
        // Presets are 10, 52, 99, 1314 and 50000, all within the 1 to 200000 limits, followed by
        // the trailing boolean label.
        list.add(RedCrystalPayLabel(10.toDouble()))
        list.add(RedCrystalPayLabel(52.toDouble()))
        list.add(RedCrystalPayLabel(99.toDouble()))
        list.add(RedCrystalPayLabel(1314.toDouble()))
        list.add(RedCrystalPayLabel(50000.toDouble()))
        list.add(RedCrystalPayLabel(true))
        return list
    }

    /**
     * 获取充值最少
     */
    override fun getPayLimitMin(): Double {
        LogInjectManager.info("Inject_RechargeRedCrystalView", arrayOf<Any?>("getPayLimitMin"))
        return 1.toDouble()
    }

    /**
     * 获取充值最大
     */
    override fun getPayLimitMax(): Int {
        LogInjectManager.info("Inject_RechargeRedCrystalView", arrayOf<Any?>("getPayLimitMax"))
        return 200000
    }

    /**
     * 可输入小数的长度
     */
    override fun getPayInputDecimalLength(): Int {
        LogInjectManager.info("Inject_RechargeRedCrystalView", arrayOf<Any?>("getPayInputDecimalLength"))
        // Zero decimal places, so only whole amounts fit the 1 to 200000 range.
        return 0
    }

    /**
     * 获取充值名字
     */
    override fun getRechargeTitle(): String {
        LogInjectManager.info("Inject_RechargeRedCrystalView", arrayOf<Any?>("getRechargeTitle"))
        // Resolved through the application context from AppContextHolder, not through the view's
        // own resources.
        return AppContextHolder.getInstance().appContext.getString(R.string.str_red_crystal_recharge)
    }

    /**
     * 获取充值提示布局
     */
    override fun getRechargeTipLayoutId(): Int {
        LogInjectManager.info("Inject_RechargeRedCrystalView", arrayOf<Any?>("getRechargeTipLayoutId"))
        return R.layout.layout_recharge_tips_red_crystal
    }

    override fun onGetUserAccountResult(accountList: List<UserAccountResBean.AccountListBean>) {
        LogInjectManager.info("Inject_RechargeRedCrystalView", arrayOf<Any?>("onGetUserAccountResult", accountList))
        var findRed: Boolean = false
        var findYb: Boolean = false
        // The layout must contain tv_recharge_dialog_balance, because a null from findViewById
        // fails the non-null TextView assignment.
        val txtYBAmount: TextView = this.findViewById(R.id.tv_recharge_dialog_balance)
        txtYBAmount.setTypeface(FontUtil.getTypeface(FontType.Regular))
        // Resets the stored Y币 balance first, so no value from an earlier result survives when the
        // list has no Y币 entry.
        setYBAmount(0.toDouble())
        // A single pass fills both balances; only entries with expireAmount 0 count, and for each
        // currency the last match wins.
        for (item in accountList) {
            //92 红水晶
            if (item.currencyType == 92 && item.expireAmount == 0) {
                // The crystal amount is shown as PriceUtils formats it, with no scaling.
                txtYBAmount.setText(PriceUtils.format(item.amount))
                findRed = true
            }
            if (item.currencyType == 4 && item.expireAmount == 0) {
                // The Y币 amount is divided by 100 before it is stored; for example, amount 2550
                // becomes 25.5.
                setYBAmount(item.amount.toDouble() / 100)
                findYb = true
            }
        }
        // With no crystal entry, including an empty list, the text shows "0".
        if (!findRed) {
            txtYBAmount.setText("0")
        }
        if (!findYb) {
            setYBAmount(0.toDouble())
        }
        // Runs last, after both balances are final.
        updatePayWay()
    }

    override fun getPayWayList(): MutableList<PayItem> {
        LogInjectManager.info("Inject_RechargeRedCrystalView", arrayOf<Any?>("getPayWayList"))
        val result: MutableList<PayItem> = mutableListOf()
        result.add(PayItem(PayType.Alipay, R.drawable.ico_pay_alipay, "支付宝", false, 0.0, ""))
        result.add(PayItem(PayType.WXPay, R.drawable.ico_pay_wechat, "微信", false, 0.0, ""))
        // Unlike the other two entries, which pass false and 0.0, this one passes true and the
        // current getYBAmount(), so it reflects the latest account result.
        result.add(PayItem(PayType.YBPay, R.drawable.ico_yb, "Y币", true, getYBAmount()))
        return result
    }
}
